/*
 * Binds a text teaser's title and styling. On a click it finds the hosting main screen through the
 * view's context and asks it to show the teaser's text, passing a menu item built from the
 * teaser's title and path.
 */
package com.welnovio.tceverywhere.widgets.textteaser;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * A text teaser's title, and its click: the main screen opens the text it names.
 */
public class TextTeaserAction {

    private final TextTeaserModel model;
    private final StylingModel stylingModel;

    public TextTeaserAction(TextTeaserModel model, StylingModel stylingModel) {
        this.model = model;
        this.stylingModel = stylingModel;
    }

    public String getTitle() {
        return model.getTitle();
    }

    public StylingModel getStylingModel() {
        return stylingModel;
    }

    public void onClick(View view) {
        MainActivity activity = mainActivity(view.getContext());
        // Does nothing when the view is not inside MainActivity or when the teaser has no path.
        if (activity != null && model.getPath() != null) {
            ApiMenuModel item = new ApiMenuModel();
            item.setTitle(model.getTitle());
            item.setPath(model.getPath());
            activity.showPlaintextItem(item);
        }
    }

    private static MainActivity mainActivity(Context context) {
        // A view's context may wrap the activity in several layers, so base contexts are unwrapped
        // until MainActivity turns up or until a context that is not a wrapper ends the search.
        while (context instanceof ContextWrapper) {
            if (context instanceof MainActivity) {
                return (MainActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
