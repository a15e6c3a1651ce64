/*
 * Builds a trailers menu of three horizontal panels of two buttons each, with two switch buttons
 * taken from sectionRecords. It checks that pressing a switch moves focus to the button its record
 * names and leaves only the target panel visible. The settings are written while the setup menu
 * has focus, before OK confirms it.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;

import org.junit.Test;

/** Trailers in three panels, from disc settings the disc itself lacks, with buttons that switch panels. */
public class TrailerPanelsTest {

    @Test
    public void aSwitchShowsItsPanelAlone() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.bitDepths = new int[] {2, 2, 2};
        DiscSettings.layoutOrientation = new String[] {"horizontal", "horizontal", "horizontal"};
        // button 2 opens panel 3 on button 5, and button 6 opens panel 2 on button 3
        DiscSettings.sectionRecords = records(new Object[] {"2", "3", "1", "5"}, new Object[] {"6", "2", "3", "3"});
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");
        press(RIGHT);
        waitForFocus("SubmenuTrailers", "btn_Trailer_02");
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_05");
        press(RIGHT);
        waitForFocus("SubmenuTrailers", "btn_Trailer_06");
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_03");
        // After the last switch only the second panel's container is visible; the first and third
        // are hidden.
        Screen trailers = ScreenManager.getInstance().find("SubmenuTrailers");
        assertFalse(trailers.findWidget("cont_SubmenuTrailers1").isVisible());
        assertTrue(trailers.findWidget("cont_SubmenuTrailers2").isVisible());
        assertFalse(trailers.findWidget("cont_SubmenuTrailers3").isVisible());
    }
}
