/*
 * Turns the root view of an inflated layout into the matching data-binding object, and answers the
 * reverse lookups and name lookups that a data-binding mapper must serve. getDataBinder translates
 * a platform R.layout id into a dense internal number from 1 to 80 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It picks a group of 50 from that number, and the group method reads
 * the root view's tag string to choose between the default and the sw600dp binding class of that
 * layout. getLayoutId goes the other way, from such a tag string back to the R.layout id, and
 * convertBrIdToString turns a numeric bindable-property id into its name. All three tables are
 * static, filled once in static initializers and only read afterwards, so every call depends on
 * them being complete and in step with one another.
 */
package com.welnovio.tceverywhere;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnovio.tceverywhere.databinding.ActivityCleengForgotPwBinding;
import com.welnovio.tceverywhere.databinding.ActivityCleengForgotPwSw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengInappBinding;
import com.welnovio.tceverywhere.databinding.ActivityCleengLoginBinding;
import com.welnovio.tceverywhere.databinding.ActivityCleengLoginSw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengPwSentBinding;
import com.welnovio.tceverywhere.databinding.ActivityCleengPwSentSw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBinding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock1Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock1Sw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock2Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock2Sw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock3Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock3Sw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock4Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock4Sw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock5Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengSubscribeBlock5Sw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityCleengTermsBinding;
import com.welnovio.tceverywhere.databinding.ActivityCleengTermsSw600Binding;
import com.welnovio.tceverywhere.databinding.ActivityMainBinding;
import com.welnovio.tceverywhere.databinding.ActivitySplashBinding;
import com.welnovio.tceverywhere.databinding.ActivityVideoPlayerBinding;
import com.welnovio.tceverywhere.databinding.ActivityVideoPlayerSw600Binding;
import com.welnovio.tceverywhere.databinding.AutoCityViewBinding;
import com.welnovio.tceverywhere.databinding.CarouselItemBinding;
import com.welnovio.tceverywhere.databinding.CarouselItemSw600Binding;
import com.welnovio.tceverywhere.databinding.ChannelCategoriesItemBinding;
import com.welnovio.tceverywhere.databinding.CleengBackButtonContainerBinding;
import com.welnovio.tceverywhere.databinding.DialogCancelSubscriptionBinding;
import com.welnovio.tceverywhere.databinding.DialogCancelSubscriptionSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogForgotPasswordBinding;
import com.welnovio.tceverywhere.databinding.DialogForgotPasswordSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogProviderRestrictionBinding;
import com.welnovio.tceverywhere.databinding.DialogProviderRestrictionSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogSelectSubscriptionBinding;
import com.welnovio.tceverywhere.databinding.DialogSelectSubscriptionSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogSignInBinding;
import com.welnovio.tceverywhere.databinding.DialogSignInSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogSignUpBinding;
import com.welnovio.tceverywhere.databinding.DialogSignUpSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogTryAgainBinding;
import com.welnovio.tceverywhere.databinding.DialogTryAgainSw600Binding;
import com.welnovio.tceverywhere.databinding.DialogWelcomeToTcPlusBinding;
import com.welnovio.tceverywhere.databinding.DialogWelcomeToTcPlusSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentAboutContentBinding;
import com.welnovio.tceverywhere.databinding.FragmentAboutContentSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentAboutInitalBinding;
import com.welnovio.tceverywhere.databinding.FragmentAboutInitalSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentDialogNoConnectionBinding;
import com.welnovio.tceverywhere.databinding.FragmentForgotPasswordBinding;
import com.welnovio.tceverywhere.databinding.FragmentForgotPasswordSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentGuideBinding;
import com.welnovio.tceverywhere.databinding.FragmentMarketingContainerBinding;
import com.welnovio.tceverywhere.databinding.FragmentMenuBinding;
import com.welnovio.tceverywhere.databinding.FragmentPageBinding;
import com.welnovio.tceverywhere.databinding.FragmentPageSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentPlaintextBinding;
import com.welnovio.tceverywhere.databinding.FragmentProgressLayerBinding;
import com.welnovio.tceverywhere.databinding.FragmentProviderBinding;
import com.welnovio.tceverywhere.databinding.FragmentProviderSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentRestrictionBinding;
import com.welnovio.tceverywhere.databinding.FragmentSearchResultBinding;
import com.welnovio.tceverywhere.databinding.FragmentSearchResultSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentSelectSubscriptionBinding;
import com.welnovio.tceverywhere.databinding.FragmentSelectSubscriptionSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentSettingsBinding;
import com.welnovio.tceverywhere.databinding.FragmentSettingsContainerBinding;
import com.welnovio.tceverywhere.databinding.FragmentSettingsMainBinding;
import com.welnovio.tceverywhere.databinding.FragmentShowCategoryBinding;
import com.welnovio.tceverywhere.databinding.FragmentShowCategorySw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentShowDescriptionBinding;
import com.welnovio.tceverywhere.databinding.FragmentShowDescriptionSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentShowDetailBinding;
import com.welnovio.tceverywhere.databinding.FragmentShowDetailSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentSignInBinding;
import com.welnovio.tceverywhere.databinding.FragmentSignInSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentSignUpBinding;
import com.welnovio.tceverywhere.databinding.FragmentSignUpSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentSubscriptionBinding;
import com.welnovio.tceverywhere.databinding.FragmentSubscriptionSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentTryAgainBinding;
import com.welnovio.tceverywhere.databinding.FragmentTryAgainSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentUpNextBinding;
import com.welnovio.tceverywhere.databinding.FragmentUpNextSw600Binding;
import com.welnovio.tceverywhere.databinding.FragmentVideoDetailBinding;
import com.welnovio.tceverywhere.databinding.FragmentWelcomeToTcPlusBinding;
import com.welnovio.tceverywhere.databinding.FragmentWelcomeToTcPlusSw600Binding;
import com.welnovio.tceverywhere.databinding.HeroTeaserBinding;
import com.welnovio.tceverywhere.databinding.HeroTeaserSw600Binding;
import com.welnovio.tceverywhere.databinding.LayoutErrorDialogBinding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock1Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock1Sw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock2Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock2Sw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock3Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock3Sw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock4Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock4LogoItemBinding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock4LogoItemSw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock4Sw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock5Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageBlock5Sw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPageLayoutBinding;
import com.welnovio.tceverywhere.databinding.MarketingPageLayoutSw600Binding;
import com.welnovio.tceverywhere.databinding.MarketingPromoVideoLayoutBinding;
import com.welnovio.tceverywhere.databinding.MenuItemBinding;
import com.welnovio.tceverywhere.databinding.MvpdProviderFavoriteItemBinding;
import com.welnovio.tceverywhere.databinding.MvpdProviderItemBinding;
import com.welnovio.tceverywhere.databinding.RvItemAboutBinding;
import com.welnovio.tceverywhere.databinding.SearchSuggestionItemBinding;
import com.welnovio.tceverywhere.databinding.SettingsSectionAccountBinding;
import com.welnovio.tceverywhere.databinding.SubscriptionRadioButtonBinding;
import com.welnovio.tceverywhere.databinding.TabItemBinding;
import com.welnovio.tceverywhere.databinding.TcProgressBarBinding;
import com.welnovio.tceverywhere.databinding.TeaserItemBinding;
import com.welnovio.tceverywhere.databinding.TeaserItemImageTextBinding;
import com.welnovio.tceverywhere.databinding.TeaserItemTextBinding;
import com.welnovio.tceverywhere.databinding.VideoAdsProgressBarBinding;
import com.welnovio.tceverywhere.databinding.VideoOverlayRestrictionsBinding;
import com.welnovio.tceverywhere.databinding.VideoOverlayRestrictionsSw600Binding;
import com.welnovio.tceverywhere.databinding.VideoPlayerPlaybackViewBinding;
import com.welnovio.tceverywhere.databinding.VideoPlayerPlaybackViewSw600Binding;
import com.welnovio.tceverywhere.databinding.WidgetAppButtonBinding;
import com.welnovio.tceverywhere.databinding.WidgetLiveNowItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's own layouts; collectDependencies supplies further mappers for anything
 * outside it. Each layout it knows needs several pieces kept in step: a LAYOUT_ constant, a put
 * into INTERNAL_LAYOUT_ID_LOOKUP, and a case in the group method whose range holds that constant.
 * It also needs one sKeys entry in InnerLayoutIdLookup for each tag string that case accepts. If
 * one piece is missing, the layout either silently yields null or throws at bind time.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal numbers start at 1, never 0, because SparseIntArray.get answers 0 for a missing key
   * and getDataBinder treats 0 as "not one of this class's layouts". The values run from 1 to 80
   * with no gaps, in alphabetical order of the layout names they stand for.
   */
  private static final int LAYOUT_ACTIVITYCLEENGFORGOTPW = 1;

  /**
   * Number 2 has only a default-folder binding; its case in createBindingFirstGroup accepts a
   * single tag string.
   */
  private static final int LAYOUT_ACTIVITYCLEENGINAPP = 2;

  private static final int LAYOUT_ACTIVITYCLEENGLOGIN = 3;

  private static final int LAYOUT_ACTIVITYCLEENGPWSENT = 4;

  private static final int LAYOUT_ACTIVITYCLEENGSUBSCRIBE = 5;

  private static final int LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK1 = 6;

  private static final int LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK2 = 7;

  private static final int LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK3 = 8;

  private static final int LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK4 = 9;

  private static final int LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK5 = 10;

  private static final int LAYOUT_ACTIVITYCLEENGTERMS = 11;

  /**
   * The main activity layout gets number 12 purely from its alphabetical place; nothing else about
   * it is special to this mapper.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 12;

  private static final int LAYOUT_ACTIVITYSPLASH = 13;

  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 14;

  private static final int LAYOUT_AUTOCITYVIEW = 15;

  private static final int LAYOUT_CAROUSELITEM = 16;

  private static final int LAYOUT_CHANNELCATEGORIESITEM = 17;

  private static final int LAYOUT_CLEENGBACKBUTTONCONTAINER = 18;

  private static final int LAYOUT_DIALOGCANCELSUBSCRIPTION = 19;

  private static final int LAYOUT_DIALOGFORGOTPASSWORD = 20;

  private static final int LAYOUT_DIALOGPROVIDERRESTRICTION = 21;

  private static final int LAYOUT_DIALOGSELECTSUBSCRIPTION = 22;

  private static final int LAYOUT_DIALOGSIGNIN = 23;

  private static final int LAYOUT_DIALOGSIGNUP = 24;

  private static final int LAYOUT_DIALOGTRYAGAIN = 25;

  private static final int LAYOUT_DIALOGWELCOMETOTCPLUS = 26;

  private static final int LAYOUT_FRAGMENTABOUTCONTENT = 27;

  private static final int LAYOUT_FRAGMENTABOUTINITAL = 28;

  private static final int LAYOUT_FRAGMENTDIALOGNOCONNECTION = 29;

  private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 30;

  private static final int LAYOUT_FRAGMENTGUIDE = 31;

  private static final int LAYOUT_FRAGMENTMARKETINGCONTAINER = 32;

  private static final int LAYOUT_FRAGMENTMENU = 33;

  private static final int LAYOUT_FRAGMENTPAGE = 34;

  private static final int LAYOUT_FRAGMENTPLAINTEXT = 35;

  private static final int LAYOUT_FRAGMENTPROGRESSLAYER = 36;

  private static final int LAYOUT_FRAGMENTPROVIDER = 37;

  private static final int LAYOUT_FRAGMENTRESTRICTION = 38;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 39;

  private static final int LAYOUT_FRAGMENTSELECTSUBSCRIPTION = 40;

  private static final int LAYOUT_FRAGMENTSETTINGS = 41;

  private static final int LAYOUT_FRAGMENTSETTINGSCONTAINER = 42;

  private static final int LAYOUT_FRAGMENTSETTINGSMAIN = 43;

  private static final int LAYOUT_FRAGMENTSHOWCATEGORY = 44;

  private static final int LAYOUT_FRAGMENTSHOWDESCRIPTION = 45;

  private static final int LAYOUT_FRAGMENTSHOWDETAIL = 46;

  private static final int LAYOUT_FRAGMENTSIGNIN = 47;

  private static final int LAYOUT_FRAGMENTSIGNUP = 48;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTION = 49;

  /**
   * Number 50 is the last value that the dispatch in getDataBinder sends to group 0, since (50 -
   * 1) / 50 = 0. Its case is therefore the last one in createBindingFirstGroup.
   */
  private static final int LAYOUT_FRAGMENTTRYAGAIN = 50;

  /**
   * Number 51 is the first value of group 1, since (51 - 1) / 50 = 1, so this layout's case lives
   * in createBindingSecondGroup. If a new layout is inserted alphabetically before this point,
   * this value and every later one shift up by one. The layout that lands on 51 then has to move
   * its case from the first group method to the second. Otherwise getDataBinder routes it to a
   * switch with no matching case and returns null.
   */
  private static final int LAYOUT_FRAGMENTUPNEXT = 51;

  private static final int LAYOUT_FRAGMENTVIDEODETAIL = 52;

  private static final int LAYOUT_FRAGMENTWELCOMETOTCPLUS = 53;

  private static final int LAYOUT_HEROTEASER = 54;

  private static final int LAYOUT_LAYOUTERRORDIALOG = 55;

  private static final int LAYOUT_MARKETINGPAGEBLOCK1 = 56;

  private static final int LAYOUT_MARKETINGPAGEBLOCK2 = 57;

  private static final int LAYOUT_MARKETINGPAGEBLOCK3 = 58;

  private static final int LAYOUT_MARKETINGPAGEBLOCK4 = 59;

  private static final int LAYOUT_MARKETINGPAGEBLOCK4LOGOITEM = 60;

  private static final int LAYOUT_MARKETINGPAGEBLOCK5 = 61;

  private static final int LAYOUT_MARKETINGPAGELAYOUT = 62;

  private static final int LAYOUT_MARKETINGPROMOVIDEOLAYOUT = 63;

  private static final int LAYOUT_MENUITEM = 64;

  private static final int LAYOUT_MVPDPROVIDERFAVORITEITEM = 65;

  private static final int LAYOUT_MVPDPROVIDERITEM = 66;

  private static final int LAYOUT_RVITEMABOUT = 67;

  private static final int LAYOUT_SEARCHSUGGESTIONITEM = 68;

  private static final int LAYOUT_SETTINGSSECTIONACCOUNT = 69;

  private static final int LAYOUT_SUBSCRIPTIONRADIOBUTTON = 70;

  private static final int LAYOUT_TABITEM = 71;

  private static final int LAYOUT_TCPROGRESSBAR = 72;

  private static final int LAYOUT_TEASERITEM = 73;

  private static final int LAYOUT_TEASERITEMIMAGETEXT = 74;

  private static final int LAYOUT_TEASERITEMTEXT = 75;

  private static final int LAYOUT_VIDEOADSPROGRESSBAR = 76;

  private static final int LAYOUT_VIDEOOVERLAYRESTRICTIONS = 77;

  private static final int LAYOUT_VIDEOPLAYERPLAYBACKVIEW = 78;

  private static final int LAYOUT_WIDGETAPPBUTTON = 79;

  /**
   * Highest internal number, 80, giving (80 - 1) / 50 = 1. The second group therefore still covers
   * numbers up to 100 before getDataBinder would need a third dispatch case.
   */
  private static final int LAYOUT_WIDGETLIVENOWITEM = 80;

  /**
   * Translates a platform layout resource id into the internal number above. The argument 80 is
   * only the initial capacity and matches the number of puts below; the array may grow past it. A
   * layout id that was never put here reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(80);

  static {
    // Filled in a static initializer, so the whole table is in place once the class is
    // initialized, before any getDataBinder call can read it. Each put pairs one R.layout id with
    // its constant. A single R.layout id covers both folder variants of a layout, because the
    // variant is told apart later by the view's tag, not by the id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_forgot_pw, LAYOUT_ACTIVITYCLEENGFORGOTPW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_inapp, LAYOUT_ACTIVITYCLEENGINAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_login, LAYOUT_ACTIVITYCLEENGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_pw_sent, LAYOUT_ACTIVITYCLEENGPWSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_subscribe, LAYOUT_ACTIVITYCLEENGSUBSCRIBE);
    // The five numbered block layouts of the subscribe screen get consecutive numbers 6 to 10, one
    // put each, even though each has two folder variants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_subscribe_block_1, LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_subscribe_block_2, LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_subscribe_block_3, LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_subscribe_block_4, LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_subscribe_block_5, LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cleeng_terms, LAYOUT_ACTIVITYCLEENGTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_player, LAYOUT_ACTIVITYVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_city_view, LAYOUT_AUTOCITYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.carousel_item, LAYOUT_CAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_categories_item, LAYOUT_CHANNELCATEGORIESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cleeng_back_button_container, LAYOUT_CLEENGBACKBUTTONCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cancel_subscription, LAYOUT_DIALOGCANCELSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_forgot_password, LAYOUT_DIALOGFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_provider_restriction, LAYOUT_DIALOGPROVIDERRESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_subscription, LAYOUT_DIALOGSELECTSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_in, LAYOUT_DIALOGSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_up, LAYOUT_DIALOGSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_try_again, LAYOUT_DIALOGTRYAGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_welcome_to_tc_plus, LAYOUT_DIALOGWELCOMETOTCPLUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_content, LAYOUT_FRAGMENTABOUTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_inital, LAYOUT_FRAGMENTABOUTINITAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_no_connection, LAYOUT_FRAGMENTDIALOGNOCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guide, LAYOUT_FRAGMENTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_marketing_container, LAYOUT_FRAGMENTMARKETINGCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    // One put covers both the default and the sw600dp variant of fragment_page; the tag decides
    // between them in createBindingFirstGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page, LAYOUT_FRAGMENTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plaintext, LAYOUT_FRAGMENTPLAINTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_progress_layer, LAYOUT_FRAGMENTPROGRESSLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_provider, LAYOUT_FRAGMENTPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_restriction, LAYOUT_FRAGMENTRESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_subscription, LAYOUT_FRAGMENTSELECTSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_container, LAYOUT_FRAGMENTSETTINGSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_main, LAYOUT_FRAGMENTSETTINGSMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_show_category, LAYOUT_FRAGMENTSHOWCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_show_description, LAYOUT_FRAGMENTSHOWDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_show_detail, LAYOUT_FRAGMENTSHOWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_up, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscription, LAYOUT_FRAGMENTSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_try_again, LAYOUT_FRAGMENTTRYAGAIN);
    // First put whose number, 51, falls in the second group.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_up_next, LAYOUT_FRAGMENTUPNEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_detail, LAYOUT_FRAGMENTVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome_to_tc_plus, LAYOUT_FRAGMENTWELCOMETOTCPLUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hero_teaser, LAYOUT_HEROTEASER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_error_dialog, LAYOUT_LAYOUTERRORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_block1, LAYOUT_MARKETINGPAGEBLOCK1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_block2, LAYOUT_MARKETINGPAGEBLOCK2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_block3, LAYOUT_MARKETINGPAGEBLOCK3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_block4, LAYOUT_MARKETINGPAGEBLOCK4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_block4_logo_item, LAYOUT_MARKETINGPAGEBLOCK4LOGOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_block5, LAYOUT_MARKETINGPAGEBLOCK5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_page_layout, LAYOUT_MARKETINGPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marketing_promo_video_layout, LAYOUT_MARKETINGPROMOVIDEOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_item, LAYOUT_MENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mvpd_provider_favorite_item, LAYOUT_MVPDPROVIDERFAVORITEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mvpd_provider_item, LAYOUT_MVPDPROVIDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_item_about, LAYOUT_RVITEMABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_suggestion_item, LAYOUT_SEARCHSUGGESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_section_account, LAYOUT_SETTINGSSECTIONACCOUNT);
    // rv_item_about gets an ordinary put here; the layout-v21 folder of its only variant shows up
    // only in the tag strings.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_radio_button, LAYOUT_SUBSCRIPTIONRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_item, LAYOUT_TABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tc_progress_bar, LAYOUT_TCPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teaser_item, LAYOUT_TEASERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teaser_item_image_text, LAYOUT_TEASERITEMIMAGETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.teaser_item_text, LAYOUT_TEASERITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_ads_progress_bar, LAYOUT_VIDEOADSPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_overlay_restrictions, LAYOUT_VIDEOOVERLAYRESTRICTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_player_playback_view, LAYOUT_VIDEOPLAYERPLAYBACKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_app_button, LAYOUT_WIDGETAPPBUTTON);
    // Last of the 80 puts. A layout missing from this block makes getDataBinder return null for
    // it, even if a case for it exists in a group method.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_live_now_item, LAYOUT_WIDGETLIVENOWITEM);
  }

  /**
   * Builds the binding for internal numbers 1 to 50. Each case compares the view's tag, which
   * names the resource folder and layout the root view came from, with the strings that layout
   * has, and constructs the binding class for the folder that matched. A tag that matches none of
   * them throws IllegalArgumentException naming the layout and echoing the tag. The string literal
   * is the receiver of equals, so a tag that is not a String fails every comparison and lands in
   * that throw rather than raising a cast error.
   */
  private ViewDataBinding createBindingFirstGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Only numbers 1 to 50 have cases here. Any other number drops out of the switch to the null
    // return at the end.
    switch(internalId) {
      // This layout has two folder variants: a tag from the sw600dp folder builds the Sw600
      // binding class, and a tag from the plain layout folder builds the default one. The two
      // strings can never both match, so the order of the checks makes no difference to the
      // result.
      case  LAYOUT_ACTIVITYCLEENGFORGOTPW: {
        // For example, a root view tagged with the sw600dp string for this layout takes this
        // branch. getLayoutId on that same string answers the same R.layout id as the default
        // string does.
        if ("layout-sw600dp/activity_cleeng_forgot_pw_0".equals(tag)) {
          return new ActivityCleengForgotPwSw600Binding(bindingComponent, view);
        }
        if ("layout/activity_cleeng_forgot_pw_0".equals(tag)) {
          return new ActivityCleengForgotPwBinding(bindingComponent, view);
        }
        // Reached with any other tag, such as one from a folder this layout has no binding for.
        // The message carries the received tag so the mismatch can be traced.
        throw new IllegalArgumentException("The tag for activity_cleeng_forgot_pw is invalid. Received: " + tag);
      }
      // Only the default folder variant has a binding here. A view whose tag names any other
      // folder for this layout matches nothing and fails in the throw below.
      case  LAYOUT_ACTIVITYCLEENGINAPP: {
        if ("layout/activity_cleeng_inapp_0".equals(tag)) {
          return new ActivityCleengInappBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_inapp is invalid. Received: " + tag);
      }
      // Two variants again, with the sw600dp string checked first; a view from either folder gets
      // its own binding class.
      case  LAYOUT_ACTIVITYCLEENGLOGIN: {
        if ("layout-sw600dp/activity_cleeng_login_0".equals(tag)) {
          return new ActivityCleengLoginSw600Binding(bindingComponent, view);
        }
        if ("layout/activity_cleeng_login_0".equals(tag)) {
          return new ActivityCleengLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_login is invalid. Received: " + tag);
      }
      // Here the default folder is tested first and the sw600dp one second, the reverse of the
      // cases above. Since the strings differ, either order builds the same binding for a given
      // tag.
      case  LAYOUT_ACTIVITYCLEENGPWSENT: {
        if ("layout/activity_cleeng_pw_sent_0".equals(tag)) {
          return new ActivityCleengPwSentBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_cleeng_pw_sent_0".equals(tag)) {
          return new ActivityCleengPwSentSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_pw_sent is invalid. Received: " + tag);
      }
      // A single default-folder variant, like number 2 above, so the sw600dp string for this name
      // would fall through to the throw.
      case  LAYOUT_ACTIVITYCLEENGSUBSCRIBE: {
        if ("layout/activity_cleeng_subscribe_0".equals(tag)) {
          return new ActivityCleengSubscribeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_subscribe is invalid. Received: " + tag);
      }
      // Blocks one to five of this screen (this case and the four after it) each have a default
      // and a sw600dp binding class. The tag picks one, and InnerLayoutIdLookup maps both tags of
      // each block back to the same R.layout id.
      case  LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK1: {
        if ("layout-sw600dp/activity_cleeng_subscribe_block_1_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock1Sw600Binding(bindingComponent, view);
        }
        if ("layout/activity_cleeng_subscribe_block_1_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock1Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_subscribe_block_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK2: {
        if ("layout-sw600dp/activity_cleeng_subscribe_block_2_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock2Sw600Binding(bindingComponent, view);
        }
        if ("layout/activity_cleeng_subscribe_block_2_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_subscribe_block_2 is invalid. Received: " + tag);
      }
      // Same two variants as blocks one and two. The default check coming first here is only an
      // ordering detail with no effect on which class is built.
      case  LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK3: {
        if ("layout/activity_cleeng_subscribe_block_3_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock3Binding(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_cleeng_subscribe_block_3_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock3Sw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_subscribe_block_3 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK4: {
        if ("layout/activity_cleeng_subscribe_block_4_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock4Binding(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_cleeng_subscribe_block_4_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock4Sw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_subscribe_block_4 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLEENGSUBSCRIBEBLOCK5: {
        if ("layout-sw600dp/activity_cleeng_subscribe_block_5_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock5Sw600Binding(bindingComponent, view);
        }
        if ("layout/activity_cleeng_subscribe_block_5_0".equals(tag)) {
          return new ActivityCleengSubscribeBlock5Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_subscribe_block_5 is invalid. Received: " + tag);
      }
      // Two variants. A tag from either folder is accepted, and each yields a different binding
      // class for the same internal number 11.
      case  LAYOUT_ACTIVITYCLEENGTERMS: {
        if ("layout/activity_cleeng_terms_0".equals(tag)) {
          return new ActivityCleengTermsBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_cleeng_terms_0".equals(tag)) {
          return new ActivityCleengTermsSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cleeng_terms is invalid. Received: " + tag);
      }
      // Only the plain layout folder variant exists for activity_main. The platform falls back to
      // the plain folder when no sw600dp variant is present, so on any screen width only this one
      // tag string is expected.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      // Single default variant, handled the same way as activity_main.
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      // Two variants. On a wide screen the sw600dp folder is the one inflated, and its tag selects
      // the Sw600 binding class in the second check.
      case  LAYOUT_ACTIVITYVIDEOPLAYER: {
        if ("layout/activity_video_player_0".equals(tag)) {
          return new ActivityVideoPlayerBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_video_player_0".equals(tag)) {
          return new ActivityVideoPlayerSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
      }
      // Single default variant. Any other tag, even one that differs only in folder, throws.
      case  LAYOUT_AUTOCITYVIEW: {
        if ("layout/auto_city_view_0".equals(tag)) {
          return new AutoCityViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for auto_city_view is invalid. Received: " + tag);
      }
      // Two variants with the default folder checked first. Both strings are also keys in
      // InnerLayoutIdLookup pointing at R.layout.carousel_item.
      case  LAYOUT_CAROUSELITEM: {
        if ("layout/carousel_item_0".equals(tag)) {
          return new CarouselItemBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/carousel_item_0".equals(tag)) {
          return new CarouselItemSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for carousel_item is invalid. Received: " + tag);
      }
      // Single default variant for channel_categories_item.
      case  LAYOUT_CHANNELCATEGORIESITEM: {
        if ("layout/channel_categories_item_0".equals(tag)) {
          return new ChannelCategoriesItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for channel_categories_item is invalid. Received: " + tag);
      }
      // Single default variant, internal number 18.
      case  LAYOUT_CLEENGBACKBUTTONCONTAINER: {
        if ("layout/cleeng_back_button_container_0".equals(tag)) {
          return new CleengBackButtonContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cleeng_back_button_container is invalid. Received: " + tag);
      }
      // Dialog layouts from here through number 26 each come with both a default and a sw600dp
      // binding class. Only the order in which each case tests the two strings varies between
      // them.
      case  LAYOUT_DIALOGCANCELSUBSCRIPTION: {
        if ("layout-sw600dp/dialog_cancel_subscription_0".equals(tag)) {
          return new DialogCancelSubscriptionSw600Binding(bindingComponent, view);
        }
        if ("layout/dialog_cancel_subscription_0".equals(tag)) {
          return new DialogCancelSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cancel_subscription is invalid. Received: " + tag);
      }
      // Default checked first, then sw600dp; either match returns at once, so at most one binding
      // object is built per call.
      case  LAYOUT_DIALOGFORGOTPASSWORD: {
        if ("layout/dialog_forgot_password_0".equals(tag)) {
          return new DialogForgotPasswordBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/dialog_forgot_password_0".equals(tag)) {
          return new DialogForgotPasswordSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_forgot_password is invalid. Received: " + tag);
      }
      // Both variants are accepted; a tag naming a third folder would reach the throw below with
      // that folder in the message.
      case  LAYOUT_DIALOGPROVIDERRESTRICTION: {
        if ("layout/dialog_provider_restriction_0".equals(tag)) {
          return new DialogProviderRestrictionBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/dialog_provider_restriction_0".equals(tag)) {
          return new DialogProviderRestrictionSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_provider_restriction is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTSUBSCRIPTION: {
        if ("layout-sw600dp/dialog_select_subscription_0".equals(tag)) {
          return new DialogSelectSubscriptionSw600Binding(bindingComponent, view);
        }
        if ("layout/dialog_select_subscription_0".equals(tag)) {
          return new DialogSelectSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_subscription is invalid. Received: " + tag);
      }
      // Two variants for dialog_sign_in, resolved purely by string comparison of the tag.
      case  LAYOUT_DIALOGSIGNIN: {
        if ("layout/dialog_sign_in_0".equals(tag)) {
          return new DialogSignInBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/dialog_sign_in_0".equals(tag)) {
          return new DialogSignInSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_in is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIGNUP: {
        if ("layout-sw600dp/dialog_sign_up_0".equals(tag)) {
          return new DialogSignUpSw600Binding(bindingComponent, view);
        }
        if ("layout/dialog_sign_up_0".equals(tag)) {
          return new DialogSignUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_up is invalid. Received: " + tag);
      }
      // Two variants; the throw below names dialog_try_again, which helps tell it apart from the
      // fragment of the same name further down.
      case  LAYOUT_DIALOGTRYAGAIN: {
        if ("layout/dialog_try_again_0".equals(tag)) {
          return new DialogTryAgainBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/dialog_try_again_0".equals(tag)) {
          return new DialogTryAgainSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_try_again is invalid. Received: " + tag);
      }
      // Last of the two-variant dialog layouts, with the sw600dp string tested first.
      case  LAYOUT_DIALOGWELCOMETOTCPLUS: {
        if ("layout-sw600dp/dialog_welcome_to_tc_plus_0".equals(tag)) {
          return new DialogWelcomeToTcPlusSw600Binding(bindingComponent, view);
        }
        if ("layout/dialog_welcome_to_tc_plus_0".equals(tag)) {
          return new DialogWelcomeToTcPlusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_welcome_to_tc_plus is invalid. Received: " + tag);
      }
      // Two variants for fragment_about_content, sw600dp checked first.
      case  LAYOUT_FRAGMENTABOUTCONTENT: {
        if ("layout-sw600dp/fragment_about_content_0".equals(tag)) {
          return new FragmentAboutContentSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_about_content_0".equals(tag)) {
          return new FragmentAboutContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_content is invalid. Received: " + tag);
      }
      // The layout name fragment_about_inital is used exactly as spelled in its resource id, and
      // the tag strings carry that same spelling. Correcting it in only one place would break the
      // match.
      case  LAYOUT_FRAGMENTABOUTINITAL: {
        if ("layout/fragment_about_inital_0".equals(tag)) {
          return new FragmentAboutInitalBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_about_inital_0".equals(tag)) {
          return new FragmentAboutInitalSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_inital is invalid. Received: " + tag);
      }
      // Single default variant for fragment_dialog_no_connection.
      case  LAYOUT_FRAGMENTDIALOGNOCONNECTION: {
        if ("layout/fragment_dialog_no_connection_0".equals(tag)) {
          return new FragmentDialogNoConnectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_no_connection is invalid. Received: " + tag);
      }
      // Two variants for fragment_forgot_password, each tied to its own binding class.
      case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
        if ("layout-sw600dp/fragment_forgot_password_0".equals(tag)) {
          return new FragmentForgotPasswordSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_forgot_password_0".equals(tag)) {
          return new FragmentForgotPasswordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
      }
      // The next three cases (fragment_guide, fragment_marketing_container, fragment_menu) each
      // accept only their plain layout folder tag.
      case  LAYOUT_FRAGMENTGUIDE: {
        if ("layout/fragment_guide_0".equals(tag)) {
          return new FragmentGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMARKETINGCONTAINER: {
        if ("layout/fragment_marketing_container_0".equals(tag)) {
          return new FragmentMarketingContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_marketing_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMENU: {
        if ("layout/fragment_menu_0".equals(tag)) {
          return new FragmentMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
      }
      // Two variants; fragment_page gets the Sw600 class on a tag from the sw600dp folder.
      case  LAYOUT_FRAGMENTPAGE: {
        if ("layout-sw600dp/fragment_page_0".equals(tag)) {
          return new FragmentPageSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_page_0".equals(tag)) {
          return new FragmentPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_page is invalid. Received: " + tag);
      }
      // Single default variants here and in the next case (fragment_plaintext,
      // fragment_progress_layer).
      case  LAYOUT_FRAGMENTPLAINTEXT: {
        if ("layout/fragment_plaintext_0".equals(tag)) {
          return new FragmentPlaintextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plaintext is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROGRESSLAYER: {
        if ("layout/fragment_progress_layer_0".equals(tag)) {
          return new FragmentProgressLayerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_progress_layer is invalid. Received: " + tag);
      }
      // Two variants for fragment_provider, with the default folder tested first.
      case  LAYOUT_FRAGMENTPROVIDER: {
        if ("layout/fragment_provider_0".equals(tag)) {
          return new FragmentProviderBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_provider_0".equals(tag)) {
          return new FragmentProviderSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_provider is invalid. Received: " + tag);
      }
      // Single default variant for fragment_restriction.
      case  LAYOUT_FRAGMENTRESTRICTION: {
        if ("layout/fragment_restriction_0".equals(tag)) {
          return new FragmentRestrictionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_restriction is invalid. Received: " + tag);
      }
      // Two variants for fragment_search_result.
      case  LAYOUT_FRAGMENTSEARCHRESULT: {
        if ("layout/fragment_search_result_0".equals(tag)) {
          return new FragmentSearchResultBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_search_result_0".equals(tag)) {
          return new FragmentSearchResultSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
      }
      // Two variants for fragment_select_subscription, sw600dp first.
      case  LAYOUT_FRAGMENTSELECTSUBSCRIPTION: {
        if ("layout-sw600dp/fragment_select_subscription_0".equals(tag)) {
          return new FragmentSelectSubscriptionSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_select_subscription_0".equals(tag)) {
          return new FragmentSelectSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_subscription is invalid. Received: " + tag);
      }
      // This case and the next two (fragment_settings, fragment_settings_container,
      // fragment_settings_main) accept only their plain layout folder tags, numbers 41 to 43.
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSCONTAINER: {
        if ("layout/fragment_settings_container_0".equals(tag)) {
          return new FragmentSettingsContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSMAIN: {
        if ("layout/fragment_settings_main_0".equals(tag)) {
          return new FragmentSettingsMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_main is invalid. Received: " + tag);
      }
      // The three show-related fragment layouts, numbers 44 to 46, each have both folder variants.
      case  LAYOUT_FRAGMENTSHOWCATEGORY: {
        if ("layout/fragment_show_category_0".equals(tag)) {
          return new FragmentShowCategoryBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_show_category_0".equals(tag)) {
          return new FragmentShowCategorySw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_category is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOWDESCRIPTION: {
        if ("layout-sw600dp/fragment_show_description_0".equals(tag)) {
          return new FragmentShowDescriptionSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_show_description_0".equals(tag)) {
          return new FragmentShowDescriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_description is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHOWDETAIL: {
        if ("layout-sw600dp/fragment_show_detail_0".equals(tag)) {
          return new FragmentShowDetailSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_show_detail_0".equals(tag)) {
          return new FragmentShowDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_show_detail is invalid. Received: " + tag);
      }
      // Two variants for fragment_sign_in; the dialog of the same name earlier has its own
      // separate case and binding classes.
      case  LAYOUT_FRAGMENTSIGNIN: {
        if ("layout-sw600dp/fragment_sign_in_0".equals(tag)) {
          return new FragmentSignInSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_sign_in_0".equals(tag)) {
          return new FragmentSignInBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_in is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSIGNUP: {
        if ("layout/fragment_sign_up_0".equals(tag)) {
          return new FragmentSignUpBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_sign_up_0".equals(tag)) {
          return new FragmentSignUpSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sign_up is invalid. Received: " + tag);
      }
      // Two variants for fragment_subscription.
      case  LAYOUT_FRAGMENTSUBSCRIPTION: {
        if ("layout-sw600dp/fragment_subscription_0".equals(tag)) {
          return new FragmentSubscriptionSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_subscription_0".equals(tag)) {
          return new FragmentSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
      }
      // Number 50, the last case of this group; it has two variants with sw600dp first.
      case  LAYOUT_FRAGMENTTRYAGAIN: {
        if ("layout-sw600dp/fragment_try_again_0".equals(tag)) {
          return new FragmentTryAgainSw600Binding(bindingComponent, view);
        }
        if ("layout/fragment_try_again_0".equals(tag)) {
          return new FragmentTryAgainBinding(bindingComponent, view);
        }
        // End of the last case of the first group. A number that reaches this switch without a
        // case never gets here and goes to the null below instead.
        throw new IllegalArgumentException("The tag for fragment_try_again is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. getDataBinder never causes that, because it
    // passes only 1 to 50 here and each of those has a case. The null would travel back as
    // getDataBinder's own result.
    return null;
  }

  /**
   * Same tag-matching scheme as createBindingFirstGroup for internal numbers 51 to 80, reached
   * when (number - 1) / 50 equals 1. It also throws IllegalArgumentException for an unmatched tag
   * and returns null for a number with no case.
   */
  private ViewDataBinding createBindingSecondGroup(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 51, the first second-group layout: a fragment_up_next root view gives (51 - 1) / 50
      // = 1 in getDataBinder and lands here.
      case  LAYOUT_FRAGMENTUPNEXT: {
        if ("layout/fragment_up_next_0".equals(tag)) {
          return new FragmentUpNextBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_up_next_0".equals(tag)) {
          return new FragmentUpNextSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_up_next is invalid. Received: " + tag);
      }
      // Single default variant for fragment_video_detail.
      case  LAYOUT_FRAGMENTVIDEODETAIL: {
        if ("layout/fragment_video_detail_0".equals(tag)) {
          return new FragmentVideoDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_detail is invalid. Received: " + tag);
      }
      // Two variants, default checked first, each building its own binding class.
      case  LAYOUT_FRAGMENTWELCOMETOTCPLUS: {
        if ("layout/fragment_welcome_to_tc_plus_0".equals(tag)) {
          return new FragmentWelcomeToTcPlusBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_welcome_to_tc_plus_0".equals(tag)) {
          return new FragmentWelcomeToTcPlusSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_welcome_to_tc_plus is invalid. Received: " + tag);
      }
      // Two variants for hero_teaser. Its tag strings are also the example pair that getLayoutId
      // maps to one id.
      case  LAYOUT_HEROTEASER: {
        if ("layout/hero_teaser_0".equals(tag)) {
          return new HeroTeaserBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/hero_teaser_0".equals(tag)) {
          return new HeroTeaserSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hero_teaser is invalid. Received: " + tag);
      }
      // Single default variant, number 55.
      case  LAYOUT_LAYOUTERRORDIALOG: {
        if ("layout/layout_error_dialog_0".equals(tag)) {
          return new LayoutErrorDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_error_dialog is invalid. Received: " + tag);
      }
      // The marketing page block layouts from here to number 61 all have both default and sw600dp
      // binding classes.
      case  LAYOUT_MARKETINGPAGEBLOCK1: {
        if ("layout/marketing_page_block1_0".equals(tag)) {
          return new MarketingPageBlock1Binding(bindingComponent, view);
        }
        if ("layout-sw600dp/marketing_page_block1_0".equals(tag)) {
          return new MarketingPageBlock1Sw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_block1 is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKETINGPAGEBLOCK2: {
        if ("layout-sw600dp/marketing_page_block2_0".equals(tag)) {
          return new MarketingPageBlock2Sw600Binding(bindingComponent, view);
        }
        if ("layout/marketing_page_block2_0".equals(tag)) {
          return new MarketingPageBlock2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_block2 is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKETINGPAGEBLOCK3: {
        if ("layout/marketing_page_block3_0".equals(tag)) {
          return new MarketingPageBlock3Binding(bindingComponent, view);
        }
        if ("layout-sw600dp/marketing_page_block3_0".equals(tag)) {
          return new MarketingPageBlock3Sw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_block3 is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKETINGPAGEBLOCK4: {
        if ("layout-sw600dp/marketing_page_block4_0".equals(tag)) {
          return new MarketingPageBlock4Sw600Binding(bindingComponent, view);
        }
        if ("layout/marketing_page_block4_0".equals(tag)) {
          return new MarketingPageBlock4Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_block4 is invalid. Received: " + tag);
      }
      // The logo item belonging to block 4 has its own number and its own two variants, separate
      // from block 4 itself.
      case  LAYOUT_MARKETINGPAGEBLOCK4LOGOITEM: {
        if ("layout/marketing_page_block4_logo_item_0".equals(tag)) {
          return new MarketingPageBlock4LogoItemBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/marketing_page_block4_logo_item_0".equals(tag)) {
          return new MarketingPageBlock4LogoItemSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_block4_logo_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKETINGPAGEBLOCK5: {
        if ("layout/marketing_page_block5_0".equals(tag)) {
          return new MarketingPageBlock5Binding(bindingComponent, view);
        }
        if ("layout-sw600dp/marketing_page_block5_0".equals(tag)) {
          return new MarketingPageBlock5Sw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_block5 is invalid. Received: " + tag);
      }
      // Two variants for marketing_page_layout.
      case  LAYOUT_MARKETINGPAGELAYOUT: {
        if ("layout/marketing_page_layout_0".equals(tag)) {
          return new MarketingPageLayoutBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/marketing_page_layout_0".equals(tag)) {
          return new MarketingPageLayoutSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_page_layout is invalid. Received: " + tag);
      }
      // Single default variant for marketing_promo_video_layout.
      case  LAYOUT_MARKETINGPROMOVIDEOLAYOUT: {
        if ("layout/marketing_promo_video_layout_0".equals(tag)) {
          return new MarketingPromoVideoLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marketing_promo_video_layout is invalid. Received: " + tag);
      }
      // From here to number 66, the menu item and the two mvpd_provider item layouts accept only
      // their plain folder tags.
      case  LAYOUT_MENUITEM: {
        if ("layout/menu_item_0".equals(tag)) {
          return new MenuItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MVPDPROVIDERFAVORITEITEM: {
        if ("layout/mvpd_provider_favorite_item_0".equals(tag)) {
          return new MvpdProviderFavoriteItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mvpd_provider_favorite_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MVPDPROVIDERITEM: {
        if ("layout/mvpd_provider_item_0".equals(tag)) {
          return new MvpdProviderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mvpd_provider_item is invalid. Received: " + tag);
      }
      // The only tag accepted for this layout comes from the layout-v21 folder rather than the
      // plain one, and InnerLayoutIdLookup likewise holds just that one string for it. Any other
      // tag lands in the throw, whichever folder the view was inflated from.
      case  LAYOUT_RVITEMABOUT: {
        if ("layout-v21/rv_item_about_0".equals(tag)) {
          return new RvItemAboutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rv_item_about is invalid. Received: " + tag);
      }
      // Single default variant; the same holds for settings_section_account and
      // subscription_radio_button in the next two cases.
      case  LAYOUT_SEARCHSUGGESTIONITEM: {
        if ("layout/search_suggestion_item_0".equals(tag)) {
          return new SearchSuggestionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_suggestion_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSSECTIONACCOUNT: {
        if ("layout/settings_section_account_0".equals(tag)) {
          return new SettingsSectionAccountBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_section_account is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBSCRIPTIONRADIOBUTTON: {
        if ("layout/subscription_radio_button_0".equals(tag)) {
          return new SubscriptionRadioButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for subscription_radio_button is invalid. Received: " + tag);
      }
      // Single default variants for tab_item and tc_progress_bar.
      case  LAYOUT_TABITEM: {
        if ("layout/tab_item_0".equals(tag)) {
          return new TabItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TCPROGRESSBAR: {
        if ("layout/tc_progress_bar_0".equals(tag)) {
          return new TcProgressBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tc_progress_bar is invalid. Received: " + tag);
      }
      // The three teaser item layouts, numbers 73 to 75, each accept only their plain folder tag.
      case  LAYOUT_TEASERITEM: {
        if ("layout/teaser_item_0".equals(tag)) {
          return new TeaserItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teaser_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TEASERITEMIMAGETEXT: {
        if ("layout/teaser_item_image_text_0".equals(tag)) {
          return new TeaserItemImageTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teaser_item_image_text is invalid. Received: " + tag);
      }
      case  LAYOUT_TEASERITEMTEXT: {
        if ("layout/teaser_item_text_0".equals(tag)) {
          return new TeaserItemTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for teaser_item_text is invalid. Received: " + tag);
      }
      // Single default variant for video_ads_progress_bar.
      case  LAYOUT_VIDEOADSPROGRESSBAR: {
        if ("layout/video_ads_progress_bar_0".equals(tag)) {
          return new VideoAdsProgressBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_ads_progress_bar is invalid. Received: " + tag);
      }
      // Two variants for video_overlay_restrictions.
      case  LAYOUT_VIDEOOVERLAYRESTRICTIONS: {
        if ("layout/video_overlay_restrictions_0".equals(tag)) {
          return new VideoOverlayRestrictionsBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/video_overlay_restrictions_0".equals(tag)) {
          return new VideoOverlayRestrictionsSw600Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_overlay_restrictions is invalid. Received: " + tag);
      }
      // Two variants for video_player_playback_view, sw600dp first.
      case  LAYOUT_VIDEOPLAYERPLAYBACKVIEW: {
        if ("layout-sw600dp/video_player_playback_view_0".equals(tag)) {
          return new VideoPlayerPlaybackViewSw600Binding(bindingComponent, view);
        }
        if ("layout/video_player_playback_view_0".equals(tag)) {
          return new VideoPlayerPlaybackViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for video_player_playback_view is invalid. Received: " + tag);
      }
      // The two widget layouts, numbers 79 and 80, each have a single default variant.
      case  LAYOUT_WIDGETAPPBUTTON: {
        if ("layout/widget_app_button_0".equals(tag)) {
          return new WidgetAppButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_app_button is invalid. Received: " + tag);
      }
      // Number 80, the last case. Adding a layout after it only needs a new case here until
      // numbers pass 100.
      case  LAYOUT_WIDGETLIVENOWITEM: {
        if ("layout/widget_live_now_item_0".equals(tag)) {
          return new WidgetLiveNowItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_live_now_item is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case in this switch, such as 81 to 100, which no constant
    // currently uses.
    return null;
  }

  /**
   * Returns a fresh list on each call holding three other mappers: the data-binding library's base
   * adapters mapper and two mappers from other packages of this program. Layouts and property ids
   * that this class does not hold are not looked up here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity only presizes the list; three entries are added below, in the order they appear
    // in the result.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drabelix.androidcore.utils.DataBinderMapperImpl());
    result.add(new com.drabelix.dal.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a layout resource id plus the inflated root view into a binding, or returns null when
   * the id does not belong to this class. The id goes through INTERNAL_LAYOUT_ID_LOOKUP, the
   * view's tag is then required, and the internal number picks the group method that owns it.
   * Worked example: a fragment_up_next root view maps to 51, (51 - 1) / 50 is 1, so
   * createBindingSecondGroup compares its tag and builds either the default or the Sw600 binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get answers 0 for a key that was never put, so an id from another module's
    // layouts comes back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Internal numbers start at 1, so this test separates this class's layouts from every other
    // id. The other path skips the tag check entirely and returns null.
    if(localizedLayoutId > 0) {
      // The tag is read before the group dispatch because every case compares against it; it
      // identifies which folder variant of the layout was inflated.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a binding class, so this
      // fails fast with a RuntimeException instead of letting every comparison fail and throw a
      // less specific error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50 to keep each factory method small.
      switch ((localizedLayoutId - 1) / 50) {
        // Internal numbers 1 to 50; for example 50, the last first-group layout, gives (50 - 1) /
        // 50 = 0.
        case 0: {
          return createBindingFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        // Numbers 51 to 100; 80, the highest in use, gives (80 - 1) / 50 = 1. A result of 2 or
        // more would match neither case and fall through to the null return.
        case 1: {
          return createBindingSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Unknown layout ids end here with null. A known layout with an unmatched tag never does,
    // because the group methods throw instead.
    return null;
  }

  /**
   * Reverse of the tag check: given a tag string like the ones compared in the group methods,
   * returns the platform R.layout id, or 0 for a null or unrecognised tag. Both folder variants of
   * a layout give the same id; for instance "layout/hero_teaser_0" and
   * "layout-sw600dp/hero_teaser_0" both give R.layout.hero_teaser.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered with 0 before InnerLayoutIdLookup is touched, so a null tag never causes
    // that table to be built.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that nested class's static initializer. The
    // 125-entry map is therefore built on the first non-null lookup, not when this class is
    // loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get gives null for a missing key; it becomes 0 here, so callers see the same
    // "unknown" value as for a null tag. A found Integer is unboxed to its int id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for content that arrives as several root views. It returns null for a null or empty
   * array and for an unknown layout id. For a known layout it checks only that the first view has
   * a tag, and after that check it returns null as well, since no case here builds a binding from
   * several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array is answered with null before any lookup, which keeps the views[0] read
    // below within range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload, with 0 meaning the id is not one of this
    // class's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this overload that does not throw ends here with null.
    return null;
  }

  /**
   * Returns the name of a bindable property from its numeric id by reading InnerBrLookup. For
   * instance 0 gives "_all" and 155 gives "title". An id that was never put, such as 176 or any
   * negative number, yields null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and fills its 176 entries; later calls only read.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the id-to-name table for bindable properties. As a nested static class it is initialized
   * only when sKeys is first read, so the table is built on the first call to convertBrIdToString
   * and not before.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 176 equals the number of puts below, which cover ids 0 to 175 with no gaps.
     * Each id appears once, so no later put overwrites an earlier name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(176);

    static {
      // Id 0 is paired with "_all", so a lookup of 0 never answers null.
      sKeys.put(0, "_all");
      sKeys.put(1, "accent");
      sKeys.put(2, "accentColor");
      sKeys.put(3, "accountVisibility");
      sKeys.put(4, "attributionFontFace");
      sKeys.put(5, "attributionText");
      sKeys.put(6, "attributionTextColor");
      sKeys.put(7, "attributionVisibility");
      sKeys.put(8, "attributionVisible");
      sKeys.put(9, "autoCityLogoVisible");
      sKeys.put(10, "background");
      sKeys.put(11, "backgroundColor");
      sKeys.put(12, "backgroundDrawable");
      sKeys.put(13, "backgrounds");
      sKeys.put(14, "blockModel");
      sKeys.put(15, "buttonBackground");
      sKeys.put(16, "buttonFontFace");
      sKeys.put(17, "buttonText");
      sKeys.put(18, "castButtonVisibility");
      sKeys.put(19, "castReadyVisibility");
      sKeys.put(20, "category");
      sKeys.put(21, "channelIcon");
      sKeys.put(22, "channelLogoFontFace");
      sKeys.put(23, "channelNumber");
      sKeys.put(24, "clickable");
      sKeys.put(25, "closedCaptionsEnabled");
      sKeys.put(26, "comingSoonTextVisible");
      sKeys.put(27, "currentSeasonTitle");
      sKeys.put(28, "description");
      sKeys.put(29, "descriptionColor");
      sKeys.put(30, "descriptionFontFace");
      sKeys.put(31, "descriptionShadowColor");
      sKeys.put(32, "descriptionShadowRadius");
      sKeys.put(33, "dividerColor");
      sKeys.put(34, "duration");
      sKeys.put(35, "durationText");
      sKeys.put(36, "durationVisibility");
      sKeys.put(37, "ellipsizeListener");
      sKeys.put(38, "emailVisibility");
      sKeys.put(39, "enabled");
      sKeys.put(40, "eventTitle");
      sKeys.put(41, "eventTitleColor");
      sKeys.put(42, "eventTitleFontFace");
      sKeys.put(43, "extraInfo");
      sKeys.put(44, "extraInfoVisibility");
      sKeys.put(45, "fabColor");
      sKeys.put(46, "fabPlayClick");
      sKeys.put(47, "fabReplayClick");
      sKeys.put(48, "fabsVisibility");
      sKeys.put(49, "firebaseLoggedIn");
      sKeys.put(50, "fontFace");
      sKeys.put(51, "footerVisibility");
      sKeys.put(52, "forgotPwVisibility");
      sKeys.put(53, "gradient");
      sKeys.put(54, "greenButtonViewModelLeft");
      sKeys.put(55, "greenButtonViewModelRight");
      sKeys.put(56, "headlineColor");
      sKeys.put(57, "helloText");
      sKeys.put(58, "heroTeaserViewModel");
      sKeys.put(59, "id");
      sKeys.put(60, "image");
      sKeys.put(61, "imageList");
      sKeys.put(62, "imageRatio");
      sKeys.put(63, "imageUrl");
      sKeys.put(64, "indicatorColor");
      sKeys.put(65, "isClosedCaptionsTurnedOn");
      sKeys.put(66, "isLandscape");
      sKeys.put(67, "isSoundTurnedOn");
      sKeys.put(68, "itemClick");
      sKeys.put(69, "itemHeight");
      sKeys.put(70, "itemWidth");
      // Id 71 maps to "label"; longer names that start the same way, such as "labelText", each
      // have their own id.
      sKeys.put(71, "label");
      sKeys.put(72, "labelBackgroundColor");
      sKeys.put(73, "labelFontFace");
      sKeys.put(74, "labelLiveFontFace");
      sKeys.put(75, "labelText");
      sKeys.put(76, "labelTextColor");
      sKeys.put(77, "labelVisibility");
      sKeys.put(78, "language");
      sKeys.put(79, "layoutHeight");
      sKeys.put(80, "layoutWidth");
      sKeys.put(81, "leftTime");
      sKeys.put(82, "linkColor");
      sKeys.put(83, "liveIcon");
      sKeys.put(84, "longerTextContainerVisible");
      sKeys.put(85, "menuTitle");
      sKeys.put(86, "modelsList");
      sKeys.put(87, "mvpdLoggedIn");
      sKeys.put(88, "mvpdLogoImageUrl");
      sKeys.put(89, "mvpdLogoVisibility");
      sKeys.put(90, "mvpdProviderLogo");
      sKeys.put(91, "mvpdProviderLogoAlpha");
      sKeys.put(92, "mvpdProviderTitle");
      sKeys.put(93, "nowPlaying");
      sKeys.put(94, "onClick");
      sKeys.put(95, "onItemClick");
      sKeys.put(96, "onItemClickListener");
      sKeys.put(97, "onPlayClick");
      sKeys.put(98, "onSignInClick");
      sKeys.put(99, "onSubscribeClick");
      sKeys.put(100, "onViewClicked");
      sKeys.put(101, "placeholderDrawable");
      sKeys.put(102, "previewOverlayVisibility");
      sKeys.put(103, "progressColor");
      sKeys.put(104, "progressDrawable");
      sKeys.put(105, "progressVisibility");
      sKeys.put(106, "promoText");
      sKeys.put(107, "providerVisibility");
      sKeys.put(108, "rating");
      sKeys.put(109, "remainingText");
      sKeys.put(110, "restriction");
      sKeys.put(111, "restrictionButtonSignVisibility");
      sKeys.put(112, "restrictionButtonSpaceVisibility");
      sKeys.put(113, "restrictionButtonSubscribeVisibility");
      sKeys.put(114, "restrictionExitVisibility");
      sKeys.put(115, "restrictionOverlayText");
      sKeys.put(116, "restrictionOverlayVisibility");
      sKeys.put(117, "restrictionVisibility");
      sKeys.put(118, "seasonSelectorVisibility");
      sKeys.put(119, "seekbarProgress");
      sKeys.put(120, "seekbarVisibility");
      sKeys.put(121, "selected");
      sKeys.put(122, "selectedVisibility");
      sKeys.put(123, "shareVisibility");
      sKeys.put(124, "shorterTextContainerVisible");
      sKeys.put(125, "showGuideOnOverlayClick");
      sKeys.put(126, "skipPreviewButtonBackground");
      sKeys.put(127, "skipPreviewClick");
      sKeys.put(128, "stationLogo");
      sKeys.put(129, "stationText");
      sKeys.put(130, "streamFontFace");
      sKeys.put(131, "streamLogoBgColor");
      sKeys.put(132, "streamLogoTextColor");
      sKeys.put(133, "streamTextBoxColor");
      sKeys.put(134, "stylingModel");
      sKeys.put(135, "subHeadlineColor");
      sKeys.put(136, "subTitle");
      sKeys.put(137, "subTitleColor");
      sKeys.put(138, "subscriptionsGroupVisibility");
      sKeys.put(139, "subtitle");
      sKeys.put(140, "subtitleSize");
      sKeys.put(141, "subtitleVisibility");
      sKeys.put(142, "suggestionIcon");
      sKeys.put(143, "suggestionLabel");
      sKeys.put(144, "teaserItemViewModel");
      sKeys.put(145, "textColor");
      sKeys.put(146, "textContent");
      sKeys.put(147, "textEmail");
      sKeys.put(148, "textFontFace");
      sKeys.put(149, "textProvider");
      sKeys.put(150, "textShadowBlur");
      sKeys.put(151, "textShadowColor");
      sKeys.put(152, "themeColor");
      sKeys.put(153, "thumbPosition");
      sKeys.put(154, "thumbUrl");
      sKeys.put(155, "title");
      sKeys.put(156, "titleColor");
      sKeys.put(157, "titleFontFace");
      sKeys.put(158, "titleMaxLines");
      sKeys.put(159, "titleShadowBlur");
      sKeys.put(160, "titleShadowColor");
      sKeys.put(161, "titleShadowRadius");
      sKeys.put(162, "titleSize");
      sKeys.put(163, "titleTextColor");
      sKeys.put(164, "tvProviderGroupVisibility");
      sKeys.put(165, "upNextText");
      sKeys.put(166, "upNextTitle");
      sKeys.put(167, "userName");
      sKeys.put(168, "userNameVisibility");
      sKeys.put(169, "version");
      sKeys.put(170, "videoProgress");
      // "viewModel" and the two names after it are separate entries, ids 171 to 173, not variants
      // of one id.
      sKeys.put(171, "viewModel");
      sKeys.put(172, "viewModelBottom");
      sKeys.put(173, "viewModelTop");
      sKeys.put(174, "viewVisibility");
      // Last entry, id 175; any id above it reads back as null.
      sKeys.put(175, "yearAndSeasons");
    }
  }

  /**
   * Table from tag string to R.layout id used by getLayoutId, initialized on first access in the
   * same way as InnerBrLookup. It holds one key per tag string accepted in the two group methods,
   * 125 in all. A tag that getLayoutId recognises can therefore be bound by getDataBinder, as long
   * as the two are edited together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The argument 125 equals the number of puts below and only sets the map's starting size.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(125);

    static {
      // Each layout with two variants gets two keys pointing to the same R.layout id, so
      // getLayoutId cannot tell the variants apart. Only the tag itself, compared in the group
      // methods, does that.
      sKeys.put("layout-sw600dp/activity_cleeng_forgot_pw_0", R.layout.activity_cleeng_forgot_pw);
      sKeys.put("layout/activity_cleeng_forgot_pw_0", R.layout.activity_cleeng_forgot_pw);
      // A single-variant layout has just one key, so its sw600dp string would make getLayoutId
      // answer 0.
      sKeys.put("layout/activity_cleeng_inapp_0", R.layout.activity_cleeng_inapp);
      sKeys.put("layout-sw600dp/activity_cleeng_login_0", R.layout.activity_cleeng_login);
      sKeys.put("layout/activity_cleeng_login_0", R.layout.activity_cleeng_login);
      sKeys.put("layout/activity_cleeng_pw_sent_0", R.layout.activity_cleeng_pw_sent);
      sKeys.put("layout-sw600dp/activity_cleeng_pw_sent_0", R.layout.activity_cleeng_pw_sent);
      sKeys.put("layout/activity_cleeng_subscribe_0", R.layout.activity_cleeng_subscribe);
      sKeys.put("layout-sw600dp/activity_cleeng_subscribe_block_1_0", R.layout.activity_cleeng_subscribe_block_1);
      sKeys.put("layout/activity_cleeng_subscribe_block_1_0", R.layout.activity_cleeng_subscribe_block_1);
      sKeys.put("layout-sw600dp/activity_cleeng_subscribe_block_2_0", R.layout.activity_cleeng_subscribe_block_2);
      sKeys.put("layout/activity_cleeng_subscribe_block_2_0", R.layout.activity_cleeng_subscribe_block_2);
      sKeys.put("layout/activity_cleeng_subscribe_block_3_0", R.layout.activity_cleeng_subscribe_block_3);
      sKeys.put("layout-sw600dp/activity_cleeng_subscribe_block_3_0", R.layout.activity_cleeng_subscribe_block_3);
      sKeys.put("layout/activity_cleeng_subscribe_block_4_0", R.layout.activity_cleeng_subscribe_block_4);
      sKeys.put("layout-sw600dp/activity_cleeng_subscribe_block_4_0", R.layout.activity_cleeng_subscribe_block_4);
      sKeys.put("layout-sw600dp/activity_cleeng_subscribe_block_5_0", R.layout.activity_cleeng_subscribe_block_5);
      sKeys.put("layout/activity_cleeng_subscribe_block_5_0", R.layout.activity_cleeng_subscribe_block_5);
      sKeys.put("layout/activity_cleeng_terms_0", R.layout.activity_cleeng_terms);
      sKeys.put("layout-sw600dp/activity_cleeng_terms_0", R.layout.activity_cleeng_terms);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_player_0", R.layout.activity_video_player);
      sKeys.put("layout-sw600dp/activity_video_player_0", R.layout.activity_video_player);
      sKeys.put("layout/auto_city_view_0", R.layout.auto_city_view);
      sKeys.put("layout/carousel_item_0", R.layout.carousel_item);
      sKeys.put("layout-sw600dp/carousel_item_0", R.layout.carousel_item);
      sKeys.put("layout/channel_categories_item_0", R.layout.channel_categories_item);
      sKeys.put("layout/cleeng_back_button_container_0", R.layout.cleeng_back_button_container);
      sKeys.put("layout-sw600dp/dialog_cancel_subscription_0", R.layout.dialog_cancel_subscription);
      sKeys.put("layout/dialog_cancel_subscription_0", R.layout.dialog_cancel_subscription);
      sKeys.put("layout/dialog_forgot_password_0", R.layout.dialog_forgot_password);
      sKeys.put("layout-sw600dp/dialog_forgot_password_0", R.layout.dialog_forgot_password);
      sKeys.put("layout/dialog_provider_restriction_0", R.layout.dialog_provider_restriction);
      sKeys.put("layout-sw600dp/dialog_provider_restriction_0", R.layout.dialog_provider_restriction);
      sKeys.put("layout-sw600dp/dialog_select_subscription_0", R.layout.dialog_select_subscription);
      sKeys.put("layout/dialog_select_subscription_0", R.layout.dialog_select_subscription);
      sKeys.put("layout/dialog_sign_in_0", R.layout.dialog_sign_in);
      sKeys.put("layout-sw600dp/dialog_sign_in_0", R.layout.dialog_sign_in);
      sKeys.put("layout-sw600dp/dialog_sign_up_0", R.layout.dialog_sign_up);
      sKeys.put("layout/dialog_sign_up_0", R.layout.dialog_sign_up);
      sKeys.put("layout/dialog_try_again_0", R.layout.dialog_try_again);
      sKeys.put("layout-sw600dp/dialog_try_again_0", R.layout.dialog_try_again);
      sKeys.put("layout-sw600dp/dialog_welcome_to_tc_plus_0", R.layout.dialog_welcome_to_tc_plus);
      sKeys.put("layout/dialog_welcome_to_tc_plus_0", R.layout.dialog_welcome_to_tc_plus);
      sKeys.put("layout-sw600dp/fragment_about_content_0", R.layout.fragment_about_content);
      sKeys.put("layout/fragment_about_content_0", R.layout.fragment_about_content);
      sKeys.put("layout/fragment_about_inital_0", R.layout.fragment_about_inital);
      sKeys.put("layout-sw600dp/fragment_about_inital_0", R.layout.fragment_about_inital);
      sKeys.put("layout/fragment_dialog_no_connection_0", R.layout.fragment_dialog_no_connection);
      sKeys.put("layout-sw600dp/fragment_forgot_password_0", R.layout.fragment_forgot_password);
      sKeys.put("layout/fragment_forgot_password_0", R.layout.fragment_forgot_password);
      sKeys.put("layout/fragment_guide_0", R.layout.fragment_guide);
      sKeys.put("layout/fragment_marketing_container_0", R.layout.fragment_marketing_container);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout-sw600dp/fragment_page_0", R.layout.fragment_page);
      sKeys.put("layout/fragment_page_0", R.layout.fragment_page);
      sKeys.put("layout/fragment_plaintext_0", R.layout.fragment_plaintext);
      sKeys.put("layout/fragment_progress_layer_0", R.layout.fragment_progress_layer);
      sKeys.put("layout/fragment_provider_0", R.layout.fragment_provider);
      sKeys.put("layout-sw600dp/fragment_provider_0", R.layout.fragment_provider);
      sKeys.put("layout/fragment_restriction_0", R.layout.fragment_restriction);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout-sw600dp/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout-sw600dp/fragment_select_subscription_0", R.layout.fragment_select_subscription);
      sKeys.put("layout/fragment_select_subscription_0", R.layout.fragment_select_subscription);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_container_0", R.layout.fragment_settings_container);
      sKeys.put("layout/fragment_settings_main_0", R.layout.fragment_settings_main);
      sKeys.put("layout/fragment_show_category_0", R.layout.fragment_show_category);
      sKeys.put("layout-sw600dp/fragment_show_category_0", R.layout.fragment_show_category);
      sKeys.put("layout-sw600dp/fragment_show_description_0", R.layout.fragment_show_description);
      sKeys.put("layout/fragment_show_description_0", R.layout.fragment_show_description);
      sKeys.put("layout-sw600dp/fragment_show_detail_0", R.layout.fragment_show_detail);
      sKeys.put("layout/fragment_show_detail_0", R.layout.fragment_show_detail);
      sKeys.put("layout-sw600dp/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_sign_in_0", R.layout.fragment_sign_in);
      sKeys.put("layout/fragment_sign_up_0", R.layout.fragment_sign_up);
      sKeys.put("layout-sw600dp/fragment_sign_up_0", R.layout.fragment_sign_up);
      sKeys.put("layout-sw600dp/fragment_subscription_0", R.layout.fragment_subscription);
      sKeys.put("layout/fragment_subscription_0", R.layout.fragment_subscription);
      sKeys.put("layout-sw600dp/fragment_try_again_0", R.layout.fragment_try_again);
      sKeys.put("layout/fragment_try_again_0", R.layout.fragment_try_again);
      sKeys.put("layout/fragment_up_next_0", R.layout.fragment_up_next);
      sKeys.put("layout-sw600dp/fragment_up_next_0", R.layout.fragment_up_next);
      sKeys.put("layout/fragment_video_detail_0", R.layout.fragment_video_detail);
      sKeys.put("layout/fragment_welcome_to_tc_plus_0", R.layout.fragment_welcome_to_tc_plus);
      sKeys.put("layout-sw600dp/fragment_welcome_to_tc_plus_0", R.layout.fragment_welcome_to_tc_plus);
      sKeys.put("layout/hero_teaser_0", R.layout.hero_teaser);
      sKeys.put("layout-sw600dp/hero_teaser_0", R.layout.hero_teaser);
      sKeys.put("layout/layout_error_dialog_0", R.layout.layout_error_dialog);
      sKeys.put("layout/marketing_page_block1_0", R.layout.marketing_page_block1);
      sKeys.put("layout-sw600dp/marketing_page_block1_0", R.layout.marketing_page_block1);
      sKeys.put("layout-sw600dp/marketing_page_block2_0", R.layout.marketing_page_block2);
      sKeys.put("layout/marketing_page_block2_0", R.layout.marketing_page_block2);
      sKeys.put("layout/marketing_page_block3_0", R.layout.marketing_page_block3);
      sKeys.put("layout-sw600dp/marketing_page_block3_0", R.layout.marketing_page_block3);
      sKeys.put("layout-sw600dp/marketing_page_block4_0", R.layout.marketing_page_block4);
      sKeys.put("layout/marketing_page_block4_0", R.layout.marketing_page_block4);
      sKeys.put("layout/marketing_page_block4_logo_item_0", R.layout.marketing_page_block4_logo_item);
      sKeys.put("layout-sw600dp/marketing_page_block4_logo_item_0", R.layout.marketing_page_block4_logo_item);
      sKeys.put("layout/marketing_page_block5_0", R.layout.marketing_page_block5);
      sKeys.put("layout-sw600dp/marketing_page_block5_0", R.layout.marketing_page_block5);
      sKeys.put("layout/marketing_page_layout_0", R.layout.marketing_page_layout);
      sKeys.put("layout-sw600dp/marketing_page_layout_0", R.layout.marketing_page_layout);
      sKeys.put("layout/marketing_promo_video_layout_0", R.layout.marketing_promo_video_layout);
      sKeys.put("layout/menu_item_0", R.layout.menu_item);
      sKeys.put("layout/mvpd_provider_favorite_item_0", R.layout.mvpd_provider_favorite_item);
      sKeys.put("layout/mvpd_provider_item_0", R.layout.mvpd_provider_item);
      // The only key for rv_item_about. It carries the layout-v21 folder name so that it matches
      // the one string its case in createBindingSecondGroup accepts.
      sKeys.put("layout-v21/rv_item_about_0", R.layout.rv_item_about);
      sKeys.put("layout/search_suggestion_item_0", R.layout.search_suggestion_item);
      sKeys.put("layout/settings_section_account_0", R.layout.settings_section_account);
      sKeys.put("layout/subscription_radio_button_0", R.layout.subscription_radio_button);
      sKeys.put("layout/tab_item_0", R.layout.tab_item);
      sKeys.put("layout/tc_progress_bar_0", R.layout.tc_progress_bar);
      sKeys.put("layout/teaser_item_0", R.layout.teaser_item);
      sKeys.put("layout/teaser_item_image_text_0", R.layout.teaser_item_image_text);
      sKeys.put("layout/teaser_item_text_0", R.layout.teaser_item_text);
      sKeys.put("layout/video_ads_progress_bar_0", R.layout.video_ads_progress_bar);
      sKeys.put("layout/video_overlay_restrictions_0", R.layout.video_overlay_restrictions);
      sKeys.put("layout-sw600dp/video_overlay_restrictions_0", R.layout.video_overlay_restrictions);
      sKeys.put("layout-sw600dp/video_player_playback_view_0", R.layout.video_player_playback_view);
      sKeys.put("layout/video_player_playback_view_0", R.layout.video_player_playback_view);
      sKeys.put("layout/widget_app_button_0", R.layout.widget_app_button);
      // Last of the 125 puts. A tag added to a group method without a matching key here would
      // bind, but getLayoutId would answer 0 for it.
      sKeys.put("layout/widget_live_now_item_0", R.layout.widget_live_now_item);
    }
  }
}
