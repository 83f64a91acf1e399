/*
 * Shows a provider's sign-in page in a WebView. It finishes with RESULT_OK when the page navigates
 * to a URL starting with "adobepass", or with RESULT_CANCELED when the user leaves. onCreate reads
 * the URL and media extras, sets up the toolbar and the WebView client, and loads the page. While
 * the activity is resumed, the media title and id are the AdobePassManager's playback context;
 * they are cleared on pause. The client logs page events, cancels pages with certificate errors
 * and checks each navigation for the return URL.
 */
package com.welnovio.tceverywhere.adobepass.ui.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.utils.Log;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;

import javax.inject.Inject;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.analytics.ScreenEvents;
import com.welnovio.tceverywhere.analytics.ScreenName;
import com.welnovio.tceverywhere.analytics.ScreenTracker;
import com.welnovio.tceverywhere.adobepass.AdobePassManager;

public class MvpdWebViewActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindString(R.string.extra_media_title)
  String extraMediaTitle;
  @BindString(R.string.extra_media_item_id)
  String extraMediaId;

  @Inject
  AdobePassManager adobePassManager;
  @Inject
  AnalyticsTracker analytics;

  @BindBool(R.bool.smart_phone)
  boolean smartPhone;

  private String mediaTitle;
  private String mediaId;

  /**
   * shouldOverrideUrlLoading in this client is where sign-in completion is detected; the other
   * callbacks only log and defer to the base class.
   */
  private final WebViewClient webViewClient = new WebViewClient() {

    @Override
    public void onPageFinished(WebView webView, final String url) {
      Log.d("MvpdWebViewActivity", "Page loaded: " + url);
      super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
      Log.d("MvpdWebViewActivity", "Page started: " + url);
      super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      Log.d("MvpdWebViewActivity", description);
      Log.d("MvpdWebViewActivity", failingUrl);
      super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
      // Pages with an invalid certificate are never loaded
      Log.d("MvpdWebViewActivity", "SSL certificate error, load cancelled.");
      handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
      Log.d("MvpdWebViewActivity", "Loading URL: " + url);
      // Example: a navigation to a URL beginning with "adobepass" finishes with RESULT_OK, while
      // an https page just loads. Returning false below lets the WebView load the URL itself in
      // both cases.
      if (url.startsWith("adobepass")) {
        // Sign-in finished: return to the caller
        analytics.track(ScreenEvents.upEvent(getScreenTitle()));
        final Intent intent = new Intent(MvpdWebViewActivity.this, MvpdWebViewActivity.class);
        setResult(RESULT_OK, intent);
        finish();
      }
      return false;
    }
  };

  private WebView webView;

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    getActivityComponent().inject(this);
    super.onCreate(savedInstanceState);

    if (!redirectToSplashIfNeeded()) {
      return;
    }

    analytics.trackScreen(this, ScreenName.MVPD_LOGIN);

    final Intent intent = getIntent();
    // The sign-in URL is read under the extra named by the extra_mvpd_url string resource. The
    // media title and id are kept for the playback context and the analytics label.
    final String url = intent.getStringExtra(getString(R.string.extra_mvpd_url));
    mediaTitle = intent.getStringExtra(extraMediaTitle);
    mediaId = intent.getStringExtra(extraMediaId);

    setUpToolbar();

    webView = findViewById(R.id.mvpd_login_webview);
    webView.setWebViewClient(webViewClient);
    WebSettings webSettings = webView.getSettings();
    // JavaScript is on and may open windows without a user gesture; the SuppressLint on this
    // method silences the lint warning about enabling JavaScript.
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    Log.d("MvpdWebViewActivity", "Loading: " + url);
    webView.loadUrl(url);
    BaseApplication.getAccessEnabler();
    // The title shows the app name followed by the AccessEnabler library version in parentheses.
    setTitle(getResources().getString(R.string.app_name) + " (v" +
        AccessEnabler.getVersion() + ")");

    // Log the screen name
    ScreenTracker.trackScreen(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // Up arrow: tracked as a back event, then finishes with RESULT_CANCELED.
      analytics.track(ScreenEvents.backEvent(getScreenTitle()));
      final Intent intent = new Intent(this, MvpdWebViewActivity.class);
      setResult(RESULT_CANCELED, intent);
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    // Together with onResume, this means AdobePassManager holds this media's context only while
    // this screen is in front.
    adobePassManager.setPlaybackContext(null, null);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    adobePassManager.setPlaybackContext(mediaTitle, mediaId);
  }

  @Override
  protected String getScreenName() {
    return getClass().getCanonicalName();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_mvpd_login;
  }

  @Override
  protected void onActivityReady(Bundle savedInstanceState) {
    //not used for activity
  }

  protected void setUpToolbar() {
    toolbar.setBackgroundColor(getResources().getColor(R.color.mvpd_webview_toolbar_background));
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_v2);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Unlike the provider selection screen, this label uses mediaId, and falls back to "Settings"
   * when it is null or empty.
   */
  private String getScreenTitle() {
    return TextUtils.isEmpty(mediaId) ? "Settings" : mediaId;
  }

  @Override
  public void onBackPressed() {
    // No result is set, so the caller receives RESULT_CANCELED.
    analytics.track(ScreenEvents.backEvent(getScreenTitle()));
    super.onBackPressed();
  }
}
