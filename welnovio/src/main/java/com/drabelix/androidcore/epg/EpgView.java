/*
 * Paints an electronic program guide as one scrollable canvas: a time bar along the top, a column
 * of channel rows on the left (on the right when RTL is set), and beside it one rectangle per
 * event whose horizontal extent comes from its start and end times through timeOffset and
 * millisPerPixel. setEpgData hands in data and settings and runs recalculateAndRedraw, which
 * resets the time mapping and the scroll limits. Each onDraw then recomputes the visible time
 * window and paints from back to front. Scrolling moves the view's own scroll offsets, either
 * directly from touch gestures or through a Scroller that onDraw advances frame by frame, while
 * EpgFocus handles D-pad focus. One Handler repaints at each minute boundary, and another reports
 * the visible channels to listeners 100 ms after scrolling settles.
 */
package com.drabelix.androidcore.epg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgData;
import com.drabelix.androidcore.epg.model.EpgDataType;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.androidcore.epg.model.EpgEventLabel;
import com.drabelix.androidcore.epg.model.EpgLabelPos;
import com.drabelix.androidcore.epg.model.EpgSettings;
import com.drabelix.androidcore.epg.utils.TimeFormatter;
import com.drabelix.androidcore.epg.views.VerticalProgressLine;
import com.drabelix.androidcore.utils.styling.TemplateColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

import com.drabelix.androidcore.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * <p>The view drawing the EPG component: the time bar, the channel list and the events of the channels.</p>
 * <p>It handles scrolling, flinging, key focus and clicks on channels and events, which are reported to the registered listeners.</p>
 */
public class EpgView extends ViewGroup {

    /**
     * This is a fixed value that each EpgEvent should have as a default id of an event when displaying "loading events" default view in the EPG.
     */
    public static final String DEFAULT_EVENT_ID = "default_event_id";
    public static final String TAG = "EpgView";

    /**
     * Duration of the animated scrolling of the EPG in milliseconds.
     */
    static final int EPG_SCROLL_SPEED = 600;

    /**
     * Debounce delay in milliseconds: onScrollChanged cancels and reposts the visible-channels
     * callback on every scroll step, so listeners hear about the visible range only once scrolling
     * has paused this long.
     */
    private static final int SCROLL_CHECK_DELAY = 100;
    /**
     * A single character; drawEventText and drawText measure its bounds with an end index of 1,
     * which depends on it being exactly one char long.
     */
    private static final String ELLIPSIS_STRING = "…";
    /**
     * Sentinel for "no selected row found", returned by drawEventForChannelAndGetSelectedPosition
     * and checked in drawChannelListItems before the selected channel is drawn last.
     */
    private static final int DEFAULT_SELECTED_POSITION = -1;
    /**
     * Upper clamp for scrollY used by onScroll, onFling and smoothScrollTo;
     * calculateMaxVerticalScroll sets it to 0 when all rows fit in the view's height.
     */
    int maxVerticalScroll;
    /**
     * Upper clamp for scrollX, in pixels of the event area; recomputed in recalculateAndRedraw
     * from the days back and forward and millisPerPixel.
     */
    int maxHorizontalScroll;
    /**
     * Compared with equals in drawChannelListItems so that its row is painted last, and by id in
     * channelPlaying for the live styling of events.
     */
    private EpgChannel selectedChannel;
    /**
     * Package-private so other classes of this package can read it; the periodic runnable uses it
     * to detect that the selected programme has ended.
     */
    EpgEvent selectedEvent;
    private EpgEvent playingEvent;
    /**
     * Divisor of every time-to-x conversion, so it must be non-zero before getXFrom runs; it stays
     * 0 until epgSettings has been set and resetBoundaries runs again.
     */
    private long millisPerPixel;
    private Handler periodicRedrawHandler;
    /**
     * Self-rescheduling job: each run calls startPeriodicRedraw, which posts it again, so it keeps
     * firing until onDetachedFromWindow removes it.
     */
    private Runnable periodicRedrawRunnable;
    private final Handler channelsLoadingDelayHandler;
    /**
     * Posted with SCROLL_CHECK_DELAY after each scroll change and removed when the view is
     * detached.
     */
    private Runnable channelsLoadingDelayRunnable;
    private final Paint borderPaint;
    private final TextPaint textPaint;
    private TextPaint remainingTextPaint;
    private final Paint fillPaint;
    /**
     * The Rect instances below are reused on every frame and mutated by many draw helpers, so each
     * helper sets all the edges it needs before drawing instead of relying on earlier values.
     */
    private final Rect drawingRect;
    /**
     * Shared by drawTimeBarTimeLine, which receives it as its rect argument and sets all four
     * edges, and drawTimeLine, which then overwrites them for the event area.
     */
    private final Rect timeLineRect;
    private final Rect clipRect;
    /**
     * Returned by both hit-area methods, so a reference from calculateChannelsHitArea is
     * overwritten by a later call to calculateProgramsHitArea; onSingleTapUp reads the first
     * result before making the second call.
     */
    private final Rect measuringRect;
    /**
     * Used by drawEventText for the remaining-time icon and by drawEventLabels;
     * drawEventTextAndLabel declares a local of the same name that hides this field.
     */
    private final Rect labelRect;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Decoded channel logos keyed by image URL; entries are added when a load finishes and never
     * removed here.
     */
    private final Map<String, Bitmap> channelImageCache;
    /**
     * Image loads still in flight, keyed by URL, so a logo that is drawn on every frame is
     * requested only once until its target delivers.
     */
    private final Map<String, SimpleTarget<Drawable>> channelTargetCache;
    private final EpgFocus epgFocus;
    private ArrayList<OnChannelsVisibleListener> channelsVisibleListeners;
    /**
     * Runs before the constructor body, while epgSettings is still null, so getNowMilliseconds
     * falls back to the device clock here.
     */
    private long startTime = getNowMilliseconds();
    /**
     * Time shown at content x = 0; set by calculatedBaseLine so that, in LTR, the earliest
     * reachable time lines up with the start of the event area.
     */
    private long timeOffset;
    /**
     * The later of the two times at the left and right view edges; recomputed on every onDraw from
     * the scroll position.
     */
    private long timeUpperBoundary;
    private long timeLowerBoundary;
    private ChangedEventInfoListener changedEventInfoListener;
    private ArrayList<EpgViewClickListener> epgViewClickListeners = new ArrayList<>();
    private ArrayList<EpgDayChangeListener> dayChangeListeners = new ArrayList<>();
    /**
     * Null at first, so the first checkOnDayChanged call always notifies the listeners.
     */
    private String previousDay;
    /**
     * Set only through addEpgDayChangeListener; checkOnDayChanged runs only while that list is
     * non-empty, so a listener added through that method also provides the locale.
     */
    private Locale locale;
    private EpgDataType epgData = null;
    EpgSettings epgSettings;
    EpgStyle epgStyle;
    /**
     * Assigned in onDraw after the live indicator is drawn; until the first frame it is 0, so row
     * positions computed earlier leave out the indicator strip.
     */
    private int liveTextIndicatorHeight;
    /**
     * Platform touch slop in pixels; onScroll locks a scroll axis only after the finger has moved
     * at least this far.
     */
    private int scrollTouchSlope;
    private ScrollingDirectionListener scrollingDirectionListener;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context passed in.
     */
    Drawable backgroundDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.epg_background));
    Drawable eventBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.epg_event_background));
    /**
     * Laid out over the whole view in onLayout.
     */
    private VerticalProgressLine verticalProgressLine = new VerticalProgressLine(getContext());

    public EpgView(Context context) {
        this(context, null);
    }

    public EpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A Handler created without a Looper binds to the looper of the thread running the
        // constructor, normally the UI thread, so both runnables execute there.
        periodicRedrawHandler = new Handler();
        periodicRedrawRunnable = () -> {
            // Each run refreshes the listener's remaining-time display and, once the selected
            // event is no longer live at the current time, reports the selected channel's id; that
            // call expects selectedChannel to be set whenever selectedEvent is.
            if (changedEventInfoListener != null) {
                changedEventInfoListener.updateRemainingTimeOnInfoBar();

                if (selectedEvent != null && !selectedEvent.isLive(getNowMilliseconds())) {
                    changedEventInfoListener.newEventStarted(selectedChannel.getId());
                }
            }
            // Repaints so the time line and the live states follow the clock, then schedules the
            // next run.
            postInvalidateOnAnimation();
            startPeriodicRedraw();
        };
        // Calls through a lambda because loadVisibleChannelsData reads the scroll position at run
        // time.
        channelsLoadingDelayRunnable = () -> loadVisibleChannelsData();

        // A ViewGroup skips onDraw by default; clearing this flag lets the whole guide be painted
        // in onDraw.
        setWillNotDraw(false);
        // epgSettings is still null here, so millisPerPixel and timeOffset become 0 and the time
        // boundaries stay unset until setEpgData supplies settings.
        resetBoundaries();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        remainingTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawingRect = new Rect();
        timeLineRect = new Rect();
        clipRect = new Rect();
        measuringRect = new Rect();
        labelRect = new Rect();

        gestureDetector = new GestureDetector(context, new OnGestureListener());
        scroller = new Scroller(context);
        // A higher friction than the platform default, so flings come to rest sooner.
        scroller.setFriction(0.05f);
        channelsVisibleListeners = new ArrayList<>();
        channelImageCache = new HashMap<>();
        channelTargetCache = new HashMap<>();
        scrollTouchSlope = ViewConfiguration.get(context).getScaledTouchSlop();

        // EpgFocus receives the same Scroller so focus moves can scroll the view through the
        // animation that onDraw advances.
        epgFocus = new EpgFocus(this, scroller);

        channelsLoadingDelayHandler = new Handler();
    }

    /**
     * Sets the EPG data and reloads all the contents of the EPG.
     *
     * @param data EPG data for the initialization
     */
    public void setEpgData(EpgData data) {
        epgData = data;
        // Default settings are built on every call, replacing any settings given earlier.
        epgSettings = new EpgSettings.EpgSettingsBuilder().build();
        epgStyle = new EpgStyle(getContext(), TemplateColors.getInstance().getColorPalette());
        // scrollToStart is true and filtersChanged is false, so the view jumps without animation
        // to the start position.
        recalculateAndRedraw(false, true);
    }

    /**
     * Sets the EPG data and reloads all the contents of the EPG.
     *
     * @param epgData EPG data for the initialization
     */
    public void setEpgData(EpgData epgData, EpgSettings epgSettings) {
        this.epgData = epgData;
        this.epgSettings = epgSettings;
        epgStyle = new EpgStyle(getContext(), TemplateColors.getInstance().getColorPalette());
        recalculateAndRedraw(false, true);
    }

    public void setEpgData(EpgSettings epgSettings, EpgStyle epgStyle) {
        // Installs an empty data map and, unlike the other overloads, neither recalculates nor
        // redraws.
        this.epgData = new EpgData(new HashMap());
        this.epgStyle = epgStyle;
        this.epgSettings = epgSettings;
    }

    /**
     * Sets the EPG data and reloads all the contents of the EPG.
     *
     * @param epgData EPG data for the initialization
     * @param epgStyle EPG style for the styling of the views
     * @param epgSettings EPG settings for setting the preferences
     */
    public void setEpgData(EpgData epgData, EpgSettings epgSettings, EpgStyle epgStyle) {
        this.epgData = epgData;
        this.epgSettings = epgSettings;
        this.epgStyle = epgStyle;

        // No jump to the start position, so the current scroll is kept.
        recalculateAndRedraw(false, false);
        // Notifies visible-channel listeners right away instead of waiting for a scroll to trigger
        // the delayed callback.
        loadVisibleChannelsData();
    }

    /**
     * Adds the {@link EpgDayChangeListener}, so the callbacks for the {@link EpgDayChangeListener#onDayChanged(Date, String)} are sent, once
     * the date changes on the currently-showed date label.
     * The method also sets the locale used for formatting the day name.
     *
     * @param listener Listener to be added
     * @param locale   Locale for switching the date label format
     */
    public void addEpgDayChangeListener(EpgDayChangeListener listener, Locale locale) {
        this.locale = locale;
        this.dayChangeListeners.add(listener);
    }

    public String getCurrentDay(Locale locale) {
        // Weekday name, in the given locale, of the time at the horizontal centre of the view.
        return DateTimeFormat.forPattern("EEEE").withLocale(locale).print(getDayDateTime());
    }

    private void checkOnDayChanged() {
        // Runs on every onDraw while day listeners exist; the weekday at the view centre is
        // compared with the previous one.
        DateTime dayDateTime = getDayDateTime();
        String dayName = DateTimeFormat.forPattern("EEEE").withLocale(locale).print(dayDateTime);
        // Only the weekday name is compared, so listeners fire once when the centre crosses
        // midnight and not again on the following frames.
        if (!dayName.equals(previousDay)) {
            for (EpgDayChangeListener listener : dayChangeListeners) {
                listener.onDayChanged(dayDateTime.toDate(), dayName);
            }
        }
        previousDay = dayName;
    }

    private StaticLayout createWorkingLayout(String text, TextPaint textPaint, int width) {
        // Line spacing multiplier 1, extra spacing 0 and no font padding, so getHeight is just the
        // height of the wrapped lines.
        return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
    }

    private StaticLayout createWorkingLayoutInShortenWordsMode(String text, TextPaint textPaint, int width, int maxLines) {
        // ellipsized layout is only available from API 23 and with a line limit
        if (Build.VERSION.SDK_INT >= 23 && maxLines != -1) {
            // Builds a layout that wraps at width, keeps at most maxLines lines and ends the last
            // kept line with an ellipsis.
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width);
            builder.setMaxLines(maxLines);
            builder.setEllipsize(TextUtils.TruncateAt.END);
            return builder.build();
        }
        return createWorkingLayout(text, textPaint, width);
    }

    private StaticLayout makeTextFitInLayout(String text, StaticLayout layout, int maxLines, int width) {
        // Keeps only the text that fits in the first maxLines lines of the given layout.
        String croppedText = text.substring(0, layout.getLineEnd(maxLines - 1)).trim();
        StaticLayout croppedLayout = createWorkingLayout(croppedText + ELLIPSIS_STRING, textPaint, width);
        // Adding the ellipsis can push the text onto another line, so whole trailing words are
        // dropped until it fits; with no space left the text becomes empty, which ends the loop
        // with only the ellipsis.
        while (croppedLayout.getLineCount() > maxLines && croppedText.length() > 0) {
            int lastSpacePosition = croppedText.lastIndexOf(' ');
            if (lastSpacePosition == -1) {
                croppedText = "";
            } else {
                croppedText = croppedText.substring(0, lastSpacePosition);
            }
            croppedLayout = createWorkingLayout(croppedText + ELLIPSIS_STRING, textPaint, width);
        }
        return croppedLayout;
    }

    private void drawRectStrokeFitAllSides(Canvas canvas, Rect rectToDraw, int strokeWidth, Paint paint) {
        // Moves top and bottom in by half the stroke before the side inset below.
        rectToDraw.top += strokeWidth / 2;
        rectToDraw.bottom -= strokeWidth / 2;
        drawRectStrokeFitSides(canvas, rectToDraw, strokeWidth, paint);

        rectToDraw.left -= strokeWidth / 2;
        rectToDraw.bottom += strokeWidth / 2;
    }

    private void drawRectStrokeFitLeftTopBottom(Canvas canvas, Rect rectToDraw, int strokeWidth, Paint paint) {
        // A stroke is centred on the rect edge, so top, bottom and left move in by half the stroke
        // width to keep those edges inside; the right edge is left as it is and the three edges
        // are restored after drawing.
        rectToDraw.top += strokeWidth / 2;
        rectToDraw.bottom -= strokeWidth / 2;
        rectToDraw.left += strokeWidth / 2;

        canvas.drawRect(rectToDraw, paint);
        rectToDraw.top -= strokeWidth / 2;
        rectToDraw.left -= strokeWidth / 2;
        rectToDraw.bottom += strokeWidth / 2;
    }

    private void drawRectStrokeFitSides(Canvas canvas, Rect rectToDraw, int strokeWidth, Paint paint) {
        // Moves the sides in by half the stroke so the centred stroke stays inside; with a 4 px
        // stroke each side moves 2 px, and both are restored after drawing because the rect is
        // shared.
        rectToDraw.left += strokeWidth / 2;
        rectToDraw.right -= strokeWidth / 2;
        canvas.drawRect(rectToDraw, paint);

        rectToDraw.left -= strokeWidth / 2;
        rectToDraw.right += strokeWidth / 2;
    }

    /**
     * Redraws the EPG view with the recalculated data.
     */
    public void redraw() {
        // invalidate repaints with the current values, and requestLayout also runs onLayout again.
        invalidate();
        requestLayout();
    }

    /**
     * SCROLLING LOGIC
     */

    /**
     * Scrolls the view by the given distance, starting from the current scroller position.
     *
     * @param dx Horizontal distance to scroll
     * @param dy Vertical distance to scroll
     * @param duration Whether the scrolling is animated with {@link EpgView#EPG_SCROLL_SPEED}
     */
    public void safeScrollBy(int dx, int dy, boolean duration) {
        // Starts from the scroller's current position rather than the view scroll, and the
        // distance is not clamped; onDraw moves the view as the scroller advances.
        scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, dy, duration ? EPG_SCROLL_SPEED : 0);
        invalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector; onDown returns true, so the detector receives
        // the whole gesture.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Time boundaries and scroll limits depend on getWidth and getHeight, so both are
        // recomputed after any size change.
        recalculateAndRedraw(false, false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Remove-then-post debounce: during a fling this runs on every frame, and the listeners
        // fire 100 ms after the last change.
        channelsLoadingDelayHandler.removeCallbacks(channelsLoadingDelayRunnable);
        channelsLoadingDelayHandler.postDelayed(channelsLoadingDelayRunnable, SCROLL_CHECK_DELAY);
        if (scrollingDirectionListener != null) {
            scrollingDirectionListener.onScrollingAny();
            // Scroll values grow downwards, so a smaller t than before means the content moves
            // towards the first channels.
            if (t < oldt) {
                scrollingDirectionListener.onScrollingUp(getFirstVisibleChannelPosition());
            } else if (t > oldt) {
                // At the bottom limit getChannelPosition gets the full height of all rows; each
                // row it adds is at most that height, so the running total never exceeds it and
                // the call returns the last channel.
                if (t == maxVerticalScroll) {
                    scrollingDirectionListener.onScrollingDown(getChannelPosition(getSummedHeightOfChannels()));
                } else {
                    scrollingDirectionListener.onScrollingDown(getFirstVisibleChannelPosition());
                }
            }
        }
    }

    /**
     * Recalculates the time boundaries and scroll limits and redraws the EPG view.
     *
     * @param filtersChanged Determines whether the scroll to the start position is animated
     * @param scrollToStart Determines whether the view scrolls to the start position
     */
    public void recalculateAndRedraw(boolean filtersChanged, boolean scrollToStart) {
        // Without data or settings nothing can be mapped, and the periodic redraw is not started
        // either.
        if (epgData == null || !epgData.hasData() || epgSettings == null) {
            return;
        }

        startPeriodicRedraw();

        // This order is required: resetBoundaries sets millisPerPixel, which
        // calculateMaxHorizontalScroll divides by.
        resetBoundaries();
        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();

        if (scrollToStart) {
            // Only the x axis moves, from the current scroll to getXPositionStart; the scroll is
            // animated only when filters changed, otherwise it jumps on the next frame.
            scroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX(), 0, filtersChanged ? EPG_SCROLL_SPEED : 0);
        }
        // Runs after the boundaries are reset, so the focused event is looked up against the new
        // time mapping.
        epgFocus.lookForFocusedEvent();

        redraw();
    }

    private void resetBoundaries() {
        // Overwrites any value set through setStartTime with the current time.
        startTime = getNowMilliseconds();
        // timeOffset depends on millisPerPixel in LTR, and the boundaries depend on both, so these
        // lines must stay in this order.
        millisPerPixel = calculateMillisPerPixel();
        timeOffset = calculatedBaseLine();
        setTimeBoundaries();
    }

    private void setTimeBoundaries() {
        if (epgSettings != null) {
            // In RTL the time decreases with x, so the right edge gives the lower boundary and the
            // left edge the upper one.
            if (epgSettings.isRTL()) {
                timeLowerBoundary = getTimeFrom(getScrollX() + getWidth());
                timeUpperBoundary = getTimeFrom(getScrollX());
            } else {
                timeLowerBoundary = getTimeFrom(getScrollX());
                timeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
            }
        }
    }

    /**
     * Scrolls EPG smoothly with the {@link EpgView#EPG_SCROLL_SPEED} to the given date. The target position is kept within the
     * horizontal scroll range.
     *
     * @param date Date to which you want to scroll
     */
    public void scrollToDate(Date date) {
        // Target x in content pixels for the date.
        int xPos = getXFrom(date.getTime());

        // The new position equals xPos; it is clamped to the range from 0 to maxHorizontalScroll,
        // so with a maximum of 5000 and xPos 5300 the difference shrinks by 300 and the scroll
        // ends at 5000.
        int scrollXDiff = xPos - scroller.getCurrX();
        int scrollXNewPos = scroller.getCurrX() + scrollXDiff;
        if (scrollXNewPos > maxHorizontalScroll) {
            scrollXDiff = scrollXDiff - (scrollXNewPos - maxHorizontalScroll);
        } else if (scrollXNewPos < 0) {
            scrollXDiff = scrollXDiff - (scrollXNewPos - 0);
        }

        scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), scrollXDiff, 0, EPG_SCROLL_SPEED);
        redraw();
        // A fresh scroll can fail to move; the check below starts it again.
        scrollToDateFunctionalityCheck(date);
    }

    /**
     * Checks shortly after the scroll has started whether the scroller is still at its start position without having
     * reached the final one. In that case the scroll to the date is started again.
     *
     * @param date Date to which you want to scroll
     */
    private void scrollToDateFunctionalityCheck(final Date date) {
        // java.util.Timer runs its task on a background thread, so the scroller is read there and
        // the retry is handed back to the UI thread.
        Timer scrollingStartSecureTimer = new Timer();
        scrollingStartSecureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "CUR:" + scroller.getCurrX() + " GOAL:" + scroller.getFinalX() + " START:" + scroller.getStartX());
                // Still at the start but not at the target after 100 ms means the scroll has not
                // begun; a scroll whose start and target match counts as done.
                if (scroller.getCurrX() == scroller.getStartX() && scroller.getCurrX() != scroller.getFinalX()) {
                    Log.d(TAG, "START AGAIN");
                    // The cast requires the view's context to be an Activity.
                    if (getContext() != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Retrying schedules another check, so the retry repeats every 100
                                // ms for as long as the scroller stays at its start.
                                scrollToDate(date);
                            }
                        });
                    }
                }
                // Each Timer serves one check and is stopped after it.
                scrollingStartSecureTimer.cancel();
                scrollingStartSecureTimer.purge();
            }
        }, 100);
    }

    /**
     * Turns gestures into scroll changes and taps into channel or event clicks; lockedDirection
     * keeps one axis for the whole gesture when single-direction scrolling is on.
     */
    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int ORIENTATION_UNLOCKED = 0;
        private static final int ORIENTATION_VERTICAL = 1;
        private static final int ORIENTATION_HORIZONTAL = 2;

        private int lockedDirection = ORIENTATION_UNLOCKED;

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture starts unlocked, and touching down stops a running fling so the
            // content stays under the finger.
            lockedDirection = ORIENTATION_UNLOCKED;
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A direction locked by onScroll stops the other axis; a fling without a locked
            // direction keeps only its faster axis when single-direction fling is set.
            switch (lockedDirection) {
                case ORIENTATION_VERTICAL:
                    velocityX = 0;
                    break;
                case ORIENTATION_HORIZONTAL:
                    velocityY = 0;
                    break;
                case ORIENTATION_UNLOCKED:
                    if (epgSettings.isSingleDirectionFling()) {
                        if (Math.abs(velocityX) > Math.abs(velocityY)) {
                            velocityY = 0;
                        } else {
                            velocityX = 0;
                        }
                    }
                    break;
            }
            // Velocities are negated because the content moves opposite to the finger; the
            // scroller's bounds keep the fling between 0 and the maximum scroll on both axes.
            scroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, 0, maxHorizontalScroll, 0, maxVerticalScroll);
            // Starts the onDraw loop that advances the scroller frame by frame.
            redraw();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // GestureDetector reports the previous minus the current position, so a finger moving
            // left or up gives positive values that increase the scroll.
            int scrollDiffX = (int) distanceX;
            int scrollDiffY = (int) distanceY;

            int scrollNowX = getScrollX();
            int scrollNowY = getScrollY();

            double absDistanceX = 0;
            double absDistanceY = 0;

            if (epgSettings.isSingleDirectionScroll()) {
                switch (lockedDirection) {
                    case ORIENTATION_UNLOCKED:
                        // The lock is decided on the total movement since the finger went down;
                        // with dx 12, dy 5 and a slop of 8 the distance is 13, which locks the
                        // gesture horizontally.
                        absDistanceX = Math.abs(e2.getX() - e1.getX());
                        absDistanceY = Math.abs(e2.getY() - e1.getY());

                        double distance = Math.sqrt(absDistanceX * absDistanceX + absDistanceY * absDistanceY);
                        if (distance >= scrollTouchSlope) {
                            if (absDistanceX > absDistanceY) {
                                lockedDirection = ORIENTATION_HORIZONTAL;
                                scrollDiffY = 0;
                            } else {
                                lockedDirection = ORIENTATION_VERTICAL;
                                scrollDiffX = 0;
                            }
                        } else {
                            // Below the slop no scroll is applied at all, which prevents drifting
                            // along both axes before the direction is known.
                            return false;
                        }
                        break;
                    case ORIENTATION_HORIZONTAL:
                        scrollDiffY = 0;
                        break;
                    case ORIENTATION_VERTICAL:
                        scrollDiffX = 0;
                        break;
                }
            }

            // Clamps each axis so the scroll stays between 0 and its maximum; for example at
            // scrollX 10 a distance of -30 becomes -10.
            if (scrollNowX + scrollDiffX < 0) scrollDiffX = 0 - scrollNowX;
            if (scrollNowY + scrollDiffY < 0) scrollDiffY = 0 - scrollNowY;

            if (scrollNowX + scrollDiffX > maxHorizontalScroll)
                scrollDiffX = maxHorizontalScroll - scrollNowX;
            if (scrollNowY + scrollDiffY > maxVerticalScroll)
                scrollDiffY = maxVerticalScroll - scrollNowY;

            // scrollBy triggers onScrollChanged, which restarts the visible-channels debounce.
            scrollBy(scrollDiffX, scrollDiffY);

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Touch coordinates are relative to the view, so scrollY is added to turn them into
            // content coordinates.
            int touchX = (int) e.getX();
            int touchY = (int) e.getY();

            // The height of the time bar and live indicator is subtracted so y is measured from
            // the top of the rows.
            int channelPosition = getChannelPosition(getScrollY() - liveTextIndicatorHeight + touchY - epgStyle.getTopBarHeightPx());

            // Both hit areas are in view coordinates, cover only rows below the time bar and end
            // at the view height.
            Rect channelsHitArea = calculateChannelsHitArea();
            if (channelPosition != -1) {
                if (channelsHitArea.contains(touchX, touchY)) {
                    for (EpgViewClickListener listener : epgViewClickListeners) {
                        listener.onChannelClicked(channelPosition, epgData.getChannel(channelPosition));

                    }
                } else {
                    Rect programsHitArea = calculateProgramsHitArea();
                    if (programsHitArea.contains(touchX, touchY)) {
                        // The tap's content x is converted into a time, and the event covering
                        // that time in the tapped channel is looked up.
                        int programPosition = getProgramPosition(channelPosition, getTimeFrom(getScrollX() + touchX));
                        if (programPosition != -1) {
                            eventClick(channelPosition, programPosition, epgData.getEvent(channelPosition, programPosition));
                        }
                    }
                }
            }

            return true;
        }
    }

    private void eventClick(int channelPosition, int eventPosition, EpgEvent event) {
        for (EpgViewClickListener listener : epgViewClickListeners) {
            listener.onEventClicked(channelPosition, eventPosition, event);
        }
    }

    private int getProgramPosition(int channelPosition, long time) {
        // Linear search; both ends are inclusive, so at a boundary where one event ends and the
        // next begins in the same millisecond, the earlier one is returned.
        List<EpgEvent> events = epgData.getEvents(channelPosition);
        if (events != null) {
            for (int eventPosition = 0; eventPosition < events.size(); eventPosition++) {
                EpgEvent event = events.get(eventPosition);
                if (event.getStartTime() <= time && event.getEndTime() >= time) {
                    return eventPosition;
                }
            }
        }
        return -1;
    }

    /**
     * Calculates the bounds where the channels' items will show on the screen, that is in the most left/right area of the EPG layout depending on the
     * direction of the EPG view.
     *
     * @return Calculated scrollable bounds for the given settings. That is also used for hit detection for touches.
     */
    private Rect calculateChannelsHitArea() {
        // The rows start below the time bar and live indicator; the area ends at the last row or
        // at the bottom of the view, whichever is higher.
        measuringRect.top = getVerticalDistanceFromTopToTheFirstRow();
        int bottom = measuringRect.top + getSummedHeightOfChannels();
        measuringRect.bottom = Math.min(bottom, getHeight());
        if (epgSettings.isRTL()) {
            measuringRect.left = getWidth() - epgStyle.getChannelLayoutWidth();
            measuringRect.right = getWidth();
        } else {
            measuringRect.left = 0;
            measuringRect.right = epgStyle.getChannelLayoutWidth();
        }
        return measuringRect;
    }

    /**
     * Calculates the bounds where the programs' items will show on the screen, that is in the most right/left area of the EPG layout depending on
     * the direction of the EPG view.
     *
     * @return Calculated scrollable bounds for the given settings. That is also used for hit detection for touches.
     */
    private Rect calculateProgramsHitArea() {
        measuringRect.top = getVerticalDistanceFromTopToTheFirstRow();
        int bottom = measuringRect.top + getSummedHeightOfChannels();
        measuringRect.bottom = bottom >= getHeight() ? getHeight() : bottom;
        if (epgSettings.isRTL()) {
            measuringRect.left = 0;
            measuringRect.right = getWidth() - epgStyle.getChannelLayoutWidth();
        } else {
            measuringRect.left = epgStyle.getChannelLayoutWidth();
            measuringRect.right = getWidth();
        }
        return measuringRect;
    }

    /**
     * Calculates the maximum vertical scroll according to the circumstances - whether the content fills the whole layout or not.
     */
    private void calculateMaxVerticalScroll() {
        // Total content height; for example 100 px to the first row, 10 rows of 80 + 4 px margin,
        // minus a 4 px margin and a border offset of -1, gives 935.
        int maxVerticalScroll = getVerticalDistanceFromTopToTheFirstRow() + getSummedHeightOfChannels() - epgStyle.getChannelLayoutMargin() + getBorderOffset();
        // With a view height of 600 the limit is 335; content of 935 px in a 1000 px view cannot
        // scroll and gets 0.
        this.maxVerticalScroll = maxVerticalScroll < getHeight() ? 0 : maxVerticalScroll - getHeight();
    }

    /**
     * Calculates the maximum horizontal scroll according to the circumstances - whether the content fills the whole layout for the given hours of events
     * or not. Since the EPG component calculates the events in days backward/forward, that is used here.
     */
    private void calculateMaxHorizontalScroll() {
        // All reachable time minus one viewport, in pixels; with one day back and forward, a
        // two-hour viewport and 4500 ms per pixel this is 165,600,000 / 4500 = 36,800 px.
        maxHorizontalScroll = (int) ((getDaysBackMillis() + getDaysForwardMillis() - epgStyle.getHoursInViewportMillis()) / millisPerPixel);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuses focus without data or channels, so D-pad navigation skips an empty guide.
        if (epgData == null || epgData.getChannelCount() == 0) {
            return false;
        }
        // Focus with no focused row starts on the first channel.
        if(epgFocus.focusedChannelPosition < 0) {
            epgFocus.focusedChannelPosition = 0;
        }
        epgFocus.lookForFocusedEvent(true);

        postInvalidateOnAnimation();
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Losing focus clears the focused event and repaints, so the focus highlight does not stay
        // visible.
        if (!gainFocus) {
            epgFocus.setFocused(null);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are handled only while the view itself has focus; other keys go to the default
        // handling.
        if (isFocused()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (epgFocus.focusedEvent != null) {
                        int channelPosition = epgFocus.focusedChannelPosition;
                        // indexOf returns -1 when the focused event is not in the channel's list,
                        // and listeners then receive -1 as the event position.
                        int eventPosition = epgData.getEvents(channelPosition).indexOf(epgFocus.focusedEvent);
                        eventClick(channelPosition, eventPosition, epgFocus.focusedEvent);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    epgFocus.moveFocusAndRedraw(FOCUS_LEFT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    epgFocus.moveFocusAndRedraw(FOCUS_UP);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    epgFocus.moveFocusAndRedraw(FOCUS_RIGHT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    epgFocus.moveFocusAndRedraw(FOCUS_DOWN);
                    return true;
            }

            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Debug logging of the children only.
        for (int i = 0; i < getChildCount(); i++) {
            Log.d("testEpg", "onLayout - " + getChildAt(i));
        }
        // Gives the progress line the same bounds as this view.
        verticalProgressLine.layout(l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the minute-aligned repaint that onDetachedFromWindow cancels.
        startPeriodicRedraw();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both pending runnables are removed so neither runs for a detached view.
        periodicRedrawHandler.removeCallbacks(periodicRedrawRunnable);
        channelsLoadingDelayHandler.removeCallbacks(channelsLoadingDelayRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted until data with content is present.
        if (epgData != null && epgData.hasData()) {
            textPaint.setColor(epgStyle.getColorPalette().getTextPrimary());
            borderPaint.setStrokeWidth(epgStyle.getBorderWidth());
            // The scroll position may have changed since the last frame, so the visible time
            // window is recomputed before anything uses it.
            setTimeBoundaries();

            // Content coordinates: the view's scroll shifts the canvas, so the visible area runs
            // from the scroll position over the view's size.
            drawingRect.left = getScrollX();
            drawingRect.right = drawingRect.left + getWidth();
            drawingRect.top = getScrollY();
            drawingRect.bottom = drawingRect.top + getHeight();
            backgroundDrawable.setBounds(drawingRect);
            backgroundDrawable.draw(canvas);

            if (epgSettings.getTimeBarLiveText() != null) {
                drawLiveTitleIndicator(canvas, drawingRect);
            }
            // Set after the live indicator is drawn and before the time bar, whose row positions
            // depend on it.
            liveTextIndicatorHeight = epgSettings.getTimeBarLiveText() == null ? 0 : epgStyle.getTimeBarLiveTextHeight();

            drawTimebar(canvas, drawingRect);
            drawChannelListItems(canvas, drawingRect);
            // The time line is drawn before the events when its z-index is 1 and after them when
            // it is -1.
            if (epgSettings.isShowTimeline() && epgSettings.getTimelineZindex() == 1) {
                drawTimeLine(canvas, timeLineRect);
            }
            drawEvents(canvas, drawingRect);
            if (epgSettings.isShowTimeline() && epgSettings.getTimelineZindex() == -1) {
                drawTimeLine(canvas, timeLineRect);
            }
            // In this mode the focused event is painted after the time line so nothing covers it.
            if (epgSettings.isFocusedEventOnTopEverything()) {
                drawEventsOnTop(canvas, drawingRect);
            }
            drawChannelListShadow(canvas);
            drawVerticalProgressLine(canvas, drawingRect);

            // Advances the running scroll or fling one step and requests another frame, which
            // repeats until the scroller is finished.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidateOnAnimation();
            }
            if (dayChangeListeners.size() > 0) {
                checkOnDayChanged();
            }
        }
    }

    /**
     * Registers the periodic redraw runnable, delayed to the start of the next minute, or by the redraw period when the current
     * time is at a minute boundary. It is also registered again when the EPG is attached to a window.
     */
    private void startPeriodicRedraw() {
        if (epgSettings != null) {
            int delayToSetOffMillis;
            // Seconds left until the next full minute; at 12:00:45 this is 60 - 45 = 15, so the
            // next run comes at 15000 ms.
            int whatsLeftOfAMinute = 60 - (int) (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())));

            // At an exact minute boundary the configured redraw period is used instead.
            if (whatsLeftOfAMinute != 60 && whatsLeftOfAMinute != 0) {
                delayToSetOffMillis = (int) TimeUnit.SECONDS.toMillis(whatsLeftOfAMinute);
            } else {
                delayToSetOffMillis = epgSettings.getRedrawPeriod();
            }
            // Removing first ensures only one run is pending, whatever the call site.
            periodicRedrawHandler.removeCallbacks(periodicRedrawRunnable);
            // A redraw period of 0 or less stops the cycle when it is chosen at a minute boundary.
            if (delayToSetOffMillis > 0) {
                periodicRedrawHandler.postDelayed(periodicRedrawRunnable, delayToSetOffMillis);
            }
        }
    }

    private void drawChannelListItems(Canvas canvas, Rect rect) {
        //get clipping rectangle for channels
        clipRect.left = getScrollX();
        // The clip starts at the first row, so channel rows never paint over the time bar.
        clipRect.right = clipRect.left + getWidth();
        clipRect.top = getScrollY() + getVerticalDistanceFromTopToTheFirstRow() - getBorderOffset();
        clipRect.bottom = getScrollY() + getHeight() - getBorderOffset();

        canvas.save();
        canvas.clipRect(clipRect);
        // Only rows inside the visible range are drawn.
        int firstChannel = getFirstVisibleChannelPosition();
        int lastChannel = getLastVisibleChannelPosition();

        int selectedChannelPosition = DEFAULT_SELECTED_POSITION;

        for (int channelPosition = firstChannel; channelPosition <= lastChannel; channelPosition++) {
            //draw rest of the channels and save the selected channel to override them
            if (!epgData.getChannel(channelPosition).equals(selectedChannel)) {
                drawChannelItem(canvas, channelPosition, rect);
            } else {
                selectedChannelPosition = channelPosition;
            }
        }
        //if there is a selected channel, draw it over the others
        if (selectedChannel != null && selectedChannelPosition >= 0) {
            // Painting the selected row last lets its border and background overlap its
            // neighbours.
            drawChannelItem(canvas, selectedChannelPosition, rect);
        }
        canvas.restore();
    }

    /**
     * Draws the channel item - its background, border and number, and the image (from the cache, or requests loading it when it is not
     * cached yet), or the name of the channel when no image URL is provided.
     *
     * @param canvas Canvas to draw on
     * @param channelPosition Position of the channel in the list of channels
     * @param rect Rectangle where the item will be drawn
     */
    private void drawChannelItem(Canvas canvas, int channelPosition, Rect rect) {
        EpgChannel channel = epgData.getChannel(channelPosition);
        // Non-group rows move to the right edge in RTL, while group headers start at the left edge
        // and span the whole width.
        final String imagePath = channel.getImageUrl();
        boolean drawNumber;
        if (epgSettings.isRTL() && !channel.isChannelGroup()) {
            rect.left = (getScrollX() + getWidth()) - epgStyle.getChannelLayoutWidth();
        } else {
            rect.left = getScrollX();
        }

        if (channel.isChannelGroup()) {
            rect.right = getScrollX() + getWidth();
        } else {
            rect.right = rect.left + epgStyle.getChannelLayoutWidth();
        }

        rect.top = getTopOfTheChannelOnPosition(channelPosition);
        rect.bottom = rect.top + (channel.isChannelGroup() ? epgStyle.getChannelGroupLayoutHeight() : epgStyle.getChannelLayoutHeight());

        // itemRect keeps the row bounds while rect is reused below for the number and image areas.
        Rect itemRect = new Rect(rect);

        //draw channel's background and border
        epgStyle.getChannelBackgroundDrawable().setBounds(rect);
        epgStyle.getChannelBackgroundDrawable().draw(canvas);
        // drawChannelBorder moves the top of the first row and the bottom of the last one inward,
        // and the number and image areas are then placed from those adjusted edges.
        drawChannelBorder(canvas, borderPaint, itemRect, channelPosition);

        int channelNumber = 0;
        try {
            // Non-numeric or empty channel numbers keep 0, and a value like "007" parses to 7,
            // drawn without leading zeros.
            channelNumber = Integer.parseInt(channel.getChannelNumber());
        } catch (NumberFormatException ignored) {
        }

        // Only positive numbers below Integer.MAX_VALUE are drawn, and they decide which image
        // layout is used below.
        drawNumber = channelNumber < Integer.MAX_VALUE && channelNumber > 0;
        //draw channel number
        if (drawNumber) {
            // The number area's offsets are measured from the row's left edge in LTR and mirrored
            // from the right edge in RTL.
            rect.top = itemRect.top + epgStyle.getChannelNumberArea().top;
            rect.bottom = rect.top + epgStyle.getChannelNumberArea().height();
            if (epgSettings.isRTL()) {
                rect.right = itemRect.right - epgStyle.getChannelNumberArea().left;
                rect.left = rect.right - epgStyle.getChannelNumberArea().width();
            } else {
                rect.left = itemRect.left + epgStyle.getChannelNumberArea().left;
                rect.right = rect.left + epgStyle.getChannelNumberArea().width();
            }
            // not draw number for channel group item and empty rect
            if (!channel.isChannelGroup() && rect.width() > 0 && rect.height() > 0) {
                drawTextInRect(canvas,
                        rect,
                        channelNumber + "",
                        (int) epgStyle.getChannelNumberTextStyle().getTextSizePx(),
                        epgStyle.getChannelNumberTextStyle().getTextColor(),
                        epgStyle.getChannelNumberTextStyle().getTypeFace(),
                        epgStyle.getChannelNumberTextStyle().getTextAlign());
            }
        }

        //draw channel image
        if (drawNumber) {
            // Rows with a number use the style's image area, shortened by the padding at the
            // bottom.
            rect.top = itemRect.top + epgStyle.getChannelImageArea().top;
            rect.bottom = rect.top + epgStyle.getChannelImageArea().height() - epgStyle.getChannelLayoutPadding();
            if (epgSettings.isRTL()) {
                rect.right = itemRect.right - epgStyle.getChannelImageArea().left;
                rect.left = rect.right - epgStyle.getChannelImageArea().width();
            } else {
                rect.left = itemRect.left + epgStyle.getChannelImageArea().left;
                rect.right = rect.left + epgStyle.getChannelImageArea().width();
            }
        } else { // draw image not in paddings, as we don't draw the number here
            // Rows without a number centre the image: it is inset vertically by half the image
            // area height and horizontally by a third of the padding.
            rect.top = itemRect.top + epgStyle.getChannelImageArea().height() / 2;
            rect.bottom = itemRect.bottom - epgStyle.getChannelImageArea().height() / 2;
            rect.left = itemRect.left + epgStyle.getChannelLayoutPadding() / 3;
            rect.right = itemRect.right - epgStyle.getChannelLayoutPadding() / 3;
        }

        if (!TextUtils.isEmpty(imagePath)) {
            // A cached logo is scaled into rect; a logo still loading draws nothing until its
            // target calls redraw.
            if (channelImageCache.containsKey(imagePath)) {
                canvas.drawBitmap(channelImageCache.get(imagePath), null, rect, null);
            } else if (!channelTargetCache.containsKey(imagePath)) {
                // The target stores the decoded bitmap, repaints and removes itself from the
                // pending map; it expects the loaded resource to be a BitmapDrawable.
                channelTargetCache.put(imagePath, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        channelImageCache.put(imagePath, ((BitmapDrawable)resource).getBitmap());
                        redraw();
                        channelTargetCache.remove(imagePath);
                    }
                });
                // The load is sized to the rect computed for this row.
                EpgHelpers.loadImageInto(getContext(), imagePath, rect.width(), rect.height(), channelTargetCache.get(imagePath));
            }

        } else { //draw channel name, since no image is provided
            // Group headers use the group text size and start-aligned text, while ordinary channel
            // names are centred; all use the channel text colour and typeface.
            drawTextInRect(canvas,
                    rect,
                    channel.getName(),
                    (int) (channel.isChannelGroup() ? epgStyle.getChannelGroupTextStyle() : epgStyle.getChannelTextStyle()).getTextSizePx(),
                    epgStyle.getChannelTextStyle().getTextColor(),
                    epgStyle.getChannelTextStyle().getTypeFace(),
                    channel.isChannelGroup() ? epgSettings.isRTL() ? Paint.Align.RIGHT : Paint.Align.LEFT : Paint.Align.CENTER);
        }
    }

    private void drawChannelListShadow(Canvas canvas) {
        if (epgStyle.getChannelListShadowDrawable() != null) {
            getContext().getResources();
            // The shadow is drawn as a strip of this width next to the channel column, from the
            // first row to the bottom of the view.
            int shadowWidth = epgStyle.getChannelLayoutShadowWidth();

            Rect drawingRect = new Rect();
            if (epgSettings.isRTL()) {
                drawingRect.right = getScrollX() - getBorderOffset();
                drawingRect.left = drawingRect.right - shadowWidth;
            } else {
                drawingRect.left = getScrollX() + epgStyle.getChannelLayoutWidth() + getBorderOffset();
                drawingRect.right = drawingRect.left + shadowWidth;
            }
            drawingRect.top = getScrollY() + getVerticalDistanceFromTopToTheFirstRow() - getBorderOffset();
            drawingRect.bottom = getScrollY() + getHeight();

            Drawable shadow = epgStyle.getChannelListShadowDrawable();
            shadow.setBounds(drawingRect);
            shadow.draw(canvas);
        }
    }

    protected void drawEventTextAndLabel(Canvas canvas, EpgEvent event, Rect rect, int[] states) {
        int textPadding = epgStyle.getChannelLayoutPadding();
        float textWidth = 0;
        // Labels change the layout only in AFTER_TEXT mode; in the other modes they are drawn over
        // the event rect after the text.
        boolean hasLabels = event.getLabels() != null && event.getLabels().size() > 0;
        Rect labelRect = new Rect(rect);
        if (hasLabels && epgSettings.getLabelPosition() == EpgLabelPos.AFTER_TEXT) { //prepare labelRect before counting text paddings
            int labelsWidth = 0;
            for (EpgEventLabel label : event.getLabels()) {
                // Total label width including horizontal margins; the text may use only what is
                // left after this and the padding.
                labelsWidth += label.getWidth() + label.getMargin().left + label.getMargin().right;
            }
            StaticLayout textLayout;
            // For a 300 px rect with 10 px padding and 60 px of labels, the text gets at most 230
            // px.
            int maxTextWidth = Math.max(rect.width() - textPadding - labelsWidth, 0);
            if (epgSettings.isInShortenWordsMode()) {
                textLayout = createWorkingLayoutInShortenWordsMode(event.getTextToDraw(), textPaint, maxTextWidth, epgSettings.getEventLabelMaxLines());
                // The widest of the first lines is taken as the text width, so labels can follow
                // the text directly.
                for (int line = 0; line < epgSettings.getEventLabelMaxLines(); line++) {
                    textWidth = Math.max(textWidth, textLayout.getLineWidth(line));
                }
            } else {
                textLayout = createWorkingLayout(event.getTextToDraw(), textPaint, maxTextWidth);
                for (int line = 0; line < epgSettings.getEventLabelMaxLines(); line++) {
                    textWidth = Math.max(textWidth, textLayout.getLineWidth(line));
                }
            }
            // Text as wide as or wider than its limit pushes the labels to the far edge of the
            // event.
            if (textWidth > maxTextWidth) {
                if (epgSettings.isRTLText()) {
                    labelRect.right = rect.left + labelsWidth;
                } else {
                    labelRect.left = rect.right - labelsWidth;
                }
            } else {
                if (!event.getTextToDraw().isEmpty()) {
                    if (epgSettings.isRTLText()) {
                        labelRect.right = rect.right - textPadding - (int) textWidth;
                        labelRect.left = labelRect.right - labelsWidth;
                    } else {
                        // With a 150 px text line the labels start at rect.left + 10 + 150.
                        labelRect.left = rect.left + textPadding + (int) textWidth;
                        labelRect.right = labelRect.left + labelsWidth;
                    }
                } else {
                    // With no text the labels get the whole rect and drawEventLabels centres them.
                    labelRect.left = rect.left;
                    labelRect.right = rect.right;
                }
            }

            if (epgSettings.isRTLText()) {
                // Narrows the text area by the label width minus padding, because the text drawing
                // adds the padding back afterwards.
                rect.left += labelsWidth - textPadding;
            } else {
                rect.right -= labelsWidth - textPadding;
            }
        }

        // The text colour follows the same states as the background, so focused or selected events
        // can use other text colours.
        int textColor = epgStyle.getEventTextStyle().getColorStateList().getColorForState(states, epgStyle.getEventTextStyle().getColorStateList().getDefaultColor());
        if (epgSettings.isRTLText()) {
            // In this mode the title is drawn by a TextView created for each event on each frame,
            // which handles bidirectional text, a line limit and the ellipsis.
            rect.left += textPadding;
            rect.right -= textPadding;
            if (rect.left < rect.right) {
                //draw the title through a TextView rendered into its drawing cache
                TextView textView = new TextView(getContext());
                textView.setDrawingCacheEnabled(true);
                textView.setMaxLines(epgSettings.getEventLabelMaxLines());
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLineSpacing(0, 1.3f);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, epgStyle.getEventTextStyle().getTextSizePx());
                textView.setTextColor(textColor);
                textView.setTypeface(epgStyle.getEventTextStyle().getTypeFace());
                textView.setWidth(rect.width());
                if (epgSettings.isRTL()) {
                    textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    textView.setTextDirection(View.TEXT_DIRECTION_LTR);
                }

                textView.setText(event.getTitle());

                // Measured with an exact width and height equal to the rect, so the TextView takes
                // the rect's size.
                textView.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));
                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

                // Because of the exact height, the measured height equals the rect height and this
                // offset works out to 0.
                rect.top += (rect.height() - textView.getHeight()) / 2;

                try {
                    // Drawing errors are logged and the event is left without text instead of
                    // aborting the frame.
                    canvas.drawBitmap(textView.getDrawingCache(), rect.left, rect.top, new Paint());
                } catch (Exception ex) {
                    Log.d(EpgView.TAG, "Draw event exception - event: " + event.getTitle() + ", S: " + event.getStartTime() + ", E: " + event.getEndTime());
                    Log.d(EpgView.TAG, "Draw event exception - error: " + ex.getMessage());
                }

                // Turning the cache off afterwards discards the cached bitmap of this throwaway
                // view.
                textView.setDrawingCacheEnabled(false);
            }
        } else {
            if (epgSettings.isRTL()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.LEFT);
            }
            textPaint.setColor(textColor);
            textPaint.setTextSize(epgStyle.getEventTextStyle().getTextSizePx());
            textPaint.setTypeface(epgStyle.getEventTextStyle().getTypeFace());

            remainingTextPaint.setColor(epgStyle.getRemainingTextStyle().getTextColor());
            remainingTextPaint.setTypeface(epgStyle.getRemainingTextStyle().getTypeFace());
            remainingTextPaint.setTextSize(epgStyle.getRemainingTextStyle().getTextSizePx());
            remainingTextPaint.setLetterSpacing(0.04f);
            // The small line above the title: the remaining time for a running event, otherwise
            // its time range.
            String remainingTimeOrScheduledTimeText = getRemainingOrScheduledTime(event);
            String timeText = event.getTextToDraw();
            remainingTextPaint.getTextBounds(remainingTimeOrScheduledTimeText, 0, remainingTimeOrScheduledTimeText.length(), measuringRect);
            textPaint.getTextBounds(timeText, 0, timeText.length(), measuringRect);

            String textDrawn = drawEventText(canvas, timeText, remainingTimeOrScheduledTimeText, rect, textPadding, event.getLabels(), event.getId().equals(DEFAULT_EVENT_ID));

            boolean stickyText = epgSettings.isStickyText();
            // Shortened text is stored on the event, but only when sticky text is off, because
            // sticky text changes the rect as the view scrolls.
            if (!textDrawn.equals(timeText) && !stickyText) {
                event.saveShortText(textDrawn);
            }
        }
        if (hasLabels) {
            // labelRect is still the original event rect unless AFTER_TEXT mode placed it next to
            // the text.
            drawEventLabels(canvas, labelRect, event.getLabels(), event.getLiveIcon());
        }
    }

    /**
     * Gets the remaining time string of the given event or the time from-to pair sort one, especially when the event has not started yet.
     *
     * @param event EPG Event from which the string should be compiled
     * @return String containing calculated time and remaining time if the event is running
     */
    private String getRemainingOrScheduledTime(EpgEvent event) {
        // The loading placeholder shows no time line.
        if (event.getId().equals(DEFAULT_EVENT_ID)) {
            return "";
        } else if (System.currentTimeMillis() > event.getStartTime() && System.currentTimeMillis() < event.getEndTime()) {
            return TimeFormatter.Companion.getRemainingTime(event.getEndTime());
        } else {
            // Other events get a start and end in the default zone, such as "9:05 - 10:30"; the H
            // pattern gives hours without leading zeros.
            DateTimeFormatter fmt = DateTimeFormat.forPattern("H':'mm").withLocale(Locale.getDefault());
            return fmt.print(event.getStartTime()) + " - " + fmt.print(event.getEndTime());
        }
    }

    private String drawEventText(Canvas canvas, String timeText, String remainingTimeText, Rect rect, int textPadding, ArrayList<EpgEventLabel> labels, boolean useTextStateStyle) {
        // Works on the rect directly, so callers see the padding and margin changes after it
        // returns.
        rect.left += textPadding;
        rect.right -= textPadding;

        int textMargin = epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutPadding();
        // A rect that spans this x has its left edge moved to it.
        if (rect.left < textMargin && rect.right > textMargin) {
            rect.left = textMargin;
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(ELLIPSIS_STRING, 0, 1, bounds);
        // Too narrow even for the ellipsis: nothing is drawn, and the empty result differs from
        // the title, so drawEventTextAndLabel stores an empty short text unless sticky text is on.
        if (rect.right - rect.left < bounds.width()) {//no space for text
            return "";
        }

        StaticLayout timeTextLayout;
        StaticLayout remainingTextLayout = null;
        boolean isTimeTextCropped = false;
        int maxTextWidth = rect.right - rect.left;
        int maxLines = epgSettings.getEventLabelMaxLines();

        // Without room for the title, only an ellipsis is drawn over the full width including
        // padding, centred by the cropped flag.
        if (maxTextWidth <= 0) { //no space for the title
            rect.left -= textPadding;
            rect.right += textPadding;
            maxTextWidth = rect.right - rect.left;
            timeTextLayout = createWorkingLayout(ELLIPSIS_STRING, textPaint, maxTextWidth);
            remainingTextLayout = createWorkingLayout("", remainingTextPaint, rect.right - rect.left);
            timeText = ELLIPSIS_STRING;
            isTimeTextCropped = true;
        } else {
            if (epgSettings.isInShortenWordsMode()) {
                // In shorten-words mode the layout builder ellipsizes; below API 23 or without a
                // line limit the text just wraps.
                timeTextLayout = createWorkingLayoutInShortenWordsMode(timeText, textPaint, maxTextWidth, maxLines);
                remainingTextLayout = createWorkingLayoutInShortenWordsMode(remainingTimeText, remainingTextPaint, maxTextWidth, maxLines);
            } else {
                timeTextLayout = createWorkingLayout(timeText, textPaint, maxTextWidth);
                remainingTextLayout = createWorkingLayout(remainingTimeText, remainingTextPaint, maxTextWidth);
                // Otherwise the text is cut to the end of the last allowed line, then whole words
                // are dropped until text plus ellipsis fits; for two lines and three wrapped
                // lines, the third line goes and then words from the end of the second.
                if (maxLines != -1 && timeTextLayout.getLineCount() > maxLines) {
                    int timeTextEnd = timeTextLayout.getLineEnd(maxLines - 1);
                    String string_to_count_crop = timeText.substring(0, timeTextEnd).trim();
                    timeTextLayout = createWorkingLayout(string_to_count_crop + ELLIPSIS_STRING, textPaint, maxTextWidth);

                    while (timeTextLayout.getLineCount() > maxLines && string_to_count_crop.length() > 0) {
                        int lastSpacePosition = string_to_count_crop.lastIndexOf(' ');
                        if (lastSpacePosition == -1) {
                            string_to_count_crop = "";
                        } else {
                            string_to_count_crop = string_to_count_crop.substring(0, lastSpacePosition);
                        }
                        timeTextLayout = createWorkingLayout(string_to_count_crop + ELLIPSIS_STRING, textPaint, maxTextWidth);
                    }

                    // timeText now holds what is drawn, which the caller compares with the
                    // original to detect shortening.
                    timeText = string_to_count_crop + ELLIPSIS_STRING;
                }

                if (maxLines != -1 && remainingTextLayout.getLineCount() > maxLines) {
                    // The remaining-time line is shortened the same way when it wraps past the
                    // limit.
                    remainingTextLayout = makeTextFitInLayout(remainingTimeText, remainingTextLayout, maxLines, maxTextWidth);
                }
            }
        }

        int yPos = 0;
        int timeTextHeight = timeTextLayout.getHeight();
        int remainingTextHeight = remainingTextLayout.getHeight();
        int contentHeight = rect.bottom - rect.top;
        // The loading placeholder is centred vertically; other titles sit lower, so with 90 px of
        // height and a 30 px title the offset is 40 instead of 30.
        if (useTextStateStyle) {
            yPos = (contentHeight - timeTextHeight) / 2;
        } else {
            yPos = (int) ((contentHeight - timeTextHeight) / 1.5);
        }
        // The remaining-time line goes above the title; with yPos 40 and a 20 px line it starts
        // (40 - 20) / 1.3 = 15 px below the rect top.
        int startPositionRemainingTime = (int) ((yPos - remainingTextHeight) / 1.3);

        //canvas position for timeText
        canvas.save();
        int drawingPosition;
        // The centred offset is used only when the title was replaced by an ellipsis; full titles
        // start at the rect edge, the right edge in RTL.
        drawingPosition = getCenterDrawingPosition(rect, timeText);

        if (epgSettings.isRTL()) {
            if (isTimeTextCropped) {
                drawingPosition = rect.right - drawingPosition;
            } else {
                drawingPosition = rect.right;
            }
            canvas.translate(drawingPosition, rect.top + yPos);
        } else {
            if (isTimeTextCropped) {
                drawingPosition = rect.left + drawingPosition;
            } else {
                drawingPosition = rect.left;
            }
            canvas.translate(drawingPosition, rect.top + yPos);
        }

        timeTextLayout.draw(canvas);
        canvas.restore();

        canvas.save();

        Drawable drawable = null;
        // Only the last label's drawable is kept and drawn as an icon in front of the
        // remaining-time text.
        for (EpgEventLabel label : labels) {
            drawable = label.getDrawable();
        }
        if (drawable != null) {
            // The icon is limited to its intrinsic size and ends above the title's height from the
            // bottom; an empty result is skipped.
            labelRect.top = (int) (rect.top + startPositionRemainingTime / 1.1);
            labelRect.bottom = Math.min(labelRect.top + drawable.getIntrinsicHeight(), rect.bottom - timeTextHeight);

            labelRect.left = rect.left;
            labelRect.right = Math.min(labelRect.left + drawable.getIntrinsicWidth(), rect.right);
            if (labelRect.width() > 0 && labelRect.height() > 0) {
                drawable.setBounds(labelRect);
                drawable.draw(canvas);
                // The remaining-time text then starts half a padding after the icon instead of at
                // the title's x.
                drawingPosition = labelRect.right + (textPadding / 2);
            }
        }

        canvas.translate(drawingPosition, rect.top + startPositionRemainingTime);

        remainingTextLayout.draw(canvas);
        canvas.restore();
        return timeText;
    }

    private int getCenterDrawingPosition(Rect rect, String timeText) {
        // Returns an offset within the rect, not an absolute x; for a 200 px rect and 50 px of
        // text it is 75.
        int center = ((rect.right - rect.left) / 2);
        Rect bounds = new Rect();
        textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
        int timeTextCenter = center - bounds.width() / 2;
        return timeTextCenter;
    }

    private void drawEventLabels(Canvas canvas, Rect rect, ArrayList<EpgEventLabel> labels, Drawable liveIcon) {
        int offset = 0;
        int labelWidth = 0;
        int xpos = 0;
        for (EpgEventLabel label : labels) {
            // xpos ends as the largest running width that still fits; with three labels of 40 px
            // including margins in a 100 px rect it is 80.
            labelWidth += label.getWidth() + label.getMargin().left + label.getMargin().right;
            if (rect.width() >= labelWidth) {
                xpos = labelWidth;
            }
        }
        if (epgSettings.getLabelPosition() == EpgLabelPos.AFTER_TEXT) {
            // The group of labels that fit is centred, so 100 - 80 leaves 10 px on the left; if
            // not even the first fits, that label alone is centred.
            if (rect.width() > xpos)
                if (xpos == 0 && !labels.isEmpty())
                    offset += (rect.width() - labels.get(0).getWidth()) / 2;
                else
                    offset += (rect.width() - xpos) / 2;

            for (EpgEventLabel label : labels) {
                // Each label is centred vertically within the rect, margins included.
                int h = label.getMargin().top + label.getHeight() + label.getMargin().bottom;
                int y_start = rect.top + (rect.height() - h) / 2;
                labelRect.top = y_start;
                labelRect.bottom = labelRect.top + label.getHeight();

                // A label that does not fit the remaining width gets an empty rect; it is skipped
                // and the offset stays put.
                if (rect.width() - offset < label.getWidth()) {
                    labelRect.left = 0;
                    labelRect.right = 0;
                } else {
                    if (xpos > 0) {
                        labelRect.left = rect.left + offset + label.getMargin().left;
                    } else
                        labelRect.left = rect.left + offset;
                    labelRect.right = labelRect.left + label.getWidth();
                }
                if (labelRect.width() > 0 && labelRect.height() > 0) {//skip empty invalid rect
                    Drawable drawable = label.getDrawable();
                    drawable.setBounds(labelRect);
                    label.getDrawable().draw(canvas);
                    offset += label.getMargin().left + label.getWidth() + label.getMargin().right;
                }
            }

        } else if (epgSettings.getLabelPosition() == EpgLabelPos.RIGHT) {
            for (EpgEventLabel label : labels) {
                labelRect.top = rect.top + label.getMargin().top;
                labelRect.bottom = labelRect.top + label.getHeight();

                // RIGHT stacks labels leftwards from the right edge, clamping the last one to the
                // rect's left edge.
                labelRect.right = rect.right - offset - label.getMargin().right;
                labelRect.left = labelRect.right - label.getWidth() >= rect.left ? labelRect.right - label.getWidth() : rect.left;
                if (labelRect.width() > 0 && labelRect.height() > 0) {//skip empty invalid rect
                    Drawable drawable = label.getDrawable();
                    drawable.setBounds(labelRect);
                    label.getDrawable().draw(canvas);
                    offset += label.getMargin().left + label.getWidth() + label.getMargin().right;
                }
            }

        } else if (epgSettings.getLabelPosition() == EpgLabelPos.LEFT) {
            for (EpgEventLabel label : labels) {
                labelRect.top = rect.top + label.getMargin().top;
                labelRect.bottom = labelRect.top + label.getHeight();

                // LEFT stacks labels rightwards from the left edge, clamping the last one to the
                // rect's right edge.
                labelRect.left = rect.left + offset + label.getMargin().left;
                labelRect.right = labelRect.left + label.getWidth() <= rect.right ? labelRect.left + label.getWidth() : rect.right;
                if (labelRect.width() > 0 && labelRect.height() > 0) {//skip empty invalid rect
                    Drawable drawable = label.getDrawable();
                    drawable.setBounds(labelRect);
                    label.getDrawable().draw(canvas);
                    offset += label.getMargin().left + label.getWidth() + label.getMargin().right;
                }
            }
        }
    }

    private String drawText(Canvas canvas, String text, Rect rect, TextPaint textPaint, int textPadding) {
        // Same fitting rules as drawEventText but for a single text, used for the loading message.
        rect.left += textPadding;
        rect.right -= textPadding;
        int textMargin = epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutPadding();
        if (rect.left < textMargin && rect.right > textMargin) {
            rect.left = textMargin;
        }
        Rect bounds = new Rect();
        textPaint.getTextBounds(ELLIPSIS_STRING, 0, 1, bounds);
        if (rect.right - rect.left < bounds.width()) {//no space for text
            return "";
        }

        StaticLayout textLayout;
        boolean isTextCropped = false;
        int maxTextWidth = rect.right - rect.left;
        int maxLines = epgSettings.getEventLabelMaxLines();
        if (maxTextWidth <= 0) { //no space for the title
            rect.left -= textPadding;
            rect.right += textPadding;
            maxTextWidth = rect.right - rect.left;
            textLayout = createWorkingLayout(ELLIPSIS_STRING, textPaint, maxTextWidth);
            text = ELLIPSIS_STRING;
            isTextCropped = true;
        } else if (epgSettings.isInShortenWordsMode()) {
            textLayout = createWorkingLayoutInShortenWordsMode(text, textPaint, maxTextWidth, maxLines);
        } else {
            textLayout = createWorkingLayout(text, textPaint, maxTextWidth);
            if (maxLines != -1 && textLayout.getLineCount() > maxLines) {
                int textEnd = textLayout.getLineEnd(maxLines - 1);
                String string_to_count_crop = text.substring(0, textEnd).trim();
                textLayout = createWorkingLayout(string_to_count_crop + ELLIPSIS_STRING, textPaint, maxTextWidth);

                while (textLayout.getLineCount() > maxLines && string_to_count_crop.length() > 0) {
                    int lastSpacePosition = string_to_count_crop.lastIndexOf(' ');
                    if (lastSpacePosition == -1) {
                        string_to_count_crop = "";
                    } else {
                        string_to_count_crop = string_to_count_crop.substring(0, lastSpacePosition);
                    }
                    textLayout = createWorkingLayout(string_to_count_crop + ELLIPSIS_STRING, textPaint, maxTextWidth);
                }

                text = string_to_count_crop + ELLIPSIS_STRING;
            }
        }

        // Centres the layout vertically in the rect.
        int textYCenter = (rect.bottom - rect.top - textLayout.getHeight()) / 2;
        //canvas position for text
        canvas.save();
        int drawingPosition = getCenterDrawingPosition(rect, text);
        if (epgSettings.isRTL()) {
            // Full text starts at the rect's right edge in RTL and its left edge otherwise;
            // ellipsis-only text is centred.
            canvas.translate(isTextCropped ? rect.right - drawingPosition : rect.right, rect.top + textYCenter);
        } else {
            canvas.translate(isTextCropped ? rect.left + drawingPosition : rect.left, rect.top + textYCenter);
        }
        textLayout.draw(canvas);
        canvas.restore();
        return text;
    }

    private void drawEvents(Canvas canvas, Rect rect) {
        // Opens a clipped canvas state that the restore at the end of this method closes.
        prepareCanvasForEvents(canvas);

        int firstChannel = getFirstVisibleChannelPosition();
        int lastChannel = getLastVisibleChannelPosition();

        // Collects channel positions, not event positions, so the selected event is drawn again on
        // every visible channel where it was found.
        List<Integer> selectedPositions = new ArrayList<>();
        for (int channelPosition = firstChannel; channelPosition <= lastChannel; channelPosition++) {
            int selectedEventPosition = drawEventForChannelAndGetSelectedPosition(canvas, rect, channelPosition);
            if (selectedEventPosition != DEFAULT_SELECTED_POSITION) {
                selectedPositions.add(selectedEventPosition);
            }
        }

        //if focused event should be not on top of event, draw it normally
        if (!epgSettings.isFocusedEventOnTopEverything()) {
            EpgEvent focusedEvent = epgFocus.focusedEvent;
            if (focusedEvent != null) {
                int focusedChannelPosition = epgFocus.focusedChannelPosition;
                if (focusedChannelPosition >= firstChannel && focusedChannelPosition <= lastChannel)
                    drawEvent(canvas, focusedChannelPosition, focusedEvent, rect);
            }
        }

        if (selectedEvent != null && !selectedPositions.isEmpty()) {
            for (Integer selectedPos : selectedPositions) {
                drawEvent(canvas, selectedPos, selectedEvent, rect);
            }
        }

        // Matches the save in prepareCanvasForEvents.
        canvas.restore();
    }

    private void drawEventsOnTop(Canvas canvas, Rect rect) {
        //if focused event is top of everything, don't draw normally
        if (epgSettings.isFocusedEventOnTopEverything()) {
            prepareCanvasForEvents(canvas);

            int firstChannel = getFirstVisibleChannelPosition();
            int lastChannel = getLastVisibleChannelPosition();

            EpgEvent focusedEvent = epgFocus.focusedEvent;
            if (focusedEvent != null) {
                int focusedChannelPosition = epgFocus.focusedChannelPosition;
                if (focusedChannelPosition >= firstChannel && focusedChannelPosition <= lastChannel)
                    drawEvent(canvas, focusedChannelPosition, focusedEvent, rect);
            }

            canvas.restore();
        }
    }

    /**
     * Draws the visible events of the given channel, except the selected and the focused one.
     *
     * @param canvas Canvas to draw on.
     * @param rect Rectangle used for drawing the events
     * @param channelPosition Position of the parent channel in the bigger list of channels.
     * @return The channel position when the selected event is among the events of the channel, so it can be drawn on top of the other events,
     *                 otherwise -1 as the default selected position.
     */
    private int drawEventForChannelAndGetSelectedPosition(Canvas canvas, Rect rect, int channelPosition) {
        List<EpgEvent> events = epgData.getEvents(channelPosition);
        // While the channel is loading for the visible time range, a loading message is drawn
        // across its event area, and the events below are still drawn.
        if (epgData.getChannel(channelPosition).isLoading(getTimeFrom(rect.left), getTimeFrom(rect.right))) {

            EpgEvent loadingEvent = new EpgEvent("loading-event-id", 0, 0, epgSettings.getLoadingChannelEventsText());
            int[] states = new int[1];
            int validStatesCount = 0;
            if (channelPosition == epgFocus.focusedChannelPosition) {
                // On the focused row the loading message gets the focused colour and becomes the
                // focused event.
                states[validStatesCount++] = android.R.attr.state_focused;
                epgFocus.setFocused(loadingEvent);
            }
            int[] activeStates = Arrays.copyOfRange(states, 0, validStatesCount);
            int textColor = epgStyle.getLoadingTextStyle().getColorStateList().getColorForState(activeStates, epgStyle.getLoadingTextStyle().getColorStateList().getDefaultColor());
            textPaint.setColor(textColor);

            // The message starts right of the channel column and spans the rest of the view width
            // on this channel's row.
            rect.left = getScrollX() + epgStyle.getChannelLayoutWidth();
            rect.right = getScrollX() + getWidth();
            rect.top = getTopOfTheChannelOnPosition(channelPosition);
            rect.bottom = rect.top + epgStyle.getChannelLayoutHeight();
            drawText(canvas, epgSettings.getLoadingChannelEventsText(), rect, textPaint, epgStyle.getChannelLayoutPadding());
        } else {
            // Once loading is over, a focused row without a focused event looks one up.
            if (channelPosition == epgFocus.focusedChannelPosition && epgFocus.focusedEvent == null) {
                epgFocus.lookForFocusedEvent();
            }
        }

        int selectedEventPosition = DEFAULT_SELECTED_POSITION;

        for (EpgEvent event : events) {
            // Events outside the visible time window are skipped; the loading placeholder is
            // always drawn.
            if (isEventVisible(event.getStartTime(), event.getEndTime()) || event.getId().equals(DEFAULT_EVENT_ID)) {
                // The selected and focused events are left out here so drawEvents can paint them
                // over the others.
                if (!event.equals(selectedEvent)) {
                    if (!event.equals(epgFocus.focusedEvent)) {
                        drawEvent(canvas, channelPosition, event, rect);
                    }
                } else {
                    selectedEventPosition = channelPosition;
                }
            }
        }

        return selectedEventPosition;
    }

    private void prepareCanvasForEvents(Canvas canvas) {
        if (epgSettings.isRTL()) {
            // Clips to the event area, which starts after the channel column and border offset,
            // and to the rows below the time bar; callers must restore the canvas afterwards.
            clipRect.right = getScrollX() + getWidth() - eventAreaOffset() - getBorderOffset();
            clipRect.left = getScrollX();
        } else {
            clipRect.left = getScrollX() + eventAreaOffset() + getBorderOffset();
            clipRect.right = clipRect.left + getWidth();
        }

        clipRect.top = getScrollY() + getVerticalDistanceFromTopToTheFirstRow() - getBorderOffset();
        clipRect.bottom = getScrollY() + getHeight() - getBorderOffset();

        canvas.save();
        canvas.clipRect(clipRect);
    }

    private void drawEvent(Canvas canvas, int channelPosition, EpgEvent event, Rect rect) {
        // Sets rect for this event and fills it with the plain event background first.
        setEventDrawingRectangle(channelPosition, event.getStartTime(), event.getEndTime(), rect, canvas, event.getId().equals(DEFAULT_EVENT_ID));
        int channelBorderWidth = epgStyle.getChannelBorderWidth();
        // Up to five drawable states can apply, one per condition below, so the array needs five
        // slots.
        int[] states = new int[5];
        int validStatesCount = 0;
        if (event.equals(selectedEvent)) {
            states[validStatesCount++] = android.R.attr.state_selected;
        }
        if (event.equals(playingEvent)) {
            states[validStatesCount++] = android.R.attr.state_activated;
        }
        if (event.equals(epgFocus.focusedEvent)) {
            states[validStatesCount++] = android.R.attr.state_focused;
        }
        // state_first marks events running now by the device clock, and the loading placeholder.
        if ((System.currentTimeMillis() > event.getStartTime() && System.currentTimeMillis() < event.getEndTime()) || event.getId().equals(DEFAULT_EVENT_ID)) {
            states[validStatesCount++] = android.R.attr.state_first;
        }
        if (drawAsLive(event, channelPosition)) {
            states[validStatesCount++] = android.R.attr.state_active;
        }
        int[] activeStates = Arrays.copyOfRange(states, 0, validStatesCount);

        // A StateListDrawable is shared by all events, so its state is set on each draw before it
        // paints.
        if (epgStyle.getEventBackgroundDrawable() instanceof StateListDrawable) {
            StateListDrawable list = (StateListDrawable) epgStyle.getEventBackgroundDrawable();
            list.setState(activeStates);
            drawBackground(canvas, list, rect, channelBorderWidth);
        } else {
            drawBackground(canvas, epgStyle.getEventBackgroundDrawable(), rect, channelBorderWidth);
        }

        // drawBorder moves edges of rect, and the text and labels are then placed inside the
        // adjusted rect.
        drawBorder(canvas, borderPaint, epgStyle.getBorderColor(activeStates), channelBorderWidth, channelPosition, rect);
        drawEventTextAndLabel(canvas, event, rect, activeStates);
    }

    private void setEventDrawingRectangle(int channelPosition, long start, long end, Rect rect, Canvas canvas, boolean isDefaultEvent) {
        boolean stickyText = epgSettings.isStickyText();
        if (epgSettings.isRTL()) {
            if (!isDefaultEvent) {
                // RTL keeps the event width from its start and end x and places it to the left of
                // its start's mirrored x, leaving a double margin on the right.
                int startX = (int) ((start - timeOffset) / millisPerPixel);
                int endX = (int) ((end - timeOffset) / millisPerPixel);
                int xFrom = getXFrom(start);
                rect.left = xFrom - (endX - startX) - epgStyle.getChannelLayoutMargin();
                rect.right = xFrom - epgStyle.getChannelLayoutMargin() * 2;
                if (stickyText) {
                    int stickyEdge = getScrollX() + getWidth() - (epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutMargin());
                    // With sticky text, an event crossing the channel column edge is cut there so
                    // its text stays visible.
                    if (rect.right > stickyEdge && rect.left < stickyEdge) {
                        rect.right = stickyEdge;
                    }
                }
            } else {
                // The placeholder spans the visible event area.
                rect.right = getScrollX() + getWidth() - eventAreaOffset() - getBorderOffset();
                rect.left = getXPositionStart();
            }
        } else if (!isDefaultEvent) {
            // LTR places the event from its start's x, plus margin and border offset, to its end's
            // x.
            rect.left = getXFrom(start) + epgStyle.getChannelLayoutMargin() + getBorderOffset();
            rect.right = getXFrom(end);
            if (stickyText) {
                int stickyEdge = getScrollX() + (epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutMargin());
                // With sticky text, an event that starts behind the channel column begins at its
                // edge, so the title stays readable while scrolling.
                if (rect.left < stickyEdge && rect.right > stickyEdge) {
                    rect.left = stickyEdge;
                }
            }
        } else {
            rect.left = getXPositionStart() + getBorderOffset();
            // The placeholder starts at the start position and is as wide as the x of the upper
            // time boundary.
            rect.right = rect.left + getXFrom(timeUpperBoundary);
        }
        rect.top = getTopOfTheChannelOnPosition(channelPosition);
        rect.bottom = rect.top + epgStyle.getChannelLayoutHeight();
        // The plain event background goes under every event, below the state drawable drawn later.
        eventBackgroundDrawable.setBounds(rect);
        eventBackgroundDrawable.draw(canvas);
    }

    private void drawBackground(Canvas canvas, Drawable drawable, Rect rect, int channelBorderWidth) {
        drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        drawable.draw(canvas);
    }

    private void drawBorder(Canvas canvas, Paint paint, int borderColor, int borderWidth, int channelPosition, Rect rect) {
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        // A zero width draws no border and leaves the rect unchanged.
        if (borderWidth > 0) {
            if (channelPosition == 0) {
                // The first row's top moves down by half the stroke and the last row's bottom up
                // by the full stroke so both stay inside the clip.
                rect.top += borderWidth / 2;
            } else if (channelPosition == epgData.getChannelCount() - 1) {
                rect.bottom -= borderWidth;
            }

            // The left edge never goes left of the event area start plus half a stroke.
            rect.left = Math.max(rect.left, eventAreaOffset() + borderWidth / 2);
            canvas.drawRect(rect, paint);
        }
    }

    private void drawChannelBorder(Canvas canvas, Paint paint, Rect rect, int channelPosition) {
        int channelBorderWidth = epgStyle.getChannelBorderWidth();
        paint.setColor(epgStyle.getChannelBorderColor());
        paint.setStrokeWidth(channelBorderWidth);
        // Same edge rules as drawBorder, with the channel border colour and width.
        if (channelBorderWidth > 0) {
            if (channelPosition == 0) {
                rect.top += channelBorderWidth / 2;
            } else if (channelPosition == epgData.getChannelCount() - 1) {
                rect.bottom -= channelBorderWidth;
            }
            canvas.drawRect(rect, paint);
        }

    }

    private void drawVerticalProgressLine(Canvas canvas, Rect rect) {
        // Current time in content x using the device clock.
        int x_pos = getXFrom(System.currentTimeMillis());

        // Drawn only when that x lies right of the channel column in the scrolled view.
        if (x_pos >= getScrollX() + eventAreaOffset()) {
            borderPaint.setColor(epgStyle.getBorderColor(new int[]{android.R.attr.state_selected}));
            borderPaint.setStrokeWidth(epgStyle.getBorderWidth());

            fillPaint.setColor(epgStyle.getBorderColor(new int[]{android.R.attr.state_selected}));
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);

            int triangleSize = getContext().getResources().getDimensionPixelOffset(R.dimen.epg_live_triangle_size);

            Path trianglePath = new Path();
            trianglePath.setFillType(Path.FillType.EVEN_ODD);
            // A downward triangle of the configured size at the top of the view, with a line down
            // from its tip.
            trianglePath.lineTo(x_pos + triangleSize / 2, getScrollY());
            trianglePath.lineTo(x_pos, getScrollY() + triangleSize);
            trianglePath.lineTo(x_pos - triangleSize / 2, getScrollY());
            trianglePath.close();

            canvas.drawPath(trianglePath, fillPaint);
            canvas.drawLine(x_pos, getScrollY(), x_pos, rect.top + getHeight(), borderPaint);
        }
    }

    private void drawTimeLine(Canvas canvas, Rect rect) {
        long now = getNowMilliseconds();
        // Only while now is inside the visible time window and a drawable is set.
        if (shouldDrawTimeLine(now) && epgStyle.getTimeLineDrawableForEventArea() != null) {
            if (epgSettings.isRTL()) {
                clipRect.right = getScrollX() + getWidth() - eventAreaOffset();
                clipRect.left = getScrollX();
            } else {
                clipRect.left = getScrollX() + eventAreaOffset();
                clipRect.right = clipRect.left + getWidth();
            }

            clipRect.top = getScrollY() + getVerticalDistanceFromTopToTheFirstRow() - getBorderOffset();
            // Clipped to the event area below the time bar, so the line never covers the time bar
            // or the channels.
            clipRect.bottom = getScrollY() + getHeight();

            canvas.save();
            canvas.clipRect(clipRect);
            if (epgSettings.isRTL()) {
                rect.left = getXFrom(now) - (epgStyle.getChannelLayoutMargin() * 2) - epgStyle.getTimeLineWidth();
                rect.right = rect.left + epgStyle.getTimeLineWidth();
            } else {
                rect.left = getXFrom(now) + epgStyle.getChannelLayoutMargin();
                rect.right = rect.left + epgStyle.getTimeLineWidth();
            }
            // The line starts at the top of the first row and is a full view height tall; the clip
            // cuts off the rest.
            rect.top = getScrollY() + epgStyle.getTopBarHeightPx() + epgStyle.getChannelLayoutMargin() + liveTextIndicatorHeight - getBorderOffset() * 2;
            rect.bottom = rect.top + getHeight();
            epgStyle.getTimeLineDrawableForEventArea().setBounds(rect);
            epgStyle.getTimeLineDrawableForEventArea().draw(canvas);
            canvas.restore();
        }
    }

    private void drawTimeBarTimeLine(Canvas canvas, Rect rect) {
        long now = getNowMilliseconds();
        if (shouldDrawTimeLine(now) && epgStyle.getTimeLineDrawableForTimebar() != null) {
            //clip canvas to show time line only in timebar area
            int titleOffset = 0;
            // Space for the channel column is kept only when a title is shown there.
            if (epgSettings.getEpgTitleProvider() != null) {
                titleOffset = epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutMargin();
            }
            if (epgSettings.isRTL()) {
                clipRect.right = getScrollX() + getWidth() - titleOffset;
                clipRect.left = getScrollX();
            } else {
                clipRect.left = getScrollX() + titleOffset;
                clipRect.right = clipRect.left + getWidth();
            }

            clipRect.top = getScrollY() + liveTextIndicatorHeight;
            clipRect.bottom = rect.top + epgStyle.getTopBarHeightPx() + epgStyle.getChannelLayoutMargin();

            canvas.save();
            canvas.clipRect(clipRect);
            // Note that rect is timeLineRect when called from drawTimebar, so these x values and
            // the y values below end up in the same Rect.
            if (epgSettings.isRTL()) {
                timeLineRect.left = getXFrom(now) - (epgStyle.getChannelLayoutMargin() * 2) - epgStyle.getTimeLineWidth();
                timeLineRect.right = timeLineRect.left + epgStyle.getTimeLineWidth();
            } else {
                timeLineRect.left = getXFrom(now) + epgStyle.getChannelLayoutMargin();
                timeLineRect.right = timeLineRect.left + epgStyle.getTimeLineWidth();
            }
            rect.top = getScrollY() + liveTextIndicatorHeight;
            rect.bottom = rect.top + epgStyle.getTopBarHeightPx() + epgStyle.getChannelLayoutMargin();
            epgStyle.getTimeLineDrawableForTimebar().setBounds(rect);
            epgStyle.getTimeLineDrawableForTimebar().draw(canvas);
            canvas.restore();
        }
    }

    private void drawTimebar(Canvas canvas, Rect rect) {
        rect.top = getScrollY() + liveTextIndicatorHeight;
        rect.bottom = rect.top + epgStyle.getTopBarHeightPx() + epgStyle.getChannelLayoutMargin();
        // The time bar background spans the full width and the bar's height plus margin.
        epgStyle.getTimeLineDrawableForTimebar().setBounds(rect);
        epgStyle.getTimeLineDrawableForTimebar().draw(canvas);


        if (epgSettings.isStrokeBelowTime()) {
            drawTimebarBottomStroke(canvas, rect);
        }

        if (epgSettings.getEpgTitleProvider() != null) {
            drawTitle(canvas, rect);
        }

        // The clip starts after the channel column, so time labels and the time line never draw
        // over the title area.
        if (epgSettings.isRTL()) {
            clipRect.right = getScrollX() + getWidth() - eventAreaOffset();
            clipRect.left = clipRect.right - getWidth();
        } else {
            clipRect.left = getScrollX() + eventAreaOffset();
            clipRect.right = clipRect.left + getWidth();
        }

        clipRect.top = getScrollY() + liveTextIndicatorHeight;
        clipRect.bottom = clipRect.top + epgStyle.getTopBarHeightPx() + epgStyle.getChannelLayoutMargin();

        canvas.save();
        canvas.clipRect(clipRect);
        rect.left = getScrollX();
        rect.right = rect.left + getWidth();
        rect.top = getScrollY() + liveTextIndicatorHeight;
        rect.bottom = rect.top + epgStyle.getTopBarHeightPx();
        if (epgSettings.isShowTimeline() && epgSettings.isShowOverTimeBar()) {
            drawTimeBarTimeLine(canvas, timeLineRect);
        }
        canvas.restore();

        // The labels get a tighter clip and rect, inset by the time bar padding.
        clipRect.left += epgStyle.getTimeBarAreaPadding().left;
        clipRect.top += epgStyle.getTimeBarAreaPadding().top;
        clipRect.right -= epgStyle.getTimeBarAreaPadding().right;
        clipRect.bottom -= epgStyle.getTimeBarAreaPadding().bottom;

        rect.top += epgStyle.getTimeBarAreaPadding().top;
        rect.bottom -= epgStyle.getTimeBarAreaPadding().bottom;

        canvas.save();
        canvas.clipRect(clipRect);
        if (epgSettings.isRTL()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

        textPaint.setColor(epgStyle.getTimeBarTextStyle().getTextColor());
        textPaint.setTextSize(epgStyle.getTimeBarTextStyle().getTextSizePx());
        // Half of descent plus ascent; ascent is negative, so subtracting it below puts the text's
        // visual centre on the rect's centre.
        float yPos = (textPaint.descent() + textPaint.ascent()) / 2;

        Rect textRect = new Rect();
        //adjust the dimensions of the timer itself
        textRect.top = rect.top;
        textRect.bottom = rect.bottom;

        // One label per spacing across the viewport plus two, for the partial labels at both
        // edges; a two-hour viewport with 30-minute spacing gives 6.
        for (int i = 0; i < (epgStyle.getHoursInViewportMillis() / getTimeLabelSpacingMillis()) + 2; i++) {
            // Rounds each slot to the nearest multiple of the spacing since the epoch; with a
            // lower bound of 10:07 and 30 minutes, slot 0 becomes 10:00 and slot 1 10:30.
            long timeInMilis = getTimeLabelSpacingMillis() * ((timeLowerBoundary + getTimeLabelSpacingMillis() * i + getTimeLabelSpacingMillis() / 2) / getTimeLabelSpacingMillis());
            if (epgSettings != null && epgSettings.getEpgTimeProvider() != null) {
                // Labels earlier than the event area's start are pinned at its edge instead of
                // sliding under the channel column.
                int xLabelPosition = timeInMilis < getTimeFrom(eventAreaOffset()) ? eventAreaOffset() : getXFrom(timeInMilis);
                String labelText = getTimeText(timeInMilis);

                textPaint.getTextBounds(labelText, 0, labelText.length(), measuringRect);
                // A label already in the past is drawn from its x, while upcoming labels are
                // centred on their tick by shifting them half their width left.
                Paint.Align textAlignment = epgSettings.getEpgTimeProvider().getNow() > timeInMilis ? Paint.Align.LEFT : Paint.Align.CENTER;
                float startTranslation = 0;
                switch (textAlignment) {
                    case CENTER:
                        startTranslation = (float) measuringRect.width() / 2;
                        break;
                }
                canvas.drawText(
                        labelText,
                        xLabelPosition + epgStyle.getChannelLayoutMargin() - startTranslation,
                        rect.top + ((float) (rect.bottom - rect.top) / 2) - yPos,
                        textPaint);
            }
        }
        canvas.restore();
    }

    private void drawTimebarBottomStroke(Canvas canvas, Rect rect) {
        rect.left = getScrollX();
        // A strip under the time bar, as tall as the margin plus border width, in the border
        // colour for an empty state set.
        rect.top = getScrollY() + epgStyle.getTopBarHeightPx();
        rect.right = rect.left + getWidth();
        rect.bottom = rect.top + epgStyle.getChannelLayoutMargin() + epgStyle.getBorderWidth();

        fillPaint.setColor(epgStyle.getBorderColor(new int[]{}));
        canvas.drawRect(rect, fillPaint);
    }

    private void drawTitle(Canvas canvas, Rect rect) {
        // Uses the channel column's area above the rows.
        if (epgSettings.isRTL()) {
            rect.right = getScrollX() + getWidth();
            rect.left = rect.right - epgStyle.getChannelLayoutWidth();
        } else {
            rect.left = getScrollX();
            rect.right = rect.left + epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutMargin();
        }
        drawTextInCenterOfRect(canvas, rect, getTitleText(), (int) epgStyle.getTitleTextStyle().getTextSizePx(), epgStyle.getTitleTextStyle().getTextColor(), epgStyle.getTitleTextStyle().getTypeFace());
    }

    private String getTitleText() {
        DateTimeZone zone = DateTimeZone.getDefault();
        // The title text is asked for the time at the left edge of the event area.
        DateTime titleDateTime = new DateTime(getTimeFrom(getScrollX() + epgStyle.getChannelLayoutWidth()), zone);
        return epgSettings.getEpgTitleProvider() != null ? epgSettings.getEpgTitleProvider().getTitleText(titleDateTime.toDate()) : "";
    }

    private void drawLiveTitleIndicator(Canvas canvas, Rect rect) {


        long now = getNowMilliseconds();

        // Clips to the indicator strip at the top of the view.
        clipRect.top = rect.top;
        clipRect.bottom = clipRect.top + epgStyle.getTimeBarLiveTextHeight();
        clipRect.left = rect.left;
        clipRect.right = clipRect.left + getWidth();
        canvas.save();
        canvas.clipRect(clipRect);
        if (shouldDrawTimeLine(now)) {
            rect.top = getScrollY();
            rect.bottom = rect.top + epgStyle.getTimeBarLiveTextHeight();
            if (epgSettings.isRTL()) {
                rect.left = getXFrom(now) - (epgStyle.getChannelLayoutMargin() * 2);
                rect.right = rect.left;
            } else {
                // The live text is centred on a square next to the current time's x.
                rect.left = getXFrom(now);
                rect.right = rect.left + epgStyle.getTimeBarLiveTextHeight();
            }
            drawTextInCenterOfRect(canvas, rect, epgSettings.getTimeBarLiveText(), (int) epgStyle.getTimeBarLiveTextStyle().getTextSizePx(), epgStyle.getTimeBarLiveTextStyle().getTextColor(), epgStyle.getTimeBarLiveTextStyle().getTypeFace());
        }
        canvas.restore();
    }

    private String getTimeText(long time) {
        long now = epgSettings.getEpgTimeProvider().getNow();
        String textTime = "";
        // The label whose slot contains now gets the title typeface; setting it on the shared
        // textPaint before drawTimebar measures the label makes the measurement match.
        if (now > time && epgSettings.getEpgTimeProvider().getNow() < time + getTimeLabelSpacingMillis()) {
            textPaint.setTypeface(epgStyle.getTitleTextStyle().getTypeFace());
        } else {

            // The first label after now, within one spacing, gets the localized prefix followed by
            // a space.
            if (epgSettings.getEpgTimeProvider().getNow() < time && epgSettings.getEpgTimeProvider().getNow() + getTimeLabelSpacingMillis() > time) {
                Log.d("testEpg", "time - " + epgSettings.getEpgTimeProvider().getShortTime(time, true));
                textTime += getContext().getString(R.string.epg_next_time_prefix) + " ";
            }
            textPaint.setTypeface(epgStyle.getTimeBarTextStyle().getTypeFace());
        }
        // The time format follows the 24-hour setting of the settings.
        textTime += epgSettings.getEpgTimeProvider().getShortTime(time, epgSettings.getForce24hTime());
        return textTime;
    }

    int getLastVisibleChannelPosition() {
        int scrollY = getScrollY();
        // Bottom of the view in the same row coordinates getChannelPosition expects.
        int visibleWindow = scrollY + getHeight() - getVerticalDistanceFromTopToTheFirstRow();
        int visibleChannelPos = getChannelPosition(visibleWindow);
        // When the bottom edge lies beyond the rows up to the found channel, one more row is
        // included unless it is already the last.
        if (visibleWindow <= getSummedHeightOfChannels(0, visibleChannelPos)) {
            return visibleChannelPos;
        } else if (visibleChannelPos >= epgData.getChannelCount() - 1) {
            return visibleChannelPos;
        } else {
            Log.d("EpgView", "getLastVisibleChannelPosition ... add one extra row if we don't fill screen with current");
            return visibleChannelPos + 1;
        }
    }

    private int getChannelPosition(int yPos) {
        int totalHeight = 0;
        if (epgData.getChannelCount() == 0) {
            return -1;
        }

        for (int i = 0; i < epgData.getChannelCount(); i++) {
            // Row heights accumulate with margin and border offset; with 80 px rows, 4 px margin
            // and an offset of -1 each step adds 83, so y = 100 gives position 1.
            totalHeight = totalHeight + (epgData.getChannel(i).isChannelGroup() ? epgStyle.getChannelGroupLayoutHeight() : epgStyle.getChannelLayoutHeight()) + epgStyle.getChannelLayoutMargin() + getBorderOffset();
            if (totalHeight > yPos) {
                return i;
            }
        }
        // Any y below all rows maps to the last channel, and any negative y to the first.
        return epgData.getChannelCount() - 1;
    }

    private int getFirstVisibleChannelPosition() {
        int channelPos = getChannelPosition(getScrollY());
        // Turns the -1 for an empty list into 0.
        return channelPos >= 0 ? channelPos : 0;
    }

    private void drawTextInCenterOfRect(Canvas canvas, Rect rect, String text, int textSize, int textColor, Typeface textFace) {
        drawTextInRect(canvas, rect, text, textSize, textColor, textFace, Paint.Align.CENTER);
    }

    private void drawTextInRect(Canvas canvas, Rect rect, String text, int textSize, int textColor, Typeface textFace, Paint.Align textAlign) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(textAlign);
        textPaint.setTypeface(textFace);

        // Measures the text after setting size and typeface, so the height is the rendered one.
        textPaint.getTextBounds(text, 0, text.length(), measuringRect);

        // Baseline at the vertical centre plus half the text height; for a rect from 0 to 60 and
        // 20 px text it is 40.
        int textY = rect.top + (((rect.bottom - rect.top) / 2 + measuringRect.height() / 2));

        // rect.top is left at the baseline; callers reuse rect only after setting its edges again.
        rect.top = textY;

        if(textAlign == Paint.Align.LEFT) {
            canvas.drawText(text, rect.left, textY, textPaint);
        } else if (textAlign == Paint.Align.RIGHT) {
            canvas.drawText(text, rect.right, textY, textPaint);
        } else {
            canvas.drawText(text, rect.exactCenterX(), rect.top, textPaint);
        }
    }

    long getTimeFrom(int x) {
        if (epgSettings == null) return 0;
        // LTR maps linearly: with 4500 ms per pixel, x = 100 is 450,000 ms after timeOffset; RTL
        // mirrors x around the x of timeOffset; without settings the result is 0.
        return epgSettings.isRTL() ? (((getXFrom(timeOffset) - x) * millisPerPixel) + timeOffset) : (x * millisPerPixel) + timeOffset;
    }

    /**
     * Gets the date and time at the horizontal center of the EPG view, which is used for determination of day change moments.
     *
     * @return Date and time at the center of the current view
     */
    private DateTime getDayDateTime() {
        // The view's horizontal centre in the default zone decides which day is reported.
        return new DateTime(getTimeFrom(getScrollX() + getWidth() / 2), DateTimeZone.getDefault());
    }

    int getXFrom(long time) {
        return epgSettings.isRTL() ? getRtlXFrom(time) : getNormalXFrom(time);
    }

    private int getNormalXFrom(long time) {
        return (int) ((time - timeOffset) / millisPerPixel);
    }

    private int getRtlXFrom(long time) {
        // Reflects time around startTime: a time 9000 ms after startTime at 4500 ms per pixel lies
        // 2 px left of startTime's x.
        return (int) ((time - timeOffset + 2 * (startTime - time)) / millisPerPixel);
    }

    private int getXPositionStart() {
        // Without days back, LTR places startTime right after the channel column and RTL right
        // before it.
        if (getDaysBackMillis() == 0L) {
            if (epgSettings.isRTL()) {
                return getNormalXFrom(startTime) - getWidth() + epgStyle.getChannelLayoutWidth();
            }
            return getNormalXFrom(startTime) - epgStyle.getChannelLayoutWidth();
        }
        // With days back, the start position is the normal x of half a viewport before startTime.
        return getNormalXFrom(startTime - epgStyle.getHoursInViewportMillis() / 2L);
    }

    /**
     * Calculates time offset where the events scroll should start.
     *
     * @return offset time for left scroll margin
     */
    private long calculatedBaseLine() {
        if (epgSettings == null) return 0;

        // In LTR the earliest time is shifted left by the channel column width, so at scroll 0 the
        // event area begins exactly at startTime minus the days back; RTL anchors at the last
        // reachable time.
        return epgSettings.isRTL() ? startTime - getDaysForwardMillis() : startTime - getDaysBackMillis() - (eventAreaOffset() * millisPerPixel);
    }

    private int getTopOfTheChannelOnPosition(int channelPosition) {
        // First-row offset plus the heights of all earlier rows; position 0 sums an empty range,
        // giving 0.
        return getVerticalDistanceFromTopToTheFirstRow() - getBorderOffset() + getSummedHeightOfChannels(0, channelPosition - 1);
    }

    int getVerticalDistanceFromTopToTheFirstRow() {
        // Everything above the first row: live indicator, time bar, margin and border offset.
        return epgStyle.getTopBarHeightPx() + epgStyle.getChannelLayoutMargin() + liveTextIndicatorHeight + getBorderOffset();
    }

    private int getSummedHeightOfChannels() {
        return getSummedHeightOfChannels(0, epgData.getChannelCount() - 1);
    }

    private int getSummedHeightOfChannels(int startPos, int lastPosition) {
        int height = 0;
        // Inclusive range; when lastPosition is below startPos the sum is 0.
        for (int i = startPos; i <= lastPosition; i++) {
            height += (epgData.getChannel(i).isChannelGroup() ? epgStyle.getChannelGroupLayoutHeight() : epgStyle.getChannelLayoutHeight()) + epgStyle.getChannelLayoutMargin();
        }
        return height;
    }

    private int eventAreaOffset() {
        // Width reserved for the channel column before events start.
        return epgStyle.getChannelLayoutWidth() + epgStyle.getChannelLayoutMargin();
    }

    /**
     * Checks whether the event lies at least partly in the visible time range of the EPG screen.
     *
     * @param startTime Start of the event in millis
     * @param endTime   End of the event in millis
     * @return True when the start or the end of the event is inside the range from {@link EpgView#timeLowerBoundary} to
     * {@link EpgView#timeUpperBoundary}, or the event spans the whole range; false otherwise.
     */
    private boolean isEventVisible(long startTime, long endTime) {
        // For a window from 10:00 to 12:00, an event from 9:00 to 13:00 matches only the spanning
        // case, while 11:30 to 14:00 matches by its start.
        return (startTime >= timeLowerBoundary && startTime <= timeUpperBoundary) || (endTime >= timeLowerBoundary && endTime <= timeUpperBoundary)
                || (startTime <= timeLowerBoundary && endTime >= timeUpperBoundary);
    }

    private boolean drawAsLive(EpgEvent event, int channelPosition) {
        // Any other style than these two never draws events as live.
        switch (epgStyle.getDrawLiveStyle()) {
            case DRAW_FOR_ALL_CHANNELS:
                return event.isLive(getNowMilliseconds());
            case DRAW_FOR_SELECTED_CHANNEL:
                return event.isLive(getNowMilliseconds()) && channelPlaying(channelPosition);
            default:
                return false;
        }
    }

    private boolean channelPlaying(int channelPosition) {
        EpgChannel channel = epgData.getChannel(channelPosition);
        // Compares by id, so a different instance of the same channel counts as playing.
        return selectedChannel != null ? selectedChannel.getId().equals(channel.getId()) : false;
    }

    private boolean shouldDrawTimeLine(long now) {
        // Both ends inclusive, in the same time units as the boundaries.
        return now >= timeLowerBoundary && now <= timeUpperBoundary;
    }

    private long getNowMilliseconds() {
        // An EPG time provider overrides the device clock for all time checks that use this
        // method.
        return epgSettings != null && epgSettings.getEpgTimeProvider() != null ? epgSettings.getEpgTimeProvider().getNow() : DateTime.now().getMillis();
    }

    /**
     * Calculates how many milliseconds one pixel of the event area represents, based on the display width and the hours shown in the viewport.
     *
     * @return Value of milliseconds per pixel
     */
    private long calculateMillisPerPixel() {
        if (epgSettings == null) return 0;
        // Integer division based on the display width rather than the view width; a two-hour
        // viewport over 1920 - 300 - 20 = 1600 px gives 4500 ms per pixel.
        return epgStyle.getHoursInViewportMillis() / (getResources().getDisplayMetrics().widthPixels - epgStyle.getChannelLayoutWidth() - epgStyle.getChannelLayoutMargin());
    }

    int getBorderOffset() {
        // The thinnest of the four border widths decides the offset: 3 gives -1, 0 gives 0, so
        // rows move by about half a border.
        int widthMin = Math.min(Math.min(Math.min(epgStyle.getBorderWidth(), epgStyle.getBorderWidthFocused()), epgStyle.getBorderWidthSelected()), epgStyle.getChannelBorderWidth());
        // Negative for positive widths, letting rows and clips overlap their borders.
        return (widthMin > 0 ? widthMin / 2 : widthMin) * (-1); // simulate pad with border if needed
    }

    public long getDaysForwardMillis() {
        return epgSettings == null ? 0 : epgSettings.getDaysForwardMillis();
    }

    public long getDaysBackMillis() {
        return epgSettings == null ? 0 : epgSettings.getDaysBackwardMillis();
    }

    public void addOnEventFocusedListener(EpgFocus.OnEventFocusedListener onEventFocusedListener) {
        epgFocus.addOnEventFocusedListener(onEventFocusedListener);
    }

    public void addEpgViewClickListener(EpgViewClickListener epgviewClickListener) {
        epgViewClickListeners.add(epgviewClickListener);
    }

    public void removeEpgviewClickListener(EpgViewClickListener epgviewClickListener) {
        epgViewClickListeners.remove(epgviewClickListener);
    }

    public void setChangedEventInfoListener(ChangedEventInfoListener changedEventInfoListener) {
        this.changedEventInfoListener = changedEventInfoListener;
    }

    public void removeEpgDayChangeListener(EpgDayChangeListener listener) {
        this.dayChangeListeners.remove(listener);
    }

    public void removeOnEventFocusedListener(EpgFocus.OnEventFocusedListener listener) {
        epgFocus.removeOnEventFocusedListener(listener);
    }

    public long getTimeLabelSpacingMillis() {
        if (epgSettings == null) return 0;
        return epgSettings.getTimeLabelSpacingMillis();
    }

    /**
     * Sets the start time of the EPG.
     *
     * @param startTime The time in milliseconds
     */
    public void setStartTime(long startTime) {
        // Does not recompute the mapping, and resetBoundaries replaces this value with the current
        // time on the next recalculateAndRedraw.
        this.startTime = startTime;
    }

    /**
     * Sets the playing event in order to check whether the event is being played and a label with the "playing now" color should be shown.
     *
     * @param playingEvent Currently-playing event
     */
    public void setPlayingEvent(EpgEvent playingEvent) {
        // No repaint is requested; the activated state shows on the next frame.
        this.playingEvent = playingEvent;
    }

    /**
     * Sets the selected channel and redraws the EPG.
     *
     * @param selectedChannel Channel instance that is currently being watched
     */
    public void setSelectedChannel(EpgChannel selectedChannel) {
        this.selectedChannel = selectedChannel;
        redraw();
    }

    /**
     * Gets the EPG data.
     *
     * @return EPG data instance
     */
    public EpgDataType getEpgData() {
        return epgData;
    }

    /**
     * Gets the maximum vertical scroll of the EPG view. That is the point, where the scrolling ends.
     *
     * @return Vertical maximum scroll value
     */
    public int getMaxVerticalScroll() {
        return maxVerticalScroll;
    }

    /**
     * Scrolls to the given coordinates.
     * The y coordinate is limited to the maximum vertical scroll.
     *
     * @param x x-coordinate value
     * @param y y-coordinate value
     */
    public void smoothScrollTo(int x, int y) {
        // Only y is clamped, to the vertical limit; x is used as given.
        y = y > this.maxVerticalScroll ? this.maxVerticalScroll : y;
        // Starts from the scroller's final position, so a call during an animation continues
        // towards the new target from where the previous one was heading.
        this.scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x - scroller.getFinalX(), y - scroller.getFinalY(), EPG_SCROLL_SPEED);
        this.invalidate();
    }

    /**
     * Interface protocol, which is triggered when click on the event is made.
     */
    public interface EpgViewClickListener {
        /**
         * eventPosition indexes the channel's event list, or is -1 when the focused event is not
         * found there.
         */
        void onEventClicked(int channelPosition, int eventPosition, EpgEvent event);

        /**
         * Reported for taps in the channel column on a valid row.
         */
        void onChannelClicked(int channelPosition, EpgChannel epgChannel);
    }

    /**
     * Interface protocol, which is triggered when the date changes on the date label displayed to user.
     */
    public interface EpgDayChangeListener {
        /**
         * formattedDate is the full weekday name in the locale from addEpgDayChangeListener.
         */
        void onDayChanged(Date date, String formattedDate);
    }

    /**
     * Interface protocol for triggering listener callback when the remaining time should be changed, or when new event has started..
     */
    public interface ChangedEventInfoListener {
        /**
         * Called once per periodic run, at each minute boundary or after the redraw period.
         */
        void updateRemainingTimeOnInfoBar();

        /**
         * Called with the selected channel's id on each periodic run while the selected event is
         * not live.
         */
        void newEventStarted(String channelId);
    }

    /**
     * Interface protocol for specifying the direction in which to load channels.
     */
    public interface ScrollingDirectionListener {
        /**
         * Receives the first visible channel position.
         */
        void onScrollingUp(int visibleChannelPosition);

        /**
         * Receives the first visible position, or the last channel's position once the bottom
         * limit is reached.
         */
        void onScrollingDown(int visibleChannelPosition);

        /**
         * Called on any scroll change, before the direction-specific callbacks.
         */
        void onScrollingAny();
    }

    /**
     * Interface protocol which enables scheduled callback of method containing start and end channel positions for load.
     */
    public interface OnChannelsVisibleListener {
        /**
         * In RTL fromTime is later than toTime, because time decreases with x.
         */
        void onChannelVisible(int start, int end, long fromTime, long toTime);
    }

    /**
     * Adds a listener which is called with a little delay after scrolling, with the visible channel positions and the visible time range.
     * @param listener Channel visibility listener, which will be called when the visible channels are changed
     */
    public void addChannelsVisibleListener(OnChannelsVisibleListener listener) {
        channelsVisibleListeners.add(listener);
    }

    /**
     * Removes the given channel visibility listener.
     * @param listener The listener which listens to the channel visibility change. The listener should be the same instance as the added one.
     */
    public void removeChannelsVisibleListener(OnChannelsVisibleListener listener) {
        channelsVisibleListeners.remove(listener);
    }

    /**
     * Passes the first and last visible channel positions and the visible time range to the registered {@link OnChannelsVisibleListener}s.
     */
    private void loadVisibleChannelsData() {
        int startPos = getFirstVisibleChannelPosition();
        // Both positions come from the current scroll, and the time range from the left to the
        // right view edge.
        int stopPos = getLastVisibleChannelPosition();

        for (OnChannelsVisibleListener listener : channelsVisibleListeners) {
            listener.onChannelVisible(startPos, stopPos, getTimeFrom(getScrollX()), getTimeFrom(getScrollX() + getWidth()));
        }
    }

    public int getFocusedChannelPosition() {
        return epgFocus.focusedChannelPosition;
    }

    public EpgEvent getFocusedEvent() {
        return epgFocus.focusedEvent;
    }

    public void setFocusedEvent(int focusedChannelPosition, EpgEvent focusedEvent) {
        // Sets both focus fields directly without a lookup and without repainting.
        epgFocus.focusedChannelPosition = focusedChannelPosition;
        epgFocus.focusedEvent = focusedEvent;
        epgFocus.setFocused(focusedEvent);
    }

    public void setFocusedChannelPosition(int focusedChannelPosition) {
        epgFocus.focusedChannelPosition = focusedChannelPosition;
        // The focused event is looked up again for the new row.
        epgFocus.lookForFocusedEvent();
    }

    public void setScrollingDirectionListener(ScrollingDirectionListener scrollingDirectionListener) {
        this.scrollingDirectionListener = scrollingDirectionListener;
    }

    public EpgEvent getSelectedEvent() {
        return selectedEvent;
    }

    public void setSelectedEvent(EpgEvent selectedEvent) {
        // Repaints and lays out again so the new selection is drawn over the other events.
        this.selectedEvent = selectedEvent;
        redraw();
    }

    public EpgChannel getSelectedChannel() {
        return selectedChannel;
    }

    public EpgEvent getPlayingEvent() {
        return playingEvent;
    }
}
