/*
 * Turns a theme service response into the app's theme models. fromThemeResponse copies endpoint
 * URLs, feature flags, texts and numbers into a ThemeAPIModel, passes the nested style block to
 * mapStyling, and stores the whole response as a JSON string beside the parsed model. mapStyling
 * checks each optional style section on its own and builds one styling object per section. It
 * relies on shared helpers that turn Rgba values into packed ARGB ints or hex strings, font names
 * into asset file names, and gradient lists into colors plus an orientation.
 */
package com.drabelix.dal.mapper;

import android.graphics.drawable.GradientDrawable;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.drabelix.dal.model.theme.ColorPalette;
import com.drabelix.dal.model.theme.StylingModel;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.dal.model.theme.ThemeModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.drabelix.dal.model.theme.styling.StylingAccount;
import com.drabelix.dal.model.theme.styling.StylingButton;
import com.drabelix.dal.model.theme.styling.StylingEpg;
import com.drabelix.dal.model.theme.styling.StylingFont;
import com.drabelix.dal.model.theme.styling.StylingHeroTeaser;
import com.drabelix.dal.model.theme.styling.StylingMarketing;
import com.drabelix.dal.model.theme.styling.StylingMvpd;
import com.drabelix.dal.model.theme.styling.StylingNavigation;
import com.drabelix.dal.model.theme.styling.StylingPlayer;
import com.drabelix.dal.model.theme.styling.StylingSeason;
import com.drabelix.dal.model.theme.styling.StylingSettings;
import com.drabelix.dal.model.theme.styling.StylingSubscribe;
import com.drabelix.dal.model.theme.styling.StylingTeaser;
import com.drabelix.sinclairapi.data.response.theme.Color;
import com.drabelix.sinclairapi.data.response.theme.Gradient;
import com.drabelix.sinclairapi.data.response.theme.LinearGradient;
import com.drabelix.sinclairapi.data.response.theme.Rgba;
import com.drabelix.sinclairapi.data.response.theme.Theme;
import com.drabelix.sinclairapi.data.response.theme.ThemeAPI;
import com.drabelix.sinclairapi.data.response.theme.ThemeColorSet;
import com.drabelix.sinclairapi.data.response.theme.ThemeResponse;

/**
 * The class has no fields, and every method is static and reads only its arguments, so callers
 * need not keep any call order or shared state.
 */
@Instrumented
public class ApiThemeMapper {

    /**
     * The checksum is set for every response. When getThemeAPI() is null, the returned ThemeModel
     * holds only that checksum and gets no API model or styling model, so callers must allow for
     * both being absent.
     */
    public static ThemeResponseModel fromThemeResponse(ThemeResponse response) {
        ThemeModel themeModel = new ThemeModel();
        themeModel.setChecksum(response.getChecksum());

        // The fully qualified name picks the response-side ThemeAPI type; its fields map onto the
        // local ThemeAPIModel below.
        com.drabelix.sinclairapi.data.response.theme.ThemeAPI themeAPIResponse = response.getThemeAPI();

        if (themeAPIResponse != null) {
            final ThemeAPIModel themeAPIModel = new ThemeAPIModel();

            // Two navigation payloads come in the response, and the city auto-select feature flag
            // chooses which one the app uses. When the flag is true, nav_city_auto_select replaces
            // nav; when it is false, nav is kept.
            if (themeAPIResponse.getFeatures().getCity_auto_select()) {
                themeAPIModel.setNavigation(themeAPIResponse.getNav_city_auto_select());
            } else {
                themeAPIModel.setNavigation(themeAPIResponse.getNav());
            }

            // Feature flags are written into the object that themeAPIModel.getFeatures() returns,
            // not into a newly assigned features object.
            themeAPIModel.getFeatures().setCityAutoSelect(themeAPIResponse.getFeatures().getCity_auto_select());
            // From here on most values are copied across unchanged, with no conversion or null
            // check. A few model names differ from their source getters: the terms link is read
            // from register_tos, the analytics id from GA_id, and the marketing page model from
            // subscribe_promo.
            themeAPIModel.setChannelInfo(themeAPIResponse.getChannel_info());
            themeAPIModel.setChannelList(themeAPIResponse.getChannel_list());
            themeAPIModel.setChannelStatus(themeAPIResponse.getChannel_status());
            themeAPIModel.setMvpd_channelDetails(themeAPIResponse.getMvpd_channelDetails());
            themeAPIModel.setMvpd_registrationCode(themeAPIResponse.getMvpd_regcode());
            themeAPIModel.setMvpd_auth(themeAPIResponse.getMvpd_auth());
            themeAPIModel.setMvpd_url(themeAPIResponse.getMvpd_url());
            themeAPIModel.setMvpd_channelID(themeAPIResponse.getMvpd_channelID());
            themeAPIModel.setMvpd_requestorID(themeAPIResponse.getMvpd_requestorID());
            themeAPIModel.setPostURLprefix(themeAPIResponse.getPostURLprefix());
            themeAPIModel.setFirebaseCreateUser(themeAPIResponse.getFirebase_createUser());
            themeAPIModel.setFirebaseAuthUser(themeAPIResponse.getFirebase_authUser());
            themeAPIModel.setFirebaseResetPassword(themeAPIResponse.getFirebase_resetPassword());
            themeAPIModel.setFirebaseRefreshToken(themeAPIResponse.getFirebase_refreshToken());
            themeAPIModel.setFirebaseVerifyToken(themeAPIResponse.getFirebase_verifyToken());
            themeAPIModel.setCleengRegisterCustomer(themeAPIResponse.getCleeng_registerCustomer());
            themeAPIModel.setCleengGenerateCustomerToken(themeAPIResponse.getCleeng_generateCustomerToken());
            themeAPIModel.setCleengGetAccessStatus(themeAPIResponse.getCleeng_getAccessStatus());
            themeAPIModel.setCleengGetPurchaseOption(themeAPIResponse.getCleeng_getPurchaseOption());
            themeAPIModel.setCleengGetSubscriptionOffer(themeAPIResponse.getCleeng_getSubscriptionOffer());
            themeAPIModel.setCleengReceipt(themeAPIResponse.getCleeng_receipt());
            themeAPIModel.setGoogleAnalyticsTrackingId(themeAPIResponse.getGA_id());
            // The session length arrives as a number of minutes and is stored as minutes; nothing
            // here converts the unit.
            themeAPIModel.setUserSessionMaxMinutes(themeAPIResponse.getUserSessionMax_minutes());
            themeAPIModel.setCustparamsextras(themeAPIResponse.getCust_params_extras());
            // The guide dismissal delay is copied as seconds, and the up-next delay below is
            // copied the same way.
            themeAPIModel.setEpgDismissalDelaySeconds(themeAPIResponse.getEpg_dismissal_delay_seconds());
            themeAPIModel.getFeatures().setCleeng(themeAPIResponse.getFeatures().getCleeng());
            themeAPIModel.getFeatures().setMvpd(themeAPIResponse.getFeatures().getMvpd());
            themeAPIModel.getFeatures().setCityAutoSelect(themeAPIResponse.getFeatures().getCity_auto_select());
            themeAPIModel.getFeatures().setIxlelor(themeAPIResponse.getFeatures().isIxlelor());
            themeAPIModel.getFeatures().setSpoilerPrevention(themeAPIResponse.getFeatures().getIsSpoiler_prevention());
            themeAPIModel.setChromecast_app_id(themeAPIResponse.getChromecast_app_id());
            themeAPIModel.setCleengEntitlements(themeAPIResponse.getCleengEntitlements());
            themeAPIModel.setCleengListCustomerSubscriptions(themeAPIResponse.getCleengListCustomerSubscriptions());
            themeAPIModel.setIxlelor(themeAPIResponse.getIxlelor());
            themeAPIModel.setPageSettings(themeAPIResponse.getPageSettings());
            themeAPIModel.setCleengTermsLink(themeAPIResponse.getRegister_tos());
            themeAPIModel.setPreview_end_text(themeAPIResponse.getPreview_end_text());
            themeAPIModel.setReset_password_text(themeAPIResponse.getReset_password_text());
            themeAPIModel.setSubscription_mobile_text(themeAPIResponse.getSubscription_mobile_text());
            themeAPIModel.setSubscription_generic_text(themeAPIResponse.getSubscription_generic_text());
            themeAPIModel.setSubscription_title_text(themeAPIResponse.getSubscription_title_text());
            themeAPIModel.setSubscription_section_2_title(themeAPIResponse.getSubscription_section_2_title());
            themeAPIModel.setSubscription_section_2_text(themeAPIResponse.getSubscription_section_2_text());
            themeAPIModel.setSubscription_section_3_title(themeAPIResponse.getSubscription_section_3_title());
            themeAPIModel.setSubscription_section_3_text(themeAPIResponse.getSubscription_section_3_text());
            themeAPIModel.setSubscription_section_4_title(themeAPIResponse.getSubscription_section_4_title());
            themeAPIModel.setSubscription_section_4_price(themeAPIResponse.getSubscription_section_4_price());
            themeAPIModel.setPreview_end_title_text(themeAPIResponse.getPreview_end_title_text());
            themeAPIModel.setPreview_end_promo_text(themeAPIResponse.getPreview_end_promo_text());
            themeAPIModel.setSubscription_promo_text(themeAPIResponse.getSubscription_promo_text());
            themeAPIModel.setSubscription_enable_trial(themeAPIResponse.isSubscription_enable_trial());
            themeAPIModel.setAccount_creation_text(themeAPIResponse.getAccount_creation_text());
            themeAPIModel.setAccount_creation_error_text(themeAPIResponse.getAccount_creation_error_text());
            themeAPIModel.setPurchase_screen_text(themeAPIResponse.getPurchase_screen_text());
            themeAPIModel.setSign_in_text(themeAPIResponse.getSign_in_text());
            themeAPIModel.setPreview_mvpd_end_text(themeAPIResponse.getPreview_mvpd_end_text());
            themeAPIModel.setMvpd_auth_screen_tv(themeAPIResponse.getMvpd_auth_screen_tv());
            themeAPIModel.setMvpd_auth_screen_app(themeAPIResponse.getMvpd_auth_screen_app());
            themeAPIModel.setForgot_password_text(themeAPIResponse.getForgot_password_text());
            themeAPIModel.setUpnext_url(themeAPIResponse.getUpnext_url());
            themeAPIModel.setUpnext_delay_seconds(themeAPIResponse.getUpnext_delay_seconds());
            // Only the timer value is taken from the nested city auto-select object. Its other
            // fields are not copied, and the nested object itself must be present or this
            // dereference fails.
            themeAPIModel.setCity_auto_select_timer(themeAPIResponse.getCity_auto_select().getTimer());
            themeAPIModel.setVmap_generator(themeAPIResponse.getVmap_generator());
            themeAPIModel.setLiveramp_collector(themeAPIResponse.getLiveramp_collector());
            themeAPIModel.setVideo_events_track(themeAPIResponse.getVideo_events_track());
            themeAPIModel.setLivestream_events_track(themeAPIResponse.getLivestream_events_track());
            themeAPIModel.setUpnext_text((themeAPIResponse.getUpnext_text()));
            themeAPIModel.setAccount((themeAPIResponse.getAccount()));
            themeAPIModel.setSubscribe((themeAPIResponse.getSubscribe()));
            themeAPIModel.setMarketingPageModel(themeAPIResponse.getSubscribe_promo());
            // The API model is attached only once all its fields are filled, so a ThemeModel never
            // carries a half-built API model from this method.
            themeModel.setThemeAPIModel(themeAPIModel);
            // Styling is built only on this branch, so a response without a theme API also gets no
            // styling, even if it holds style data.
            themeModel.setStylingModel(mapStyling(themeAPIResponse.getTheme()));
        }
        final ThemeResponseModel themeResponseModel = new ThemeResponseModel();
        // The raw JSON is serialised from the entire response, not just the theme part, and a new
        // Gson instance is made on each call.
        themeResponseModel.setRawTheme(new Gson().toJson(response));
        themeResponseModel.setThemeModel(themeModel);
        return themeResponseModel;
    }

    /**
     * Copies just the primary and secondary values; the palette must not be null because it is
     * dereferenced right away.
     */
    private static ColorPalette getAccentPalette(ThemeColorSet palette) {
        ColorPalette colorPalette = new ColorPalette();
        colorPalette.setPrimary(palette.getPrimary());
        colorPalette.setSecondary(palette.getSecondary());
        return colorPalette;
    }

    /**
     * Only the first Rgba entry counts; later entries are ignored. The fallback -1 is 0xFFFFFFFF,
     * which is opaque white as a packed ARGB int, so a missing color ends up white just like
     * getHexColor's "#FFFFFF" fallback.
     */
    public static int getAndroidColor(Color color) {
        if (color != null && color.getRgba() != null && color.getRgba().size() > 0) {
            // The argument is an Rgba, so overload resolution calls the private
            // getAndroidColor(Rgba), not this method again.
            return getAndroidColor(color.getRgba().get(0));
        }

        return -1;
    }

    /**
     * Copies only background and text; the palette must not be null because it is dereferenced
     * right away.
     */
    private static ColorPalette getBasicPalette(ThemeColorSet palette) {
        ColorPalette colorPalette = new ColorPalette();
        colorPalette.setBackground(palette.getBackground());
        colorPalette.setText(palette.getText());
        return colorPalette;
    }

    /**
     * Builds an asset file name as family + "_" + weight + "." + extension, matched
     * case-insensitively. Example: "Montserrat-SemiBoldItalic" lowercases to
     * "montserrat-semibolditalic", which picks the montserrat family with otf, then first matches
     * "semibolditalic", giving "montserrat_semibolditalic.otf".
     */
    public static String getFontPath(final String fontFace) {
        if (fontFace == null) {
            // Null means no face was set in the theme; callers then get the regular Montserrat
            // file.
            return "montserrat_regular.otf";
        }

        final StringBuilder sb = new StringBuilder();
        final String extension;
        // Open Sans files use the ttf extension and Montserrat files use otf. Any other family
        // gets no prefix and ttf, so "Roboto Bold" becomes "_bold.ttf".
        if (fontFace.toLowerCase().contains("open sans")) {
            sb.append("opensans");
            extension = "ttf";
        } else if (fontFace.toLowerCase().contains("montserrat")) {
            sb.append("montserrat");
            extension = "otf";
        } else if (fontFace.toLowerCase().contains("reisenberg")) {
            // This unchecked exception is thrown through mapStyling and fromThemeResponse, so one
            // section that names this family makes the whole theme mapping fail.
            throw new RuntimeException("Application does not support \"reisenberg\" font!");
        } else {
            extension = "ttf";
        }

        sb.append("_");

        // The order matters: longer compound names are tested before their parts. This stops
        // "extralight" from matching "light" and "semibold" from matching "bold". Spaces count, so
        // "Open Sans SemiBold Italic" matches none of the compound names and resolves to
        // "opensans_italic.ttf".
        if (fontFace.toLowerCase().contains("blackitalic")) {
            sb.append("blackitalic");
        } else if (fontFace.toLowerCase().contains("extralightitalic")) {
            sb.append("extralightitalic");
        } else if (fontFace.toLowerCase().contains("extralight")) {
            sb.append("extralight");
        } else if (fontFace.toLowerCase().contains("lightitalic")) {
            sb.append("lightitalic");
        } else if (fontFace.toLowerCase().contains("mediumitalic")) {
            sb.append("mediumitalic");
        } else if (fontFace.toLowerCase().contains("medium")) {
            sb.append("medium");
        } else if (fontFace.toLowerCase().contains("semibolditalic")) {
            sb.append("semibolditalic");
        } else if (fontFace.toLowerCase().contains("extrabold")) {
            sb.append("extrabold");
        } else if (fontFace.toLowerCase().contains("thinitalic")) {
            sb.append("thinitalic");
        } else if (fontFace.toLowerCase().contains("italic")) {
            sb.append("italic");
        } else if (fontFace.toLowerCase().contains("regular")) {
            sb.append("regular");
        } else if (fontFace.toLowerCase().contains("semibold")) {
            sb.append("semibold");
        } else if (fontFace.toLowerCase().contains("bold")) {
            sb.append("bold");
        } else if (fontFace.toLowerCase().contains("light")) {
            sb.append("light");
        } else if (fontFace.toLowerCase().contains("thin")) {
            sb.append("thin");
        } else if (fontFace.toLowerCase().contains("black")) {
            sb.append("black");
        }

        // When no weight matches, the name ends in "_" with nothing after it, so "Montserrat"
        // becomes "montserrat_.otf".
        return sb.append("." + extension).toString();
    }

    /**
     * Uses only the first Rgba entry. A null color, a null list or an empty list all return opaque
     * white in six-digit form.
     */
    public static String getHexColor(final Color color) {
        if (color != null && color.getRgba() != null && color.getRgba().size() > 0) {
            return getHexColor(color.getRgba().get(0));
        }

        return "#FFFFFF";
    }


    /**
     * Returns a solid fill rather than a gradient. It needs at least two linear-gradient entries,
     * and the second entry must hold at least two Rgba values, yet only that entry's first color
     * is used. In every other case it returns a GradientDrawable with no color set.
     */
    public static GradientDrawable getOneColor(Gradient gradient) {
        if (gradient != null && gradient.getLinear_gradient() != null && gradient.getLinear_gradient().size() > 1) {
            LinearGradient linearGradient = gradient.getLinear_gradient().get(1);
            if (linearGradient != null && linearGradient.getRgba() != null && linearGradient.getRgba().size() > 1) {
                final int startAndroidColor = getAndroidColor(linearGradient.getRgba().get(0));
                final GradientDrawable oneColor = new GradientDrawable();
                oneColor.setColor(startAndroidColor);

                return oneColor;
            }
        }

        return new GradientDrawable();
    }

    /**
     * Turns a gradient angle in degrees into a drawable orientation. The angles are 0 for
     * bottom-to-top and increase clockwise in 45-degree steps, which matches the CSS
     * linear-gradient convention: 90 becomes LEFT_RIGHT and 180 becomes TOP_BOTTOM.
     */
    private static GradientDrawable.Orientation getOrientation(final int angle) {
        switch (angle) {
            case 0:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 135:
                return GradientDrawable.Orientation.TL_BR;
            case 180:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 315:
                return GradientDrawable.Orientation.BR_TL;
            // Any angle not in the table, such as 30 or -90, falls back to bottom-to-top, the same
            // as 0.
            default:
                return GradientDrawable.Orientation.BOTTOM_TOP;
        }
    }

    /**
     * Expects at least two linear-gradient entries: the first supplies only the angle and the
     * second supplies only the colors. Example: entries [{angle 90}, {rgba [red, blue]}] give
     * colors {red, blue} with LEFT_RIGHT orientation.
     */
    public static com.drabelix.dal.model.theme.Gradient getTwoColorGradient(Gradient gradient) {
        int startAndroidColor;
        int endAndroidColor;

        if (gradient != null && gradient.getLinear_gradient() != null && gradient.getLinear_gradient().size() > 1) {
            LinearGradient linearGradientFirst = gradient.getLinear_gradient().get(0);
            LinearGradient linearGradientSecond = gradient.getLinear_gradient().get(1);
            // Only the first two Rgba values become the gradient's start and end colors, and any
            // further stops are dropped.
            if (linearGradientSecond.getRgba() != null && linearGradientSecond.getRgba().size() > 1) {
                startAndroidColor = getAndroidColor(linearGradientSecond.getRgba().get(0));
                endAndroidColor = getAndroidColor(linearGradientSecond.getRgba().get(1));
                final int[] colors = new int[]{startAndroidColor, endAndroidColor};
                return new com.drabelix.dal.model.theme.Gradient(colors, getOrientation(linearGradientFirst.getAngle()));
            }
        }

        // Null, not an empty gradient, means "no gradient". mapStyling passes this null straight
        // into the hero, navigation and button builders.
        return null;
    }

    /**
     * Returns an empty StylingModel when webStyle is null. Otherwise each section is mapped only
     * when present, and a missing section leaves its StylingModel field untouched.
     */
    private static StylingModel mapStyling(Theme webStyle) {
        final StylingModel styling = new StylingModel();

        if (webStyle != null) {

            if (webStyle.getFonts() != null) {
                styling.setFontHeading(webStyle.getFonts().getHeading());
                styling.setFontBody(webStyle.getFonts().getBody());
            }

            // images
            if (webStyle.getImages() != null) {
                styling.setImageBackground(webStyle.getImages().getBackground());
                styling.setImageLogo(webStyle.getImages().getLogo());
            }

            // colors
            if (webStyle.getColors() != null) {
                // Inside the colors block the sub-palettes and getPage() are dereferenced without
                // checks, so a colors object must hold all of them.
                styling.setAccent(getAccentPalette(webStyle.getColors().getAccents()));
                styling.setFooter(getBasicPalette(webStyle.getColors().getFooter()));
                styling.setHeader(getBasicPalette(webStyle.getColors().getHeader()));
                styling.setPageDark(getBasicPalette(webStyle.getColors().getPage().getDark()));
                styling.setPageLight(getBasicPalette(webStyle.getColors().getPage().getLight()));
            }

            // hero
            if (webStyle.getHero() != null) {
                final StylingHeroTeaser.Builder builder = new StylingHeroTeaser.Builder();
                // Hero and teaser colors become packed int colors, while most other sections use
                // hex strings; the two forms are not interchangeable in the builders.
                builder.setHeadlineColor(getAndroidColor(webStyle.getHero().getHeadline_color()));
                builder.setTextColor(getAndroidColor(webStyle.getHero().getText_color()));
                builder.setHeadlineColorShadow(getAndroidColor(webStyle.getHero().getHeadline_color_shadow()));
                builder.setTextColorShadow(getAndroidColor(webStyle.getHero().getText_color_shadow()));
                builder.setHeadlineColorShadowBlur(webStyle.getHero().getHeadline_color_shadow_blur());
                builder.setTextColorShadowBlur(webStyle.getHero().getText_color_shadow_blur());
                // Takes a value that may be null when the hero gradient is missing or too short.
                builder.setGradient(getTwoColorGradient(webStyle.getHero().getGradient()));
                styling.setHeroTeaser(builder.create());
            }
            // epg
            if (webStyle.getEgp() != null) {
                final StylingEpg.Builder builder = new StylingEpg.Builder();

                // Each missing guide color falls back to "#FFFFFF" and each missing face to the
                // regular Montserrat file, so the built object never receives null for these
                // fields.
                builder.setHeroHeadlineTextColor(getHexColor(webStyle.getEgp().getHero_headline_text_color()));
                builder.setHeadlineTextFace(getFontPath(webStyle.getEgp().getHero_headline_font_face()));
                builder.setCellTextFace(getFontPath(webStyle.getEgp().getCell_text_face()));
                builder.setHeroSummaryTextColor(getHexColor(webStyle.getEgp().getHero_summary_text_color()));
                builder.setCellColorBorderOff(getHexColor(webStyle.getEgp().getCell_color_border_off()));
                builder.setCellColorBorderOn(getHexColor(webStyle.getEgp().getCell_color_border_on()));
                builder.setCellColorOff(getHexColor(webStyle.getEgp().getCell_color_off()));
                builder.setCellColorOn(getHexColor(webStyle.getEgp().getCell_color_on()));
                builder.setCellLiveTagBgColor(getHexColor(webStyle.getEgp().getCell_live_tag_bg_color()));
                builder.setCellLiveTagTextColor(getHexColor(webStyle.getEgp().getCell_live_tag_text_color()));
                builder.setCellLogoBgColor(getHexColor(webStyle.getEgp().getCell_logo_bg_color()));
                builder.setCellLogoBgColorOn(getHexColor(webStyle.getEgp().getCell_logo_bg_color_on()));
                builder.setCellLogoBorderColor(getHexColor(webStyle.getEgp().getCell_logo_border_color()));
                // The border size is passed as is, with no unit conversion.
                builder.setCellLogoBorderSize(webStyle.getEgp().getCell_logo_border_size());
                builder.setCellTextColor(getHexColor(webStyle.getEgp().getCell_text_color()));

                styling.setEpg(builder.create());
            }
            // season
            if (webStyle.getSeason() != null) {
                final StylingSeason.Builder builder = new StylingSeason.Builder();

                // The season tab colors and faces come in on and off pairs, and each side is
                // converted on its own.
                builder.setBgColorOff(getHexColor(webStyle.getSeason().getText_bg_color_off()));
                builder.setBgColorOn(getHexColor(webStyle.getSeason().getText_bg_color_on()));
                builder.setTextColorOff(getHexColor(webStyle.getSeason().getText_color_off()));
                builder.setTextColorOn(getHexColor(webStyle.getSeason().getText_color_on()));
                builder.setTextFaceOn(getFontPath(webStyle.getSeason().getText_face_on()));
                builder.setTextFaceOff(getFontPath(webStyle.getSeason().getText_face_off()));

                styling.setSeason(builder.create());
            }
            // font
            if (webStyle.getFont() != null) {
                // The face fields each go through getFontPath, so null faces get the default file.
                final StylingFont.Builder builder = new StylingFont.Builder();

                builder.setColor(getHexColor(webStyle.getFont().getText_color()));
                builder.setFace(getFontPath(webStyle.getFont().getFace()));
                builder.setFaceLight(getFontPath(webStyle.getFont().getFace_semibold()));
                builder.setFaceSemibold(getFontPath(webStyle.getFont().getFace_semibold()));

                styling.setFont(builder.create());
            }
            // teaser
            if (webStyle.getTeaser() != null) {
                final StylingTeaser.Builder builder = new StylingTeaser.Builder();

                // A missing teaser color becomes -1, that is opaque white.
                builder.setHeadlineColor(getAndroidColor(webStyle.getTeaser().getHeadline_color()));
                builder.setHeadlineFontFace(getFontPath(webStyle.getTeaser().getHeadline_font_face()));
                builder.setStreamTextColor(getAndroidColor(webStyle.getTeaser().getStream_text_color()));
                builder.setStreamTagColor(getAndroidColor(webStyle.getTeaser().getStream_live_tag_color()));
                builder.setStreamLiveTagColor(getAndroidColor(webStyle.getTeaser().getStream_live_tag_color()));
                builder.setStreamBgColor(getAndroidColor(webStyle.getTeaser().getStream_bg_color()));
                builder.setStreamTextBoxColor(getAndroidColor(webStyle.getTeaser().getStream_text_box_color()));
                builder.setStreamLogoBgColor(getAndroidColor(webStyle.getTeaser().getStream_logo_bg_color()));
                builder.setStreamLiveTagFontFace(getFontPath(webStyle.getTeaser().getStream_live_tag_font_face()));
                builder.setStreamFontFace(getFontPath(webStyle.getTeaser().getStream_font_face()));
                builder.setStreamLogoFontFace(getFontPath(webStyle.getTeaser().getStream_logo_font_face()));
                builder.setVodTextColor(getAndroidColor(webStyle.getTeaser().getVod_text_color()));
                builder.setVodFontFace(getFontPath(webStyle.getTeaser().getVod_font_face()));
                builder.setTagColor(getAndroidColor(webStyle.getTeaser().getVod_tag_color()));
                builder.setFocusBorderColor(getAndroidColor(webStyle.getTeaser().getFocus_border_color()));
                // The focus border size is copied raw like the other size fields.
                builder.setFocusBorderSize(webStyle.getTeaser().getFocus_border_size());

                styling.setTeaser(builder.create());
            }
            // player
            if (webStyle.getPlayer() != null) {
                final StylingPlayer.Builder builder = new StylingPlayer.Builder();
                // The player section has only the scrubber bar color.
                builder.setScrubberBarColor(getHexColor(webStyle.getPlayer().getScrubber_bar_color()));
                styling.setPlayer(builder.create());
            }
            // navigation
            if (webStyle.getTopnav() != null) {
                final StylingNavigation.Builder builder = new StylingNavigation.Builder();

                builder.setButtonColor(getHexColor(webStyle.getTopnav().getButton_color_select()));
                builder.setUnderlineColor(getHexColor(webStyle.getTopnav().getButtonColor()));
                // The top navigation background is a gradient; a missing or short gradient leaves
                // it null.
                builder.setBackground(getTwoColorGradient(webStyle.getTopnav().getBackground()));
                builder.setFontFace(getFontPath(webStyle.getTopnav().getFontFace()));
                builder.setFontFaceFocus(getFontPath(webStyle.getTopnav().getFontFaceFocus()));
                builder.setTextColorFocus(getHexColor(webStyle.getTopnav().getTextColorFocus()));
                builder.setTextColor(getHexColor(webStyle.getTopnav().getTextColor()));
                builder.setToolbarBackground(getHexColor(webStyle.getTopnav().getTopbar_background()));

                styling.setNavigation(builder.create());
            }
            // buttons
            if (webStyle.getButton() != null) {
                final StylingButton.Builder builder = new StylingButton.Builder();
                // The button's on state is a gradient that may be null, and its off state is a
                // single hex color.
                builder.setColorOn(getTwoColorGradient(webStyle.getButton().getColor_on()));
                builder.setColorOff(getHexColor(webStyle.getButton().getColor_off()));
                builder.setBorderSize(webStyle.getButton().getBorder_size());
                builder.setBorderColorOff(getHexColor(webStyle.getButton().getBorder_color_off()));

                styling.setButton(builder.create());
            }
            // general
            if (webStyle.getGeneral() != null) {
                styling.setImageBackground(webStyle.getGeneral().getBackground());
                styling.setImageLogo(webStyle.getGeneral().getLogoColor());
            }
            // settings

            if (webStyle.getSettings() != null) {
                final StylingSettings.Builder builder = new StylingSettings.Builder();

                builder.setTextColor(getHexColor(webStyle.getSettings().getText_color()));
                builder.setFocusTextColor(getHexColor(webStyle.getSettings().getFocus_font_color()));
                builder.setBgColor(getHexColor(webStyle.getSettings().getBackground_color()));
                builder.setHeadlineColor(getHexColor(webStyle.getSettings().getHeadline_color()));
                builder.setLinkColor(getHexColor(webStyle.getSettings().getLink_color()));
                builder.setSeparatorColor(getHexColor(webStyle.getSettings().getSeparator_color()));
                builder.setSubHeadlineColor(getHexColor(webStyle.getSettings().getSub_headline_color()));

                styling.setSettings(builder.create());
            }
            // mvpd
            if (webStyle.getMvpd() != null) {
                final StylingMvpd.Builder builder = new StylingMvpd.Builder();

                // The code and sign-in backgrounds are passed through raw, unlike the provider
                // cell border color, which becomes a hex string.
                builder.setCodeBackground(webStyle.getMvpd().getCode_background());
                builder.setProvidersCellBorderColor(getHexColor(webStyle.getMvpd().getProviders_cell_border_color()));
                builder.setSignInBackground(webStyle.getMvpd().getSignin_background());

                styling.setMvpd(builder.create());
            }
            // account
            if (webStyle.getAccount() != null) {
                // The account, marketing and subscribe sections copy image URLs and logo lists
                // through a builder chain with no conversion.
                styling.setAccount(StylingAccount.Builder
                        .setSignInBg(webStyle.getAccount().getSignInImageUrl())
                        .setSignUpBg(webStyle.getAccount().getSignUpImageUrl())
                        .setForgotPwBg(webStyle.getAccount().getForgotPwImageUrl())
                        .build());
            }
            // marketing page
            if (webStyle.getMarketingPage() != null) {
                styling.setMarketing(StylingMarketing.Builder
                        .setSection1Bg(webStyle.getMarketingPage().getSection1ImageUrl())
                        .setSection2Bg(webStyle.getMarketingPage().getSection2ImageUrl())
                        .setSection3Bg(webStyle.getMarketingPage().getSection3ImageUrl())
                        .setSection4Bg(webStyle.getMarketingPage().getSection4ImageUrl())
                        .setSection4Logos(webStyle.getMarketingPage().getSection4LogosUrls())
                        .setSection4TabletLogos(webStyle.getMarketingPage().getSection4TabletLogosUrls())
                        .build());
            }
            // select subscription page
            if (webStyle.getSubscribe() != null) {
                styling.setSubscribe(StylingSubscribe.Builder
                        .setSelectSubscriptionBg(webStyle.getSubscribe().getSelectSubscriptionImageUrl())
                        .build());
            }

        }
        return styling;
    }

    /**
     * Expects alpha as a fraction from 0 to 1 and red, green and blue on a 0–255 scale, the same
     * split that argbToAndroidColor assumes.
     */
    private static int getAndroidColor(final Rgba rgb) {
        return argbToAndroidColor(rgb.getA(), rgb.getR(), rgb.getG(), rgb.getB());
    }

    /**
     * Gives "#AARRGGBB" in lowercase hex. Alpha is truncated here, so a = 0.5 gives 127 ("7f"),
     * while argbToAndroidColor rounds it to 128. Example: a = 1, r = 255, g = 0, b = 0 gives
     * "#ffff0000".
     */
    private static String getHexColor(final Rgba rgb) {
        return String.format("#%02x%02x%02x%02x", (int) (rgb.getA() * 255f), rgb.getR(), rgb.getG(), rgb.getB());
    }

    private static int argbToAndroidColor(float a, float r, float g, float b) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer, for
        // example 0.5 × 255 + 0.5 = 128.0, which gives 128.
        int alpha = (int) (a * 255.0f + 0.5f);
        int red = (int) (r + 0.5f);
        int green = (int) (g + 0.5f);
        int blue = (int) (b + 0.5f);

        // Packs the channels as 0xAARRGGBB. Nothing clamps the channels, so each must be between 0
        // and 255 or it spills into the next channel's bits. An alpha of 255 sets the sign bit, so
        // opaque white comes out as -1.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
