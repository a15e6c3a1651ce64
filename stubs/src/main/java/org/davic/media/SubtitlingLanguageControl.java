/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.davic.media;

public interface SubtitlingLanguageControl extends javax.media.Control {
    boolean setSubtitling(boolean on);
}
