/*
 * Checks that the BD-Live button, placed by titleOrder, starts title 4, which reads GPR 0 and goes
 * on to title 3.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

import player.Titles;

public class BdLiveButtonTest {

    @Test
    public void theBdLiveButtonStartsTheUpdaterTitle() throws Exception {
        // Set before startDisc so that the player starts with GPR 0 holding 2.
        System.setProperty("player.gpr.0", "2");
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        // the BD-Live button before the settings and trailers
        DiscSettings.titleOrder = new int[] {1, 2, 6, 3, 5};
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        // Three LEFT presses from Start reach the BD-Live button, going through Trailers and then
        // Settings.
        press(LEFT);
        waitForFocus("MainMenu", "btn_Trailers");
        press(LEFT);
        waitForFocus("MainMenu", "btn_Settings");
        press(LEFT);
        waitForFocus("MainMenu", "btn_BDLive");
        press(OK);
        // Title 2 is already started, so more than two entries means that titles 4 and 3 have
        // followed.
        waitFor("titles 4 and 3", new Callable<Boolean>() {
            public Boolean call() {
                return Titles.started().size() > 2;
            }
        });
        // the Updater title ran with GPR 0 == 2 and went on to the extraction title
        assertEquals(Arrays.asList(2, 4, 3), Titles.started().subList(0, 3));
    }
}
