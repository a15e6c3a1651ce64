/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.bluray.media;

public interface AngleControl extends javax.media.Control {
    int getAvailableAngles();

    int getCurrentAngle();

    void selectAngle(int angle);
}
