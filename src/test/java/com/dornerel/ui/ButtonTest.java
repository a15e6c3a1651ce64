/*
 * Draws a Button and a TriStateButton through a NavigableScreen onto the scene's ARGB plane, then
 * checks the set of non-transparent colours inside each widget's bounds. The renderer gets the
 * scene and creates its buffers before the screen is switched to and entered. The plane is then
 * read pixel by pixel, so the checks see what was drawn, not the widgets' state.
 */
package com.dornerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.Test;

public class ButtonTest {

    @Test
    public void buttonsDrawTheirLookOnTheGraphicsPlane() {
        HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        ScreenRenderer.getInstance().setScene(scene);
        ScreenRenderer.getInstance().createBuffers();
        NavigableScreen screen = new NavigableScreen();
        Button button = new Button("btn_Play", "Play", 400, 300, 300, 100);
        TriStateButton tri = new TriStateButton("btn_Tri", image(Color.gray), image(Color.orange), image(Color.red), 800, 300);
        screen.addWidget(button);
        screen.addWidget(tri);
        ScreenManager.getInstance().switchTo(screen);
        screen.enter();

        // the label, in the normal and then the focused text colour, inside the given bounds
        assertSame(button, screen.findWidget("btn_Play"));
        Rectangle bounds = new Rectangle(400, 300, 300, 100);
        // Only black may show there before activation, so nothing else opaque is drawn in those
        // bounds.
        assertEquals(colours(Color.black), colours(scene.getPlane(), bounds));
        button.activate();
        // After activate the same area shows only the colour 0,160,255, with no black left.
        assertEquals(colours(new Color(0, 160, 255)), colours(scene.getPlane(), bounds));

        // a lock that is released no longer holds the active look
        tri.lock(true);
        tri.flash();
        tri.lock(false);
        tri.unhighlight();
        // After lock, flash, unlock and unhighlight, the area holds only the gray image's colour.
        assertEquals(colours(Color.gray), colours(scene.getPlane(), tri.getBounds()));
    }

    private static BufferedImage image(Color colour) {
        // A 50x50 ARGB image filled opaque with one colour, one image per button state.
        BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 50, 50);
        return image;
    }

    private static Set<Color> colours(Color... colours) {
        Set<Color> set = new HashSet<Color>();
        // Each colour is stored by its full ARGB value, the form the plane reader builds, so the
        // two sets compare by value.
        for (Color c : colours) set.add(new Color(c.getRGB(), true));
        return set;
    }

    /** The visible colours inside the region. */
    private static Set<Color> colours(BufferedImage plane, Rectangle r) {
        Set<Color> set = new HashSet<Color>();
        // Columns run from r.x up to but not including r.x + r.width: bounds 400,300,300,100 cover
        // columns 400 to 699 and rows 300 to 399.
        for (int x = r.x; x < r.x + r.width; x++) {
            for (int y = r.y; y < r.y + r.height; y++) {
                Color c = new Color(plane.getRGB(x, y), true);
                // Fully transparent pixels are skipped, so untouched parts of the plane add
                // nothing, while partly transparent edge pixels would.
                if (c.getAlpha() > 0) set.add(c);
            }
        }
        return set;
    }
}
