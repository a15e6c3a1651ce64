/*
 * Checks the first setup variant: after the focus moves down and back up and OK is pressed, the
 * promos play as playlists 301 to 310, then the black playlist 998. The count of ten promos comes
 * from sceneLimit, set before OK. The FEAT settings, the trailer and feature counts and the FEAT
 * and TR08 players are already prepared when the first promo plays.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.Settings;

import org.junit.Test;

public class SetupMenuTest {

    @Test
    public void firstVariantPlaysItsPromosThenBlack() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        // a disc with ten promos
        DiscSettings.sceneLimit = 10;
        press(DOWN);
        waitForFocus("SetupMenu", "btn_02");
        press(UP);
        waitForFocus("SetupMenu", "btn_01");
        press(OK);
        waitForPlaying("PR01");
        assertEquals(301, playlist());
        assertEquals(3, Settings.getInstance().getLimit("FEAT"));
        assertTrue(Settings.getInstance().isEnabled("FEAT"));
        assertEquals(8, DiscSettings.trTotal);
        assertEquals(12, DiscSettings.featureTotal);
        assertNotNull(PlayerManager.getInstance().getPlayer("FEAT"));
        assertNotNull(PlayerManager.getInstance().getPlayer("TR08"));
        waitForPlaying("PR02");
        assertEquals(302, playlist());
        // Promo n plays as playlist 300 plus n, so PR10 is 310.
        waitForPlaying("PR10");
        assertEquals(310, playlist());
        waitForPlaying("BLCK");
        assertEquals(998, playlist());
    }
}
