package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Episodes with chapters, from disc settings the disc itself lacks: episode 1 has four. */
public class EpisodeChaptersTest {

    @Test
    public void episodeShowsItsChaptersAndPlaysOne() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.frameOffsets = new int[] {4, 1, 1};
        DiscSettings.sceneLengths = new int[0];
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_Episode_01");
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_EpChapter_1_1");
        press(OK);
        waitForPlaying("EP01");
        assertEquals(31, playlist());
        assertEquals(1, psr(5));
    }
}
