/*
 * Walks the main menu's ring of buttons, opens and leaves the trailers and settings submenus,
 * starts the feature, toggles the pop-up menu, and opens the chapters submenu during a late
 * chapter. A scene label and one row of six chapters are written into DiscSettings while the setup
 * menu has focus, before OK confirms it.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void ringSubmenusStartAndPopUp() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        // a scene label: Start plays it before the feature
        DiscSettings.chapterNames = new String[] {"00473"};
        // one row of six feature chapters, fewer than the feature's twelve
        DiscSettings.sceneLengths = new int[] {6};
        press(OK);
        waitForFocus("MainMenu", "btn_Start");
        // RIGHT from Start passes through four other buttons and wraps back to Start, so the ring
        // holds five buttons in this order.
        String[] ring = {"btn_Chapters", "btn_Settings", "btn_Trailers", "btn_Start"};
        for (String button : ring) {
            press(RIGHT);
            waitForFocus("MainMenu", button);
        }
        press(LEFT);
        waitForFocus("MainMenu", "btn_Trailers");
        // UP on the Trailers button opens its submenu without an OK press, and DOWN from there
        // returns to the button.
        press(UP);
        waitForActive("SubmenuTrailers", true);
        press(DOWN);
        waitForFocus("MainMenu", "btn_Trailers");
        press(LEFT);
        waitForFocus("MainMenu", "btn_Settings");
        press(OK);
        waitForFocus("SubmenuSettings", "btn_Audio_01");
        // Two DOWN presses leave the settings submenu and return focus to its main-menu button.
        press(DOWN);
        press(DOWN);
        waitForFocus("MainMenu", "btn_Settings");
        press(LEFT);
        press(LEFT);
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        // The label in chapterNames makes Start play BEFORE_FEAT0 first, then the feature as
        // playlist 1.
        waitForPlaying("BEFORE_FEAT0");
        waitForPlaying("FEAT");
        assertEquals(1, playlist());

        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(POPUP);
        waitForActive("MainMenu", false);
        // Each POPUP press flips the menu between shown and hidden, and DOWN also hides it; the
        // feature stays on playlist 1 throughout.
        press(POPUP);
        waitForActive("MainMenu", true);
        press(DOWN);
        waitForActive("MainMenu", false);
        assertEquals(1, playlist());

        // the chapter menu opens, on its first chapter, while a chapter past its rows plays
        player.Engine.presenting().setMediaTime(new javax.media.Time(65.0));
        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        waitForFocus("MainMenu", "btn_Chapters");
        press(OK);
        waitForFocus("SubmenuChapters", "btn_Chapter_01");
    }
}
