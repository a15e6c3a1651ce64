/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.davic.media;

public class MediaLocator extends javax.media.MediaLocator {
    public MediaLocator(org.davic.net.Locator locator) {
        super(locator.toExternalForm());
    }
}
