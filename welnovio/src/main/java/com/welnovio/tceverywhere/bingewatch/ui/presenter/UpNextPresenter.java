/*
 * Observable state for the up-next panel. load stores an UpNextLoader and setPlaybackSeconds
 * stores the countdown text; both, like restore, call notifyChange so bound views re-read the
 * getters. The teaser and the click go through the loader, while the label text is read from the
 * theme repository each time.
 */
package com.welnovio.tceverywhere.bingewatch.ui.presenter;

import android.content.Context;
import android.view.View;

import com.welnovio.tceverywhere.bingewatch.ui.view.UpNextEventListener;
import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

/**
 * The up-next panel: the next teaser, and the seconds of the current video's playback until it
 * starts (the theme's delay).
 */
public class UpNextPresenter extends BasisObservable {

    private final ThemeRepository themeRepository;
    private UpNextEventListener view;
    private UpNextLoader loader;
    private String playbackSeconds;

    public UpNextPresenter(ThemeRepository themeRepository) {
        this.themeRepository = themeRepository;
    }

    public void setView(UpNextEventListener view) {
        this.view = view;
    }

    public void load(UpNextLoader loader, Context context) {
        this.loader = loader;
        notifyChange();
    }

    public UpNextLoader getLoader() {
        return loader;
    }

    /** Shows the loaded teaser again (the panel's view was made anew). */
    public void restore() {
        notifyChange();
    }

    public ApiTeaserModel getTeaser() {
        // Returns null before load instead of failing.
        return loader == null ? null : loader.getTeaser();
    }

    public String getUpNextText() {
        // The text is read fresh on each call, so a new theme shows at the next notify. This
        // requires the theme and its API model to be loaded.
        return themeRepository.getTheme().getThemeAPIModel().getUpnext_text();
    }

    public void setPlaybackSeconds(String seconds) {
        this.playbackSeconds = seconds;
        notifyChange();
    }

    public String getPlaybackSeconds() {
        return playbackSeconds;
    }

    /** The item's click plays the next teaser. */
    public void onItemClick(View view) {
        // Clicks are ignored before load or when the loader has no callbacks.
        if (loader != null && loader.getCallbacks() != null) {
            loader.getCallbacks().onTeaserClick(view, loader.getTeaser());
        }
    }
}
