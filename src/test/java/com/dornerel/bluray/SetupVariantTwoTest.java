/*
 * Checks the second setup variant: its promos use playlists from 321 and selectionIndex becomes 1.
 * The ten episodes written into frameOffsetsB before OK give an EP10 player.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import com.dornerel.ui.PlayerManager;

import org.junit.Test;

public class SetupVariantTwoTest {

    @Test
    public void secondVariantPlaysItsOwnPromos() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        // a disc with ten episodes
        DiscSettings.frameOffsetsB = new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        press(DOWN);
        waitForFocus("SetupMenu", "btn_02");
        press(OK);
        waitForPlaying("PR01");
        assertEquals(321, playlist());
        assertEquals(1, DiscSettings.selectionIndex);
        waitForPlaying("PR02");
        assertEquals(322, playlist());
        waitForPlaying("BLCK");
        // EP10 is played directly through its player after the black playlist, and is expected as
        // playlist 40.
        PlayerManager.getInstance().getPlayer("EP10").play();
        waitForPlaying("EP10");
        assertEquals(40, playlist());
    }
}
