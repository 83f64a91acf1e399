/*
 * Multiplies a row count by the style's single channel row height. The maximum uses every channel
 * in the data; the minimum uses the given number of visible rows.
 */
package com.welnovio.tceverywhere.guide.ui.epg;

import com.drabelix.androidcore.epg.EpgStyle;
import com.drabelix.androidcore.epg.model.EpgData;
import com.drabelix.androidcore.epg.model.EpgSettings;

/**
 * How far the guide's rows scroll vertically: from the height of the rows always shown to the
 * height of all rows.
 */
public class ScrollRangeCalculator {

    private final EpgData data;
    private final EpgStyle style;
    private final EpgSettings settings;

    public ScrollRangeCalculator(EpgData data, EpgStyle style, EpgSettings settings) {
        this.data = data;
        this.style = style;
        this.settings = settings;
    }

    public int calculateMax() {
        // For example, 40 channels at 120 px per row give 4800 px; every row is taken to have the
        // same height.
        return data.getChannelCount() * style.getChannelLayoutHeight();
    }

    public int calculateMin(int visibleRows) {
        return visibleRows * style.getChannelLayoutHeight();
    }
}
