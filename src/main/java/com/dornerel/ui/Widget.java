/*
 * Base for drawable items: a rectangle whose x and y are relative to an optional parent Container,
 * a visibility flag, a text used as the label, and the screen it belongs to. Absolute positions
 * add up the offsets along the parent chain. Repainting means asking ScreenRenderer to flush the
 * widget's absolute rectangle; the drawing itself happens in paint, which subclasses override.
 */
package com.dornerel.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

public class Widget {
    /**
     * Relative to the parent container when there is one, otherwise screen coordinates.
     */
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    private boolean visible = true;
    private Container parent;
    private Screen screen;

    /**
     * getLabel returns this, and Screen.findWidget matches on it.
     */
    protected String text;

    public Widget() {

        this.text = "";
    }

    /**
     * Builds a new Rectangle on each call, in absolute coordinates.
     */
    public final Rectangle getBounds() {

        return new Rectangle(this.getAbsoluteX(), getAbsoluteY(), width, height);
    }

    public final void setBounds(int x, int y, int width, int height) {

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {

        return this.height;
    }

    public final int getWidth() {

        return this.width;
    }

    public final int getX() {

        return this.x;
    }

    public final void setX(int x) {

        this.x = x;
    }

    public final int getY() {

        return this.y;
    }

    public final void setY(int y) {

        this.y = y;
    }

    public final void setLocation(int x, int y) {

        this.x = x;
        this.y = y;
    }

    public final String getLabel() {

        return this.text;
    }

    public final void setText(String text) {

        this.text = text;
    }

    public final boolean isVisible() {

        return this.visible;
    }

    public final void show(boolean value) {

        this.setVisible(value, true);
    }

    /**
     * With redraw false only the flag changes; Screen.enter and exit use this to defer drawing.
     */
    public final void setVisible(boolean visible, boolean redraw) {

        this.visible = visible;

        if (redraw) {

            this.repaint();
        }
    }

    public final void repaint() {

        ScreenRenderer.getInstance().flushRegion(new Rectangle(this.getAbsoluteX(), this.getAbsoluteY(), width, height));
    }

    /**
     * Draws nothing by default.
     */
    public void paint(Graphics g) {
    }

    public final void setParent(Container parent) {

        this.parent = parent;
    }

    public final Container getParent() {

        return this.parent;
    }

    public final void setScreen(Screen screen) {

        this.screen = screen;
    }

    public final Screen getScreen() {

        return this.screen;
    }

    /**
     * Recurses up the parent chain: a container at x 100 holding a child at x 20 gives 120.
     */
    public final int getAbsoluteX() {

        if (this.parent == null) {

            return this.x;
        } else {

            return this.parent.getAbsoluteX() + this.x;
        }
    }

    public final int getAbsoluteY() {

        if (this.parent == null) {

            return this.y;
        } else {

            return this.parent.getAbsoluteY() + this.y;
        }
    }
}
