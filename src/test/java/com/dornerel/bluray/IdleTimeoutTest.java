/*
 * Checks that open menus close about sixty seconds after the last key press: the chapters submenu
 * is still up at 55 seconds and gone, with the main menu, by 62 seconds, while the feature keeps
 * playing.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.ScreenManager;

import org.junit.Test;

public class IdleTimeoutTest {

    @Test
    public void menusCloseSixtySecondsAfterTheLastKey() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        waitForPlaying("FEAT");
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        press(OK);
        waitForActive("SubmenuChapters", true);
        // The two sleeps bracket the sixty-second limit: 55 seconds is under it and 55 plus 7 is
        // past it.
        Thread.sleep(55000);
        assertTrue(ScreenManager.getInstance().find("SubmenuChapters").isActive());
        Thread.sleep(7000);
        assertFalse(ScreenManager.getInstance().find("SubmenuChapters").isActive());
        assertFalse(ScreenManager.getInstance().find("MainMenu").isActive());
        // Both menus are inactive, yet MainMenu stays the current screen, and playlist 1 shows the
        // feature was not interrupted.
        assertEquals("MainMenu", ScreenManager.getInstance().getCurrent().getLabel());
        assertEquals(1, playlist());
    }
}
