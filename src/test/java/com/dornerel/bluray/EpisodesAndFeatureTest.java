package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;

import javax.media.Time;

import org.junit.Test;

/** A disc with both episodes and feature chapters: the menu offers neither submenu. */
public class EpisodesAndFeatureTest {

    @Test
    public void theMenuLeavesOutEpisodesAndChaptersAndAnEpisodeEndLeadsOn() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.frameOffsets = new int[] {1, 1};
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        String[] ring = {"btn_Settings", "btn_Trailers", "btn_Start"};
        for (String button : ring) {
            press(RIGHT);
            waitForFocus("MainMenu", button);
        }
        press(OK);
        waitForPlaying("EP01");

        // the episode ends while the menu is open over it
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        player.Engine.presenting().setMediaTime(new Time(29.8));
        waitForPlaying("EP02");
        waitForActive("MainMenu", false);
    }
}
