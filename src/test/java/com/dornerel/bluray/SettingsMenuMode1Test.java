package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;

import org.junit.Test;

/** The settings menu's audio column, with episodes, when one audio track is left for the playing episode. */
public class SettingsMenuMode1Test {

    @Test
    public void theMenuOpensWithOneAudioTrackLeft() throws Exception {
        startDiscOfTwoEpisodes();
        // audio track 2 is left out for episodes missing from angleSizes
        DiscSettings.cueOffsets = new int[] {2};
        press(OK);
        openSettingsOverFirstEpisode();
        waitForFocus("SubmenuSettings", "btn_Audio_01");
    }
}
