package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The settings menu as one chain of buttons, on a disc with two audio tracks and no subtitles. */
public class SettingsMenuMode3Test {

    @Test
    public void audioOnlyChainAndAListedAudioTrack() throws Exception {
        startDiscOfTwoEpisodes();
        DiscSettings.defaultTitle = 3;
        DiscSettings.defaultChapter = 0;
        // both audio tracks are listed, and episode 1 keeps them all
        DiscSettings.cueOffsets = new int[] {1, 2};
        DiscSettings.sectionOffsets = new int[] {1};
        press(OK);
        openSettingsOverFirstEpisode();
        waitForFocus("SubmenuSettings", "btn_Audio_01");
        press(OK);
        assertTrue(PlaybackController.angleSwitched);
        assertEquals(1, PlaybackController.defaultAngle);
    }
}
