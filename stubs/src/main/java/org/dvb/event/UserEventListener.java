/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.dvb.event;

public interface UserEventListener extends java.util.EventListener {
    void userEventReceived(UserEvent e);
}
