/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.havi.ui.event;

/** Remote key codes: the KeyEvent codes and the four colour keys. */
public class HRcEvent extends java.awt.event.KeyEvent {
    public static final int VK_COLORED_KEY_0 = 403;
    public static final int VK_COLORED_KEY_1 = 404;
    public static final int VK_COLORED_KEY_2 = 405;
    public static final int VK_COLORED_KEY_3 = 406;

    private HRcEvent(java.awt.Component source) {
        super(source, KEY_PRESSED, 0L, 0, VK_UNDEFINED, CHAR_UNDEFINED);
    }
}
