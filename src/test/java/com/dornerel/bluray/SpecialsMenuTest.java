/*
 * Builds a specials menu from DiscSettings written before the setup is confirmed, and exercises
 * its four kinds of entry: a plain special, a toggle, a play-all entry and a merged entry. After a
 * special plays, the MENU playlist returns with focus on the next button. The toggle flips the
 * delScenes setting between 2 and 1 along with its look.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.Settings;

import org.junit.Test;

/** The specials menu, from disc settings the disc itself lacks: four specials, a toggle, a merged and a play-all entry. */
public class SpecialsMenuTest {

    @Test
    public void specialsToggleMergedAndPlayAll() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        DiscSettings.sectionWidths = new int[] {4};
        DiscSettings.titleOrder = new int[] {1, 2, 3, 4, 5};
        // chapterRecords, angleRecords and checkRecords are built by the records helper, one
        // Object array per record.
        DiscSettings.chapterRecords = records(new Object[] {"1", "3", "1"}, new Object[] {"2", "4", "1"});
        DiscSettings.angleRecords = records(new Object[] {"2", "2", "2", "1"});
        DiscSettings.checkRecords = records(new Object[] {"check", "4", "2", "0", "true", new int[] {4}, "delScenes", "0"});
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(LEFT);
        waitForFocus("MainMenu", "btn_Specials");
        press(OK);
        waitForFocus("SubmenuSpecials", "btn_Special_01");

        press(DOWN);
        press(DOWN);
        waitForFocus("SubmenuSpecials", "btn_Special_03");
        press(OK);
        waitForPlaying("SF03");
        // Special 3 plays as playlist 103, then the menu comes back with button 4 focused.
        assertEquals(103, playlist());
        waitForPlaying("MENU");
        waitForFocus("SubmenuSpecials", "btn_Special_04");

        // Each OK on the toggle flips delScenes: 2 and toggled on the first press, 1 and untoggled
        // on the second.
        press(OK);
        assertEquals(2, Settings.getInstance().getValue("delScenes"));
        assertTrue(toggled("SubmenuSpecials", "btn_Special_04"));
        press(OK);
        assertEquals(1, Settings.getInstance().getValue("delScenes"));
        assertFalse(toggled("SubmenuSpecials", "btn_Special_04"));

        // play-all from button 1: special 2, then button 3
        press(UP);
        press(UP);
        press(UP);
        waitForFocus("SubmenuSpecials", "btn_Special_01");
        // Play-all from button 1 plays only SF02 here before the menu returns, with button 3
        // focused.
        press(OK);
        waitForPlaying("SF02");
        waitForPlaying("MENU");
        waitForFocus("SubmenuSpecials", "btn_Special_03");

        // the merged entry sets the feature's streams and plays it
        press(UP);
        waitForFocus("SubmenuSpecials", "btn_Special_02");
        // The merged entry sets PSR 1 to 2 and sets PSR 2 before FEAT starts.
        press(OK);
        waitForPlaying("FEAT");
        assertEquals(2, psr(1));
        assertEquals(0x80000002, psr(2));
    }
}
