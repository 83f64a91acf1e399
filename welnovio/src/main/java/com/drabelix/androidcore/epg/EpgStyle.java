/*
 * Holds the settings that drawing code reads for channels, channel groups, events, the time bar
 * and the time line: text styles, pixel sizes, colors, drawables, rectangles and the live-event
 * mode. The constructor stores the palette and a weak reference to the application context, then
 * calls initDefaults. When the context is still available, initDefaults fills every style field
 * from dimension, color, font and drawable resources and takes most text colors from the palette;
 * the two exceptions are hoursInViewportMillis, set by its initializer, and
 * channelListShadowDrawable, left null. Afterwards each value is read through a getter and can be
 * replaced through a setter, and no setter recomputes anything, so the channel image and number
 * rectangles keep the sizes derived at construction. Getters return the stored objects themselves,
 * so changing a returned Rect, Drawable, ColorStateList or TextStyle changes it for every reader.
 */
package com.drabelix.androidcore.epg;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.drabelix.androidcore.utils.TemplateTypefaceSpecification;
import com.drabelix.androidcore.utils.styling.ColorPalette;

import java.lang.ref.WeakReference;

import androidx.core.content.res.ResourcesCompat;

import com.drabelix.androidcore.R;

public class EpgStyle {

    /**
     * Read only in initDefaults; because it wraps the application context, the style holds no
     * Activity and keeps nothing alive through this reference.
     */
    private final WeakReference<Context> contextWeakReference;
    /**
     * Source of the text color for every text style except channelNumberTextStyle; there is no
     * setter, so it stays the instance passed to the constructor.
     */
    private ColorPalette colorPalette;

    /**
     * Picks a color by view state: state_selected gives one color, and every other state set gives
     * the other (see initDefaults).
     */
    private ColorStateList borderColor;
    private int borderWidth;
    private int borderWidthFocused;
    private int borderWidthSelected;
    private Drawable channelBackgroundDrawable;
    private Drawable channelBackgroundDrawableSelected;
    private int channelBorderColor;
    private int channelBorderWidth;
    private int channelGroupLayoutHeight;
    private int channelLayoutHeight;
    private int channelLayoutMargin;
    private int channelLayoutPadding;
    private int channelLayoutShadowWidth;
    private int channelLayoutWidth;
    /**
     * Derived in initDefaults from channelLayoutWidth and channelLayoutHeight; later changes to
     * those sizes leave it as it was.
     */
    private Rect channelNumberArea;
    private TextStyle timeBarTextStyle;
    private TextStyle channelTextStyle;
    private TextStyle channelNumberTextStyle;
    private TextStyle channelGroupTextStyle;
    private TextStyle eventTextStyle;
    private TextStyle remainingTextStyle;
    private TextStyle labelTextStyle;
    private TextStyle titleTextStyle;
    private TextStyle timeBarLiveTextStyle;
    private TextStyle loadingTextStyle;

    private Drawable eventBackgroundDrawable;
    private Drawable timeLineDrawableForTimebar;
    private Drawable timeLineDrawableForEventArea;
    /**
     * Never set by initDefaults, so it is null until setChannelListShadowDrawable is called.
     */
    private Drawable channelListShadowDrawable;

    private int timeTitleBackgroundColor;
    private int timeBarBorderColor;
    private int timeBarBackgroundColor;
    private Typeface timebarTitleTypeface;

    private Rect timeBarAreaPadding;


    private int timeBarLeftMargin;
    /**
     * Also derived once from the channel layout size; see initDefaults.
     */
    private Rect channelImageArea;
    private int timeLineWidth;
    /**
     * Set by this initializer, not by initDefaults, so it has its value even when initDefaults
     * finds no context; this class has no setter for it.
     */
    private long hoursInViewportMillis = 2400000L;
    private int topBarHeightPx;
    private int timeBarLiveTextHeight;

    public enum DrawLiveEventStyle {
        DRAW_FOR_ALL_CHANNELS,
        DRAW_FOR_SELECTED_CHANNEL,
        DRAW_NO_LIVE
    }

    /**
     * DRAW_FOR_SELECTED_CHANNEL after initDefaults; null if that method found no context or after
     * setDrawLiveStyle(null).
     */
    private DrawLiveEventStyle drawLiveStyle;

    public EpgStyle(Context context, ColorPalette colorPalette) {
        this.colorPalette = colorPalette;
        // Only the application context is kept, so the caller's context, such as an Activity, is
        // not referenced after the constructor returns.
        this.contextWeakReference = new WeakReference<>(context.getApplicationContext());
        // Runs after colorPalette is assigned because initDefaults reads the palette for text
        // colors; calling it before that assignment would throw at the first getTextPrimary call.
        initDefaults();
    }

    /**
     * Loads every style value from resources in one pass. If the weak reference yields null,
     * nothing is assigned: text styles, drawables, rectangles, borderColor and drawLiveStyle stay
     * null and sizes stay zero, so getters return those defaults and getBorderColor(int[]) throws.
     */
    private void initDefaults() {
        final Context context = contextWeakReference.get();
        if (context != null) {
            final int titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.titleTextSize);
            titleTextStyle = new TextStyle(
                colorPalette.getTextPrimary(), TemplateTypefaceSpecification.getNormal().getTypeface(context), titleTextSize
            );

            final int timeBarTextSize = context.getResources().getDimensionPixelSize(R.dimen.timeBarTextSize);
            timeBarTextStyle = new TextStyle(
                colorPalette.getTextPrimary(), TemplateTypefaceSpecification.getNormal().getTypeface(context), timeBarTextSize
            );

            final int channelTextSize = context.getResources().getDimensionPixelSize(R.dimen.channelTextSize);
            channelTextStyle = new TextStyle(
                colorPalette.getTextPrimary(), TemplateTypefaceSpecification.getNormal().getTypeface(context), channelTextSize
            );

            final int channelNumberTextSize = context.getResources().getDimensionPixelSize(R.dimen.channelNumberTextSize);
            // Unlike the other text styles, the channel number colour comes straight from a
            // resource rather than the palette, and its font comes from ResourcesCompat.getFont.
            channelNumberTextStyle =
                new TextStyle(context.getResources().getColor(R.color.channelNumberTextColor), ResourcesCompat.getFont(context, R.font.epg_font), channelNumberTextSize);
            // CENTER makes Canvas.drawText treat the x coordinate as the middle of the text; every
            // other style here keeps the LEFT default from TextStyle.
            channelNumberTextStyle.setTextAlign(Paint.Align.CENTER);

            final int channelGroupTextSize = context.getResources().getDimensionPixelSize(R.dimen.channelGroupTextSize);
            channelGroupTextStyle = new TextStyle(
                colorPalette.getTextPrimary(), TemplateTypefaceSpecification.getNormal().getTypeface(context), channelGroupTextSize
            );

            final int eventTextSize = context.getResources().getDimensionPixelSize(R.dimen.eventTextSize);
            eventTextStyle = new TextStyle(
                colorPalette.getTextPrimary(),
                TemplateTypefaceSpecification.getNormal().getTypeface(context), eventTextSize
            );

            final int remainingTextSize = context.getResources().getDimensionPixelSize(R.dimen.remainingTextSize);
            remainingTextStyle = new TextStyle(
                colorPalette.getTextPrimary(),
                ResourcesCompat.getFont(context, R.font.epg_font), remainingTextSize
            );

            final int labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.labelTextSize);
            labelTextStyle = new TextStyle(
                colorPalette.getTextPrimary(),
                TemplateTypefaceSpecification.getNormal().getTypeface(context), labelTextSize
            );

            final int timeBarLiveTextSize = context.getResources().getDimensionPixelSize(R.dimen.eventTextSize);
            timeBarLiveTextStyle = new TextStyle(
                colorPalette.getTextPrimary(), TemplateTypefaceSpecification.getNormal().getTypeface(context), timeBarLiveTextSize
            );

            final int loadingTextSize = context.getResources().getDimensionPixelSize(R.dimen.loadingTextSize);
            loadingTextStyle = new TextStyle(colorPalette.getTextPrimary(), TemplateTypefaceSpecification.getNormal().getTypeface(context), loadingTextSize
            );

            // Same font resource as channelNumberTextStyle and remainingTextStyle, but kept as a
            // bare Typeface with no size or color.
            timebarTitleTypeface = ResourcesCompat.getFont(context, R.font.epg_font);

            borderWidth = context.getResources().getDimensionPixelSize(R.dimen.borderWidth);
            // getDimensionPixelOffset truncates the converted value, while getDimensionPixelSize,
            // used for borderWidth, rounds and turns a nonzero value below one pixel into 1.
            borderWidthSelected = context.getResources().getDimensionPixelOffset(R.dimen.selectedBorderWidth);
            borderWidthFocused = context.getResources().getDimensionPixelOffset(R.dimen.selectedBorderWidth);
            channelBorderWidth = context.getResources().getDimensionPixelOffset(R.dimen.channelBorderWidth);

            topBarHeightPx = context.getResources().getDimensionPixelSize(R.dimen.topBarHeight);
            // Fixed at zero here, as is channelLayoutShadowWidth below; only their setters change
            // them.
            timeBarLeftMargin = 0;
            channelLayoutMargin = context.getResources().getDimensionPixelSize(R.dimen.channelLayoutMargin);
            channelLayoutPadding = context.getResources().getDimensionPixelSize(R.dimen.channelLayoutPadding);
            channelLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.channelLayoutHeight);
            channelGroupLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.channelGroupLayoutHeight);
            channelLayoutWidth = context.getResources().getDimensionPixelSize(R.dimen.channelLayoutWidth);
            channelLayoutShadowWidth = 0;

            timeLineWidth = context.getResources().getDimensionPixelSize(R.dimen.timeLineWidth);
            timeBarLiveTextHeight = context.getResources().getDimensionPixelSize(R.dimen.timeBarLiveTextHeight);
            // The image area spans the full width and runs from channelLayoutHeight/2.3 down to
            // the bottom. The int cast truncates: for example, a height of 115 gives a top of 50,
            // so the Rect is (0, 50, width, 115).
            channelImageArea = new Rect(0, (int)(channelLayoutHeight/2.3), channelLayoutWidth, channelLayoutHeight);
            // The number area runs from the top down to channelLayoutHeight/1.7, truncated. A
            // height of 115 gives 67, so together with the image area above, the two overlap
            // between y 50 and 67.
            channelNumberArea = new Rect(0, 0, channelLayoutWidth, (int)(channelLayoutHeight/1.7));

            // No padding by default; getTimeBarAreaPadding returns this same Rect, so edits to it
            // apply to every reader.
            timeBarAreaPadding = new Rect(0, 0, 0, 0);
            // Order matters: a ColorStateList returns the color of the first entry whose states
            // all match, and the empty array matches every state, so it has to come last or the
            // selected color could never be chosen.
            final int[][] colorStates = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[0]
            };
            // Colors pair with colorStates by index: borderColorSelected for selected, and
            // borderColor for every other state.
            borderColor = new ColorStateList(colorStates, new int[]{
                ContextCompat.getColor(context, R.color.borderColorSelected),
                ContextCompat.getColor(context, R.color.borderColor)
            });
            // A plain int taken from the same resource as the unselected entry of borderColor, so
            // channel borders do not change with selection.
            channelBorderColor = ContextCompat.getColor(context, R.color.borderColor);

            // Two separate ColorDrawable objects of one color, so bounds or alpha set on the time
            // bar's line do not affect the event area's.
            timeLineDrawableForTimebar = new ColorDrawable(ContextCompat.getColor(context, R.color.timeLineColor));
            timeLineDrawableForEventArea = new ColorDrawable(ContextCompat.getColor(context, R.color.timeLineColor));
            // The time bar background, its border and the time title background all start
            // transparent; their setters replace them.
            timeBarBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
            timeBarBorderColor = ContextCompat.getColor(context, android.R.color.transparent);
            timeTitleBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
            // Each getDrawable call yields its own Drawable, but two from the same resource may
            // share constant state, so mutate() is needed before changing one without the other;
            // channelBackgroundDrawableSelected below uses this resource too.
            eventBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.eventBackground);
            channelBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.channelBackgroundColor));
            channelBackgroundDrawableSelected = ContextCompat.getDrawable(context, R.drawable.eventBackground);
            drawLiveStyle = DrawLiveEventStyle.DRAW_FOR_SELECTED_CHANNEL;

        }
    }

    /**
     * Returns the stored list, not a copy; it is null if initDefaults found no context.
     */
    public ColorStateList getBorderColor() {
        return borderColor;
    }

    /**
     * Resolves the border color for a view's state set: {state_selected} gives
     * borderColorSelected, and any array without it matches the empty entry and gives borderColor.
     * The default color is used only when no entry matches, which can happen with a list passed to
     * setBorderColor.
     */
    @ColorInt
    public int getBorderColor(int [] states) {
        return borderColor.getColorForState(states, borderColor.getDefaultColor());
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderWidthFocused() {
        return borderWidthFocused;
    }

    public int getBorderWidthSelected() {
        return borderWidthSelected;
    }

    public Drawable getChannelBackgroundDrawable() {
        return channelBackgroundDrawable;
    }

    public Drawable getChannelBackgroundDrawableSelected() {
        return this.channelBackgroundDrawableSelected;
    }

    @ColorInt
    public int getChannelBorderColor() {
        return channelBorderColor;
    }

    public int getChannelBorderWidth() {
        return channelBorderWidth;
    }

    public int getChannelGroupLayoutHeight() {
        return channelGroupLayoutHeight;
    }

    public TextStyle getChannelGroupTextStyle() {
        return channelGroupTextStyle;
    }

    /**
     * Returns the live Rect; changing its coordinates changes the image area for every user of
     * this style.
     */
    public Rect getChannelImageArea() {
        return channelImageArea;
    }

    public int getChannelLayoutHeight() {
        return channelLayoutHeight;
    }

    public int getChannelLayoutMargin() {
        return channelLayoutMargin;
    }

    public int getChannelLayoutPadding() {
        return channelLayoutPadding;
    }

    public int getChannelLayoutShadowWidth() {
        return channelLayoutShadowWidth;
    }

    public int getChannelLayoutWidth() {
        return channelLayoutWidth;
    }

    public Drawable getChannelListShadowDrawable() {
        return channelListShadowDrawable;
    }

    /**
     * Also the live Rect, shared with all readers.
     */
    public Rect getChannelNumberArea() {
        return channelNumberArea;
    }

    /**
     * Text in this style is centered (see initDefaults).
     */
    public TextStyle getChannelNumberTextStyle() {
        return channelNumberTextStyle;
    }

    public TextStyle getChannelTextStyle() {
        return channelTextStyle;
    }

    public DrawLiveEventStyle getDrawLiveStyle() {
        return drawLiveStyle;
    }

    public Drawable getEventBackgroundDrawable() {
        return eventBackgroundDrawable;
    }

    public TextStyle getEventTextStyle() {
        return eventTextStyle;
    }

    public long getHoursInViewportMillis() {
        return hoursInViewportMillis;
    }

    public TextStyle getLabelTextStyle() {
        return labelTextStyle;
    }

    public TextStyle getLoadingTextStyle() {
        return loadingTextStyle;
    }

    public TextStyle getRemainingTextStyle() {
        return remainingTextStyle;
    }

    public Rect getTimeBarAreaPadding() {
        return timeBarAreaPadding;
    }

    @ColorInt
    public int getTimeBarBackgroundColor() {
        return timeBarBackgroundColor;
    }

    @ColorInt
    public int getTimeBarBorderColor() {
        return timeBarBorderColor;
    }

    public int getTimeBarLeftMargin() {
        return timeBarLeftMargin;
    }

    public int getTimeBarLiveTextHeight() {
        return timeBarLiveTextHeight;
    }

    public TextStyle getTimeBarLiveTextStyle() {
        return timeBarLiveTextStyle;
    }

    public TextStyle getTimeBarTextStyle() {
        return timeBarTextStyle;
    }

    public Drawable getTimeLineDrawableForEventArea() {
        return timeLineDrawableForEventArea;
    }

    public Drawable getTimeLineDrawableForTimebar() {
        return timeLineDrawableForTimebar;
    }

    public int getTimeLineWidth() {
        return timeLineWidth;
    }

    public int getTimeTitleBackgroundColor() {
        return timeTitleBackgroundColor;
    }

    public Typeface getTimebarTitleTypeface() {
        return timebarTitleTypeface;
    }

    public TextStyle getTitleTextStyle() {
        return titleTextStyle;
    }

    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    public int getTopBarHeightPx() {
        return topBarHeightPx;
    }

    /**
     * Replaces the list used by both getBorderColor methods; a null list makes
     * getBorderColor(int[]) throw.
     */
    public void setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderWidthFocused(int borderWidthFocused) {
        this.borderWidthFocused = borderWidthFocused;
    }

    public void setBorderWidthSelected(int borderWidthSelected) {
        this.borderWidthSelected = borderWidthSelected;
    }

    public void setChannelBackgroundDrawable(Drawable drawable) {
        this.channelBackgroundDrawable = drawable;
    }

    public void setChannelBackgroundDrawableSelected(final Drawable drawable) {
        this.channelBackgroundDrawableSelected = drawable;
    }

    public void setChannelBorderColor(int channelBorderColor) {
        this.channelBorderColor = channelBorderColor;
    }

    public void setChannelBorderWidth(int channelBorderWidth) {
        this.channelBorderWidth = channelBorderWidth;
    }

    public void setChannelGroupLayoutHeight(int channelGroupLayoutHeight) {
        this.channelGroupLayoutHeight = channelGroupLayoutHeight;
    }
    
    public void setChannelGroupTextStyle(TextStyle channelGroupTextStyle) {
        this.channelGroupTextStyle = channelGroupTextStyle;
    }

    public void setChannelImageArea(Rect channelImageArea) {
        this.channelImageArea = channelImageArea;
    }

    /**
     * Stores the height only: channelImageArea and channelNumberArea keep the values derived from
     * the old height, so a caller changing it has to replace those rectangles too for them to
     * match.
     */
    public void setChannelLayoutHeight(int channelLayoutHeight) {
        this.channelLayoutHeight = channelLayoutHeight;
    }

    public void setChannelLayoutMargin(int channelLayoutMargin) {
        this.channelLayoutMargin = channelLayoutMargin;
    }

    public void setChannelLayoutPadding(int channelLayoutPadding) {
        this.channelLayoutPadding = channelLayoutPadding;
    }

    public void setChannelLayoutShadowWidth(int channelLayoutShadowWidth) {
        this.channelLayoutShadowWidth = channelLayoutShadowWidth;
    }

    /**
     * Like setChannelLayoutHeight, this leaves channelImageArea and channelNumberArea at their old
     * width.
     */
    public void setChannelLayoutWidth(int channelLayoutWidth) {
        this.channelLayoutWidth = channelLayoutWidth;
    }

    public void setChannelListShadowDrawable(Drawable channelListShadowDrawable) {
        this.channelListShadowDrawable = channelListShadowDrawable;
    }

    public void setChannelNumberArea(Rect channelNumberArea) {
        this.channelNumberArea = channelNumberArea;
    }

    public void setChannelNumberTextStyle(TextStyle channelNumberTextStyle) {
        this.channelNumberTextStyle = channelNumberTextStyle;
    }

    public void setChannelTextStyle(TextStyle channelTextStyle) {
        this.channelTextStyle = channelTextStyle;
    }

    /**
     * Accepts null; getDrawLiveStyle then returns null.
     */
    public void setDrawLiveStyle(DrawLiveEventStyle drawLiveStyle) {
        this.drawLiveStyle = drawLiveStyle;
    }

    public void setEventBackgroundDrawable(Drawable drawable) {
        this.eventBackgroundDrawable = drawable;
    }

    public void setEventTextStyle(TextStyle eventTextStyle) {
        this.eventTextStyle = eventTextStyle;
    }

    public void setLabelTextStyle(TextStyle labelTextStyle) {
        this.labelTextStyle = labelTextStyle;
    }

    public void setLoadingTextStyle(TextStyle loadingTextStyle) {
        this.loadingTextStyle = loadingTextStyle;
    }

    /**
     * Keeps the caller's Rect as is, so later changes the caller makes to it show up here too.
     */
    public void setTimeBarAreaPadding(Rect timeBarAreaPadding) {
        this.timeBarAreaPadding = timeBarAreaPadding;
    }

    public void setTimeBarBackgroundColor(int timeBarBackgroundColor) {
        this.timeBarBackgroundColor = timeBarBackgroundColor;
    }

    public void setTimeBarBorderColor(int timeBarBorderColor) {
        this.timeBarBorderColor = timeBarBorderColor;
    }

    public void setTimeBarLeftMargin(int timeBarLeftMargin) {
        this.timeBarLeftMargin = timeBarLeftMargin;
    }

    public void setTimeBarLiveTextHeight(int timeBarLiveTextHeight) {
        this.timeBarLiveTextHeight = timeBarLiveTextHeight;
    }

    public void setTimeBarLiveTextStyle(TextStyle timeBarLiveTextStyle) {
        this.timeBarLiveTextStyle = timeBarLiveTextStyle;
    }

    public void setTimeBarTextStyle(TextStyle timeBarTextStyle) {
        this.timeBarTextStyle = timeBarTextStyle;
    }

    public void setTimeLineDrawableForEventArea(Drawable timeLineDrawableForEventArea) {
        this.timeLineDrawableForEventArea = timeLineDrawableForEventArea;
    }

    public void setTimeLineDrawableForTimebar(Drawable timeLineDrawableForTimebar) {
        this.timeLineDrawableForTimebar = timeLineDrawableForTimebar;
    }

    public void setTimeLineWidth(int timeLineWidth) {
        this.timeLineWidth = timeLineWidth;
    }

    public void setTimeTitleBackgroundColor(int timeTitleBackgroundColor) {
        this.timeTitleBackgroundColor = timeTitleBackgroundColor;
    }

    public void setTimebarTitleTypeface(Typeface timebarTitleTypeface) {
        this.timebarTitleTypeface = timebarTitleTypeface;
    }

    public void setTitleTextStyle(TextStyle titleTextStyle) {
        this.titleTextStyle = titleTextStyle;
    }

    public void setTopBarHeightPx(int topbarHeightPx) {
        this.topBarHeightPx = topbarHeightPx;
    }
}
