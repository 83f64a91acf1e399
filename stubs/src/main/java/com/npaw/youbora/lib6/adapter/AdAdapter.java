// Stand-in for the NPAW Youbora library's AdAdapter (com.npaw.youbora.lib6.adapter), which is not
// served. Written from this tree's callers only (Media3AdAdapter extends it): beyond BaseAdapter it
// reports the quartiles an ad reaches.
package com.npaw.youbora.lib6.adapter;

import java.util.HashMap;
import java.util.Map;

/** An adapter of an ad player. */
public class AdAdapter<PlayerT> extends BaseAdapter<PlayerT> {

    public static final String EVENT_QUARTILE = "quartile";

    public AdAdapter(PlayerT player) {
        super(player);
    }

    /** Reports that the running ad reached quartile 1, 2 or 3; ignored outside a started ad. */
    public void fireQuartile(int quartile) {
        if (!getFlags().isStarted() || quartile < 1 || quartile > 3) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("quartile", String.valueOf(quartile));
        notifyListeners(EVENT_QUARTILE, params);
    }
}
