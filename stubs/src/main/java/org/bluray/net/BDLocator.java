/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.bluray.net;

/** bd://PLAYLIST:nnnnn[.MARK:m], bd://JAR:nnnnn, or a title: bd://TITLE:n. */
public class BDLocator extends org.davic.net.Locator {
    static {
        player.Engine.register();
    }

    private int title = -1;

    public BDLocator(String url) {
        super(check(url));
    }

    public BDLocator(String disc, int title, int playlist) {
        super(playlist >= 0 ? "bd://PLAYLIST:" + playlist : "bd://TITLE:" + title);
        this.title = title;
    }

    private static String check(String url) {
        if (url == null || !url.startsWith("bd://")) throw new org.davic.net.InvalidLocatorException(url);
        return url;
    }

    public int getTitleNumber() {
        return title;
    }
}
