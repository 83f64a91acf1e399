/*
 * Process-wide singleton that connects the Google Cast framework to the app's screens. It holds
 * the shared CastContext, the current CastSession and a ChromecastMediaHandler bound to that
 * session, and it shows an introductory overlay anchored on the cast menu button. init must run
 * first; if it fails, castContext stays null and setChromecastState, changeReceiverId and
 * stopCasting do nothing. Framework session callbacks swap the media handler and pass connects and
 * disconnects to the registered ChromecastConnectListener, while cast state changes and lifecycle
 * calls trigger the overlay. Screen-scoped references (menu item, listener, launcher) are set by
 * the current screen and cleared in onActivityDestroyed.
 */
package com.drabelix.androidcore.chromecast;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;

import com.drabelix.androidcore.R;

/**
 * To show an chromecast button to the user in the top right when he enters the App you need these steps
 * I. Show overlay instructions then the user connects to device Example: "Touch to this icon to cast to device"
 * 1) Chromecast Presenter onResume
 * 2) ChromecastPresenter.inflateChromecastMenu() inside AppCompatActivity.onCreate options menu
 * 3)  ChromecastPresenter.showIntroductoryOverlay();
 */
public class ChromecastPresenter {

    /**
     * Milliseconds the introductory overlay stays up before overlayRemoveAction removes it.
     */
    public final static int DELAY_TWO_SECS = 2000;

    private static final String TAG = "ChromecastPresenter";
    /**
     * Built eagerly when the class loads, so the constructor wires the listeners once and the
     * Handler binds to the looper of whichever thread first loads the class.
     */
    private static final ChromecastPresenter instance = new ChromecastPresenter();
    /**
     * Set only by overlayRemoveAction; once it is true, doShowIntroductoryOverlay never shows the
     * overlay again in this process.
     */
    private boolean hasBeenShowIntroduction = false;
    private CastContext castContext;
    private CastSession castSession;
    private ChromecastConnectListener chromecastConnectListener;
    private ControllerActivityLauncher controllerActivityLauncher;
    private ChromecastMediaHandler mediaHandler;
    private SessionManagerListener<CastSession> sessionManagerListener;
    private CastStateListener castStateListener;
    private MenuItem mediaRouteMenuItem;
    private IntroductoryOverlay introductoryOverlay;
    private Handler handler = new Handler();
    /**
     * Runs DELAY_TWO_SECS after the overlay is shown, removes the overlay and marks the
     * introduction as done.
     */
    private Runnable overlayRemoveAction = new Runnable() {
        @Override
        public void run() {
            if (introductoryOverlay != null) {
                introductoryOverlay.remove();
            }
            introductoryOverlay = null;
            hasBeenShowIntroduction = true;
        }
    };

    /**
     * Private, so getInstance is the only way in; the listeners are created once here and reused
     * on every attach and detach in setChromecastState.
     */
    private ChromecastPresenter() {
        setupCastListener();
        setUpCastStateListener();
    }

    /**
     * Shows the overlay only when none is up, none has already been timed out, and the cast
     * button's action view is laid out with a non-zero size, because the overlay is anchored to
     * it. Otherwise it returns quietly, and a later showIntroductoryOverlay call from a resume or
     * a cast state change tries again.
     */
    private void doShowIntroductoryOverlay() {
        if (introductoryOverlay != null || hasBeenShowIntroduction) {
            return;
        }

        if (mediaRouteMenuItem != null) {
            View view = mediaRouteMenuItem.getActionView();
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                // The view's context can be a ContextWrapper around the activity, so it is
                // unwrapped here; the builder needs an Activity.
                Activity activity = getActivity(view.getContext());
                if (activity == null) {
                    return;
                }
                IntroductoryOverlay.Builder build = new IntroductoryOverlay
                        .Builder(activity, mediaRouteMenuItem)
                        .setTitleText(activity.getResources().getString(R.string.cast_intro_overlay_title))
                        .setOnOverlayDismissedListener(() -> introductoryOverlay = null);
                // The castIntroOverlaySingleTime theme attribute defaults to true when the theme
                // leaves it unset, which asks the Cast framework to show the overlay only once.
                TypedArray typedArray = activity.obtainStyledAttributes(new int[]{R.attr.castIntroOverlaySingleTime});
                if (typedArray.getBoolean(0, true)) {
                    build = build.setSingleTime();
                }
                typedArray.recycle();
                // A resource id of 0 means the theme sets no castIntroOverlayColor, so the
                // builder's default colour is kept.
                typedArray = activity.obtainStyledAttributes(new int[]{R.attr.castIntroOverlayColor});
                int res = typedArray.getResourceId(0, 0);
                if (res > 0) {
                    build.setOverlayColor(res);
                }
                typedArray.recycle();
                introductoryOverlay = build.build();
                introductoryOverlay.show();
                // Schedules the timed removal; onActivityDestroyed cancels it if the screen goes
                // away first.
                handler.postDelayed(overlayRemoveAction, DELAY_TWO_SECS);
            }
        }
    }

    /**
     * Walks the ContextWrapper chain down to the first Activity and returns null on reaching a
     * context that is neither.
     */
    private static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Call from onCreateOptionsMenu. It inflates the menu that holds media_route_menu_item, lets
     * CastButtonFactory turn that item into the cast button, and stores the item on the singleton
     * so the overlay has an anchor.
     */
    public static MenuItem inflateChromecastMenu(Activity activity, Menu menu) {
        activity.getMenuInflater().inflate(R.menu.chromecast_menu, menu);
        MenuItem item = CastButtonFactory.setUpMediaRouteButton(activity.getApplicationContext(),
                menu, R.id.media_route_menu_item);
        getInstance().setMediaRouteMenuItem(item);
        return item;
    }

    public void changeReceiverId(String receiverAppId) {
        if (castContext != null) {
            castContext.setReceiverApplicationId(receiverAppId);
        }
    }

    /**
     * Created lazily against the current session, which is still null when nothing is connected;
     * the session callbacks below replace it when a session starts or ends.
     */
    public ChromecastMediaHandler getMediaHandler() {
        if (mediaHandler == null) {
            mediaHandler = new ChromecastMediaHandler(castSession);
            mediaHandler.setControllerActivityLauncher(controllerActivityLauncher);
        }
        return mediaHandler;
    }

    /**
     * Any exception while getting the shared CastContext leaves castContext null, so the Cast
     * calls guarded on it are skipped. Otherwise it picks up whatever session is already current
     * and then attaches listeners as for CREATE.
     */
    public void init(Context context) {
        try {
            castContext = CastContext.getSharedInstance(context);
            castSession = castContext.getSessionManager().getCurrentCastSession();
            setChromecastState(ChromecastState.CREATE);
        } catch (Exception e) {
            castContext = null;
        }
    }

    /**
     * Clears screen-bound state so the singleton keeps no references into the finished screen; the
     * media handler and session survive but lose their launcher.
     */
    public void onActivityDestroyed() {
        handler.removeCallbacks(overlayRemoveAction);
        if (introductoryOverlay != null) {
            introductoryOverlay.remove();
            introductoryOverlay = null;
        }
        mediaRouteMenuItem = null;
        chromecastConnectListener = null;
        controllerActivityLauncher = null;
        if (mediaHandler != null) {
            mediaHandler.setControllerActivityLauncher(null);
        }
    }

    /**
     * CREATE and RESUME attach the cast state listener and try the overlay if some device is
     * available; PAUSE detaches it. The session manager listener is added on every call, PAUSE
     * included.
     */
    public void setChromecastState(ChromecastState state) {
        if (castContext == null) {
            return;
        }
        castContext.getSessionManager().addSessionManagerListener(getSessionManagerListener(), CastSession.class);
        switch (state) {
            case CREATE:
            case RESUME:
                castContext.addCastStateListener(castStateListener);
                if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                    showIntroductoryOverlay();
                }
                break;
            case PAUSE:
                castContext.removeCastStateListener(castStateListener);
                break;
            default:
                break;
        }
    }

    /**
     * Stores a launcher that opens ExpandedControlsActivity from launcherActivity and passes the
     * spoiler flag as an intent extra; a null activity clears it. The current media handler gets
     * the launcher now, and later handlers get it when they are created.
     */
    public void setupExtendedActivityLauncher(final Activity launcherActivity) {
        if (launcherActivity == null) {
            controllerActivityLauncher = null;
        } else {
            controllerActivityLauncher = spoilerPreventionEnabled -> {
                Intent castInstance = new Intent(launcherActivity, ExpandedControlsActivity.class);
                castInstance.putExtra(ExpandedControlsActivity.SPOILER_PREVENTION_ENABLED_EXTRA, spoilerPreventionEnabled);
                launcherActivity.startActivity(castInstance);
            };
        }

        if (mediaHandler != null) {
            mediaHandler.setControllerActivityLauncher(controllerActivityLauncher);
        }
    }

    /**
     * Removes any overlay on screen. Then, if the cast button is visible, it posts the real work
     * so it runs after the current message, giving the menu a chance to lay out first.
     */
    public void showIntroductoryOverlay() {
        if (introductoryOverlay != null) {
            introductoryOverlay.remove();
        }
        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible()) {
            new Handler().post(this::doShowIntroductoryOverlay);
        }
    }

    public static ChromecastPresenter getInstance() {
        return instance;
    }

    /**
     * Retries the overlay whenever the cast state becomes anything other than
     * NO_DEVICES_AVAILABLE, so the overlay can appear once a device is found.
     */
    private void setUpCastStateListener() {
        castStateListener = castState -> {
            if (castState != CastState.NO_DEVICES_AVAILABLE) {
                showIntroductoryOverlay();
            }

        };
    }

    /**
     * Maps framework session callbacks to two outcomes: started or resumed counts as connected,
     * ended or failed to start counts as disconnected. Ending saves the playback position first,
     * and the other callbacks only log.
     */
    private void setupCastListener() {
        sessionManagerListener = new SessionManagerListener<CastSession>() {

            // Rebuilds the media handler only when the session object changes. With a handler
            // bound to session A, resuming A keeps it, while starting B releases it and builds a
            // new one for B. The listener is told only after the handler is ready.
            private void onApplicationConnected(CastSession castSession) {
                if (mediaHandler != null && ChromecastPresenter.this.castSession != castSession) {
                    mediaHandler.release();
                    mediaHandler = null;
                }
                ChromecastPresenter.this.castSession = castSession;
                if (mediaHandler == null) {
                    mediaHandler = new ChromecastMediaHandler(ChromecastPresenter.this.castSession);
                    mediaHandler.setControllerActivityLauncher(controllerActivityLauncher);
                }
                if (chromecastConnectListener != null) {
                    chromecastConnectListener.onApplicationConnected(castSession);
                }
            }

            // Clears the presenter's own session field so isChromecastConnected turns false,
            // releases and drops the handler, then passes the framework error code to the
            // listener.
            private void onApplicationDisconnected(CastSession session, int error) {
                castSession = null;
                if (mediaHandler != null) {
                    mediaHandler.release();
                }
                ChromecastPresenter.this.mediaHandler = null;
                if (chromecastConnectListener != null) {
                    chromecastConnectListener.onApplicationDisconnected(session, error);
                }
            }

            // Reports the receiver's approximate stream position, in milliseconds, while the
            // session is still ending and its media client is reachable.
            private void saveCurrentCastVideoPosition(CastSession session) {
                if (chromecastConnectListener != null & session.getRemoteMediaClient() != null) {
                    chromecastConnectListener.saveCurrentCastVideoPosition(session.getRemoteMediaClient().getApproximateStreamPosition());
                }
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                Log.e(TAG, "onSessionEnded: " + error);
                onApplicationDisconnected(session, error);
            }

            @Override
            public void onSessionEnding(CastSession session) {
                Log.i(TAG, "onSessionEnding");
                saveCurrentCastVideoPosition(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                Log.e(TAG, "onSessionResumeFailed: " + error);
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                Log.i(TAG, "onSessionResumed");
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                Log.i(TAG, "onSessionResuming");
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                Log.e(TAG, "onSessionStartFailed: " + error);
                onApplicationDisconnected(session, error);
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                Log.i(TAG, "onSessionStarted");
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStarting(CastSession session) {
                Log.i(TAG, "onSessionStarting");
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                Log.e(TAG, "onSessionSuspended: " + reason);
            }
        };
    }

    /**
     * Getter methods.
     */

    public MenuItem getMediaRouteMenuItem() {
        return mediaRouteMenuItem;
    }

    public SessionManagerListener<CastSession> getSessionManagerListener() {
        return sessionManagerListener;
    }

    /**
     * Utils.
     */

    public boolean isChromecastConnected() {
        // True from a session start or resume until that session ends or fails to start; also true
        // after init if a session was already current.
        return castSession != null;
    }

    /**
     * Setter methods.
     */

    public void setChromecastConnectListener(ChromecastConnectListener chromecastConnectListener) {
        this.chromecastConnectListener = chromecastConnectListener;
    }

    public void setMediaRouteMenuItem(MenuItem mediaRouteMenuItem) {
        this.mediaRouteMenuItem = mediaRouteMenuItem;
    }

    /**
     * Ends the current session; the true argument also asks the framework to stop casting on the
     * receiver.
     */
    public void stopCasting() {
        if (castContext == null) {
            return;
        }
        castContext.getSessionManager().endCurrentSession(true);
    }

    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * Lifecycle events passed to setChromecastState; CREATE and RESUME behave the same.
     */
    public enum ChromecastState {
        CREATE,
        PAUSE,
        RESUME
    }
}
