/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.dvb.dsmcc;

public class NotLoadedException extends Exception {
    public NotLoadedException(String message) {
        super(message);
    }
}
