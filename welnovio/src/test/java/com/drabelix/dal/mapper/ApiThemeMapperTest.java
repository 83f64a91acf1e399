/*
 * Checks ApiThemeMapper: which navigation path the theme picks, how hero colours become packed
 * ARGB ints, how a CSS-style gradient angle becomes a GradientDrawable orientation, and how a font
 * face becomes an asset file name. It runs under Robolectric because the orientations are Android
 * classes.
 */
package com.drabelix.dal.mapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.GradientDrawable;

import com.drabelix.dal.model.theme.Gradient;
import com.drabelix.dal.model.theme.ThemeModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.drabelix.sinclairapi.data.response.theme.ThemeResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiThemeMapperTest {

    private static ThemeModel map(String apiJson) {
        // Wraps the API part in the outer theme object with a checksum, which is the shape the
        // mapper takes.
        ThemeResponse response = new Gson().fromJson("{\"checksum\":\"c1\",\"API\":" + apiJson + "}", ThemeResponse.class);
        ThemeResponseModel model = ApiThemeMapper.fromThemeResponse(response);
        return model.getThemeModel();
    }

    /**
     * Builds a hero gradient with the given angle and two stops: opaque black, then
     * half-transparent white.
     */
    private static Gradient heroGradient(int angle) {
        return map("{\"nav\":\"/nav\",\"theme\":{\"hero\":{\"gradient\":{\"linear_gradient\":["
                + "{\"angle\":" + angle + "},"
                + "{\"rgba\":[{\"a\":1,\"r\":0,\"g\":0,\"b\":0},{\"a\":0.5,\"r\":255,\"g\":255,\"b\":255}]}]}}}}")
                .getStylingModel().getHeroTeaser().getGradient();
    }

    @Test
    public void cityAutoSelectChoosesTheNavigationList() {
        // With city_auto_select on, the city navigation list is chosen.
        assertEquals("/nav-city", map("{\"nav\":\"/nav\",\"nav_city_auto_select\":\"/nav-city\","
                + "\"features\":{\"city_auto_select\":true}}").getThemeAPIModel().getNavigation());
        // Without the feature flag, the plain nav path is kept.
        assertEquals("/nav", map("{\"nav\":\"/nav\",\"nav_city_auto_select\":\"/nav-city\"}")
                .getThemeAPIModel().getNavigation());
    }

    @Test
    public void heroColorsArePackedArgbAndMissingOnesAreWhite() {
        ThemeModel theme = map("{\"nav\":\"/nav\",\"theme\":{\"hero\":{"
                + "\"headline_color\":{\"rgba\":[{\"a\":1,\"r\":255,\"g\":0,\"b\":0}]},"
                + "\"text_color\":{\"rgba\":[{\"a\":0.5,\"r\":0,\"g\":0,\"b\":255}]}}}}");

        assertEquals(0xFFFF0000, theme.getStylingModel().getHeroTeaser().getHeadlineColor());
        // Alpha 0.5 times 255 is 127.5, which is packed as 0x80.
        assertEquals(0x800000FF, theme.getStylingModel().getHeroTeaser().getTextColor());
        // A colour missing from the JSON defaults to opaque white.
        assertEquals(0xFFFFFFFF, theme.getStylingModel().getHeroTeaser().getTextColorShadow());
        // No gradient in the JSON gives null.
        assertNull(theme.getStylingModel().getHeroTeaser().getGradient());
    }

    @Test
    public void gradientAnglesFollowCss() {
        Gradient toRight = heroGradient(90);
        // The stops keep their order.
        assertArrayEquals(new int[]{0xFF000000, 0x80FFFFFF}, toRight.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, toRight.getOrientation());
        // As in CSS, 0 degrees points up and angles turn clockwise: 0 is bottom-to-top, 90
        // left-to-right, 180 top-to-bottom and 270 right-to-left.
        assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, heroGradient(0).getOrientation());
        assertEquals(GradientDrawable.Orientation.BL_TR, heroGradient(45).getOrientation());
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, heroGradient(180).getOrientation());
        assertEquals(GradientDrawable.Orientation.RIGHT_LEFT, heroGradient(270).getOrientation());
        assertEquals(GradientDrawable.Orientation.BR_TL, heroGradient(315).getOrientation());
    }

    @Test
    public void fontFacesBecomeAssetNames() {
        // The family is lowercased with its spaces dropped and joined by an underscore to the
        // lowercased style; Montserrat faces end in .otf and Open Sans faces in .ttf.
        assertEquals("montserrat_semibold.otf", ApiThemeMapper.getFontPath("Montserrat SemiBold"));
        assertEquals("montserrat_extrabold.otf", ApiThemeMapper.getFontPath("Montserrat ExtraBold"));
        assertEquals("opensans_lightitalic.ttf", ApiThemeMapper.getFontPath("Open Sans LightItalic"));
        assertEquals("opensans_bold.ttf", ApiThemeMapper.getFontPath("Open Sans Bold"));
        // A null face falls back to Montserrat Regular.
        assertEquals("montserrat_regular.otf", ApiThemeMapper.getFontPath(null));
    }
}
