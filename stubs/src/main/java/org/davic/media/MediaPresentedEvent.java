/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.davic.media;

public class MediaPresentedEvent extends javax.media.ControllerEvent {
    public MediaPresentedEvent(javax.media.Controller source) {
        super(source);
    }
}
