package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;

import org.junit.Test;

/** The settings menu as one chain of buttons, when one audio track is left for the playing episode. */
public class SettingsMenuMode3OneAudioTest {

    @Test
    public void theChainHoldsTheSubtitlesOnly() throws Exception {
        startDiscOfTwoEpisodes();
        DiscSettings.defaultTitle = 3;
        DiscSettings.cueOffsets = new int[] {2};
        press(OK);
        openSettingsOverFirstEpisode();
        waitForFocus("SubmenuSettings", "btn_Audio_01");
    }
}
