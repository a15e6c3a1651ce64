/*
 * Checks what each xlet's destroyXlet does to playback and to the graphics plane. The Updater's
 * exit stops the presenting player and leaves the plane transparent, while BlurayXlet's exit stops
 * the restarted MENU player and paints the plane opaque black.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dornerel.ui.PlayerManager;

import java.awt.image.BufferedImage;

import org.havi.ui.HSceneFactory;
import org.junit.Test;

import player.Engine;
import player.Titles;

public class ExitTest {

    @Test
    public void destroyingTheDiscMenuBlanksStopsAndFlushes() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        BufferedImage plane = HSceneFactory.getInstance().getDefaultHScene().getPlane();
        // The alpha byte of a pixel is read by shifting the ARGB value right 24 bits; zero means
        // the plane is transparent at that point.
        assertEquals(0, plane.getRGB(10, 10) >>> 24);

        // the Updater's exit stops the current player and leaves the screen
        new Updater().destroyXlet(true);
        assertNull(Engine.presenting());
        assertEquals(0, plane.getRGB(10, 10) >>> 24);

        // MENU is started again so the BlurayXlet exit has a player to stop.
        PlayerManager.getInstance().getPlayer("MENU").play();
        waitForPlaying("MENU");
        BlurayXlet xlet = new BlurayXlet();
        xlet.initXlet(Titles.xletContext());
        xlet.destroyXlet(true);
        assertNull(Engine.presenting());
        // 0xff000000 is opaque black, so after this exit the plane is painted over.
        assertEquals(0xff000000, plane.getRGB(10, 10));
    }
}
