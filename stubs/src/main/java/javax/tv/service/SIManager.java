/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.service;

import javax.tv.locator.Locator;

/** Gives the disc's titles; a title the disc lacks fails. */
public class SIManager {
    public static SIManager createInstance() {
        return new SIManager();
    }

    public Service getService(Locator locator) {
        return player.Titles.title(((org.bluray.net.BDLocator) locator).getTitleNumber());
    }
}
