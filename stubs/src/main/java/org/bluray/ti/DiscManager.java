/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.bluray.ti;

public class DiscManager {
    private static final DiscManager INSTANCE = new DiscManager();

    public static DiscManager getDiscManager() {
        return INSTANCE;
    }

    public Disc getCurrentDisc() {
        return new Disc() {
            public String getId() {
                return player.Disc.get().setting("id");
            }
        };
    }
}
