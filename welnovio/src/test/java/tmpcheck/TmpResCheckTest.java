package tmpcheck;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.drabelix.androidcore.epg.EpgStyle;
import com.drabelix.androidcore.epg.views.VerticalProgressLine;
import com.drabelix.androidcore.featuredslider.FeaturedSliderPageIndicator;
import com.drabelix.androidcore.featuredslider.FeaturedSliderViewPager;
import com.drabelix.androidcore.utils.AspectRatioFrameView;
import com.drabelix.androidcore.utils.styling.ColorPalette;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TmpResCheckTest {
    @Test
    public void resourcesResolve() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        EpgStyle style = new EpgStyle(app, new ColorPalette());
        assertNotNull(style.getChannelNumberTextStyle().getTypeFace());
        assertNotNull(style.getEventBackgroundDrawable());
        new VerticalProgressLine(app);
        new FeaturedSliderPageIndicator(app);
        new FeaturedSliderViewPager(app);
        new AspectRatioFrameView(app);
    }
}
