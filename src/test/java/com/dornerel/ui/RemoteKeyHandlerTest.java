/*
 * Feeds key events straight into the RemoteKeyHandler singleton and records in calls which handler
 * of an anonymous Screen each one reaches. Arrows are logged by direction and any other key by its
 * code. The expected list shows that a press before the screen is current, a release, and a press
 * while blocked reach no handler.
 */
package com.dornerel.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.dvb.event.UserEvent;
import org.junit.Test;

public class RemoteKeyHandlerTest {
    private final List<String> calls = new ArrayList<String>();

    private final Screen screen = new Screen() {
        public void handleOtherKey(UserEvent e) {
            calls.add("other " + e.getCode());
        }

        public void handleUpKey(UserEvent e) {
            calls.add("up");
        }

        public void handleDownKey(UserEvent e) {
            calls.add("down");
        }

        public void handleLeftKey(UserEvent e) {
            calls.add("left");
        }

        public void handleRightKey(UserEvent e) {
            calls.add("right");
        }
    };

    private static UserEvent key(int type, int code) {
        // The source is a bare object; the handler is given only the type and the code.
        return new UserEvent(new Object(), type, code);
    }

    @Test
    public void pressesGoToTheCurrentScreenUnlessBlocked() {
        RemoteKeyHandler handler = RemoteKeyHandler.getInstance();
        // This UP press comes before any screen is switched to and is absent from the expected
        // list.
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
        ScreenManager.getInstance().switchTo(screen);

        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT));
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT));
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN));
        // The release of DOWN adds nothing, so only presses are passed on.
        handler.userEventReceived(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN));
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, 461));
        handler.setBlocked(true);
        // Code 10 is dropped while blocked; the same press after unblocking arrives as other 10.
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, 10));
        handler.setBlocked(false);
        handler.userEventReceived(key(KeyEvent.KEY_PRESSED, 10));

        assertEquals("[left, right, up, down, other 461, other 10]", calls.toString());
    }
}
