/*
 * An immutable holder that bundles the next teaser with its item callbacks, styling and the user's
 * access level. It is built once and handed to UpNextPresenter.load, which reads the teaser and
 * callbacks through these getters.
 */
package com.welnovio.tceverywhere.bingewatch.ui.presenter;

import android.content.Context;

import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * The next teaser the up-next panel offers, for a user of the given access level, with the click
 * callbacks of its item.
 */
public class UpNextLoader {

    private final ApiTeaserModel teaser;
    private final PlayerCallbacks callbacks;
    private final Context context;
    private final StylingModel stylingModel;
    private final String accessLevel;

    /**
     * Values are stored as given with no checks, so any null passed here reaches the presenter's
     * getters unchanged.
     */
    public UpNextLoader(ApiTeaserModel teaser, PlayerCallbacks callbacks, Context context, StylingModel stylingModel,
                        String accessLevel) {
        this.teaser = teaser;
        this.callbacks = callbacks;
        this.context = context;
        this.stylingModel = stylingModel;
        this.accessLevel = accessLevel;
    }

    public ApiTeaserModel getTeaser() {
        return teaser;
    }

    public PlayerCallbacks getCallbacks() {
        return callbacks;
    }

    public StylingModel getStylingModel() {
        return stylingModel;
    }

    public String getAccessLevel() {
        return accessLevel;
    }
}
