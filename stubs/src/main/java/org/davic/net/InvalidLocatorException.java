/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.davic.net;

public class InvalidLocatorException extends RuntimeException {
    public InvalidLocatorException(String message) {
        super(message);
    }
}
