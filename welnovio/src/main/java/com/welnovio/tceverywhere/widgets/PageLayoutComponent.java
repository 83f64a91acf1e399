/*
 * Builds a scrollable page from an ApiPageLayoutModel. setPageLayout clears the previous content
 * and adds one section view for each page model, chosen by section type: text teaser, hero, feed
 * or list rows, carousel, or a full-screen card with a countdown. Sections are stacked in a
 * vertical LinearLayout that is the scroll view's first child, and addView and removeView are
 * overridden to send children into it. Clicks from section widgets and adapters come back through
 * the interfaces this class implements and are forwarded to each registered PageLayoutListener.
 * Feed adapters are kept so their items can be collected or a teaser removed later.
 */
package com.welnovio.tceverywhere.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.autocity.TimerButton;
import com.drabelix.androidcore.featuredslider.FeaturedSliderPageIndicator;
import com.drabelix.androidcore.featuredslider.FeaturedSliderViewPager;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserItemType;
import com.drabelix.dal.model.theme.StylingModel;

import kotlin.Unit;

import com.welnovio.tceverywhere.databinding.HeroTeaserBinding;
import com.welnovio.tceverywhere.databinding.AutoCityViewBinding;
import com.welnovio.tceverywhere.databinding.TeaserItemImageTextBinding;
import com.welnovio.tceverywhere.databinding.TeaserItemTextBinding;

import com.welnovio.tceverywhere.widgets.autocity.AutoCityViewModel;

import com.welnovio.tceverywhere.widgets.click.ClickEventFactory;

import com.welnovio.tceverywhere.widgets.click.ClickEvent;

import com.welnovio.tceverywhere.widgets.carousel.CarouselAdapter;

import com.welnovio.tceverywhere.widgets.hero.HeroTeaser;

import com.welnovio.tceverywhere.global.utils.EpgFontLoader;

import com.welnovio.tceverywhere.widgets.teaseritem.adapter.TeaserAdapter;

import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;

import com.welnovio.tceverywhere.widgets.textteaser.ImageTeaserAction;
import com.welnovio.tceverywhere.widgets.textteaser.ImageTeaserModel;
import com.welnovio.tceverywhere.widgets.textteaser.TextTeaserAction;
import com.welnovio.tceverywhere.widgets.textteaser.TextTeaserModel;

import java.util.ArrayList;
import java.util.List;

public class PageLayoutComponent extends NestedScrollView implements HeroTeaser.HeroTeaserListener, PlayerCallbacks, CarouselAdapter.CarouselListener {

    /**
     * Static and mutable, so one value serves every instance; each carousel gets it as its
     * auto-play duration.
     */
    private static int autoPlayDurationMs = 6000;
    private Context context;
    private LinearLayout contentLayout;
    private ApiPageLayoutModel pageLayout;
    /**
     * Listeners are never removed here, and a listener added twice is notified twice.
     */
    private List<PageLayoutListener> pageListeners = new ArrayList<>();
    private View heroView;
    private StylingModel stylingModel;
    private View carouselView;
    private boolean isSmartPhone;
    private View autoCityView;
    /**
     * Holds only Feed_list adapters, added in createTeaserAdapter and cleared on each
     * setPageLayout.
     */
    private List<TeaserAdapter> feedAdapters = new ArrayList<>();
    private int spacingLarge;
    private int carouselMarginBottom;

    public PageLayoutComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run here, before any section is added, because addView treats the first
        // child as the container for every later one.
        initView(context);
    }

    private void addCarousel(final ApiPageModel pageModel) {
        if (pageModel.getApiTeaserModels() != null) {
            carouselView = View.inflate(context, R.layout.carousel_view, null);
            FeaturedSliderViewPager featuredSlider = carouselView.findViewById(R.id.carousel_viewpager);
            FeaturedSliderPageIndicator pageIndicator = carouselView.findViewById(R.id.carousel_page_indicator);
            // A single teaser turns off auto-play and wrap-around and hides the indicator, which
            // stays INVISIBLE so it keeps its space. An empty but non-null list takes the same
            // branch and still adds the carousel.
            boolean autoPlay = pageModel.getApiTeaserModels().size() > 1;
            featuredSlider.setAutoPlay(autoPlay);
            featuredSlider.setWrapAround(autoPlay);
            pageIndicator.setVisibility(autoPlay ? View.VISIBLE : View.INVISIBLE);

            CarouselAdapter carouselAdapter = new CarouselAdapter(context, isSmartPhone);
            carouselAdapter.setListener(this);
            featuredSlider.setAdapter(carouselAdapter);
            pageIndicator.setViewPager(featuredSlider);
            carouselAdapter.setItems(pageModel.getApiTeaserModels(), stylingModel);
            featuredSlider.setAutoPlayDuration(autoPlayDurationMs);
            addView(carouselView);
        }
    }

    private void addAutoCityView(final ApiPageModel pageModel) {
        // Inflated against contentLayout only for its layout params (attach is false); addView
        // below does the actual insertion.
        View currAutoCityView = LayoutInflater.from(context).inflate(R.layout.auto_city_view, contentLayout, false);
        autoCityView = currAutoCityView;
        final AutoCityViewBinding autoCityViewBinding = DataBindingUtil.bind(currAutoCityView);
        final AutoCityViewModel autoCityViewModel = new AutoCityViewModel(pageModel);
        if (autoCityViewBinding != null) {
            autoCityViewBinding.setViewModel(autoCityViewModel);
            autoCityViewBinding.executePendingBindings();
        }

        // The same id is used as the click target and as the TimerButton. A click or the countdown
        // reaching zero both call onTeaserSelected with the page's button teaser.
        currAutoCityView.findViewById(R.id.auto_city_selection_start_watching).setOnClickListener(v -> onStartWatchingClicked(pageModel, v));
        final TimerButton startWatchingTimerButton = currAutoCityView.findViewById(R.id.auto_city_selection_start_watching);
        startWatchingTimerButton.setTimerListener(aLong -> onAutoCityTimerTick(autoCityViewModel, pageModel, aLong));
        // The countdown starts as soon as the card is built. cancelAutoCityTimer and
        // startAutoCityTimer reach only the most recently added card, kept in autoCityView.
        startWatchingTimerButton.startCountdown();
        addView(currAutoCityView);
    }

    private void addHeroTeaser(final ApiPageModel pageModel) {
        if (pageModel.getApiTeaserModels() != null && !pageModel.getApiTeaserModels().isEmpty()) {
            heroView = View.inflate(context, R.layout.hero_teaser, null);
            HeroTeaserBinding heroViewBinding = DataBindingUtil.bind(heroView);
            // Only the first teaser is used; an empty list adds no hero section.
            ClickEvent abstractItem = ClickEventFactory.fromTeaser(pageModel.getApiTeaserModels().get(0));
            heroViewBinding.setListener(new HeroTeaser(context, abstractItem, this, stylingModel));
            addView(heroView);
        }
    }

    private void addFeedList(ApiPageModel pageModel) {
        if (pageModel.getApiTeaserModels() != null) {
            TeaserAdapter adapter = createTeaserAdapter(pageModel);
            RecyclerView.LayoutManager layoutManager = createLayoutManager(pageModel);
            adapter.setTeasers(pageModel.getApiTeaserModels());
            addView(createRecyclerSection(pageModel, adapter, layoutManager));
        }
    }

    private void addTextTeaser(final ApiPageModel pageModel) {
        View inflatedView;
        ViewDataBinding binding;
        // A null or empty image URL gives a text-only teaser. Otherwise the image layout is used,
        // with title and content path joined by one space, so "News" and "/news" give "News
        // /news".
        if (pageModel.getImageURL() == null || pageModel.getImageURL().length() == 0) {
            inflatedView = View.inflate(context, R.layout.teaser_item_text, null);
            binding = DataBindingUtil.bind(inflatedView);
            TextTeaserModel model = new TextTeaserModel();
            model.setTitle(pageModel.getDisplayTitle());
            model.setPath(pageModel.getContentPath());
            ((TeaserItemTextBinding) binding).setListener(new TextTeaserAction(model, stylingModel));
        } else {
            inflatedView = View.inflate(context, R.layout.teaser_item_image_text, null);
            ImageView imageView = inflatedView.findViewById(R.id.title_image);
            Glide.with(context).load(pageModel.getImageURL()).into(imageView);
            binding = DataBindingUtil.bind(inflatedView);
            ImageTeaserModel model = new ImageTeaserModel();
            model.setText(pageModel.getDisplayTitle() + " " + pageModel.getContentPath());
            ((TeaserItemImageTextBinding) binding).setListener(new ImageTeaserAction(model, stylingModel));
        }
        // Flushing the bindings now fills the view before it is added, instead of on the next
        // frame.
        binding.executePendingBindings();
        addView(inflatedView);
    }

    /**
     * Add the section of the page that appears depending on the section type
     */
    private void addPageSection(ApiPageModel pageModel) {
        // Types not listed here, such as Season_list and SeasonGrid_list, add no section, even
        // though createTeaserAdapter and createLayoutManager handle them. A null type throws
        // NullPointerException in the switch.
        switch (pageModel.getType()) {
            case Text_teaser:
                addTextTeaser(pageModel);
                break;
            case Hero:
                addHeroTeaser(pageModel);
                break;
            case Feed_list:
                addFeedList(pageModel);
                break;
            case Carousel_list:
                addCarousel(pageModel);
                break;
            case Full_screen_card:
                addAutoCityView(pageModel);
                break;
            case Latest_list:
            case Recommended_list:
            case Three_column_teaser_list:
            case Four_column_teaser_list:
            case Poster_list:
            case Standard_list:
            case Grid_list:
                addFeedList(pageModel);
                break;
        }
    }

    private View createTitledRecyclerView(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager, String title) {
        View recyclerView = View.inflate(context, R.layout.headered_recycler_view, null);
        RecyclerView recycler = recyclerView.findViewById(R.id.recycler_view);
        TextView textView = recyclerView.findViewById(R.id.title);
        textView.setText(title);
        // Reads stylingModel, which setPageLayout assigns before sections are built.
        textView.setTextColor(stylingModel.getTeaser().getHeadlineColor());
        textView.setTypeface(EpgFontLoader.getTypeface(context, stylingModel.getTeaser().getHeadlineFontFace()));
        // With nested scrolling off, the outer NestedScrollView alone handles vertical scrolling.
        // Turning clipToPadding off lets items scroll through the left padding.
        recycler.setNestedScrollingEnabled(false);
        recycler.setClipToPadding(false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        // The titled variant gets left padding only, while createRecyclerView also adds
        // carouselMarginBottom as top padding.
        recycler.setPadding(spacingLarge, 0, 0, 0);

        return recyclerView;
    }

    private View createRecyclerSection(ApiPageModel pageModel, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        if (pageModel.isTitleVisible()) {
            return createTitledRecyclerView(adapter, layoutManager, pageModel.getDisplayTitle());
        } else {
            return createRecyclerView(adapter, layoutManager);
        }
    }

    private RecyclerView createRecyclerView(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView rv = new RecyclerView(getContext());
        rv.setNestedScrollingEnabled(false);
        rv.setClipToPadding(false);
        rv.setAdapter(adapter);
        rv.setLayoutManager(layoutManager);
        rv.setPadding(spacingLarge, carouselMarginBottom, 0, 0);

        return rv;
    }

    private void notifyTeaserListeners(ApiTeaserModel teaserModel) {
        for (PageLayoutListener l : pageListeners) {
            l.onTeaserAction(teaserModel);
        }
    }

    private void initView(Context context) {
        this.context = context;
        isSmartPhone = getResources().getBoolean(R.bool.smart_phone);
        spacingLarge = getResources().getDimensionPixelSize(R.dimen.spacing_large);
        carouselMarginBottom = getResources().getDimensionPixelSize(R.dimen.carousel_margin_bottom);

        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
    }

    private void addPageSections() {
        for (ApiPageModel model : pageLayout.getPage()) {
            addPageSection(model);
        }
    }

    private Unit onAutoCityTimerTick(AutoCityViewModel autoCityViewModel, ApiPageModel pageModel, Long aLong) {
        autoCityViewModel.onTick(aLong);
        // Reaching zero acts like pressing start watching, but with a null view; earlier ticks
        // only update the view model.
        if (aLong == 0) {
            onTeaserSelected(null, pageModel.getButton());
        }
        return null;
    }

    /**
     * Get teaser adapter depending on the page section type
     */
    private TeaserAdapter createTeaserAdapter(ApiPageModel pageModel) {
        // Season lists use full-screen items on phones and the adapter's default type elsewhere.
        // Feed_list uses Feed items and is tracked in feedAdapters, and every other type uses
        // Small items.
        switch (pageModel.getType()) {
            case Season_list:
            case SeasonGrid_list:
                if (isSmartPhone) {
                    return new TeaserAdapter(context, this, TeaserItemType.FullScreen, stylingModel);
                } else {
                    return new TeaserAdapter(context, this, stylingModel);
                }
            case Feed_list:
                TeaserAdapter teaserAdapter = new TeaserAdapter(context, this, TeaserItemType.Feed, stylingModel);
                // The same teaser list also reaches this adapter through setTeasers in
                // addFeedList.
                teaserAdapter.setFeedItems(pageModel.getApiTeaserModels());
                feedAdapters.add(teaserAdapter);
                return teaserAdapter;
            default:
                return new TeaserAdapter(context, this, TeaserItemType.Small, stylingModel);
        }
    }

    /**
     * Get layout manager depending on the page section type
     */
    private RecyclerView.LayoutManager createLayoutManager(ApiPageModel pageModel) {
        // Season lists are vertical on phones and a 4-column grid elsewhere; every other type is a
        // single horizontal row.
        switch (pageModel.getType()) {
            case Season_list:
            case SeasonGrid_list:
                if (isSmartPhone) {
                    return new LinearLayoutManager(context);
                } else {
                    return new GridLayoutManager(context, 4);
                }
            default:
                return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        }
    }

    @Override
    public void addView(View child) {
        // The first child, contentLayout from initView, goes to the scroll view itself; each later
        // child goes into contentLayout, so the scroll view keeps a single direct child.
        if (getChildCount() == 0) {
            super.addView(child);
        } else {
            contentLayout.addView(child);
        }
    }

    @Override
    public void onTeaserItemClick(View v, ClickEvent abstractItem) {
        for (PageLayoutListener l : pageListeners) {
            l.onItemClick(v, abstractItem);
        }
    }

    public List<ApiTeaserModel> getFeedItems() {
        List<ApiTeaserModel> feedItems = new ArrayList<>();
        // Items are concatenated in the order the feed sections were built.
        for (TeaserAdapter adapter : feedAdapters) {
            feedItems.addAll(adapter.getItems());
        }

        return feedItems;
    }

    public void cancelAutoCityTimer() {
        if (autoCityView != null) {
            ((TimerButton) autoCityView.findViewById(R.id.auto_city_selection_start_watching)).cancelCountdown();
        }
    }

    public void startAutoCityTimer() {
        if (autoCityView != null) {
            ((TimerButton) autoCityView.findViewById(R.id.auto_city_selection_start_watching)).startCountdown();
        }
    }

    public void setPageLayout(ApiPageLayoutModel pageLayout, StylingModel stylingModel) {
        // Clearing removes the section views and the tracked feed adapters of the previous layout.
        clearContent();
        feedAdapters.clear();
        carouselView = null;
        heroView = null;
        autoCityView = null;
        this.stylingModel = stylingModel;
        this.pageLayout = pageLayout;
        addPageSections();
    }

    public void onTeaserRemoved(ApiTeaserModel teaserModel) {
        for (TeaserAdapter adapter : feedAdapters) {
            // Stops at the first adapter that reports a removal, so a teaser shown in several
            // feeds is removed only from the first.
            if (adapter.removeTeaser(teaserModel)) {
                break;
            }
        }
    }

    @Override
    public void removeView(View view) {
        // Removal goes to the scroll view itself only while contentLayout does not yet exist.
        if (contentLayout != null) {
            contentLayout.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    public void onTeaserClick(View v, int playBackPosition, ApiTeaserModel teaserModel) {
        // Null teasers are dropped here, while onTeaserSelected forwards null too.
        if (teaserModel != null) {
            notifyTeaserListeners(teaserModel);
        }
    }

    private void onStartWatchingClicked(ApiPageModel pageModel, View v) {
        onTeaserSelected(v, pageModel.getButton());
    }

    private void clearContent() {
        // Only the sections are removed; contentLayout stays as the scroll view's child so later
        // addView calls still reach it.
        contentLayout.removeAllViews();
    }

    public void addPageListener(PageLayoutListener l) {
        pageListeners.add(l);
    }

    @Override
    public void onTeaserSelected(View v, ApiTeaserModel teaserModel) {
        // Also reached from the auto city countdown, in which case v is null.
        notifyTeaserListeners(teaserModel);
    }

    public View getCarousel() {
        return carouselView;
    }

    public View getHero() {
        return heroView;
    }

    public StylingModel getStylingModel() {
        return stylingModel;
    }

    public interface PageLayoutListener {

        void onTeaserAction(ApiTeaserModel teaserModel);

        void onItemClick(View v, ClickEvent abstractItem);
    }
}
