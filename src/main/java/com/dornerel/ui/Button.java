/*
 * Draws a text button whose text colour follows one of three states, and links it to four
 * neighbouring nodes so arrow keys can move focus between buttons. highlight, unhighlight and
 * flash change the state and ask for a repaint of the button's area. paint then re-centres the
 * label and draws it in the colour for the current state. activate hands the button to its
 * screen's selectItem, which calls highlight and unhighlight on the buttons involved.
 */
package com.dornerel.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public final class Button extends Widget implements Refreshable, Selectable, NeighborNode {
    private String label;
    /**
     * Slots in the order up, down, left, right, as filled by setNeighbors and read by getNeighbor.
     */
    private NeighborNode[] neighbors;
    /**
     * 1 is normal, 2 is focused and 3 is pressed; paint picks the text colour from this value.
     */
    private int state;
    private Color backgroundColor;
    private Color pressedTextColor;
    private Color focusTextColor;
    private Color normalTextColor;
    private boolean locked;
    /**
     * Offsets of the text from the button's absolute corner; paint recomputes them whenever font
     * metrics are available.
     */
    private int textX;
    private int textY;

    public Button(String label, int x, int y, int width, int height) {

        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.state = 1;
        this.neighbors = new NeighborNode[4];

        // Each direction starts out pointing back at this button, so an arrow key with no
        // neighbour set leaves the focus where it is.
        this.neighbors[0] = this;
        this.neighbors[1] = this;
        this.neighbors[2] = this;
        this.neighbors[3] = this;

        this.text = "";

        this.locked = false;

        this.normalTextColor = new Color(0, 0, 0);
        this.pressedTextColor = Color.orange;
        this.focusTextColor = new Color(0, 160, 255);

        // Alpha 0, so the fillRect in paint leaves whatever lies underneath visible.
        this.backgroundColor = new Color(0, 0, 0, 0);
        this.textY = 20;
        this.textX = 20;
    }

    public Button(String label, String text, int x, int y, int width, int height) {

        this(text, x, y, width, height);

        setText(label);
    }

    public final void setNeighbors(NeighborNode up, NeighborNode down, NeighborNode left, NeighborNode right) {

        this.neighbors[0] = up;
        this.neighbors[1] = down;
        this.neighbors[2] = left;
        this.neighbors[3] = right;
    }

    /**
     * Key codes other than the four arrows fall through the switch and give null.
     */
    public final NeighborNode getNeighbor(int key) {

        NeighborNode node = null;

        switch (key) {

            case java.awt.event.KeyEvent.VK_UP:
                node = this.neighbors[0];
                break;
            case java.awt.event.KeyEvent.VK_DOWN:
                node = this.neighbors[1];
                break;
            case java.awt.event.KeyEvent.VK_LEFT:
                node = this.neighbors[2];
                break;
            case java.awt.event.KeyEvent.VK_RIGHT:
                node = this.neighbors[3];
                break;
        }

        return node;
    }

    @Override
    public final void unhighlight() {

        state = 1;

        super.repaint();
    }

    @Override
    public final void highlight() {

        // Already focused, so the repaint is skipped.
        if (state == 2) {

            return;
        }

        state = 2;

        super.repaint();
    }

    /**
     * Shows the pressed colour for a moment, then settles in the focused state rather than the
     * normal one.
     */
    public final void flash() {

        state = 3;

        super.repaint();

        try {

            // The calling thread is held for 300 ms between the two repaints.
            Thread.sleep(300);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        state = 2;

        super.repaint();
    }

    /**
     * Does nothing while hidden. A button inside a Container has no screen of its own, so the
     * container's screen is used.
     */
    @Override
    public final synchronized void activate() {

        if (!isVisible()) {

            return;
        }

        if (this.getParent() == null) {

            // This button is a member of a screen
            this.getScreen().selectItem(this);
        } else {

            // This button is inside a container; use the container's screen
            this.getParent().getScreen().selectItem(this);
        }
    }

    @Override
    public final void paint(Graphics g) {

        if (!this.isVisible()) {

            return;
        }

        Graphics2D g2d = (Graphics2D) g;

        Font font = g2d.getFont();

        // Stays null if getFontMetrics throws; the last computed text offsets are then reused.
        FontMetrics fm = null;

        try {

            fm = g2d.getFontMetrics();
        } catch (Exception e) {
        }

        if (fm != null) {

            // Horizontal centring with integer division: a width of 200 and a label 80 pixels wide
            // give textX = 60.
            textX = (this.width - fm.stringWidth(label)) / 2;
            int ascent = fm.getAscent();
            int leading = fm.getLeading();
            // Baseline placement: ascent 16, leading 2, font height 22 and button height 40 give
            // 18 + (40 - 22) / 2 = 27.
            textY = ascent + leading;
            textY += (height - fm.getHeight()) / 2;
        }

        // The three branches differ only in the text colour. Any other state value draws nothing.
        switch (this.state) {

            case 1:
                g2d.setColor(backgroundColor);
                g2d.fillRect(this.getAbsoluteX(), this.getAbsoluteY(), this.width, this.height);
                g2d.setColor(normalTextColor);
                g2d.drawString(this.label, this.getAbsoluteX() + this.textX, this.getAbsoluteY() + this.textY);
                break;
            case 2:
                g2d.setColor(backgroundColor);
                g2d.fillRect(this.getAbsoluteX(), this.getAbsoluteY(), this.width, this.height);
                g2d.setColor(focusTextColor);
                g2d.drawString(this.label, this.getAbsoluteX() + this.textX, this.getAbsoluteY() + this.textY);
                break;
            case 3:
                g2d.setColor(backgroundColor);
                g2d.fillRect(this.getAbsoluteX(), this.getAbsoluteY(), this.width, this.height);
                g2d.setColor(pressedTextColor);
                g2d.drawString(this.label, this.getAbsoluteX() + this.textX, this.getAbsoluteY() + this.textY);
                break;
        }

        // Puts back the font that was read on entry.
        g2d.setFont(font);
    }
}
