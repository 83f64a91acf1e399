/*
 * Data-binding view model that presents one MediaItem, which may be null, in a row cell. When the
 * item or a size is missing, its getters substitute empty strings, hidden visibilities or resource
 * defaults. Colors come from the palette read once at construction. Its click listeners forward
 * every click to the MediaItemClickListener together with an event code. The context is kept for
 * resource lookups and for the seekbar drawable, which happen only when those getters run.
 */
package com.drabelix.androidcore.utils.browse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.drabelix.androidcore.utils.ColorHelper;
import com.drabelix.androidcore.utils.SeekBarDrawer;
import com.drabelix.androidcore.utils.styling.ColorPalette;
import com.drabelix.androidcore.utils.styling.TemplateColors;

import com.drabelix.androidcore.R;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public class MediaItemViewModel extends RowItemViewModel {

    /**
     * Event codes sent with FAB clicks; a click on the whole item sends 0 instead.
     */
    public static final int EVENT_CLICK_FAB_PLAY = 10;
    public static final int EVENT_CLICK_FAB_REPLAY = 20;

    private MediaItem mediaItem;
    private MediaItemClickListener mediaItemView;
    private float itemHeight;
    private float itemWidth;
    private ColorPalette colorPalette;
    private Context context;

    public MediaItemViewModel(MediaItem mediaItem, Context context, MediaItemClickListener mediaItemView, float itemWidth,
                              float itemHeight) {
        this.mediaItem = mediaItem;
        this.mediaItemView = mediaItemView;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        // The palette reference is read once here and reused by every color getter.
        this.colorPalette = TemplateColors.getInstance().getColorPalette();
        this.context = context;
    }

    public String getExtraInfo() {
        if (mediaItem == null) {
            return "";
        }
        return mediaItem.getExtraInfo();
    }

    /**
     * Returns GONE, not INVISIBLE, so an absent or empty extra-info line takes no space;
     * getSubtitleVisibility follows the same rule.
     */
    public int getExtraInfoVisibility() {
        if (mediaItem == null) {
            return View.GONE;
        }

        if (TextUtils.isEmpty(mediaItem.getExtraInfo())) {
            return View.GONE;
        }

        return View.VISIBLE;
    }


    public Drawable getProgressDrawable() {
        // The played part uses the palette accent, and the remaining part is fixed white.
        final String leftSeekbarColor = ColorHelper.colorToString(colorPalette.getAccent());
        final String remainingSeekbarcolor = "#FFFFFF";
        return SeekBarDrawer.getSeekbarDrawable(context, leftSeekbarColor, remainingSeekbarcolor);
    }

    public int getSeekbarProgress() {
        if (mediaItem == null) {
            return 0;
        }
        // Checked first so that an item without a duration yields 0 instead of dividing by zero.
        if (mediaItem.getDurationInSeconds() == 0) {
            return 0;
        } else {
            // The scale is 0–1000: progress 30 of duration 120 gives 30000 / 120 = 250. The int
            // product stays in range for progress up to 2,147,483 seconds.
            return (1000 * mediaItem.getProgressInSeconds()) / mediaItem.getDurationInSeconds();
        }
    }

    public int getSeekbarVisibility() {
        if (mediaItem == null) {
            return View.INVISIBLE;
        }

        return mediaItem.getSeekbarVisibility();
    }

    public String getSubtitle() {
        if (mediaItem == null) {
            return "";
        }
        return mediaItem.getSubtitle();
    }

    public float getSubtitleSize() {
        if (mediaItem == null || mediaItem.getSubtitleSize() <= 0) {
            // getDimension returns the resource size in pixels as a float, while an item's own
            // size is returned as stored.
            return context.getResources().getDimension(R.dimen.media_item_subtitle_size);
        }
        return mediaItem.getSubtitleSize();
    }

    public int getSubtitleVisibility() {
        if (mediaItem == null) {
            return View.GONE;
        }

        if (TextUtils.isEmpty(mediaItem.getSubtitle())) {
            return View.GONE;
        }

        return View.VISIBLE;
    }

    public String getThumbUrl() {
        if (mediaItem == null)
            return "";
        return mediaItem.getImageUrl();

    }

    public String getTitle() {
        if (mediaItem == null)
            return "";
        return mediaItem.getTitle();
    }

    public int getTitleMaxLines() {
        if (mediaItem == null || mediaItem.getTitleMaxLines() <= 0) {
            // Two lines is the default for a missing item or a non-positive setting.
            return 2;
        }
        return mediaItem.getTitleMaxLines();
    }

    public float getTitleSize() {
        if (mediaItem == null || mediaItem.getTitleSize() <= 0) {
            return context.getResources().getDimension(R.dimen.media_item_title_size);
        }
        return mediaItem.getTitleSize();
    }

    public int getFabColor() {
        return colorPalette.getAccent();
    }

    public View.OnClickListener getFabPlayClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is built each time the getter is called, and it sends the item
                // held by this view model, which may be null.
                mediaItemView.onMediaItemClick(view, mediaItem, EVENT_CLICK_FAB_PLAY);
            }
        };
    }

    public View.OnClickListener getFabReplayClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaItemView.onMediaItemClick(view, mediaItem, EVENT_CLICK_FAB_REPLAY);
            }
        };
    }

    public int getFabsVisibility() {
        if (mediaItem != null && mediaItem.isShowFabOverlay()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }


    public View.OnClickListener getItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaItemView.onMediaItemClick(view, mediaItem, 0);
            }
        };
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public int getSubTitleColor() {
        // The subtitle uses the same secondary text color as the title, passed through
        // TemplateColors.mediumOpacity.
        return TemplateColors.mediumOpacity(colorPalette.getTextSecondary());
    }

    public int getTitleColor() {
        return colorPalette.getTextSecondary();
    }

    public int getViewVisibility() {
        // INVISIBLE rather than GONE keeps an empty cell's space in the layout.
        return mediaItem == null ? View.INVISIBLE : View.VISIBLE;
    }
}
