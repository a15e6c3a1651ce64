/*
 * Keeps one shared registry of screens keyed by label and tracks the current screen,
 * unhighlighting the old screen and highlighting the new one on each switch.
 */
package com.dornerel.ui;

import java.util.HashMap;

public final class ScreenManager {
    private static ScreenManager instance;

    private HashMap screens;
    private Screen current;

    private ScreenManager() {

        screens = new HashMap();
        current = null;
    }

    public static ScreenManager getInstance() {

        if (instance == null) {

            instance = new ScreenManager();
        }

        return instance;
    }

    public final Screen getCurrent() {

        return this.current;
    }

    public final void switchTo(Screen screen) {

        if (this.current == null) {

            this.current = screen;

            this.current.highlight();
        } else {

            // Switching to the screen that is already current does nothing, so it is not
            // highlighted again.
            if (this.current != screen) {

                this.current.unhighlight();

                this.current = screen;

                this.current.highlight();
            }
        }
    }

    public final void register(Screen screen) {

        if (screen != null) {

            // A screen registered under a label already in use replaces the earlier one, and find
            // returns null for an unknown label.
            this.screens.put(screen.getLabel(), screen);
        }
    }

    public final Screen find(String label) {

        return (Screen) this.screens.get(label);
    }
}
