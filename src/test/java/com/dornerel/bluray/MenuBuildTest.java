/*
 * Checks that after the black playlist the disc builds its menu screens and images over the MENU
 * playlist, number 11. It also checks that this playlist starts over when it reaches its end.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dornerel.ui.ImageCache;
import com.dornerel.ui.ScreenManager;

import java.util.concurrent.Callable;

import javax.media.Time;

import org.junit.Test;

public class MenuBuildTest {

    @Test
    public void blackEndBuildsTheMenusOverALoopingMenuPlaylist() throws Exception {
        startDisc(1);
        waitForPlaying("BLCK");
        waitForPlaying("MENU");
        assertEquals(11, playlist());
        waitForFocus("MainMenu", "btn_Start");
        ScreenManager screens = ScreenManager.getInstance();
        assertNotNull(screens.find("SubmenuChapters"));
        assertNotNull(screens.find("SubmenuSettings"));
        assertNotNull(screens.find("SubmenuTrailers"));
        // The main menu background is expected at 1920 pixels wide.
        assertEquals(1920, ImageCache.getInstance().get("mm_bg").getWidth(null));
        assertNotNull(ImageCache.getInstance().get("tr8_s"));

        // Jumping to 599.9 seconds puts playback just before the end; the wait passes only once
        // MENU is still playlist 11 and back under one second, showing it looped.
        player.Engine.presenting().setMediaTime(new Time(599.9));
        waitFor("MENU to loop", new Callable<Boolean>() {
            public Boolean call() {
                return playlist() == 11 && player.Engine.presenting().time() < 1;
            }
        });
    }
}
