package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;

import org.junit.Test;

/** The settings menu as one chain of buttons, when one audio track is left for the playing episode. */
public class SettingsMenuMode3OneAudioTest {

    @Test
    public void theChainHoldsTheSubtitlesOnly() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.frameOffsets = new int[] {1, 1};
        DiscSettings.sceneLengths = new int[0];
        DiscSettings.defaultTitle = 3;
        DiscSettings.cueOffsets = new int[] {2};
        press(OK);
        openSettingsOverFirstEpisode();
        waitForFocus("SubmenuSettings", "btn_Audio_01");
    }
}
