/*
 * Drives the disc player through its setup menu with episode settings written into DiscSettings,
 * then checks that Start and the episodes submenu play episodes from their beginnings. The
 * DiscSettings fields are set while the setup menu has focus and before OK is pressed, so they are
 * in place when the choice is confirmed. ValueStore and Settings entries are changed after the
 * main menu appears and are read back once an episode plays.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornerel.store.ValueStore;
import com.dornerel.ui.Settings;

import org.junit.Test;

/** The episodes menu, from disc settings the disc itself lacks: three episodes and no feature chapters. */
public class EpisodesMenuTest {

    @Test
    public void startAndEpisodeButtonsPlayEpisodesFromTheirStart() throws Exception {
        // startDisc without an argument stops on the setup menu, so the settings below can still
        // be changed before the setup choice is confirmed.
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.frameOffsets = new int[] {1, 1, 1};
        DiscSettings.sceneLengths = new int[0];
        // episode 1 has subtitle streams of its own, and subtitles are off
        DiscSettings.sectionOffsetsB = new int[] {1, 3};
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        // The EP01 entry and the disabled FEAT setting are put in place before Start is pressed,
        // so the FEAT limit read after EP01 starts reflects them.
        ValueStore.getInstance().setEntry("EP01", "1", "2", "true");
        Settings.getInstance().setEnabled("FEAT", false);
        // with episodes, Start plays the first one
        press(OK);
        waitForPlaying("EP01");
        assertEquals(2, Settings.getInstance().getLimit("FEAT"));
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        waitForFocus("MainMenu", "btn_Episodes");
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_Episode_01");
        press(DOWN);
        waitForFocus("SubmenuEpisodes", "btn_Episode_02");
        press(DOWN);
        waitForFocus("SubmenuEpisodes", "btn_Episode_03");
        // Moving down past the last episode closes the submenu and returns focus to the Episodes
        // button of the main menu.
        press(DOWN);
        waitForFocus("MainMenu", "btn_Episodes");
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_Episode_01");
        press(DOWN);
        waitForFocus("SubmenuEpisodes", "btn_Episode_02");
        press(OK);
        waitForPlaying("EP02");
        // 32 is the playlist number expected for the second episode, and a media time under two
        // seconds shows it started from its beginning.
        assertEquals(32, playlist());
        assertTrue(player.Engine.presenting().time() < 2);
    }
}
