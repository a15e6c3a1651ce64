/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/** Owns the 1920x1080 ARGB graphics plane, so it draws with or without a display. */
public class HScene extends java.awt.Container {
    private final BufferedImage plane = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);

    HScene() {
    }

    /** An off-screen ARGB image; as on a player, its graphics clear to the scene's transparent background. */
    public Image createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB) {
            public Graphics2D createGraphics() {
                Graphics2D g = super.createGraphics();
                g.setBackground(new Color(0, 0, 0, 0));
                return g;
            }
        };
    }

    public Graphics getGraphics() {
        return plane.createGraphics();
    }

    /** The graphics plane, for the player's window and the tests. */
    public BufferedImage getPlane() {
        return plane;
    }
}
