/*
 * Renders two lists of tracks, one for audio and one for subtitles, and reports the user's choice
 * in each as a TrackPreference. Each list is driven by its own TracksAdapter, which builds its
 * rows from an optional "off" row, an optional "default" row and the supplied tracks. Taps and
 * programmatic preferences both go through the adapter, which moves the check mark and then calls
 * back into this view to notify every registered SelectionListener. A style object, or a
 * resource-backed default, sets paddings, margins, text sizes, colours and the check-mark
 * drawable.
 */
package com.drabelix.smartexoplayer.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.style.TrackSelectionViewStyle;

import java.util.ArrayList;
import java.util.List;

import com.drabelix.smartexoplayer.R;

public class TrackSelectionView extends FrameLayout {
    private TextView audioTitleView;
    private TextView subtitlesTitleView;
    private RecyclerView audioRecyclerView;
    private RecyclerView subtitlesRecyclerView;
    private ViewGroup audioContainerView;
    private ViewGroup subtitlesContainerView;

    private TracksAdapter audiosAdapter;
    private TracksAdapter subtitlesAdapter;
    /**
     * Keeps exactly what setStyle received, null included; rows read this field when they are
     * created, so a null here means rows keep the look from their layout while the titles still
     * get the default style.
     */
    private TrackSelectionViewStyle style;
    /**
     * Plain list with no duplicate check: a listener added twice is called twice per change, and
     * removeListener drops only one of those entries.
     */
    private List<SelectionListener> listeners;

    public TrackSelectionView(Context context) {
        super(context);
        init(context);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called only from setPreferenceInternal after it has stored the new value, so each listener
     * reads the already-updated preference from the adapter.
     */
    private void dispatchAudioSelected() {
        for (SelectionListener listener : listeners) {
            listener.onAudioSelected(audiosAdapter.getPreference());
        }
    }

    private void dispatchSubtitlesSelected() {
        for (SelectionListener listener : listeners) {
            listener.onSubtitlesSelected(subtitlesAdapter.getPreference());
        }
    }

    /**
     * The listener list must exist before any adapter setter runs, because those setters rebuild
     * rows and can dispatch right away. The adapters start with no rows until a tracks or
     * allowance setter is called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.track_selection_view, this, true);
        audioTitleView = findViewById(R.id.audio_title);
        subtitlesTitleView = findViewById(R.id.subtitles_title);
        audioContainerView = findViewById(R.id.audio_container);
        subtitlesContainerView = findViewById(R.id.subtitles_container);
        audioRecyclerView = findViewById(R.id.audio_recycler);
        subtitlesRecyclerView = findViewById(R.id.subtitles_recycler);
        listeners = new ArrayList<>();

        audiosAdapter = new TracksAdapter("audio");
        subtitlesAdapter = new TracksAdapter("subtitles");

        audioRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        subtitlesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        audioRecyclerView.setAdapter(audiosAdapter);
        subtitlesRecyclerView.setAdapter(subtitlesAdapter);
    }

    /**
     * A null or empty title hides the view with GONE, so it also stops taking space.
     */
    public void setAudioTitle(String text) {
        audioTitleView.setText(text);
        audioTitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSubtitlesTitle(String text) {
        subtitlesTitleView.setText(text);
        subtitlesTitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public void setAudioVisible(boolean isVisible) {
        audioContainerView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setSubtitlesVisible(boolean isVisible) {
        subtitlesContainerView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setAudioTracks(List<TrackInfo> trackInfoList) {
        audiosAdapter.setTracks(trackInfoList);
    }

    public void setSubtitlesTracks(List<TrackInfo> trackInfoList) {
        subtitlesAdapter.setTracks(trackInfoList);
    }

    /**
     * The "no audio" choice is the adapter's off row; changing this rebuilds the rows and
     * reapplies the current preference, which can notify listeners if that preference no longer
     * fits.
     */
    public void setNoAudioAllowed(boolean isAllowed) {
        audiosAdapter.setDisablingAllowed(isAllowed);
    }

    public void setNoSubtitlesAllowed(boolean isAllowed) {
        subtitlesAdapter.setDisablingAllowed(isAllowed);
    }

    public void setDefaultAudioAllowed(boolean isAllowed) {
        audiosAdapter.setDefaultAllowed(isAllowed);
    }

    public void setDefaultSubtitlesAllowed(boolean isAllowed) {
        subtitlesAdapter.setDefaultAllowed(isAllowed);
    }

    public void setAudioPreference(TrackPreference preference) {
        audiosAdapter.setPreference(preference);
    }

    public void setSubtitlesPreference(TrackPreference preference) {
        subtitlesAdapter.setPreference(preference);
    }

    /**
     * Only VISIBLE counts as visible; the setter switches between VISIBLE and GONE.
     */
    public boolean isAudioVisible() {
        return audioContainerView.getVisibility() == VISIBLE;
    }

    public boolean isSubtitlesVisible() {
        return subtitlesContainerView.getVisibility() == VISIBLE;
    }

    public boolean isNoAudioAllowed() {
        return audiosAdapter.isDisablingAllowed();
    }

    public boolean isNoSubtitlesAllowed() {
        return subtitlesAdapter.isDisablingAllowed();
    }

    public boolean isDefaultAudioAllowed() {
        return audiosAdapter.isDefaultAllowed();
    }

    public boolean isDefaultSubtitlesAllowed() {
        return subtitlesAdapter.isDefaultAllowed();
    }

    public TrackPreference getAudioPreference() {
        return audiosAdapter.getPreference();
    }

    public TrackPreference getSubtitlesPreference() {
        return subtitlesAdapter.getPreference();
    }

    /**
     * The field keeps the argument as given, but the local variable is swapped for a
     * resource-backed default so the blocks and titles are always styled. Rows depend on the field
     * instead and ignore the default. Rows that already exist keep their old look, because a row
     * reads the style only when it is created.
     */
    public void setStyle(TrackSelectionViewStyle style) {
        this.style = style;
        if (style == null) {
            style = new DefaultTrackSelectionViewStyle(getResources());
        }

        Rect padding = style.getAudioBlockPadding();
        audioContainerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        padding = style.getSubtitleBlockPadding();
        subtitlesContainerView.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        padding = style.getAudioTitleTextMargin();
        // The cast requires each title's parent in the inflated layout to be a LinearLayout,
        // otherwise it throws ClassCastException. The margins are written into the existing params
        // object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioTitleView.getLayoutParams();
        params.setMargins(padding.left, padding.top, padding.right, padding.bottom);
        padding = style.getSubtitleTitleTextMargin();
        params = (LinearLayout.LayoutParams) subtitlesTitleView.getLayoutParams();
        params.setMargins(padding.left, padding.top, padding.right, padding.bottom);

        // Style sizes are pixel values, so COMPLEX_UNIT_PX stops them from being scaled a second
        // time; the default style already converts its dimensions to pixels.
        audioTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getAudioTitleTextSize());
        subtitlesTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getSubtitleTitleTextSize());
        audioTitleView.setTextColor(style.getAudioTitleTextColor());
        subtitlesTitleView.setTextColor(style.getSubtitleTitleTextColor());
        audioTitleView.setTypeface(style.getTitleTypeface());
        subtitlesTitleView.setTypeface(style.getTitleTypeface());
    }

    public interface SelectionListener {
        void onAudioSelected(TrackPreference preference);
        void onSubtitlesSelected(TrackPreference preference);
    }

    /**
     * Reads every value from app resources. The audio and subtitle getters share the same
     * dimension and colour resources, so both blocks look alike.
     */
    public static class DefaultTrackSelectionViewStyle implements TrackSelectionViewStyle {
        private Resources resources;

        public DefaultTrackSelectionViewStyle(Resources resources) {
            this.resources = resources;
        }

        /**
         * getDimensionPixelSize converts the dimension to whole pixels, so the text sizes and
         * paddings below are already in the unit the view setters expect.
         */
        private int getDimension(int dimenId) {
            return resources.getDimensionPixelSize(dimenId);
        }

        @Override
        public Rect getAdapterRowPadding() {
            int padding = getDimension(R.dimen.track_selection_row_padding);
            return new Rect(padding, padding, padding, padding);
        }

        @Override
        public Rect getAudioBlockPadding() {
            int padding = getDimension(R.dimen.track_selection_block_padding);
            return new Rect(padding, padding, padding, padding);
        }

        @Override
        public Rect getSubtitleBlockPadding() {
            int padding = getDimension(R.dimen.track_selection_block_padding);
            return new Rect(padding, padding, padding, padding);
        }

        @Override
        public int getAdapterRowTextSize() {
            return getDimension(R.dimen.track_selection_row_text_size);
        }

        @Override
        public Typeface getAdapterRowTextTypeface() {
            // A null family name with NORMAL gives the platform's default typeface.
            return Typeface.create((String) null, Typeface.NORMAL);
        }

        @Override
        public int getAdapterRowTextColor() {
            return resources.getColor(R.color.track_selection_row_text);
        }

        @Override
        public Drawable getAdapterRowCheckedDrawable() {
            return resources.getDrawable(R.drawable.track_selection_row_checked);
        }

        @Override
        public int getAdapterRowTextColorSelected() {
            return resources.getColor(R.color.track_selection_selected_text);
        }

        @Override
        public int getAudioTitleTextSize() {
            return getDimension(R.dimen.track_selection_title_text_size);
        }

        @Override
        public int getSubtitleTitleTextSize() {
            return getDimension(R.dimen.track_selection_title_text_size);
        }

        @Override
        public int getAudioTitleTextColor() {
            return resources.getColor(R.color.track_selection_selected_text);
        }

        @Override
        public int getSubtitleTitleTextColor() {
            return resources.getColor(R.color.track_selection_selected_text);
        }

        @Override
        public Typeface getTitleTypeface() {
            return Typeface.create((String) null, Typeface.NORMAL);
        }

        /**
         * Only the bottom side is set, equal to the block padding, which spaces the title from the
         * list that follows it.
         */
        @Override
        public Rect getAudioTitleTextMargin() {
            return new Rect(0, 0, 0, getDimension(R.dimen.track_selection_block_padding));
        }

        @Override
        public Rect getSubtitleTitleTextMargin() {
            return new Rect(0, 0, 0, getDimension(R.dimen.track_selection_block_padding));
        }
    }

    /**
     * Keeps the rows for one track type and the current selection, and turns taps or requested
     * preferences into a stored TrackPreference plus a listener notification. It is an inner
     * class, so it uses the view's context, style and dispatch methods.
     */
    public class TracksAdapter extends RecyclerView.Adapter<TrackInfoHolder> {
        /**
         * The off and default rows are special TrackInfo objects that are compared by identity,
         * never by their contents, so a real track with the same fields is still treated as a real
         * track.
         */
        private TrackInfo disabledTrackInfo;
        private TrackInfo defaultTrackInfo;
        private String trackType;
        private boolean defaultAllowed;
        private boolean disablingAllowed;
        private TrackPreference preference;
        /**
         * The caller's list reference as passed; later changes to that list reach the rows only
         * when the rows are next rebuilt.
         */
        private List<TrackInfo> actualTracks;
        private List<TrackInfo> allItems;
        /**
         * Compared by identity in onItemClicked and onBindViewHolder, so only this exact object
         * shows as checked.
         */
        private TrackInfo selectedTrackInfo;

        public TracksAdapter(String trackType) {
            Context context = getContext();
            this.trackType = trackType;
            // The type string decides both the off-row title and, in setPreferenceInternal, which
            // listener method is called, so it must match "audio" or "subtitles" for listeners to
            // be notified.
            disabledTrackInfo = new TrackInfo(trackType, "off", getDisabledTitle(context, trackType), null);
            defaultTrackInfo = new TrackInfo(trackType, "", context.getResources().getString(R.string.track_selection_default), null);
            allItems = new ArrayList<>();
        }

        /**
         * Known types get their own "off" string. For any other type text stays null and the
         * generic off string is used.
         */
        private String getDisabledTitle(Context context, String trackType) {
            String text = null;
            if (trackType.equals("audio")) {
                text = context.getResources().getString(R.string.track_selection_audio_off);
            } else if (trackType.equals("subtitles")) {
                text = context.getResources().getString(R.string.track_selection_subtitles_off);
            }
            if (text == null) {
                text = context.getResources().getString(R.string.track_selection_track_off);
            }
            return text;
        }

        /**
         * Turns a tapped row into a preference: the identity checks map the special rows to
         * DISABLED and DEFAULT, and any other row is converted through
         * TrackPreference.forTrackInfo.
         */
        private TrackPreference getPreferenceForTrack(TrackInfo trackInfo) {
            if (trackInfo == disabledTrackInfo) {
                return TrackPreference.DISABLED;
            }

            if (trackInfo == defaultTrackInfo) {
                return TrackPreference.DEFAULT;
            }

            return TrackPreference.forTrackInfo(trackInfo);
        }

        /**
         * Row order is off row, default row, then the real tracks. For example, with both allowed
         * and two tracks there are four rows and the first real track sits at index 2.
         */
        private void recalculateItems() {
            allItems.clear();

            if (disablingAllowed) {
                allItems.add(disabledTrackInfo);
            }

            if (defaultAllowed) {
                allItems.add(defaultTrackInfo);
            }

            if (actualTracks != null) {
                allItems.addAll(actualTracks);
            }
            notifyDataSetChanged();

            // Reapplies the stored preference against the new rows. On the first rebuild the
            // preference is null, so the first row is picked and listeners hear about it. With
            // disabling allowed and no tracks, the only row is off, so DISABLED is chosen.
            setPreference(getPreference());
        }

        /**
         * A repeat of the current value, whether the same object or an equal one, neither
         * overwrites it nor notifies listeners, so re-matching during a rebuild stays quiet.
         */
        private void setPreferenceInternal(TrackPreference preference) {
            if (this.preference == preference) {
                return;
            }
            if (this.preference != null && this.preference.equals(preference)) {
                return;
            }
            this.preference = preference;
            if (TextUtils.equals(trackType, "audio")) {
                dispatchAudioSelected();
            } else if (TextUtils.equals(trackType, "subtitles")) {
                dispatchSubtitlesSelected();
            }
        }

        /**
         * Looks up both positions before and after the swap and refreshes only those two rows. An
         * index of -1, meaning no selection or an object not in the list, is skipped.
         */
        private void setSelectedTrackInfo(TrackInfo trackInfo) {
            int oldSelectedIdx = -1;
            if (selectedTrackInfo != null) {
                oldSelectedIdx = allItems.indexOf(selectedTrackInfo);
            }

            this.selectedTrackInfo = trackInfo;

            int newSelectedIdx = -1;
            if (selectedTrackInfo != null) {
                newSelectedIdx = allItems.indexOf(selectedTrackInfo);
            }

            if (oldSelectedIdx >= 0) {
                notifyItemChanged(oldSelectedIdx);
            }

            if (newSelectedIdx >= 0) {
                notifyItemChanged(newSelectedIdx);
            }
        }

        /**
         * Tapping the row that is already checked does nothing. Otherwise the check mark moves
         * first and the preference is then derived from the row.
         */
        public void onItemClicked(TrackInfo trackInfo) {
            if (trackInfo == selectedTrackInfo) {
                return;
            }

            setSelectedTrackInfo(trackInfo);
            setPreferenceInternal(getPreferenceForTrack(trackInfo));
        }

        public void setDefaultAllowed(boolean defaultAllowed) {
            this.defaultAllowed = defaultAllowed;
            recalculateItems();
        }

        public void setDisablingAllowed(boolean disablingAllowed) {
            this.disablingAllowed = disablingAllowed;
            recalculateItems();
        }

        /**
         * The preference is matched in this order: disabled, then default, then track name, then
         * language. A name that is set but matches nothing is not retried by language. DISABLED or
         * DEFAULT is honoured only while its row is allowed.
         */
        public void setPreference(TrackPreference preference) {
            boolean set = false;
            if (preference != null) {
                if (preference.isDisabled()) {
                    if (disablingAllowed) {
                        set = true;
                        setSelectedTrackInfo(disabledTrackInfo);
                        setPreferenceInternal(preference);
                    }
                } else if (preference.isDefault()) {
                    if (defaultAllowed) {
                        set = true;
                        setSelectedTrackInfo(defaultTrackInfo);
                        setPreferenceInternal(preference);
                    }
                } else if (preference.getName() != null) {
                    // There is no break, so the last matching row stays checked. Listeners still
                    // fire at most once, because later equal preferences are deduplicated.
                    for (TrackInfo trackInfo : allItems) {
                        if (preference.getName().equals(trackInfo.getName())) {
                            set = true;
                            setSelectedTrackInfo(trackInfo);
                            setPreferenceInternal(preference);
                        }
                    }
                } else if (preference.getLanguage() != null) {
                    for (TrackInfo trackInfo : allItems) {
                        if (preference.getLanguage().equals(trackInfo.getLanguage())) {
                            set = true;
                            setSelectedTrackInfo(trackInfo);
                            setPreferenceInternal(preference);
                        }
                    }
                }
            }

            // An unmatched or null preference falls back to the first row. If that row is already
            // the checked object, onItemClicked returns early and the stored preference is left as
            // it was.
            if (!set && allItems.size() > 0) {
                onItemClicked(allItems.get(0));
            }
        }

        public TrackPreference getPreference() {
            return preference;
        }

        public void setTracks(List<TrackInfo> trackInfoList) {
            this.actualTracks = trackInfoList;
            recalculateItems();
        }

        @Override
        public TrackInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_selection_row, parent, false);
            if (TrackSelectionView.this.style != null) {
                Rect padding = TrackSelectionView.this.style.getAdapterRowPadding();
                view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                TextView label = view.findViewById(R.id.track_label);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, TrackSelectionView.this.style.getAdapterRowTextSize());
                label.setTextColor(TrackSelectionView.this.style.getAdapterRowTextColor());
                label.setTypeface(TrackSelectionView.this.style.getAdapterRowTextTypeface());
                ImageView checkbox = view.findViewById(R.id.track_checkbox);
                checkbox.setImageDrawable(TrackSelectionView.this.style.getAdapterRowCheckedDrawable());
            }
            return new TrackInfoHolder(this, view, TrackSelectionView.this.style);
        }

        @Override
        public void onBindViewHolder(TrackInfoHolder holder, int position) {
            TrackInfo track = allItems.get(position);
            // The check mark is decided by object identity with the current selection, not by
            // equals.
            holder.bind(track, track == selectedTrackInfo);
        }

        @Override
        public int getItemCount() {
            return allItems.size();
        }

        public boolean isDefaultAllowed() {
            return defaultAllowed;
        }

        public boolean isDisablingAllowed() {
            return disablingAllowed;
        }
    }

    /**
     * Static, so it reaches its adapter only through the reference it is given and stores the last
     * bound track for clicks.
     */
    public static class TrackInfoHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private View root;
        private TextView label;
        private ImageView checkbox;
        private TracksAdapter adapter;
        private final TrackSelectionViewStyle style;
        private TrackInfo track;

        public TrackInfoHolder(TracksAdapter adapter, View itemView, TrackSelectionViewStyle style) {
            super(itemView);
            this.adapter = adapter;
            this.root = itemView;
            this.style = style;
            label = itemView.findViewById(R.id.track_label);
            checkbox = itemView.findViewById(R.id.track_checkbox);
            root.setOnClickListener(this);
        }

        /**
         * The label shows the track's name, so the off and default rows show the titles given to
         * them in the adapter constructor.
         */
        public void bind(TrackInfo trackInfo, boolean selected) {
            track = trackInfo;
            label.setText(trackInfo.getName());
            // Without a custom style the row keeps the colours from its layout
            if (style != null) {
                int color = selected ? style.getAdapterRowTextColorSelected() : style.getAdapterRowTextColor();
                label.setTextColor(color);
            }
            // INVISIBLE rather than GONE keeps the check mark's space, so labels stay aligned
            // whether or not a row is selected.
            checkbox.setVisibility(selected ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClicked(track);
        }
    }
}
