/*
 * Drives the programme-guide grid. onAttach injects dependencies and attaches the presenter.
 * onActivityCreated builds the EpgStyle and EpgSettings from the theme and resources.
 * onEpgDataLoaded then turns the model into epgData, hands it to the view, reports categories and
 * the scroll range, restores the selected channel and scrolls to the current half hour. It uses
 * style and settings, so onActivityCreated must have run first. Visible-row callbacks request
 * missing channel events in batches, and the scroll-direction callbacks walk the category position
 * map, sharing nextCategoryId and categoryPosition with scrollToCategory.
 */
package com.welnovio.tceverywhere.guide.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.format.Time;

import butterknife.BindBool;
import butterknife.BindView;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment;
import com.drabelix.androidcore.epg.EpgStyle;
import com.drabelix.androidcore.epg.EpgView;
import com.drabelix.androidcore.epg.model.ChannelRestrictionModel;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgData;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.androidcore.epg.model.EpgLabelPos;
import com.drabelix.androidcore.epg.model.EpgSettings;
import com.drabelix.androidcore.epg.model.EpgTitleProvider;
import com.drabelix.androidcore.utils.BasisObservable;
import android.util.Log;
import com.drabelix.androidcore.utils.styling.TemplateColors;
import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.theme.StylingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.analytics.EventKey;

import com.welnovio.tceverywhere.analytics.ApiConflictMapper;
import com.welnovio.tceverywhere.analytics.GuideAnalytics;

import com.welnovio.tceverywhere.global.utils.EpgFontLoader;
import com.welnovio.tceverywhere.guide.ui.epg.ScrollRangeCalculator;

import com.welnovio.tceverywhere.guide.ui.epg.EpgDataBuilder;

import com.welnovio.tceverywhere.guide.ui.epg.EpgLayoutConfig;

import com.welnovio.tceverywhere.guide.ui.view.GuideListener;
import com.welnovio.tceverywhere.guide.ui.view.GuideViewCallback;

import com.welnovio.tceverywhere.guide.ui.presenter.GuidePresenter;

/**
 * Hosts the EPG grid. It turns loaded EpgDataModel content into EpgData, keeps the selected
 * channel in channelId and channelIndex, and reports channel, event and category changes to the
 * GuideListener. That listener may be null, and each use checks for it.
 */
public class GuideFragment extends BaseFragment
    implements GuideViewCallback, EpgView.EpgViewClickListener, EpgView.OnChannelsVisibleListener, EpgView.EpgDayChangeListener, EpgView.ScrollingDirectionListener, EpgView.ChangedEventInfoListener {

  /**
   * Built in onActivityCreated and read by onDayChanged and both ScrollRangeCalculator uses; null
   * before then.
   */
  private EpgSettings settings = null;
  /**
   * Null until the first onEpgDataLoaded; refreshScrollPosition reloads while it is null, and
   * reportVisibleRange and onChannelVisible return early.
   */
  private EpgData epgData = null;

  /**
   * Also returned by getViewModel as this fragment's observable.
   */
  GuidePresenter presenter;

  /**
   * Bound from R.id.epg_view by the view binding and set back to null on unbind.
   */
  @BindView(R.id.epg_view) EpgView epgView;

  AnalyticsTracker tracker;

  @BindBool(R.bool.smart_phone) boolean smartPhone;

  StylingModel styling;

  private EpgStyle style;
  /**
   * Label offset and size are set in onActivityCreated before EpgDataBuilder.build receives this
   * config.
   */
  private EpgLayoutConfig layoutConfig = new EpgLayoutConfig();

  /**
   * Selected channel id, first read from the arguments and then overwritten by clicks and
   * selectChannelById. When it is null, onEpgDataLoaded reports channel restrictions instead of
   * restoring a selection.
   */
  private String channelId;

  /**
   * Set true only in onEpgDataUpdated and reset nowhere here, so the current event is
   * auto-selected once per instance.
   */
  private boolean eventSelected = false;

  /**
   * Last analytics key sent when the bottom row is visible, so that the same key is not tracked
   * twice in a row.
   */
  private EventKey lastEventKey;
  /**
   * Cached as a side effect of getEventsForChannel.
   */
  private String channelImageUrl;

  /**
   * Scroll threshold that onScrollingDown must reach before it looks for the next category; it is
   * compared with both scroll offsets and category map values.
   */
  private int nextCategoryId = 0;
  /**
   * Position of the category last reported; onScrollingUp acts only once the scroll goes above it.
   */
  private int categoryPosition = 0;
  /**
   * Row index of the selected channel, multiplied by the row height to get a vertical offset.
   */
  private int channelIndex = 0;

  private GuideListener listener;

  public GuideFragment(GuideListener listener) {
    this.listener = listener;
  }

  /**
   * The target is channelIndex rows times the row height, capped at the maximum vertical scroll;
   * for example, index 4 with 100 px rows and a 300 px cap gives 300.
   */
  private void scrollToNextCategory() {
    epgView.safeScrollBy(1, Math.min(channelIndex * style.getChannelLayoutHeight(), epgView.getMaxVerticalScroll()), false);
    nextCategoryId = epgData.getChannelDownNextCategoryId(channelId);
  }

  private void nudgeScroll() {
    // Scrolls one step down and back up again
    epgView.safeScrollBy(1, Math.min(channelIndex * style.getChannelLayoutHeight(),
        epgView.getMaxVerticalScroll()), false);
    epgView.safeScrollBy(-1, Math.min(channelIndex * style.getChannelLayoutHeight(),
        epgView.getMaxVerticalScroll()), false);
  }

  /**
   * Keeps channel order, so entry i matches row i; no channels gives an empty list.
   */
  private List<ChannelRestrictionModel> collectRestrictions(List<EpgChannel> channels) {
    List<ChannelRestrictionModel> result = new ArrayList<>();
    for (EpgChannel channel : channels) {
      result.add(channel.getChannelRestrictions());
    }
    return result;
  }

  @Override
  protected String getFragmentTag() {
    return this.getClass().getCanonicalName();
  }

  @Override
  protected BasisObservable getViewModel() {
    return presenter;
  }

  @Override
  protected boolean shouldRetainInstance() {
    return false;
  }

  @Override
  protected void readArguments(Bundle arguments) {
    // Reset first so that absent arguments or an absent key leave no id from an earlier read.
    channelId = null;
    if (getArguments() != null) {
      BaseBundle bundle = getArguments();
      if (bundle.containsKey("KEY_ARGUMENTS_GUIDE_CHANNEL_ID")) {
        channelId = bundle.getString("KEY_ARGUMENTS_GUIDE_CHANNEL_ID");
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    // Injection must come before attachView, because presenter is only usable once injected.
    getAppComponent().inject(this);
    super.onAttach(context);
    presenter.attachView(this);
  }

  /**
   * A null channel falls back to the selected channelId. The id is matched against the view's
   * rows, and the row's image URL is cached before its events are returned. An unbound view,
   * missing data or no match all give an empty list.
   */
  public List<EpgEvent> getEventsForChannel(EpgChannel channel) {
    String channelToSearch;
    if(channel!=null){
      channelToSearch = channel.getId();
    } else{
      channelToSearch = channelId;
    }
    if(epgView == null || epgView.getEpgData() == null){
      return Collections.emptyList();
    }
    for (int i = 0; i < epgView.getEpgData().getChannelCount(); i++) {
      if(epgView.getEpgData().getChannel(i).getId().equals(channelToSearch)){
        channelImageUrl =epgView.getEpgData().getChannel(i).getImageUrl();
        return  epgData.getEvents(i);
      }
    }
    return Collections.emptyList();
  }

  /**
   * A negative index is the not-found signal from the two id lookups below. An event counts only
   * if now lies strictly between its start and end, and the first match in list order wins.
   */
  public EpgEvent getCurrentEvent(int channelIndex){
    long timeNow = new Date().getTime();

    if(channelIndex < 0){
      return null;
    }
    List<EpgEvent> events = epgView.getEpgData().getEvents(channelIndex);

      for (EpgEvent eventIter : events) {
        if (eventIter.getStartTime() < timeNow && eventIter.getEndTime() > timeNow) {
          return eventIter;
        }
    }
    return null;
  }

  /**
   * Linear search by id: when nothing matches, the loop ends with i equal to the count, which
   * becomes -1 so getCurrentEvent returns null. The channel must be non-null.
   */
  public EpgEvent getCurrentEventOf(EpgChannel channel) {
    int i = 0;
    for (; i < epgView.getEpgData().getChannelCount(); i++) {
      if(epgView.getEpgData().getChannel(i).getId().equals(channel.getId())){
        break;
      }
    }
    if(i >= epgView.getEpgData().getChannelCount()){
      i=-1;
    }
    return getCurrentEvent(i);
  }

  /**
   * Same search as getCurrentEventOf, but by a raw id; this parameter hides the field.
   */
  public EpgEvent getCurrentEventById(String channelId) {
    int i = 0;
    for (; i < epgView.getEpgData().getChannelCount(); i++) {
      if(epgView.getEpgData().getChannel(i).getId().equals(channelId)){
        break;
      }
    }
    if(i >= epgView.getEpgData().getChannelCount()){
      i=-1;
    }
    return getCurrentEvent(i);
  }

  // Negative offset in millis back to the last full or half hour
  public long getHalfHourOffsetMillis() {
    Time time = new Time();
    time.setToNow();
    int minute = time.minute;
    // Example: at 10:47 the offset is 30 - 47 = -17 minutes, or -1,020,000 ms; at 10:12 it is -12
    // minutes.
    int offset = minute >= 30 ? 30 - minute : -minute;
    return offset * 60 * 1000;
  }

  /**
   * Does nothing if the map or the previous key is missing. Otherwise it smooth-scrolls to that
   * category, treating its position as a row index times the row height. The threshold is updated
   * only if the current key also exists.
   */
  public void scrollToCategory(String previousCategoryKey, String currentCategoryKey) {
    if(epgData.getChannelsCategoriesPositions()==null ||
        epgData.getChannelsCategoriesPositions().get(previousCategoryKey) == null){
      return;
    }
    categoryPosition = epgData.getChannelsCategoriesPositions().get(previousCategoryKey);
    epgView.smoothScrollTo(0,
        categoryPosition * style.getChannelLayoutHeight());
    if(epgData.getChannelsCategoriesPositions().get(currentCategoryKey)==null){
      return;
    }
    nextCategoryId = epgData.getChannelsCategoriesPositions().get(currentCategoryKey);
  }

  public void nudgeScrollLater() {
    if(epgView != null){
      // Posting defers the nudge until the view's message queue runs, after pending layout; it is
      // a no-op while the view is unbound.
      epgView.post(() -> nudgeScroll());
    }
  }

  public void selectChannelById(String channelId) {
    // A known id selects that row and sets channelIndex. An unknown id still replaces channelId,
    // but nothing is selected and channelIndex is kept.
    if(channelId!=null){
      this.channelId = channelId;
      for (int i = 0; i < epgData.getChannelCount(); i++) {
        if(epgData.getChannel(i).getId().equals(this.channelId)){
          onChannelClicked(i,epgData.getChannel(i));
          channelIndex = i;
          return;
        }
      }
    } else{
      // A null id selects the first row, so at least one channel must be loaded.
      this.channelId = epgData.getChannel(0).getId();
      channelIndex = 0;
      onChannelClicked(0,epgData.getChannel(0));
    }
  }

  public void refreshScrollPosition() {
    // Called from onResume: without data it asks the presenter to reload, otherwise it nudges by a
    // zero offset so the grid refreshes in place.
    if(epgData == null) {
      presenter.reload();
    } else {
      epgView.safeScrollBy(1, 0, false);
      epgView.safeScrollBy(-1, 0, false);
    }
  }

  public void reportVisibleRange() {
    if (listener == null || epgData == null) return;

    ScrollRangeCalculator calculator = new ScrollRangeCalculator(epgData, style, settings);

    // At most three rows count as visible for the minimum; 2 channels give 2, and 10 give 3.
    int visible = Math.min(epgData.getChannelCount(), 3);

    int maxScroll = calculator.calculateMax();
    int minScroll = calculator.calculateMin(visible);

    listener.setScrollRange(minScroll, maxScroll);
  }

  @Override
  public void onChannelClicked(int position, EpgChannel channel) {
    // Also invoked directly by selectChannelById and onEpgDataLoaded, so programmatic selections
    // are tracked and reported too.
    channelId = channel.getId();
    epgView.setPlayingEvent(getCurrentEvent(position));
    epgView.setSelectedChannel(channel);
    tracker.track(GuideAnalytics.channelSelected(channel.getId()));

    if (listener != null) {
      listener.onChannelSelected(getActivity(), channel);
    }

  }

  @Override
  public void onApiConflict(String error, boolean refreshNeeded) {
    // Tracked before the activity check, so a conflict is recorded even while detached; the cast
    // below requires a BaseActivity host.
    tracker.track(ApiConflictMapper.ErrorKind.from(error));

    if (getActivity() == null) return;

    if (refreshNeeded) {
      ((BaseActivity)getActivity()).showDialog(getContext(), getString(R.string.api_conflict), error);
    }
  }

  @Override
  public void newEventStarted(String channelId) {
    // The parameter hides the channelId field. Nothing happens without a listener or a live event
    // on that channel.
    Log.d("proofff","new event started");
    if (listener != null) {
      EpgEvent eventSelected = getCurrentEventById(channelId);
      if(eventSelected != null){
        listener.onEventStarted(eventSelected);
        selectEvent(eventSelected);
      }
    }
  }

  @Override
  public void updateRemainingTimeOnInfoBar(){
    if(listener!=null){
      listener.updateRemainingTimeOnInfoBar();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    epgView.addEpgViewClickListener(this);
    epgView.addChannelsVisibleListener(this);
    epgView.setScrollingDirectionListener(this);
    epgView.setChangedEventInfoListener(this);
    epgView.addEpgDayChangeListener(this, Locale.getDefault());
    // Colors parsed with Color.parseColor throw IllegalArgumentException if the styling strings
    // are not valid colors.
    style = new EpgStyle(getContext(), TemplateColors.getInstance().getColorPalette());

    style.setChannelBackgroundDrawableSelected(new ColorDrawable(Color.parseColor(styling.getEpg().getCellColorOn())));

    style.setEventBackgroundDrawable(getResources().getDrawable(R.drawable.epg_event_background));

    // ColorStateList takes the first matching state set, and the empty set matches everything, so
    // the selected entry must stay first.
    ColorStateList borderColor = new ColorStateList(
        new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{},
        },
        new int[]{
            Color.parseColor(styling.getEpg().getCellColorBorderOn()),
            getResources().getColor(R.color.epg_border),
        });

    style.setBorderColor(borderColor);
    style.setBorderWidth(styling.getEpg().getCellLogoBorderSize());
    style.setBorderWidthSelected(styling.getEpg().getCellLogoBorderSize());
    style.setChannelLayoutMargin(0);

    layoutConfig.setLabelOffset(0);
    layoutConfig.setLabelWidth(getResources().getDimensionPixelSize(R.dimen.label_width));
    layoutConfig.setLabelHeight(getResources().getDimensionPixelSize(R.dimen.label_height));
    style.setTimeLineDrawableForTimebar(getResources().getDrawable(R.drawable.gradient_epg_timeline_bar));
    style.setTimeBarBackgroundColor(getResources().getColor(R.color.transparent));
    style.setTimeBarBorderColor(getResources().getColor(R.color.transparent));
    style.setTimeBarLeftMargin(getResources().getDimensionPixelSize(R.dimen.guide_time_bar_margin_left));
    style.setChannelLayoutPadding(getResources().getDimensionPixelSize(R.dimen.guide_event_padding));

    int textSize = getResources().getDimensionPixelSize(R.dimen.guide_event_text_size);
    style.getEventTextStyle().setTextSizePx(textSize);
    style.getEventTextStyle().setTypeFace(EpgFontLoader.getTypeface(getContext(), "montserrat_regular.otf"));
    style.getEventTextStyle().setTextColor(getResources().getColor(R.color.video_footer_white));

    int remainingSize = getResources().getDimensionPixelSize(R.dimen.guide_remaining_text_size);
    style.getRemainingTextStyle().setTextSizePx(remainingSize);
    style.getRemainingTextStyle().setTypeFace(EpgFontLoader.getTypeface(getContext(), "montserrat_regular.otf"));
    style.getRemainingTextStyle().setTextColor(getResources().getColor(R.color.video_footer_channel_number_grey));

    int channelTextSize = getResources().getDimensionPixelSize(R.dimen.guide_channel_text_size);
    style.getChannelTextStyle().setTypeFace(EpgFontLoader.getTypeface(getContext(), "opensans_regular.ttf"));
    style.getChannelTextStyle().setTextSizePx(channelTextSize);
    style.getChannelTextStyle().setTextColor(Color.parseColor(styling.getEpg().getCellTextColor()));

    int timebarTextSize = getResources().getDimensionPixelSize(R.dimen.guide_timebar_text_size);
    style.getTimeBarTextStyle().setTypeFace(EpgFontLoader.getTypeface(getContext(), "montserrat_regular.otf"));
    style.getTimeBarTextStyle().setTextSizePx(timebarTextSize);
    style.getTimeBarTextStyle().setTextColor(Color.parseColor(styling.getEpg().getCellTextColor()));
    style.setTimebarTitleTypeface(EpgFontLoader.getTypeface(getContext(), "montserrat_bold.otf"));

    int textSizeEventName = getResources().getDimensionPixelSize(R.dimen.guide_title_text_size);
    style.getTitleTextStyle().setTypeFace(EpgFontLoader.getTypeface(getContext(), "montserrat_bold.otf"));
    style.getTitleTextStyle().setTextSizePx(textSizeEventName);
    style.getTitleTextStyle().setTextColor(getResources().getColor(R.color.white));

    long halfHourOffsetMillis = getHalfHourOffsetMillis();
    // The viewport resource is in seconds and is multiplied by 1000. Backward range is the
    // distance back to the last half hour (1,020,000 ms at 10:47), and forward range is two days,
    // 172,800,000 ms.
    settings = new EpgSettings.EpgSettingsBuilder()
        .isRTL(false)
        .hoursInViewport(getResources().getInteger(R.integer.epg_seconds_in_viewport)* 1000)
        .daysBackwardMillis(-halfHourOffsetMillis)
        .daysForwardMillis(2 * 24 * 60 * 60 * 1000L)
        .setEpgTitleProvider(new DayTitleProvider())
        .showBorderAroundTitle(true)
        .setTimeBarWithBorders(true)
        .setSingleDirectionFling(true)
        .setSingleDirectionScroll(true)
        .setEventLabelMaxLines(1)
        .setLabelPosition(EpgLabelPos.LEFT)
          .build();
    // Style and settings reach the view before any data arrives.
    epgView.setEpgData(settings, style);
  }

  /**
   * Returns the localized "today" label plus a space when the date is the current day of the
   * current year, otherwise an empty string, never null. Comparing the year too keeps the same day
   * in another year from matching.
   */
  private class DayTitleProvider implements EpgTitleProvider {
    @Override
    public String getTitleText(Date date) {
      AbstractDateTime epgDate = new DateTime(date);
      DateTimeFormat.forPattern("M'/'d").withLocale(Locale.getDefault());
      AbstractDateTime now = new DateTime();

      String epgTitle = "";
      if (now.getDayOfYear() == epgDate.getDayOfYear() && now.getYear() == epgDate.getYear()) {
        epgTitle = getResources().getString(R.string.guide_today) + " ";
      }
      return epgTitle;
    }
  }

  @Override
  public void onEpgDataLoaded(EpgDataModel model) {
    // epgData is replaced even when the result has no data, so refreshScrollPosition will not
    // reload afterwards.
    epgData = EpgDataBuilder.build(getContext(), model, getAppTheme().getStylingModel(), layoutConfig);

    if (!epgData.hasData()) return;

    if(epgData.getChannelCount() > 0 && epgData.getChannel(0).getChannelList().size() > 2) {
      epgView.setStartTime(epgData.getEvent(0, 2).getStartTime());
    }

    epgView.setEpgData(epgData, settings, style);

    // True only when a listener exists and the content can scroll (max above min).
    boolean needsScroll = false;
    if (listener != null) {
      listener.onCategoriesLoaded(epgData.getCategories());
      ScrollRangeCalculator calculator = new ScrollRangeCalculator(epgData, style, settings);

      int visible = Math.min(epgData.getChannelCount(), 3);
      int maxScroll = calculator.calculateMax();
      int minScroll = calculator.calculateMin(visible);

      listener.setScrollRange(minScroll, maxScroll);
      needsScroll = maxScroll > minScroll;
    }

    // A preselected id found in the rows is restored through onChannelClicked; an id not found
    // selects nothing.
    if(channelId != null) {
      for (int i = 0; i < epgData.getChannelCount(); i++) {
        if(epgData.getChannel(i).getId().equals(channelId)){
          channelIndex = i;
          onChannelClicked(i, epgData.getChannel(i));

          break;
        }
      }
    } else {
      if (listener != null) {
        listener.onRestrictionsLoaded(collectRestrictions(epgData.getChannels()));
      }
    }
    epgView.recalculateAndRedraw(false, false);

    // Integer division of viewport millis by the event-area width in pixels; e.g. 10,800,000 ms
    // over 1,200 - 200 = 1,000 px gives 10,800 ms per pixel, times 200 px gives 2,160,000 ms.
    long pixelPerMillis = style.getHoursInViewportMillis() /
        (epgView.getWidth()-
            style.getChannelLayoutWidth());
    long millisScrolled = pixelPerMillis * style.getChannelLayoutWidth();

    // Going back by the half-hour offset and the channel-column width puts the last half hour just
    // right of the channel column.
    Date today = new Date(System.currentTimeMillis() + getHalfHourOffsetMillis() - millisScrolled);

    epgView.scrollToDate(today);
    if (needsScroll || getResources().getBoolean(R.bool.smart_phone)) {
      // Posted so that it runs after the view has laid out the new data; phones always take this
      // scroll.
      epgView.post(() -> scrollToNextCategory());
    }
  }

  @Override
  public void onEpgDataUpdated(EpgDataModel model) {
    // Merges into the existing epgData, so onEpgDataLoaded must have run first.
    EpgDataBuilder.update(getContext(), epgData, model, getAppTheme().getStylingModel());

    // Only the first update with a live event on the selected channel selects it; later updates
    // just redraw.
    if (!eventSelected) {
      EpgEvent eventToSelect = getCurrentEventById(channelId);
      if (eventToSelect != null) {
        if (listener != null) {
          listener.onEventSelectedOnLoad(eventToSelect);
        }
        epgView.setSelectedEvent(eventToSelect);
        epgView.setPlayingEvent(eventToSelect);
        eventSelected = true;
      }
    }
    epgView.redraw();
  }

  @Override
  public void onChannelVisible(int firstVisible, int lastVisible, long from, long to) {
    if(epgData == null){
      return;
    }
    // Falls back to the channel id when the last visible row has no live event.
    String currentEventIdForTracker = null;

    List<EpgChannel> channels = new ArrayList<>();
    List<Integer> channelPositions = new ArrayList<>();

    for(int i = 0; i < epgData.getChannelCount(); i++){
      if(i >= firstVisible && i <= lastVisible){
        // Only visible rows with no events that are not already loading get requested; the
        // in-progress flag stops duplicate requests until onChannelLoadingStopped clears it.
        if( (epgData.getEvents(i)==null || epgData.getEvents(i).size() <= 0) && !epgData.isInProgress(i)){
          epgData.setProgressOfChannel(i,true);
          channels.add(epgData.getChannel(i));
          channelPositions.add(i);
        }
      }
    }

    // Checked after the loop, which adds nothing when lastVisible is negative.
    if(lastVisible < 0) {
      return;
    }

    //get event for the last visible channel (tracker)
    if(lastVisible < epgData.getChannelCount()){
      EpgChannel channel = epgData.getChannel(lastVisible);
      EpgEvent event = getCurrentEventOf(channel);
      currentEventIdForTracker = (event!=null) ? event.getId() : channel.getId();
    }

    // Analytics fire only when the bottom row is visible and the key differs from the last one
    // sent.
    if (epgData.getChannelCount() - 1 == lastVisible) {
      EventKey currentEvent = GuideAnalytics.currentEventKey(currentEventIdForTracker);
      if (!currentEvent.equals(lastEventKey)) {
        lastEventKey = currentEvent;
        tracker.track(currentEvent);
      }
    }


    // All missing rows go to the presenter in one batch, with positions matching channels index by
    // index.
    if(channels.size() > 0){
      presenter.loadChannelEvents(channels, channelPositions);
    }
  }

  @Override
  public void onChannelLoadingStopped(int channelId) {
    epgData.setProgressOfChannel(channelId,false);
  }

  @Override
  public void onDayChanged(Date date, String title) {
    // A non-null provider title replaces the view's; DayTitleProvider never returns null, so an
    // empty string can replace it.
    if (settings.getEpgTitleProvider() != null){
      String providedTitle = settings.getEpgTitleProvider().getTitleText(date);
      if (providedTitle != null) {
        title = providedTitle;
      }
    }

    tracker.track(GuideAnalytics.dayChanged(title));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    tracker.track(GuideAnalytics.viewDestroyed());
  }

  public String getChannelImageUrl() {
    return channelImageUrl;
  }

  @Override
  public void onEventClicked(int channelPosition, int positionInChannel, EpgEvent event) {
    EpgChannel channel = epgView.getEpgData().getChannel(channelPosition);
    // Only events live at the current time react; clicks on other events are ignored and not
    // tracked.
    if(event.isLive(System.currentTimeMillis())) {
      epgView.setPlayingEvent(event);
      epgView.setSelectedChannel(channel);
      epgView.setSelectedEvent(event);
      tracker.track(GuideAnalytics.eventClicked(event.getId()));

      if (listener != null) {
        listener.onEventSelected(getActivity(), channel, event);
      }
    }
  }
  /**
   * Only highlights the event; newEventStarted uses it after notifying the listener.
   */
  public void selectEvent(EpgEvent eventSelected) {
    epgView.setSelectedEvent(eventSelected);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_guide;
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshScrollPosition();
  }

  @Override
  public void onScrollingAny() {
    if (listener != null) {
      listener.onScrolling();
    }
  }

  @Override
  public void onScrollingDown(int currentScroll) {
    // Below the threshold nothing happens. Otherwise the loop walks the map in iteration order to
    // the first entry at or past the threshold, reports it, stores its position and makes the
    // following entry the next threshold. With A=0, B=500, C=1200, a threshold of 500 and a scroll
    // of 520, B is reported and the threshold becomes 1200.
    if(currentScroll < nextCategoryId){
      return;
    }
    Iterator<Map.Entry<String, Integer>> iterator = epgData.getChannelsCategoriesPositions().entrySet().iterator();
    Map.Entry<String, Integer> entry;
    do {
      if (!iterator.hasNext()) {
        return;
      }
      entry = iterator.next();
    } while (entry.getValue() < nextCategoryId);
    categoryPosition = entry.getValue();
    Log.d("proff","onScrollingDown reached - " + entry.getKey());
    if (listener != null) {
      listener.onCategoryReached(entry.getKey());
    }
    if (iterator.hasNext()) {
      nextCategoryId = iterator.next().getValue();
    }
  }

  @Override
  public void onScrollingUp(int currentScroll) {
    // Acts only when scrolled above the current category. It reports the last entry at or below
    // the scroll once a later entry passes it. With A=0, B=500, C=1200, categoryPosition 1200 and
    // a scroll of 900, B is reported and both fields become 500. If no entry passes the scroll,
    // nothing is reported.
    if(currentScroll >= categoryPosition){
      return;
    }
    Map.Entry<String, Integer> oneEntryPrior = null;
    for (final Map.Entry<String, Integer> entry : epgData.getChannelsCategoriesPositions().entrySet()) {
      if (entry.getValue() <= currentScroll) {
        nextCategoryId = entry.getValue();
        oneEntryPrior = entry;
      }else if (oneEntryPrior != null) {
        Log.d("proff","onScrollingUp reached - " + oneEntryPrior.getKey());
        categoryPosition = oneEntryPrior.getValue();
        if (listener != null) {
          listener.onCategoryReached(oneEntryPrior.getKey());
        }
        break;
      }
    }
  }
}
