package us.rensatia;

public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int isTablet = 2131034116;
  }

  public static final class color {
    private color() {}

    public static int backgroundBlack = 2131099683;

    public static int black = 2131099688;

    public static int ic_launcher_background = 2131099795;

    public static int orange = 2131100470;

    public static int purple_200 = 2131100480;

    public static int purple_500 = 2131100481;

    public static int purple_700 = 2131100482;

    public static int teal_200 = 2131100495;

    public static int teal_700 = 2131100496;

    public static int transparent = 2131100499;

    public static int white = 2131100502;

    public static int white_transparent_80 = 2131100503;
  }

  public static final class drawable {
    private drawable() {}

    public static int baseline_picture_in_picture_24 = 2131230848;

    public static int bg_player_ads_buttons = 2131230849;

    public static int court_sample = 2131230936;

    public static int epg_channel_sample = 2131230943;

    public static int ic_active_tournament_24dp_green = 2131231025;

    public static int ic_app_icon_white = 2131231026;

    public static int ic_arrow_right = 2131231029;

    public static int ic_back_icon = 2131231045;

    public static int ic_channels = 2131231052;

    public static int ic_close_circle_24dp = 2131231056;

    public static int ic_close_gray_48dp = 2131231057;

    public static int ic_completed_tournamet_24dp_white = 2131231058;

    public static int ic_court_surface_gray_24dp = 2131231059;

    public static int ic_create_account = 2131231060;

    public static int ic_done = 2131231063;

    public static int ic_epg_channel_play = 2131231064;

    public static int ic_hide_password = 2131231097;

    public static int ic_home = 2131231098;

    public static int ic_library = 2131231100;

    public static int ic_live = 2131231101;

    public static int ic_lock = 2131231102;

    public static int ic_message_green = 2131231112;

    public static int ic_more = 2131231113;

    public static int ic_player_fast_forward = 2131231249;

    public static int ic_player_fast_rewind = 2131231250;

    public static int ic_player_full_screen = 2131231251;

    public static int ic_player_pause = 2131231252;

    public static int ic_player_play = 2131231253;

    public static int ic_plus = 2131231254;

    public static int ic_radio_button_selected = 2131231255;

    public static int ic_schedule = 2131231259;

    public static int ic_show_password = 2131231261;

    public static int ic_tick_green_48dp = 2131231262;

    public static int ic_transparent = 2131231263;

    public static int ic_upcoming_tournamet_24dp_white = 2131231265;

    public static int ic_venue_location_gray_24dp = 2131231266;

    public static int ic_warning_yellow_24dp = 2131231275;

    public static int line_120 = 2131231279;

    public static int player_background = 2131231382;

    public static int tc_background = 2131231425;

    public static int tc_logo_white = 2131231426;

    public static int tournament_banner_sample = 2131231430;
  }

  public static final class font {
    private font() {}

    public static int poppins_bold = 2131296256;

    public static int poppins_medium = 2131296257;

    public static int poppins_regular = 2131296258;

    public static int poppins_semibold = 2131296259;
  }

  public static final class id {
    private id() {}

    public static int adContainer = 2131361863;

    public static int additionalButtonsContainer = 2131361873;

    public static int articleContainer = 2131361888;

    public static int bottomControls = 2131361907;

    public static int bottomSheetCompose = 2131361908;

    public static int castButton = 2131361935;

    public static int controls = 2131361989;

    public static int countdown = 2131361992;

    public static int countdownDays = 2131361994;

    public static int countdownHours = 2131361995;

    public static int countdownMinutes = 2131361996;

    public static int countdownSeconds = 2131361997;

    public static int duration = 2131362038;

    public static int fastForwardButton = 2131362111;

    public static int fullscreenButton = 2131362130;

    public static int imageView = 2131362167;

    public static int liveIndicator = 2131362194;

    public static int mvpd_display_name = 2131362329;

    public static int mvpd_logo = 2131362330;

    public static int navigationContainer = 2131362332;

    public static int pageContainer = 2131362377;

    public static int pauseContainer = 2131362386;

    public static int pipButton = 2131362390;

    public static int playContainer = 2131362391;

    public static int playPauseButton = 2131362392;

    public static int playerContainer = 2131362393;

    public static int playerInfo = 2131362394;

    public static int playerMore = 2131362395;

    public static int playerPreNoAccessCheck = 2131362396;

    public static int playerStreamEnded = 2131362397;

    public static int position = 2131362399;

    public static int previewImage = 2131362403;

    public static int previewPlay = 2131362404;

    public static int previewStartsIn = 2131362405;

    public static int previewTitle = 2131362406;

    public static int radioButton = 2131362414;

    public static int rewindButton = 2131362427;

    public static int settingsButton = 2131362463;

    public static int skipContainer = 2131362472;

    public static int slidingPaneLayout = 2131362478;

    public static int splashScreenContainer = 2131362488;

    public static int subTitleContainer = 2131362513;

    public static int subtitleOptions = 2131362517;

    public static int subtitleOptionsTitle = 2131362518;

    public static int timeBar = 2131362562;

    public static int welcomeScreenContainer = 2131362610;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131558428;

    public static int activity_player = 2131558429;

    public static int advertisement_overlay = 2131558430;

    public static int player_controls = 2131558585;

    public static int player_live_endscreen = 2131558586;

    public static int player_preview = 2131558587;

    public static int player_subtitle_language_item = 2131558588;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_foreground = 2131689473;

    public static int ic_launcher_round = 2131689474;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886108;

    public static int badge_live = 2131886138;

    public static int badge_replay = 2131886139;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886204;

    public static int gcm_defaultSenderId = 2131886292;

    public static int google_api_key = 2131886294;

    public static int google_app_id = 2131886295;

    public static int google_crash_reporting_api_key = 2131886296;

    public static int google_storage_bucket = 2131886297;

    public static int prod_software_statement = 2131886511;

    public static int project_id = 2131886512;

    public static int redirect_uri = 2131886516;

    public static int software_statement = 2131886526;

    public static int tch_active_sessions = 2131886541;

    public static int tch_apply = 2131886542;

    public static int tch_back = 2131886543;

    public static int tch_cancel = 2131886544;

    public static int tch_change_password = 2131886545;

    public static int tch_change_password_headline = 2131886546;

    public static int tch_change_password_open_email_app = 2131886547;

    public static int tch_change_password_resend_email = 2131886548;

    public static int tch_change_password_reset_email_headline = 2131886549;

    public static int tch_connect_with_provider_headline = 2131886550;

    public static int tch_connect_with_provider_more_providers = 2131886551;

    public static int tch_connect_with_provider_sub_headline = 2131886552;

    public static int tch_continue = 2131886553;

    public static int tch_create_account = 2131886554;

    public static int tch_delete_account = 2131886555;

    public static int tch_delete_all_session = 2131886556;

    public static int tch_delete_session = 2131886557;

    public static int tch_edit_profile_change_password = 2131886558;

    public static int tch_edit_profile_email_address = 2131886559;

    public static int tch_edit_profile_first_name = 2131886560;

    public static int tch_edit_profile_information = 2131886561;

    public static int tch_edit_profile_last_name = 2131886562;

    public static int tch_edit_profile_password = 2131886563;

    public static int tch_edit_profile_profile_details = 2131886564;

    public static int tch_explore = 2131886565;

    public static int tch_more_about = 2131886566;

    public static int tch_more_account_details = 2131886567;

    public static int tch_more_account_subscription = 2131886568;

    public static int tch_more_app_version_number = 2131886569;

    public static int tch_more_copyright = 2131886570;

    public static int tch_more_favorites = 2131886571;

    public static int tch_more_help_information = 2131886572;

    public static int tch_more_hide_scores = 2131886573;

    public static int tch_more_legal_statement = 2131886574;

    public static int tch_more_legal_terms = 2131886575;

    public static int tch_more_need_help = 2131886576;

    public static int tch_more_notify_at_the_start_of_a_new_set = 2131886577;

    public static int tch_more_notify_when_favorite_player_enters_the_court = 2131886578;

    public static int tch_more_notify_when_tie_breaks_happen = 2131886579;

    public static int tch_more_pickleball_tournaments = 2131886580;

    public static int tch_more_privacy_policy = 2131886581;

    public static int tch_more_service_provider = 2131886582;

    public static int tch_more_tennis_tournaments = 2131886583;

    public static int tch_more_terms_of_use = 2131886584;

    public static int tch_optional = 2131886585;

    public static int tch_or = 2131886586;

    public static int tch_plus = 2131886587;

    public static int tch_profile = 2131886588;

    public static int tch_profile_delete_account_info = 2131886589;

    public static int tch_profile_details_password = 2131886590;

    public static int tch_profile_explore_subscriptions_options = 2131886591;

    public static int tch_retry = 2131886592;

    public static int tch_search_providers_headline = 2131886593;

    public static int tch_search_providers_hint = 2131886594;

    public static int tch_search_providers_sub_headline = 2131886595;

    public static int tch_select = 2131886596;

    public static int tch_settings = 2131886597;

    public static int tch_show_more = 2131886598;

    public static int tch_sign_in = 2131886599;

    public static int tch_sign_in_cable_subscriber = 2131886600;

    public static int tch_sign_in_confirm_password_hint = 2131886601;

    public static int tch_sign_in_email_hint = 2131886602;

    public static int tch_sign_in_first_name_hint = 2131886603;

    public static int tch_sign_in_forgot_password = 2131886604;

    public static int tch_sign_in_headline = 2131886605;

    public static int tch_sign_in_last_name_hint = 2131886606;

    public static int tch_sign_in_password_hint = 2131886607;

    public static int tch_sign_in_sub_headline = 2131886608;

    public static int tch_sign_in_with_provider = 2131886609;

    public static int tch_sign_in_with_your_provider_benefit_1 = 2131886610;

    public static int tch_sign_in_with_your_provider_benefit_2 = 2131886611;

    public static int tch_sign_in_with_your_provider_benefit_3 = 2131886612;

    public static int tch_sign_in_with_your_provider_benefits_headline = 2131886613;

    public static int tch_sign_in_with_your_provider_headline = 2131886614;

    public static int tch_sign_in_with_your_provider_sub_headline = 2131886615;

    public static int tch_sign_out = 2131886616;

    public static int tch_sign_up = 2131886617;

    public static int tch_skip = 2131886618;

    public static int tch_subscribe = 2131886619;

    public static int tch_subscription = 2131886620;

    public static int tch_subscriptions_restore_subscriptions = 2131886621;

    public static int tch_subscriptions_select_your_plan = 2131886622;

    public static int tch_subtitles = 2131886623;

    public static int tch_tennis_channel = 2131886624;

    public static int tch_tournaments = 2131886625;

    public static int tch_tournaments_active = 2131886626;

    public static int tch_tournaments_completed = 2131886627;

    public static int tch_tournaments_upcoming = 2131886628;

    public static int tch_view_matches = 2131886629;

    public static int tch_zip_code = 2131886630;
  }

  public static final class style {
    private style() {}

    public static int TCHMainTheme = 2131952101;

    public static int TCHMainTheme_DayNight_NoActionBar = 2131952102;

    public static int TCHMainTheme_FullScreen = 2131952103;

    public static int TCHMediaRouteButtonStyle = 2131952104;

    public static int TCHMediaRouterTheme = 2131952105;

    public static int TCHSplashScreenTheme = 2131952106;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082690;

    public static int network_security_config = 2132082693;
  }
}
