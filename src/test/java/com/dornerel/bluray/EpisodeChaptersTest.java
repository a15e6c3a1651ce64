package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.ScreenManager;

import javax.media.Time;

import org.junit.Test;

/** Episodes with chapters, from disc settings the disc itself lacks: episode 1 has two, episode 2 none. */
public class EpisodeChaptersTest {

    @Test
    public void episodeShowsItsChaptersAndPlaysOne() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.frameOffsets = new int[] {2, 1};
        DiscSettings.sceneLengths = new int[0];
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_Episode_01");
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_EpChapter_1_1");
        press(RIGHT);
        waitForFocus("SubmenuEpisodes", "btn_EpChapter_1_2");
        press(OK);
        waitForPlaying("EP01");
        assertEquals(31, playlist());
        assertEquals(2, psr(5));

        // episode 2 has no chapter row: OK plays it from its start
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        waitForFocus("MainMenu", "btn_Episodes");
        press(OK);
        waitForFocus("SubmenuEpisodes", "btn_Episode_01");
        press(DOWN);
        waitForFocus("SubmenuEpisodes", "btn_Episode_02");
        press(OK);
        waitForPlaying("EP02");
        assertEquals(32, playlist());
        assertTrue(player.Engine.presenting().time() < 2);

        // after the last episode the menu follows, on the trailers (their submenu opens)
        player.Engine.presenting().setMediaTime(new Time(29.8));
        waitForPlaying("MENU");
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");
        assertEquals("btn_Trailers", ScreenManager.getInstance().find("MainMenu").getSelectedItem().getLabel());
    }
}
