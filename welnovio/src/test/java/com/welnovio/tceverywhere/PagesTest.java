/*
 * Starts the program and checks that the home page's title, three teaser row titles and a laid-out
 * carousel appear.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertTrue;

import com.welnovio.tceverywhere.global.ui.view.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job B2: the main screen shows the first page's teaser rows (and its carousel) from the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PagesTest {

    @Test
    public void homePageShowsItsTeaserRows() {
        MainActivity main = ProgramB.startMain();
        // The collected texts are used as the failure message, so a missing title shows what was
        // on screen instead.
        List<String> texts = ProgramB.texts(main.findViewById(R.id.content));
        assertTrue(texts.toString(), texts.contains("Home"));
        assertTrue(texts.toString(), texts.contains("Live Now"));
        assertTrue(texts.toString(), texts.contains("Latest Episodes"));
        assertTrue(texts.toString(), texts.contains("News Clips"));
        // A height above zero shows the carousel was laid out, not merely inflated.
        assertTrue("the Spotlight carousel takes room", main.findViewById(R.id.carousel_viewpager).getHeight() > 0);
    }
}
