/*
 * Turns a page layout API response into the app's page layout model. The top-level flags are
 * copied, and each page entry becomes an ApiPageModel with a resolved teaser type and a button
 * teaser built from its city-selection data. The same Theme is then converted twice: once into a
 * PageLayoutThemeModel that keeps the raw sections, and once into a StylingModel whose colours and
 * fonts go through the ApiThemeMapper helpers. A null theme leaves both of those results null.
 */
package com.drabelix.dal.mapper;

import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.pagelayout.PageLayoutThemeModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;
import com.drabelix.dal.model.theme.StylingModel;
import com.drabelix.dal.model.theme.styling.StylingButton;
import com.drabelix.dal.model.theme.styling.StylingEpg;
import com.drabelix.dal.model.theme.styling.StylingFont;
import com.drabelix.dal.model.theme.styling.StylingHeroTeaser;
import com.drabelix.dal.model.theme.styling.StylingTeaser;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.pagelayout.Page;
import com.drabelix.sinclairapi.data.response.pagelayout.PageLayoutResponse;
import com.drabelix.sinclairapi.data.response.theme.Theme;

import java.util.ArrayList;
import java.util.List;

import static com.drabelix.dal.mapper.ApiThemeMapper.getAndroidColor;
import static com.drabelix.dal.mapper.ApiThemeMapper.getFontPath;
import static com.drabelix.dal.mapper.ApiThemeMapper.getHexColor;
import static com.drabelix.dal.mapper.ApiThemeMapper.getTwoColorGradient;

public class ApiPageLayoutMapper {

    /**
     * Builds the whole layout model in one pass, with pages first and theme conversions last. The
     * response itself must be non-null, because its getters are called without a check.
     */
    public static ApiPageLayoutModel fromPageLayoutResponse(PageLayoutResponse value) {
        ApiPageLayoutModel result = new ApiPageLayoutModel();

        result.setContent(value.getContent());
        result.setHideNav(value.isHideNav());
        List<ApiPageModel> apiPageModels = new ArrayList<>();
        // A missing page array still gives the result an empty, non-null page list, so callers can
        // iterate it without a null check.
        if (value.getPage() != null) {
            for (Page page : value.getPage()) {
                ApiPageModel apiPage = new ApiPageModel();
                apiPage.setContentPath(page.getContent());
                apiPage.setTitle(page.getTitle());
                apiPage.setDisplayTitle(page.getDisplayTitle());
                apiPage.setImageURL(page.getImageURL());
                apiPage.setPageComponentUuid(page.getPageComponentUuid());
                // Featured shows lists are mapped to poster lists
                if (page.getType().equals(TeaserType.Featured_shows_list.getType())) {
                    apiPage.setType(TeaserType.Poster_list);
                } else {
                    apiPage.setType(TeaserType.valueFor(page.getType()));
                }
                // Visibility only tests for null, so a display title that is present but empty
                // still counts as visible.
                apiPage.setTitleVisible(page.getDisplayTitle() != null);
                // The selected flag arrives as text. parseBoolean returns true only for "true" in
                // any letter case, so null, "1" or "yes" all give false.
                apiPage.setSelected(Boolean.parseBoolean(page.getSelected()));

                // Adds the background, texts, logo and a button teaser to every page, whatever its
                // type.
                mapAutoCitySelectionFields(apiPage, page);

                apiPageModels.add(apiPage);
            }
        }
        result.setPage(apiPageModels);

        // Both theme conversions read the same Theme object. When it is null, both the theme model
        // and the styling model stay null.
        result.setPageLayoutThemeModel(fromThemeResponse(value.getTheme()));

        result.setStylingModel(mapStyling(value.getTheme()));

        return result;
    }

    /**
     * Copies the five section objects as they arrive, with no colour or font conversion. The EPG
     * section is not carried here and appears only in the styling model.
     */
    private static PageLayoutThemeModel fromThemeResponse(Theme theme) {
        if (theme == null) return null;
        PageLayoutThemeModel pageLayoutThemeModel = new PageLayoutThemeModel();

        pageLayoutThemeModel.setButton(theme.getButton());
        pageLayoutThemeModel.setFont(theme.getFont());
        pageLayoutThemeModel.setGeneral(theme.getGeneral());
        pageLayoutThemeModel.setHero(theme.getHero());
        pageLayoutThemeModel.setTeaser(theme.getTeaser());

        return pageLayoutThemeModel;
    }

    /**
     * For a non-null page, the page always gets a button teaser. When the response has no button,
     * that teaser is an ApiTeaserModel with nothing set.
     */
    private static void mapAutoCitySelectionFields(ApiPageModel apiPage, Page page) {
        if (page == null) return;
        apiPage.setBackground(page.getBackground());
        apiPage.setTitle(page.getTitle());
        apiPage.setSubTitle(page.getSubTitle());
        apiPage.setStationText(page.getStationText());
        apiPage.setPromoText(page.getPromoText());
        apiPage.setStationLogo(page.getLogo());
        ApiTeaserModel apiTeaserModel = new ApiTeaserModel();

        if (page.getButton() != null) {
            ParsedComponent.ParsedItem button = page.getButton();
            apiTeaserModel.setContentType(button.getCategory());

            if (button.getContent() != null) {
                ParsedComponent.Content buttonContent = button.getContent();
                apiTeaserModel.setAction(buttonContent.getAction());
                apiTeaserModel.setTitle(buttonContent.getMediaTitle());
                apiTeaserModel.setLink(buttonContent.getUrl());
                // The button URL feeds both the link and the document URL.
                apiTeaserModel.setDocumentUrl(buttonContent.getUrl());

                // City and station are read only when the action config and its station list are
                // both present. A config with a city but no station list leaves the city unset.
                if (buttonContent.getActionConfig() != null && buttonContent.getActionConfig().getStation() != null) {
                    List<String> stations = buttonContent.getActionConfig().getStation();
                    // Only the first station is used. An empty list leaves the action value unset,
                    // but the city is still copied. For stations [a, b] and city c, the action
                    // value is a and the additional value is c.
                    if (stations.size() > 0) {
                        apiTeaserModel.setActionValue(stations.get(0));
                    }
                    apiTeaserModel.setAdditionalValue(buttonContent.getActionConfig().getCity());
                }
            }
        }
        apiPage.setButton(apiTeaserModel);
    }

    /**
     * Public, so a Theme can be styled on its own. Each section is converted only when it is
     * present. A theme with only a font section therefore produces a StylingModel whose hero,
     * teaser, button, EPG and background fields are never set here.
     */
    public static StylingModel mapStyling(Theme theme) {
        if (theme == null) {
            return null;
        }
        StylingModel styling = new StylingModel();

        if (theme.getHero() != null) {
            StylingHeroTeaser.Builder builderHero = new StylingHeroTeaser.Builder();
            // Hero and teaser colours go through getAndroidColor, whereas font, button and EPG
            // colours below use getHexColor.
            builderHero.setHeadlineColor(getAndroidColor(theme.getHero().getHeadline_color()));
            builderHero.setTextColor(getAndroidColor(theme.getHero().getText_color()));
            builderHero.setHeadlineColorShadow(getAndroidColor(theme.getHero().getHeadline_color_shadow()));
            builderHero.setTextColorShadow(getAndroidColor(theme.getHero().getText_color_shadow()));
            // Shadow blur values, and the border sizes further down, are passed through without
            // conversion.
            builderHero.setHeadlineColorShadowBlur(theme.getHero().getHeadline_color_shadow_blur());
            builderHero.setTextColorShadowBlur(theme.getHero().getText_color_shadow_blur());
            // The hero gradient and the button's on colour are the only fields built with
            // getTwoColorGradient.
            builderHero.setGradient(getTwoColorGradient(theme.getHero().getGradient()));

            styling.setHeroTeaser(builderHero.create());
        }
        if (theme.getFont() != null) {
            StylingFont.Builder builderFont = new StylingFont.Builder();
            // Font faces here and in the sections below are resolved through getFontPath before
            // they reach the builders.
            builderFont.setColor(getHexColor(theme.getFont().getText_color()));
            builderFont.setFace(getFontPath(theme.getFont().getFace()));
            builderFont.setFaceLight(getFontPath(theme.getFont().getFace_semibold()));
            builderFont.setFaceSemibold(getFontPath(theme.getFont().getFace_semibold()));

            styling.setFont(builderFont.create());
        }
        if (theme.getTeaser() != null) {
            StylingTeaser.Builder builderTeaser = new StylingTeaser.Builder();
            builderTeaser.setHeadlineColor(getAndroidColor(theme.getTeaser().getHeadline_color()));
            builderTeaser.setHeadlineFontFace(getFontPath(theme.getTeaser().getHeadline_font_face()));
            builderTeaser.setStreamTextColor(getAndroidColor(theme.getTeaser().getStream_text_color()));
            builderTeaser.setStreamTagColor(getAndroidColor(theme.getTeaser().getStream_live_tag_color()));
            builderTeaser.setStreamLiveTagColor(getAndroidColor(theme.getTeaser().getStream_live_tag_color()));
            builderTeaser.setStreamBgColor(getAndroidColor(theme.getTeaser().getStream_bg_color()));
            builderTeaser.setStreamTextBoxColor(getAndroidColor(theme.getTeaser().getStream_text_box_color()));
            builderTeaser.setStreamLogoBgColor(getAndroidColor(theme.getTeaser().getStream_logo_bg_color()));
            builderTeaser.setStreamLiveTagFontFace(getFontPath(theme.getTeaser().getStream_live_tag_font_face()));
            builderTeaser.setStreamFontFace(getFontPath(theme.getTeaser().getStream_font_face()));
            builderTeaser.setStreamLogoFontFace(getFontPath(theme.getTeaser().getStream_logo_font_face()));
            builderTeaser.setVodTextColor(getAndroidColor(theme.getTeaser().getVod_text_color()));
            builderTeaser.setVodFontFace(getFontPath(theme.getTeaser().getVod_font_face()));
            builderTeaser.setTagColor(getAndroidColor(theme.getTeaser().getVod_tag_color()));
            builderTeaser.setFocusBorderColor(getAndroidColor(theme.getTeaser().getFocus_border_color()));
            builderTeaser.setFocusBorderSize(theme.getTeaser().getFocus_border_size());

            styling.setTeaser(builderTeaser.create());
        }
        if (theme.getButton() != null) {
            StylingButton.Builder builderButton = new StylingButton.Builder();
            builderButton.setColorOn(getTwoColorGradient(theme.getButton().getColor_on()));
            builderButton.setColorOff(getHexColor(theme.getButton().getColor_off()));
            builderButton.setBorderSize(theme.getButton().getBorder_size());
            builderButton.setBorderColorOff(getHexColor(theme.getButton().getBorder_color_off()));

            styling.setButton(builderButton.create());
        }
        if (theme.getGeneral() != null) {
            // The general section contributes only its background, which is stored directly on the
            // StylingModel rather than through a builder.
            styling.setImageBackground(theme.getGeneral().getBackground());
        }
        // The EPG section is read through getEgp and built like the other sections, using hex
        // colours and font paths.
        if (theme.getEgp() != null) {
            StylingEpg.Builder builderEpg = new StylingEpg.Builder();
            builderEpg.setHeroHeadlineTextColor(getHexColor(theme.getEgp().getHero_headline_text_color()));
            builderEpg.setHeadlineTextFace(getFontPath(theme.getEgp().getHero_headline_font_face()));
            builderEpg.setCellTextFace(getFontPath(theme.getEgp().getCell_text_face()));
            builderEpg.setHeroSummaryTextColor(getHexColor(theme.getEgp().getHero_summary_text_color()));

            builderEpg.setCellColorBorderOff(getHexColor(theme.getEgp().getCell_color_border_off()));
            builderEpg.setCellColorBorderOn(getHexColor(theme.getEgp().getCell_color_border_on()));
            builderEpg.setCellColorOff(getHexColor(theme.getEgp().getCell_color_off()));
            builderEpg.setCellColorOn(getHexColor(theme.getEgp().getCell_color_on()));
            builderEpg.setCellLiveTagBgColor(getHexColor(theme.getEgp().getCell_live_tag_bg_color()));
            builderEpg.setCellLiveTagTextColor(getHexColor(theme.getEgp().getCell_live_tag_text_color()));
            builderEpg.setCellLogoBgColor(getHexColor(theme.getEgp().getCell_logo_bg_color()));
            builderEpg.setCellLogoBgColorOn(getHexColor(theme.getEgp().getCell_logo_bg_color_on()));
            builderEpg.setCellLogoBorderColor(getHexColor(theme.getEgp().getCell_logo_border_color()));
            builderEpg.setCellLogoBorderSize(theme.getEgp().getCell_logo_border_size());
            builderEpg.setCellTextColor(getHexColor(theme.getEgp().getCell_text_color()));

            styling.setEpg(builderEpg.create());
        }
        return styling;
    }
}
