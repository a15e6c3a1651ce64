/*
 * Checks that a specials menu split into two vertical panels of two, set in DiscSettings before
 * the setup is confirmed, opens with its first button focused.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;

import org.junit.Test;

/** Specials in two panels, from disc settings the disc itself lacks. */
public class SpecialsPanelsTest {

    @Test
    public void theSpecialsMenuOpensOnItsFirstPanel() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        // Two section widths of two give two panels, and the orientation array has one entry for
        // each.
        DiscSettings.sectionWidths = new int[] {2, 2};
        DiscSettings.videoOrientation = new String[] {"vertical", "vertical"};
        DiscSettings.titleOrder = new int[] {1, 2, 3, 4, 5};
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(LEFT);
        waitForFocus("MainMenu", "btn_Specials");
        press(OK);
        waitForFocus("SubmenuSpecials", "btn_Special_01");
    }
}
