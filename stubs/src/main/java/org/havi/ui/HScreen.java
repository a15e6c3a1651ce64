/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui;

public class HScreen {
    private static final HScreen INSTANCE = new HScreen();
    private final HGraphicsDevice device = new HGraphicsDevice();

    public static HScreen getDefaultHScreen() {
        return INSTANCE;
    }

    public HGraphicsDevice getDefaultHGraphicsDevice() {
        return device;
    }
}
