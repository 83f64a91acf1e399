package com.drabelix.androidcore.epg.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Objects;

public class EpgEvent {

    /**
     * Used as channelId by the shorter constructors, so such events all compare equal on channel.
     */
    protected static final String EMPTY_CHANNEL_ID = "empty";
    protected final String channelId,
                           title,
                           id;

    protected String description;

    protected long startTime,
                   endTime;

    protected final ArrayList<EpgEventLabel> labels;
    protected final Drawable liveIcon;

    /**
     * Cached shortened title for drawing; it is cleared whenever times change so the text gets
     * measured again.
     */
    private String shortText = null;


    public EpgEvent(String id,
                    long startTime,
                    long endTime,
                    String title) {
        this(id, startTime, endTime, title, new ArrayList<>());
    }

    public EpgEvent(String id,
                    long startTime,
                    long endTime,
                    String title,
                    ArrayList<EpgEventLabel> labels) {
        this(EMPTY_CHANNEL_ID, id, startTime, endTime, title, labels, null);
    }

    public EpgEvent(String channelId,
                    String id,
                    long startTime,
                    long endTime,
                    String title,
                    ArrayList<EpgEventLabel> labels,
                    Drawable liveIcon) {
        this.channelId = channelId;
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.labels = labels;
        this.liveIcon = liveIcon;
    }

    /**
     * Is this event currently in progress
     * @param epgCurrentTime
     * @return true if is
     */
    public boolean isLive(long epgCurrentTime) {
        // The start is inclusive and the end exclusive: with start 100 and end 200, time 100 is
        // live and time 200 belongs to the next event.
        return epgCurrentTime >= startTime && epgCurrentTime < endTime;
    }

    /**
     *
     * @return channel id of this event
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     *
     * @return Event description
     */
    public String getDescription() {
        return description;
    }


    /**
     *
     * @return Event end time
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     *
     * @return Event unique ID
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @return list of event labels (HD, 4K..)
     */
    public ArrayList<EpgEventLabel> getLabels() {
        return labels;
    }

    /**
     *
     * @return Live icon of this event
     */
    public Drawable getLiveIcon() {
        return liveIcon;
    }

    /**
     *
     * @return Event start time
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     *
     * @return Event Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Only the times change; title, id and channel stay fixed, though hashCode still changes, so
     * do not update an event while it is a key in a hashed collection.
     */
    public void updateTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.shortText = null;
    }

    /**
     * @return shorten string to draw
     */
    public String getTextToDraw() {
        return shortText != null ? shortText : title;
    }

    public void saveShortText(String shortText) {
        this.shortText = shortText;
    }

    /**
     * Description, labels, icon and short text are left out, so events differing only in those are
     * equal.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getChannelId(), getId(), getStartTime(), getEndTime(), getTitle());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if(!(obj instanceof EpgEvent)) return false;
        EpgEvent other = (EpgEvent) obj;
        // Channel id and id are compared with equals and must not be null on this event; title may
        // be null.
        return getStartTime() == other.getStartTime() &&
                getEndTime() == other.getEndTime() &&
                getChannelId().equals(other.getChannelId()) &&
                getId().equals(other.getId()) &&
                Objects.equals(getTitle(), other.getTitle());
    }
}
