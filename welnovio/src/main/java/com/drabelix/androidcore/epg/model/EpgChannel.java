package com.drabelix.androidcore.epg.model;

import java.util.ArrayList;
import java.util.List;

/**
 * EPG channel Model
 * <p/>
 * Use the provided constructor to create an instance or extend this class
 * for custom parameter implementation.
 *
 */
public class EpgChannel {

    protected String name,
                     imageUrl,
                     id;


    /**
     * Kept as a string, so numbering is not constrained to digits and is never compared
     * numerically here.
     */
    protected String channelNumber;
    /**
     * Filled only on group rows; EpgData appends the channels the classifier assigns to a group
     * here, so a plain channel keeps this list empty.
     */
    protected List<EpgChannel> channelList = new ArrayList<>();
    protected EpgCategory channelCategory = null;

    public EpgCategory getChannelCategory() {
        return channelCategory;
    }

    public void setChannelCategory(EpgCategory channelCategory) {
        this.channelCategory = channelCategory;

    }


    /**
     * Starts false in both constructors; EpgData.addData clears it again once events for the
     * channel arrive.
     */
    protected boolean loading;
    protected ChannelRestrictionModel channelRestrictions;


    public List<EpgChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<EpgChannel> channelList) {
        this.channelList = channelList;
    }

    /**
     * The no-argument constructor gives an empty list; the four-argument one stores whatever list
     * it gets, including null.
     */
    protected ArrayList<EpgEventLabel> labels;

    public EpgChannel() {
        labels  = new ArrayList<>();
        loading = false;
    }

    /**
     * The caller's label list is stored as the same instance, not copied, so later changes to it
     * show through getLabels.
     */
    public EpgChannel(String imageUrl, String name, String id, ArrayList<EpgEventLabel> labels) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.id = id;
        this.labels = labels;
        loading = false;
    }

    /**
     * @return Url of the channel image
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return Channel name
     */
    public String getName() {
        return name;
    }

    /**
     * @return Unique channel Id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the list of labels (HD, 4K..) assigned to this channel
     */
    public ArrayList<EpgEventLabel> getLabels() {
        return labels;
    }

    /**
     * Is this channel in loading state
     * @param startTime
     * @param endTime
     * @return true if loading
     */
    public boolean isLoading(long startTime, long endTime){
        // The time range is ignored here; a subclass may override to report loading per window,
        // but this base class returns one flag for all ranges.
        return loading;
    }

    /**
     * Sets the inner loading state of the channel
     * @param loading true if loading
     */
    public void setLoading(boolean loading){
        this.loading = loading;
    }

    public ChannelRestrictionModel getChannelRestrictions() {
        return channelRestrictions;
    }

    public void setChannelRestrictions(ChannelRestrictionModel channelRestrictions) {
        this.channelRestrictions = channelRestrictions;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabels(ArrayList<EpgEventLabel> labels) {
        this.labels = labels;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    /**
     * Lets row-rendering code tell group header rows from real channels without an instanceof
     * check; EpgChannelGroup overrides to true.
     */
    public boolean isChannelGroup() {
        return false;
    }
}
