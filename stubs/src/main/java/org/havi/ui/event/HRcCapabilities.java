/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui.event;

import java.awt.Color;

/** The colour keys are red, green, yellow and blue. */
public class HRcCapabilities {
    private static final Color[] COLOURS = {Color.red, Color.green, Color.yellow, Color.blue};

    public static HEventRepresentation getRepresentation(int keyCode) {
        int i = keyCode - HRcEvent.VK_COLORED_KEY_0;
        return i >= 0 && i < COLOURS.length ? new HEventRepresentation(COLOURS[i]) : null;
    }
}
