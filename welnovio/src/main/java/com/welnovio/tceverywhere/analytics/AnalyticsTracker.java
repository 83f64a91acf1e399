/*
 * Sends events to Firebase Analytics after merging them with app-wide defaults and the current
 * viewing context. initialize must run first, because it creates the FirebaseAnalytics handle and
 * fills the defaults from the ApiConfig. trackScreen and trackView only wrap their inputs into
 * events and pass them to track, which builds the outgoing Bundle. The teaser and show detail set
 * here are added to every later event until they are replaced with null.
 */
package com.welnovio.tceverywhere.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.sinclairapi.ApiManager;

/**
 * Reports events and screen views to Firebase Analytics, each with the app's platform, brand and
 * version and, while one is set, the teaser or show being watched.
 */
public class AnalyticsTracker {

    private FirebaseAnalytics analytics;
    private final Bundle defaults = new Bundle();
    private ApiTeaserModel currentTeaser;
    private ShowDetailModel showDetail;

    public void initialize(Context context, ApiManager.ApiConfig config) {
        analytics = FirebaseAnalytics.getInstance(context);
        defaults.putString("platform", config.appPlatform);
        defaults.putString("brand", config.brand);
        defaults.putString("app_version", config.appVersion);
    }

    public void track(AnalyticsEvent event) {
        // Before initialize, or for a null event, the event is dropped rather than queued.
        if (analytics == null || event == null) {
            return;
        }
        // Later puts win on equal keys. Event parameters override the defaults, and content_id and
        // show override both, so an event carrying its own platform keeps that value.
        Bundle params = new Bundle(defaults);
        params.putAll(event.getParams());
        if (currentTeaser != null) {
            params.putString("content_id", currentTeaser.getId());
        }
        // The show title comes only from the hero teaser, so a show detail without a hero teaser
        // adds nothing.
        if (showDetail != null && showDetail.getHeroTeaser() != null) {
            params.putString("show", showDetail.getHeroTeaser().getTitle());
        }
        analytics.logEvent(event.getName(), params);
    }

    public void trackScreen(Activity activity, ScreenName screenName) {
        // A null activity sends screen_class with a null value rather than leaving the key out.
        track(new AnalyticsEvent("screen_view").with("screen_name", screenName.getValue())
                .with("screen_class", activity == null ? null : activity.getClass().getSimpleName()));
    }

    /** Reports the teaser list being looked at; nulls mark that it is left. */
    public void trackView(ApiTeaserModel teaser, ApiGroupListModel group) {
        if (group == null) {
            return;
        }
        track(new AnalyticsEvent("view_item_list").with("item_list_name", group.getTitle())
                .with("item_id", teaser == null ? null : teaser.getId()));
    }

    public void setCurrentTeaser(ApiTeaserModel teaser) {
        this.currentTeaser = teaser;
    }

    public void setShowDetail(ShowDetailModel showDetail) {
        this.showDetail = showDetail;
    }
}
