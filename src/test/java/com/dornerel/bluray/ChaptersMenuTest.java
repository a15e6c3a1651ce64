/*
 * Checks the chapter submenu: moving along the chapter row, playing chapter 7 of FEAT, reopening
 * the menu on the chapter PSR 5 reports, closing it with POPUP, and choosing another chapter while
 * the feature plays, which skips within the same presentation.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;

import java.util.concurrent.Callable;

import player.Engine;
import player.media.content.bd.Handler;

import org.junit.Test;

public class ChaptersMenuTest {

    @Test
    public void chapterRowsAndChapterPlay() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        press(OK);
        waitForFocus("SubmenuChapters", "btn_Chapter_01");
        for (int chapter = 2; chapter <= 7; chapter++) {
            press(RIGHT);
            waitForFocus("SubmenuChapters", button("btn_Chapter_", chapter));
        }
        press(LEFT);
        waitForFocus("SubmenuChapters", "btn_Chapter_06");
        press(RIGHT);
        waitForFocus("SubmenuChapters", "btn_Chapter_07");
        press(OK);
        waitForPlaying("FEAT");
        // PSR 5 is the playing chapter, and chapter 7 begins at or past 60 seconds of media time.
        assertEquals(7, psr(5));
        assertTrue(Engine.presenting().time() >= 60);
        // Kept to show that the later chapter choice reuses this presentation instead of starting
        // FEAT again.
        final Handler feature = Engine.presenting();

        press(POPUP);
        waitForFocus("MainMenu", "btn_Start");
        press(RIGHT);
        press(OK);
        waitFor("the playing chapter focused", new Callable<Boolean>() {
            public Boolean call() {
                Screen s = ScreenManager.getInstance().getCurrent();
                return s.getLabel().equals("SubmenuChapters") && s.getSelectedItem().getLabel().equals(button("btn_Chapter_", psr(5)));
            }
        });
        // DOWN from the chapter row leaves the submenu for the MainMenu's Chapters button.
        press(DOWN);
        waitForFocus("MainMenu", "btn_Chapters");
        press(OK);
        waitForActive("SubmenuChapters", true);
        press(POPUP);
        waitForActive("SubmenuChapters", false);
        assertEquals("MainMenu", ScreenManager.getInstance().getCurrent().getLabel());
        press(OK);
        waitForActive("SubmenuChapters", true);
        // Two LEFT presses from the focused chapter reach chapter 5, which PSR 5 then reports.
        press(LEFT);
        press(LEFT);
        press(OK);
        waitFor("a skip to chapter 5", new Callable<Boolean>() {
            public Boolean call() {
                return psr(5) == 5;
            }
        });
        assertSame(feature, Engine.presenting());
    }
}
