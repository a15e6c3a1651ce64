/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.bluray.media;

public interface PlaybackListener extends java.util.EventListener {
    void markReached(PlaybackMarkEvent event);

    void playItemReached(PlaybackPlayItemEvent event);
}
