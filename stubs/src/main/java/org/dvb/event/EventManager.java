/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.dvb.event;

import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.Map;

/** Also the player's remote: press() delivers a key to the listeners whose repository holds it. */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private final Map<UserEventListener, UserEventRepository> listeners = new LinkedHashMap<UserEventListener, UserEventRepository>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean addUserEventListener(UserEventListener listener, UserEventRepository repository) {
        listeners.put(listener, repository);
        return true;
    }

    /** The player drops the listeners of an Xlet that ends. */
    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    /** A remote key press: KEY_PRESSED, then KEY_RELEASED. */
    public void press(int code) {
        deliver(new UserEvent(this, KeyEvent.KEY_PRESSED, code));
        deliver(new UserEvent(this, KeyEvent.KEY_RELEASED, code));
    }

    private void deliver(UserEvent event) {
        Map<UserEventListener, UserEventRepository> copy;
        synchronized (this) {
            copy = new LinkedHashMap<UserEventListener, UserEventRepository>(listeners);
        }
        for (Map.Entry<UserEventListener, UserEventRepository> e : copy.entrySet()) {
            if (e.getValue().holds(event.getCode())) e.getKey().userEventReceived(event);
        }
    }
}
