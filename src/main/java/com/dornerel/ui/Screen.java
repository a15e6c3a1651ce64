/*
 * Holds a screen's widgets and its selected item, and drives what ScreenRenderer shows when the
 * screen is entered or left. enter blocks remote input, makes the widgets visible without drawing,
 * then either fades in or flushes each widget's area, and unblocks input. exit drops the
 * selection, then either fades out or hides the widgets and clears the screen's whole area.
 * Subclasses supply the five key handlers RemoteKeyHandler calls.
 */
package com.dornerel.ui;

import java.awt.Rectangle;
import java.util.ArrayList;

import org.dvb.event.UserEvent;

/**
 * A whole-screen page of widgets that is also a selectable item. ScreenManager tracks the current
 * screen, and RemoteKeyHandler sends arrow keys to its handle methods.
 */
public abstract class Screen implements Selectable {
    private boolean active = false;
    /**
     * Only records whether highlight or unhighlight was called last.
     */
    protected boolean focused = false;
    private boolean pendingTransition = false;
    private boolean exiting = false;
    protected Selectable selectedItem = null;
    private ArrayList widgets = new ArrayList();
    private String title;
    private Rectangle bounds;

    public Screen() {

        // Defaults to a full 1920 by 1080 area; exit without a fade clears this whole rectangle.
        this.bounds = new Rectangle(0, 0, 1920, 1080);
    }

    public final void setActive(boolean active) {

        this.setActive(active, true);
    }

    /**
     * With changed false only the flag is recorded. With changed true, deactivating clears the
     * screen bounds and activating flushes every widget's bounds, one region per widget.
     */
    public final void setActive(boolean active, boolean changed) {

        this.active = active;

        if (!active && changed) {

            ScreenRenderer.getInstance().clearRegion(bounds);
        } else if (active && changed) {

            for (int i = 0; i < this.widgets.size(); i++) {

                ScreenRenderer.getInstance().flushRegion(((Widget) this.widgets.get(i)).getBounds());
            }
        }
    }

    public final boolean isActive() {

        return this.active;
    }

    public final void setTitle(String title) {

        this.title = title;
    }

    public final String getLabel() {

        return this.title;
    }

    public final void setBounds(Rectangle bounds) {

        this.bounds = bounds;
    }

    public final Rectangle getBounds() {

        return this.bounds;
    }

    public final void addWidget(Widget widget) {

        this.widgets.add(widget);

        widget.setScreen(this);
    }

    public final ArrayList getWidgets() {

        return this.widgets;
    }

    /**
     * Checks top-level widgets in order and, for each Container, its direct children only; deeper
     * nesting is not searched. The first widget whose text equals label wins, otherwise null.
     */
    public final Widget findWidget(String label) {

        for (int i = 0; i < widgets.size(); i++) {

            Widget widget = (Widget) widgets.get(i);

            if (widget.getLabel().equals(label)) {

                return widget;
            }

            if (widget instanceof Container) {

                Container container = (Container) widget;
                ArrayList children = container.getChildren();

                for (int j = 0; j < children.size(); j++) {

                    widget = (Widget) children.get(j);

                    if (widget.getLabel().equals(label)) {

                        return widget;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Sets the flag enter reads to choose a fade-in over immediate activation.
     */
    public final void clearPendingTransition(boolean value) {

        this.pendingTransition = value;
    }

    /**
     * Sets the flag exit reads to choose a fade-out over immediate hiding.
     */
    public final void markExiting(boolean value) {

        this.exiting = value;
    }

    /**
     * Called as the last step of enter, after activation or the fade-in has begun.
     */
    public void unblockInput() {

        RemoteKeyHandler.getInstance().setBlocked(false);
    }

    /**
     * Leaves the change of screen to ScreenManager.switchTo.
     */
    public final void activate() {

        ScreenManager.getInstance().switchTo(this);
    }

    /**
     * Requires a current screen in ScreenManager. A different previously selected item is
     * unhighlighted before the new one is highlighted. Selecting the same one again only
     * re-highlights it.
     */
    public final void selectItem(Selectable item) {

        if (ScreenManager.getInstance().getCurrent().selectedItem == null) {

            this.selectedItem = item;
            this.selectedItem.highlight();
        } else {

            if (!ScreenManager.getInstance().getCurrent().selectedItem.equals(item)) {

                ScreenManager.getInstance().getCurrent().selectedItem.unhighlight();

                item.highlight();

                ScreenManager.getInstance().getCurrent().selectedItem = item;
            } else if (ScreenManager.getInstance().getCurrent().selectedItem.equals(item)) {

                ScreenManager.getInstance().getCurrent().selectedItem.highlight();
            }
        }
    }

    public final Selectable getSelectedItem() {

        return this.selectedItem;
    }

    public final void unhighlight() {

        this.focused = false;
    }

    public void highlight() {

        this.focused = true;
    }

    public void enter() {

        // A screen that is already active is entered only once; repeated calls do nothing.
        if (!this.active) {

            setActive(true, false);

            RemoteKeyHandler.getInstance().setBlocked(true);

            // Widgets are made visible without redraw, so nothing appears until the fade-in or the
            // flush below.
            for (int i = 0; i < widgets.size(); i++) {

                ((Widget) widgets.get(i)).setVisible(true, false);
            }

            if (this.pendingTransition) {

                TransitionHandler sh = new TransitionHandler();
                sh.fadeIn(this);
            } else {

                setActive(true, true);
            }

            unblockInput();
        }
    }

    public void exit() {

        // Drops the selected item first, so the next enter starts with nothing highlighted.
        if (selectedItem != null) {

            selectedItem.unhighlight();

            selectedItem = null;
        }

        // A fading exit leaves widget visibility and the active flag to TransitionHandler.fadeOut.
        if (this.exiting) {

            TransitionHandler sh = new TransitionHandler();
            sh.fadeOut(this);
        } else {

            // Hides each widget without a repaint; the single clearRegion in setActive removes
            // them from view.
            for (int i = 0; i < widgets.size(); i++) {

                ((Widget) widgets.get(i)).setVisible(false, false);
            }

            setActive(false, true);
        }
    }

    /**
     * Called by RemoteKeyHandler for every pressed key that is not an arrow.
     */
    public abstract void handleOtherKey(UserEvent event);

    public abstract void handleUpKey(UserEvent event);

    public abstract void handleDownKey(UserEvent event);

    public abstract void handleLeftKey(UserEvent event);

    public abstract void handleRightKey(UserEvent event);
}
