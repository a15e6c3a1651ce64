/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.dvb.event;

public class UserEvent extends java.util.EventObject {
    private final int type;
    private final int code;

    /** type is KeyEvent.KEY_PRESSED or KeyEvent.KEY_RELEASED. */
    public UserEvent(Object source, int type, int code) {
        super(source);
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
