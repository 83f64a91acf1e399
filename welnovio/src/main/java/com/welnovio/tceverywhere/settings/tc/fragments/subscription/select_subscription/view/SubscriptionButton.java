/*
 * Button that keeps its offer and its state alongside the view: setData writes the title and price
 * as two lines of text, and setState mirrors the state into the view's selected flag for styling.
 */
package com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The button of one subscription offer: shows the offer's title and price, and whether it is the
 * chosen one.
 */
public class SubscriptionButton extends AppCompatButton {

    private SubscriptionItem data;
    private SubscriptionState state = SubscriptionState.UNSELECTED;

    public SubscriptionButton(Context context) {
        super(context);
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptionItem getData() {
        return data;
    }

    public void setData(SubscriptionItem data) {
        this.data = data;
        // Null clears the text; otherwise a title "Monthly" and price "4.99" show as "Monthly"
        // above "4.99".
        setText(data == null ? null : data.getTitle() + "\n" + data.getPrice());
    }

    public SubscriptionState getState() {
        return state;
    }

    public void setState(SubscriptionState state) {
        this.state = state;
        // Only SELECTED sets the view selected; UNSELECTED clears it.
        setSelected(state == SubscriptionState.SELECTED);
    }
}
