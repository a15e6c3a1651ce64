/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.davic.net;

public class Locator implements javax.tv.locator.Locator {
    private final String url;

    public Locator(String url) {
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }
}
