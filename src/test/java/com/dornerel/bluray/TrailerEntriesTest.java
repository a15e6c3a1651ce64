/*
 * Builds a trailers menu of five buttons from DiscSettings written before the setup is confirmed,
 * then checks a toggle button and a play-all button. Button 4 flips the del setting between 2 and
 * 1 along with its look. Button 1 plays trailers 2 to 4 before the menu returns on button 5.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.Settings;

import org.junit.Test;

/** Trailer toggles and play-all entries, from disc settings the disc itself lacks. */
public class TrailerEntriesTest {

    @Test
    public void toggleAndPlayAll() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.bitDepths = new int[] {5};
        // The check record names del, the setting the toggle button flips.
        DiscSettings.titleRecordsB = records(new Object[] {"check", "4", "2", "0", "true", new int[] {4}, "del", "0"});
        // Two more records, built one Object array per record by the records helper.
        DiscSettings.angleRecordsC = records(new Object[] {"1", "5", "3"}, new Object[] {"2", "6", "2"});
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");

        // the toggle flips its setting and its look
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        waitForFocus("SubmenuTrailers", "btn_Trailer_04");
        assertFalse(toggled("SubmenuTrailers", "btn_Trailer_04"));
        // Before any press the toggle looks unset; each OK flips del, to 2 and then back to 1, and
        // the look with it.
        press(OK);
        assertEquals(2, Settings.getInstance().getValue("del"));
        assertTrue(toggled("SubmenuTrailers", "btn_Trailer_04"));
        press(OK);
        assertEquals(1, Settings.getInstance().getValue("del"));
        assertFalse(toggled("SubmenuTrailers", "btn_Trailer_04"));

        // play-all from button 1: trailers 2 to 4, then button 5
        press(LEFT);
        press(LEFT);
        press(LEFT);
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");
        // Play-all stops after TR04, and the menu comes back with focus moved past it to button 5.
        press(OK);
        waitForPlaying("TR02");
        waitForPlaying("TR03");
        waitForPlaying("TR04");
        waitForPlaying("MENU");
        waitForFocus("SubmenuTrailers", "btn_Trailer_05");
    }
}
