package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;

import org.junit.Test;

/** The settings menu as one row of buttons, on a disc with two audio tracks and no subtitles. */
public class SettingsMenuMode4Test {

    @Test
    public void audioOnlyRow() throws Exception {
        startDiscOfTwoEpisodes();
        DiscSettings.defaultTitle = 4;
        DiscSettings.defaultChapter = 0;
        press(OK);
        openSettingsOverFirstEpisode();
        waitForFocus("SubmenuSettings", "btn_Audio_01");
        press(RIGHT);
        waitForFocus("SubmenuSettings", "btn_Audio_02");
    }
}
