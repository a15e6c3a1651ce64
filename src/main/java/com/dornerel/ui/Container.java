/*
 * Groups widgets under one parent so that their coordinates become offsets from the container's
 * position. Painting forwards to each child in the order added, so later children draw over
 * earlier ones, and a hidden container paints none of them.
 */
package com.dornerel.ui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

public final class Container extends Widget {
    private ArrayList children;

    public Container(Rectangle rect) {

        this(rect.x, rect.y, rect.width, rect.height);
    }

    public Container(int x, int y, int width, int height) {

        super.setBounds(x, y, width, height);

        this.children = new ArrayList();
    }

    public final void addChild(Widget child) {

        // Setting the parent first makes the child's getAbsoluteX/Y add this container's position.
        child.setParent(this);

        this.children.add(child);
    }

    /**
     * The live list is returned, so callers' changes affect what paint draws.
     */
    public final ArrayList getChildren() {

        return this.children;
    }

    public final void paint(Graphics g) {

        if (isVisible()) {

            for (int i = 0; i < children.size(); i++) {

                Widget widget = (Widget) children.get(i);

                widget.paint(g);
            }
        }
    }
}
