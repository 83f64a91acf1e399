/*
 * Shows the providers a viewer can sign in with, as a favourites list and a full list, and returns
 * the chosen one to the caller. onCreate reads the favourite and coming-soon arrays from resources
 * and builds a ProviderPresenter. onResume starts a load only while the main list has no adapter.
 * The presenter answers through onProviderResponse or onError, and both call bindProviders and
 * hide the progress layer. bindProviders filters the provider list from the intent against the
 * backend response, copies logo URLs from it and fills both RecyclerViews; onItemClick then either
 * opens a coming-soon page or finishes with the chosen Mvpd.
 */
package com.welnovio.tceverywhere.adobepass.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.adobe.adobepass.accessenabler.utils.Log;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.global.ui.view.ProgressFragment;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.theme.StylingModel;
import com.drabelix.sinclairapi.data.response.firebase.MvpdProviderResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.analytics.ApiConflictMapper;
import com.welnovio.tceverywhere.analytics.ScreenEvents;
import com.welnovio.tceverywhere.adobepass.ui.adapter.ProviderAdapter;
import com.welnovio.tceverywhere.adobepass.ui.presenter.ProviderPresenter;
import com.welnovio.tceverywhere.adobepass.ui.presenter.ProviderCallbacks;
import com.welnovio.tceverywhere.adobepass.ui.model.ProviderItem;

/**
 * Serves as both the presenter's callback listener and the adapters' item click listener, so
 * loading results and taps all come back into this activity.
 */
public class MvpdProviderSelectionActivity extends BaseActivity implements ProviderCallbacks.Listener,
    ProviderPresenter.ItemClickListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindString(R.string.extra_media_item_id)
  String extraMediaId;

  @BindView(R.id.recycler_view_favorite)
  RecyclerView recyclerFavoriteView;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.mvpd_provider_selection_background)
  View background;
  @BindView(R.id.mvpd_provider_selection_logo)
  ImageView logo;

  @BindView(R.id.mvpd_provider_text_1)
  TextView mvpdProviderText1;

  @BindBool(R.bool.smart_phone)
  boolean smartPhone;


  @Inject
  SinclairDal dal;
  @Inject
  StylingModel stylingModel;
  @Inject
  AnalyticsTracker analytics;
  @Inject
  BaseApplication baseApplication;

  /**
   * Filled from resource arrays in onCreate.
   */
  String[] favouriteIds;
  /**
   * Paired by index with comingSoonUrls, so bindProviders needs comingSoonUrls to be at least as
   * long as this array.
   */
  String[] comingSoonIds;
  String[] comingSoonUrls;
  private ProgressFragment progressFragment;
  private ProviderPresenter presenter;
  private String mediaTitle;

  /**
   * The Marquee brand gets a solid colour from the styling settings and loses the logo; every
   * other brand keeps the logo over the subscribe_bg drawable. Color.parseColor throws
   * IllegalArgumentException for a colour string it cannot parse.
   */
  private void applyBackground() {
    if (baseApplication.getBrand() == BaseApplication.Brand.Marquee) {
      background.setBackground(
          new ColorDrawable(Color.parseColor(stylingModel.getSettings().getBackgroundColor())));
      logo.setVisibility(View.GONE);
    } else {
      background.setBackground(getResources().getDrawable(R.drawable.subscribe_bg));

    }
  }

  /**
   * Label for back events: the value read under the media item id extra, or "Settings" when that
   * is null or empty.
   */
  private String getScreenTitle() {
    return TextUtils.isEmpty(mediaTitle) ? "Settings" : mediaTitle;
  }

  /**
   * Differs from setProviderAdapter only in the target RecyclerView and the boolean given to
   * ProviderAdapter, which is true here.
   */
  private void setFavouriteAdapter(List<ProviderItem> providers) {
    ProviderAdapter adapter = new ProviderAdapter(providers, true, getBaseApplication(), this);
    recyclerFavoriteView.setLayoutManager(new LinearLayoutManager(this));
    recyclerFavoriteView.setAdapter(adapter);
  }

  private void setProviderAdapter(List<ProviderItem> providers) {
    ProviderAdapter adapter = new ProviderAdapter(providers, false, getBaseApplication(), this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  /**
   * If the response is null or lacks any level down to the mvpd array, every provider from the
   * intent is kept. Otherwise a provider is kept only if the response has an entry with the same
   * id. Favourites are the kept providers whose id is in favouriteIds, followed by the coming-soon
   * items not already among them.
   */
  private void bindProviders(MvpdProviderResponse mvpdProviderResponse) {
    // 0 means there is no backend list to filter against; 1 means mvpds.mvpd can be iterated below
    // without a null check on the chain.
    final int checkProvidersExist = mvpdProviderResponse == null
        || mvpdProviderResponse.requestor == null
        || mvpdProviderResponse.requestor.mvpds == null
        || mvpdProviderResponse.requestor.mvpds.mvpd == null
        ? 0 : 1;
    ArrayList<ProviderItem> mvpds = new ArrayList<>();
    ArrayList<ProviderItem> favourites = new ArrayList<>();
    ArrayList<ProviderItem> comingSoon = new ArrayList<>();
    // Example: ids {a, b} and urls {u1, u2} give items (a, u1) and (b, u2); a shorter urls array
    // throws ArrayIndexOutOfBoundsException, which is outside the try below.
    for (int i = 0; i < comingSoonIds.length; ++i) {
      comingSoon.add(new ProviderItem(comingSoonIds[i], comingSoonUrls[i]));
    }
    // getExtras() returns null when the intent has no extras, which throws here before the try. A
    // null list instead throws inside the loop and is caught, leaving both lists empty.
    ArrayList<String> mvpdItems = getIntent().getExtras().getStringArrayList(getString(R.string.extra_mvpd_list));
    // A failure here is logged and swallowed, so the screen still shows whatever was built before
    // it plus the coming-soon items.
    try {
      for (String item : mvpdItems) {
        ProviderItem providerItem = new ProviderItem(Mvpd.deserialze(item));
        //Checking if provider is provided with the response from backend
        boolean addToList = checkProvidersExist == 0;
        // The first response entry with a matching id wins; its logo replaces the provider's own
        // only when the entry has one, and later entries with the same id are not checked.
        if (!addToList) {
          for (MvpdProviderResponse.Mvpd mvpd : mvpdProviderResponse.requestor.mvpds.mvpd) {
            if (mvpd == null
                || mvpd.id == null
                || mvpd.id.value == null
                || !mvpd.id.value.equals(providerItem.getMvpd().getId())) {
              continue;
            }
            if (mvpd.logoUrl != null && mvpd.logoUrl.value != null) {
              providerItem.getMvpd().setLogoUrl(mvpd.logoUrl.value);
            }
            addToList = true;
            break;
          }
        }
        if (addToList) {
          mvpds.add(providerItem);
        }
      }
      // The outer loop over favouriteIds sets the order, so favourites follow the resource array
      // rather than the intent list; an id listed twice in favouriteIds is added twice.
      for (String favId : favouriteIds) {
        for (ProviderItem providerItem : mvpds) {
          if (favId.equals(providerItem.getMvpd().getId())) {
            favourites.add(providerItem);
          }
        }
      }
    } catch (Exception ex) {
      Log.e("MvpdProviderSelectionA", ex.toString());
    }

    //Checking if provider image is provided with the response from backend
    if (checkProvidersExist != 0) {
      for (ProviderItem comingSoonItem : comingSoon) {
        // Unlike the id match above, this matches on display name and does not break, so when
        // several entries share a name, the last one with a logo sets the URL.
        for (MvpdProviderResponse.Mvpd mvpd : mvpdProviderResponse.requestor.mvpds.mvpd) {
          if (mvpd == null
              || mvpd.displayName == null
              || mvpd.displayName.value == null
              || !mvpd.displayName.value.equals(comingSoonItem.getDisplayName())) {
            continue;
          }
          if (mvpd.logoUrl != null && mvpd.logoUrl.value != null) {
            comingSoonItem.setLogoUrl(mvpd.logoUrl.value);
          }
        }

      }
    }
    //Remove duplicates for favourite providers
    for (ProviderItem favouriteItem : favourites) {
      // Removes only the first coming-soon item with the favourite's id, so a provider that is
      // both live and coming soon shows once, as the live favourite. Example: favourites [x] and
      // comingSoon [y, x] leave comingSoon [y], and the final favourites list is [x, y].
      int index = -1;
      for (int i = 0; i < comingSoon.size(); ++i) {
        if (comingSoon.get(i).getId().equals(favouriteItem.getId())) {
          index = i;
          break;
        }
      }
      if (index != -1) {
        comingSoon.remove(index);
      }
    }
    //Add coming soon items to favourites
    favourites.addAll(comingSoon);
    setFavouriteAdapter(favourites);
    setProviderAdapter(mvpds);
  }

  @Override
  public void onProviderResponse(MvpdProviderResponse mvpdProviderResponse) {
    // A result that arrives while inactive binds nothing, so the main list keeps no adapter and
    // the next onResume loads again.
    if (isActive()) {
      bindProviders(mvpdProviderResponse);
      progressFragment.hideProgress();
    }
  }

  @Override
  public void onItemClick(View view, ProviderItem providerItem) {
    // A provider coming soon has no sign-in yet: its page tells about it.
    if (providerItem.isComingSoon()) {
      // The page opens in whichever app handles ACTION_VIEW for the item's URL; this activity
      // stays open and sets no result.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(providerItem.getUrl())));
      return;
    }
    // Returns the chosen Mvpd under the "mvpd" key with RESULT_OK.
    Intent returnIntent = new Intent(this, MvpdProviderSelectionActivity.class);
    returnIntent.putExtra("mvpd", providerItem.getMvpd());
    setResult(RESULT_OK, returnIntent);
    finish();
  }

  @Override
  public void onError(String error) {
    // The error is tracked even when inactive. When active, bindProviders(null) shows every
    // provider from the intent unfiltered, plus the coming-soon items.
    analytics.track(ApiConflictMapper.ErrorKind.from(error));
    if (isActive()) {
      bindProviders(null);
      progressFragment.hideProgress();
    }
  }


  protected void setUpToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow_v2);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected String getScreenName() {
    return getClass().getCanonicalName();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_mvpd_provider_selection;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public void onBackPressed() {
    // No result is set, so the caller receives RESULT_CANCELED without data, the same code the
    // toolbar up arrow sets explicitly.
    analytics.track(ScreenEvents.backEvent(getScreenTitle()));
    super.onBackPressed();
  }

  @Override
  protected void onActivityReady(Bundle savedInstanceState) {
    //not used for activity
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so the injected fields are already set when
    // BaseActivity's onCreate runs.
    getActivityComponent().inject(this);
    super.onCreate(savedInstanceState);

    // When this returns false, the rest of setup is skipped.
    if (!redirectToSplashIfNeeded()) {
      return;
    }

    // The title is read under the extra key named by the media item id string resource.
    mediaTitle = getIntent().getStringExtra(extraMediaId);

    // The progress layer is a fragment declared in the layout and found by id, not created here.
    progressFragment = (ProgressFragment) getSupportFragmentManager()
        .findFragmentById(R.id.fragment_progress_layer);
    presenter = new ProviderPresenter(this, dal);

    setUpToolbar();
    mvpdProviderText1.setText(getString(R.string.mvpd_please_sign_in));
    favouriteIds = getResources().getStringArray(R.array.favourite_mvpd_provider_ids);
    comingSoonIds = getResources().getStringArray(R.array.coming_soon_mvpd_provider_ids);
    comingSoonUrls = getResources().getStringArray(R.array.coming_soon_mvpd_provider_urls);

    applyBackground();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Up arrow: tracked like a back press, then the screen finishes with RESULT_CANCELED.
    if (id == android.R.id.home) {
      analytics.track(ScreenEvents.backEvent(getScreenTitle()));
      final Intent intent = new Intent(this, MvpdProviderSelectionActivity.class);
      setResult(RESULT_CANCELED, intent);
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // An adapter left by an earlier bindProviders means the lists are already shown, so coming
    // back to this screen does not reload. The progress layer stays until onProviderResponse or
    // onError hides it.
    if (recyclerView != null && recyclerView.getAdapter() == null) {
      progressFragment.showProgress();
      presenter.load();
    }
  }
}
