package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import com.dornerel.store.ValueStore;
import com.dornerel.ui.Settings;

import org.junit.Test;

/** The settings menu's audio and subtitle columns, with episodes, when one audio track is left. */
public class SettingsMenuMode2Test {

    @Test
    public void oneAudioTrackLeftAndTheEpisodesOwnSubtitleDefault() throws Exception {
        startDiscOfTwoEpisodes();
        DiscSettings.defaultTitle = 2;
        DiscSettings.cueOffsets = new int[] {2};
        // episode 1 has subtitle defaults of its own
        DiscSettings.sectionOffsetsB = new int[] {1, 3};
        press(OK);
        ValueStore.getInstance().setEntry("EP01", "1", "2", "true");
        openSettingsOverFirstEpisode();
        waitForFocus("SubmenuSettings", "btn_Audio_01");
        press(RIGHT);
        waitForFocus("SubmenuSettings", "btn_Sub_01");
        press(DOWN);
        waitForFocus("SubmenuSettings", "btn_Sub_02");
        press(DOWN);
        waitForFocus("SubmenuSettings", "btn_Sub_off");
        press(OK);
        assertEquals(2, Settings.getInstance().getLimit("FEAT"));
    }
}
