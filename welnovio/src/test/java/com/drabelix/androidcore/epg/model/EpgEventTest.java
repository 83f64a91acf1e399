/*
 * Pins down the live window of an event, which runs from its start inclusive to its end exclusive,
 * so of two back-to-back events exactly one is live at each instant.
 */
package com.drabelix.androidcore.epg.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EpgEventTest {

    @Test
    public void anEventIsLiveFromItsStartUntilJustBeforeItsEnd() {
        EpgEvent first = new EpgEvent("e1", 1_000L, 2_000L, "First");
        EpgEvent next = new EpgEvent("e2", 2_000L, 3_000L, "Next");

        // One millisecond before the start, the event is not yet live.
        assertFalse(first.isLive(999L));
        assertTrue(first.isLive(1_000L));
        assertTrue(first.isLive(1_999L));
        // At the hand-over instant only the next event is live.
        assertFalse(first.isLive(2_000L));
        assertTrue(next.isLive(2_000L));
    }
}
