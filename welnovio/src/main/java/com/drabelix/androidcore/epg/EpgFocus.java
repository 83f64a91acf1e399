/*
 * Tracks which channel row and which event of a program guide view hold focus, and turns
 * directional key presses into focus changes and animated scrolls. moveFocusAndRedraw lets a move
 * through only once the running Scroller animation is more than three quarters done. moveFocus
 * then either changes the row and re-chooses the event with lookForFocusedEvent, or walks the
 * row's event list left or right, scrolling at most one capped step of the event area. Each scroll
 * request is clamped in scrollBy and started on the shared Scroller. setFocused stores the chosen
 * event and notifies the registered listeners with the current row.
 */
package com.drabelix.androidcore.epg;

import android.graphics.Rect;
import android.view.View;
import android.widget.Scroller;

import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.androidcore.epg.model.FocusSettings;

import java.util.ArrayList;
import java.util.List;

public class EpgFocus {
    EpgEvent focusedEvent;
    /**
     * Holds -1 while no row is focused; lookForFocusedEvent(boolean) then returns early because -1
     * fails its range check.
     */
    int focusedChannelPosition = UNFOCUSED;
    private static final int UNFOCUSED = -1;

    private EpgView epgView;
    private Scroller scroller;
    /**
     * Duplicates are allowed, so a listener added twice is notified twice; removal drops only the
     * first matching entry.
     */
    private ArrayList<OnEventFocusedListener> focusListeners = new ArrayList<>();

    /**
     * Public API
     */
    public interface OnEventFocusedListener {
        /**
         * position is the focused row index; after reset it is -1 and eventFocused is null.
         */
        void onEventFocused(int position, EpgEvent eventFocused);
    }

    /**
     * General
     */

    EpgFocus(EpgView epgView, Scroller scroller) {
        this.epgView = epgView;
        this.scroller = scroller;
    }

    /**
     * Returns the content x where the focus window begins. Example: width 1000, channel column 180
     * plus margin 20 leaves 800; a start percent of 10 adds 80, so at scrollX 300 the result is
     * 300 + 200 + 80 = 580.
     */
    private int getEventAreaStart() {
        int scrollAreaWidth = epgView.getWidth() - (epgView.epgStyle.getChannelLayoutWidth() + epgView.epgStyle.getChannelLayoutMargin());
        return epgView.getScrollX() + epgView.epgStyle.getChannelLayoutWidth() + epgView.epgStyle.getChannelLayoutMargin() + getFocusAreaOffsetStartX(scrollAreaWidth);
    }

    private int getMaxScrollBy() {
        // Largest horizontal step for one key press, as a share of the event area width with
        // integer truncation; for example, 800 px at 25 percent gives 200.
        return (epgView.getWidth() - (epgView.epgStyle.getChannelLayoutWidth() + epgView.epgStyle.getChannelLayoutMargin())) * getFocusSettings().getMaxFocusScrollPercent() / 100;
    }

    private int getMaxVerticalScroll() {
        if (epgView.epgSettings.verticalDiscreteScrollingEnabled()) {
            // With discrete vertical scrolling, the limit drops by one row height and rises by the
            // distance from the top of the view to the first row.
            return epgView.maxVerticalScroll - (epgView.epgStyle.getChannelLayoutHeight()) + epgView.getVerticalDistanceFromTopToTheFirstRow();
        } else {
            return epgView.maxVerticalScroll;
        }
    }

    /**
     * Returns the overlap length, or zero when one event ends before the other starts. Example:
     * 10–20 and 15–30 gives 20 − 15 = 5, and touching events 10–20 and 20–30 give 0.
     */
    private long getSharedTime(EpgEvent event1, EpgEvent event2) {
        if (event1.getEndTime() < event2.getStartTime()) {
            return 0L;
        } else if (event2.getEndTime() < event1.getStartTime()) {
            return 0L;
        } else if (event1.getStartTime() < event2.getStartTime()) {
            return event1.getEndTime() - event2.getStartTime();
        } else {
            return event2.getEndTime() - event1.getStartTime();
        }
    }

    private int getVerticalScrollDelta(int deltaY, int currentY, int initialY, int maxVerticalScroll, int rowHeight) {
        int deltaToNextRow = 0;
        if (this.epgView.epgSettings.verticalDiscreteScrollingEnabled()) {
            // Distance from the target y to the next multiple of rowHeight; the outer modulo turns
            // an already aligned target into 0. Example: rowHeight 100, currentY 230, deltaY 100
            // gives 330 % 100 = 30, so 70 is added and the scroll ends at 400.
            deltaToNextRow = (rowHeight - (currentY + deltaY) % rowHeight) % rowHeight;
            // No snapping once the move from initialY reaches the vertical limit.
            if (initialY + deltaY < maxVerticalScroll) {
                deltaY += deltaToNextRow;
            }
        }
        return deltaY;
    }

    private boolean isInFocusArea(long eventStart, long eventEnd) {
        int areaWidth = epgView.getWidth() - (epgView.epgStyle.getChannelLayoutWidth() + epgView.epgStyle.getChannelLayoutMargin());
        int startEventArea = epgView.getScrollX() + epgView.epgStyle.getChannelLayoutWidth() + epgView.epgStyle.getChannelLayoutMargin();
        // The pixel bounds of the focus window are converted to times, and an event matches when
        // it starts inside the window, ends inside it, or covers it; all bounds are inclusive.
        int startFocusArea = startEventArea + getFocusAreaOffsetStartX(areaWidth);
        int endFocusArea = startEventArea + getFocusAreaOffsetEndX(areaWidth);

        long startFocusTime = epgView.getTimeFrom(startFocusArea);
        long endFocusTime = epgView.getTimeFrom(endFocusArea);

        return (eventStart >= startFocusTime && eventStart <= endFocusTime)
                || (eventEnd >= startFocusTime && eventEnd <= endFocusTime)
                || (eventStart <= startFocusTime && eventEnd >= endFocusTime);
    }

    private boolean isTimeOverlapping(EpgEvent first, EpgEvent second) {
        // True only when one span contains the other, inclusive; partial overlaps give false.
        return (first.getStartTime() <= second.getStartTime() && first.getEndTime() >= second.getEndTime()) ||
                (second.getStartTime() <= first.getStartTime() && second.getEndTime() >= first.getEndTime());
    }


    /**
     * Moving focus around
     */

    private void moveFocus(int direction) {
        int lastChannelVisible = epgView.getLastVisibleChannelPosition();
        // At or past the last visible row, focus is handed to the next view below along with the
        // current focus rect. reset runs only if that hand-off happens; otherwise the key does
        // nothing.
        if (direction == View.FOCUS_DOWN) {
            if (focusedChannelPosition >= lastChannelVisible) {
                // Move to the next view, if any
                View neighbor = epgView.focusSearch(View.FOCUS_DOWN);
                if (neighbor != null && neighbor != epgView) {
                    Rect focusedRect = new Rect();
                    epgView.getFocusedRect(focusedRect);
                    neighbor.requestFocus(View.FOCUS_DOWN, focusedRect);
                    reset();
                }
                return;
            }
            // The row must change before lookForFocusedEvent, which reads focusedChannelPosition,
            // and the vertical scroll follows from the new row.
            focusedChannelPosition++;
            lookForFocusedEvent();
            verticalScrollOnFocus();
        }

        if (direction == View.FOCUS_UP) {
            if (focusedChannelPosition <= 0) {
                // Move to the previous view, if any
                View neighbor = epgView.focusSearch(View.FOCUS_UP);
                if (neighbor != null && neighbor != epgView) {
                    Rect focusedRect = new Rect();
                    epgView.getFocusedRect(focusedRect);
                    neighbor.requestFocus(View.FOCUS_UP, focusedRect);
                    reset();
                }
                return;
            }
            focusedChannelPosition--;
            lookForFocusedEvent();
            verticalScrollOnFocus();
        }

        if (direction == View.FOCUS_LEFT) {
            EpgEvent previousEvent = null;
            // Walks the row, remembering each predecessor until it reaches the focused event by
            // reference. A null or absent focusedEvent matches nothing, so the key has no effect.
            for (EpgEvent event : epgView.getEpgData().getEvents(focusedChannelPosition)) {
                if (event == focusedEvent) {

                    int eventAreaStart = getEventAreaStart();

                    // If current event begins outside the visible event area, then scroll
                    if (eventAreaStart - epgView.getXFrom(focusedEvent.getStartTime()) > getMaxScrollBy()) {
                        scrollBy(getMaxScrollBy() * -1, 0);
                        return;
                    }

                    if (previousEvent != null) {
                        // If the previous event starts within the 'scroll to next event' threshold...
                        if (eventAreaStart - epgView.getXFrom(previousEvent.getStartTime()) < getMaxScrollBy()) {
                            // Scrolls left just far enough for the previous event's start to reach
                            // the window start. Example: window at 580, previous 500–600, focused
                            // starts at 600: scrollIncrement 20, increment 100 − 20 = 80, and the
                            // window moves to 500.
                            int scrollIncrement = Math.max(epgView.getXFrom(focusedEvent.getStartTime()) - eventAreaStart, 0);

                            int previousEnd = Math.max(epgView.getXFrom(previousEvent.getEndTime()), eventAreaStart);
                            int previousStart = epgView.getXFrom(previousEvent.getStartTime());
                            int increment = previousStart < eventAreaStart ? (previousEnd - previousStart) - scrollIncrement : 0;

                            if (previousStart < eventAreaStart) {
                                scrollBy(increment * -1, 0);
                            }

                            setFocused(previousEvent);

                        } else {
                            // The previous event is farther than one step away, so focus moves to
                            // it only if the step actually scrolled.
                            if (scrollBy(getMaxScrollBy() * -1, 0)) {
                                setFocused(previousEvent);
                            }
                        }
                        return;
                    }

                    // If we're already scrolled all the way to the start and no other events
                    // are left, then make sure the selected event's start is visible
                    if (epgView.getXFrom(focusedEvent.getStartTime()) < eventAreaStart) {
                        int focusedStart = epgView.getXFrom(focusedEvent.getStartTime());
                        int focusedEnd = Math.max(epgView.getXFrom(focusedEvent.getEndTime()), eventAreaStart);
                        scrollBy((focusedEnd - focusedStart) * -1, 0);
                    }
                    return;
                }
                previousEvent = event;
            }
        }

        if (direction == View.FOCUS_RIGHT) {
            List<EpgEvent> events = epgView.getEpgData().getEvents(focusedChannelPosition);
            // indexOf compares with equals; the index stays -1 when nothing is focused.
            int focusedEventIndex = -1;
            if (focusedEvent != null) {
                focusedEventIndex = events.indexOf(focusedEvent);
            }

            int eventAreaStart = getEventAreaStart();

            // If the current event has a next event and its end is within the scroll threshold,
            // scroll to the end of the current event and focus the next one
            if (focusedEventIndex >= 0 && focusedEventIndex < events.size() - 1
                    && epgView.getXFrom(focusedEvent.getEndTime()) - eventAreaStart <= getMaxScrollBy()) {

                // Scrolls by the visible part of the current event so the window start reaches its
                // end. Example: window 580, event 500–700 gives 700 − 580 = 120.
                int scrollAmount = epgView.getXFrom(focusedEvent.getEndTime()) - Math.max(epgView.getXFrom(focusedEvent.getStartTime()), eventAreaStart);
                scrollBy(scrollAmount, 0);
                setFocused(events.get(focusedEventIndex + 1));
                return;
            }

            // Else, check if there's any room to continue with horizontal scrolling
            if (canScrollRight()) {
                scrollBy(getMaxScrollBy(), 0);

            } else {
                // If no room is left, then try to move to the next available event
                if (focusedEventIndex < events.size() - 1) {
                    setFocused(events.get(focusedEventIndex + 1));
                }
            }
        }
    }

    /**
     * Clamps the target to 0..maxHorizontalScroll and 0..getMaxVerticalScroll(), snaps y to a row,
     * and returns whether a scroll was started; it returns false when both clamped deltas are 0.
     */
    private boolean scrollBy(int deltaX, int deltaY) {
        int initialX = epgView.getScrollX();
        int initialY = epgView.getScrollY();

        // Keep the scroller within the scrollable bounds
        if (initialX + deltaX < 0) {
            deltaX = 0 - initialX;
        }
        if (initialY + deltaY < 0) {
            deltaY = 0 - initialY;
        }
        if (initialX + deltaX > epgView.maxHorizontalScroll) {
            deltaX = epgView.maxHorizontalScroll - initialX;
        }

        int maxVerticalScroll = getMaxVerticalScroll();
        if (initialY + deltaY >= maxVerticalScroll) {
            deltaY = maxVerticalScroll - initialY;
        }
        if (deltaX != 0 || deltaY != 0) {
            // Adjust the deltaY to the nearest row
            int currentX = scroller.getCurrX();
            int currentY = scroller.getCurrY();
            deltaY = getVerticalScrollDelta(deltaY, currentY, initialY, maxVerticalScroll, epgView.epgStyle.getChannelLayoutHeight());
            // Starting from the Scroller's current position lets a new scroll continue from
            // wherever a running animation has reached.
            scroller.startScroll(currentX, currentY, deltaX, deltaY, EpgView.EPG_SCROLL_SPEED);
            return true;
        }

        return false;
    }

    private void verticalScrollOnFocus() {
        int channelHeight = epgView.epgStyle.getChannelLayoutHeight();
        int verticalScrollRequestY = 0;

        // Row top y is compared with the vertical focus band of the list area below the header.
        // Example: rows of 100, list 600, band 10–70 percent = 60..420, scrollY 0, row 5 at 500
        // lies below 420, so the request is max(100, 80) = 100.
        int rowTopFocusedOffset = (focusedChannelPosition) * epgView.epgStyle.getChannelLayoutHeight();
        int epgListHeight = epgView.getHeight() - epgView.getVerticalDistanceFromTopToTheFirstRow();
        if (rowTopFocusedOffset < epgView.getScrollY() + getFocusAreaOffsetStartY(epgListHeight)) {
            // Any correction moves at least one whole row.
            verticalScrollRequestY = Math.min(channelHeight * -1, rowTopFocusedOffset - (epgView.getScrollY() + getFocusAreaOffsetStartY(epgListHeight)));
        } else if (rowTopFocusedOffset > epgView.getScrollY() + getFocusAreaOffsetEndY(epgListHeight)) {
            verticalScrollRequestY = Math.max(channelHeight, rowTopFocusedOffset - (epgView.getScrollY() + getFocusAreaOffsetEndY(epgListHeight)));
        }
        if (verticalScrollRequestY != 0) {
            scrollBy(0, verticalScrollRequestY);
        }
    }


    boolean allowNextFocusMove() {
        // Advances the animation first so the current positions are fresh.
        scroller.computeScrollOffset();
        if (!scroller.isFinished()) {
            float progressX = 1;
            // An axis that does not move counts as finished, with progress 1.
            if (Math.abs(scroller.getStartX() - scroller.getFinalX()) > 0) {
                progressX = Math.abs((float) (scroller.getStartX() - scroller.getCurrX()) / (float) Math.abs(scroller.getStartX() - scroller.getFinalX()));
            }
            float progressY = 1;
            if (Math.abs(scroller.getStartY() - scroller.getFinalY()) > 0) {
                progressY = Math.abs((float)(scroller.getStartY() - scroller.getCurrY()) / (float) Math.abs(scroller.getStartY() - scroller.getFinalY()));
            }
            return progressX > 0.75f && progressY > 0.75f;
        }
        return true;
    }

    void lookForFocusedEvent() {
        lookForFocusedEvent(false);
    }

    void moveFocusAndRedraw(int direction) {
        // A blocked press is dropped, not queued; invalidating keeps the animation drawing.
        if (!allowNextFocusMove()) {
            epgView.postInvalidateOnAnimation();
            return;
        }

        moveFocus(direction);
        epgView.postInvalidateOnAnimation();
    }

    void reset() {
        // Clearing the row first means listeners receive -1 together with null.
        focusedChannelPosition = UNFOCUSED;
        setFocused(null);
    }

    /**
     * Focus management
     */

    void setFocused(EpgEvent newEvent) {
        // The event is rejected, with no change and no notification, when it ends left of the
        // focus window start or starts beyond the full scroll range plus the view width; null is
        // always accepted.
        if (newEvent != null) {
            int eventStartX = epgView.getXFrom(newEvent.getStartTime());
            int eventEndX = epgView.getXFrom(newEvent.getEndTime());
            if (eventEndX < getEventAreaStart()) {
                return;
            }
            if (eventStartX > epgView.maxHorizontalScroll + epgView.getWidth()) {
                return;
            }
        }

        focusedEvent = newEvent;
        for (OnEventFocusedListener focusListener : focusListeners) {
            focusListener.onEventFocused(focusedChannelPosition, focusedEvent);
        }
    }

    void lookForFocusedEvent(boolean force) {
        // force skips the check that the view has focus; an out-of-range row returns without
        // changing focus.
        if (!force && !epgView.hasFocus()) {
            return;
        }
        boolean validChannelPosition = focusedChannelPosition >= 0 && focusedChannelPosition < epgView.getEpgData().getChannelCount();
        if (!validChannelPosition) {
            return;
        }

        lookForFocusedEvent(focusedChannelPosition);
    }

    private void lookForFocusedEvent(int focusedChannelPosition) {
        EpgEvent eventInFocusArea = null;
        EpgEvent eventInSameTimePosition = null;

        for (EpgEvent event : epgView.getEpgData().getEvents(focusedChannelPosition)) {
            // Passing the start twice tests only whether the start lies in the window; the next
            // line tests the whole span.
            boolean isStartInFocusArea = isInFocusArea(event.getStartTime(), event.getStartTime());
            boolean isEndInFocusArea = isInFocusArea(event.getStartTime(), event.getEndTime());

            boolean isInFocusArea = isStartInFocusArea;

            if (isInFocusArea) {
                // The first in-window event that contains, or is contained by, the old focus wins
                // at once, and so does the first in-window event when nothing was focused.
                if (focusedEvent == null || isTimeOverlapping(focusedEvent, event)) {
                    // If there isn't a focused event or it's in the same time, just set focus
                    setFocused(event);
                    return;
                } else if (eventInFocusArea == null || getSharedTime(event, focusedEvent) > getSharedTime(eventInFocusArea, focusedEvent)) {
                    // Otherwise let's keep track of the event that shares more time with the previous focus
                    eventInFocusArea = event;
                }
            }

            if (isEndInFocusArea) {
                // Later matches overwrite earlier ones, so the last event in the list whose span
                // touches the window is kept.
                eventInSameTimePosition = event;
            }
        }


        if (eventInFocusArea != null) {
            // Prefer the event sharing the most time with the previous focus; otherwise the last
            // event whose span touched the window.
            setFocused(eventInFocusArea);
        } else if (eventInSameTimePosition != null) {
            setFocused(eventInSameTimePosition);
        } else {
            // No event touches the window, so focus is cleared and listeners get null.
            setFocused(null);

        }
    }

    private boolean canScrollLeft() {
        return epgView.getScrollX() > 0;
    }

    private boolean canScrollRight() {
        return epgView.getScrollX() < epgView.maxHorizontalScroll;
    }


    /**
     * Computed Parameters
     */
    private int getFocusAreaOffsetEndX(int scrollAreaWidth) {
        // Focus offsets are percentages of the area size, truncated; for example, 800 × 70 / 100 =
        // 560.
        return scrollAreaWidth * getFocusSettings().getFocusEndAreaPercentX() / 100;
    }

    private int getFocusAreaOffsetEndY(int scrollAreaHeight) {
        return scrollAreaHeight * getFocusSettings().getFocusEndAreaPercentY() / 100;
    }

    private int getFocusAreaOffsetStartX(int scrollAreaWidth) {
        return scrollAreaWidth * getFocusSettings().getFocusStartAreaPercentX() / 100;
    }

    private int getFocusAreaOffsetStartY(int scrollAreaHeight) {
        return scrollAreaHeight * getFocusSettings().getFocusStartAreaPercentY() / 100;
    }

    private FocusSettings getFocusSettings() {
        return epgView.epgSettings.getFocusSettings();
    }

    void addOnEventFocusedListener(OnEventFocusedListener listener) {
        focusListeners.add(listener);
    }

    void removeOnEventFocusedListener(OnEventFocusedListener listener) {
        focusListeners.remove(listener);
    }

}
