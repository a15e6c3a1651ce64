/*
 * Checks the graphics output preference on a player that reports Blu-ray profile 5. There is no
 * preference at the menu, 2D output once the feature plays, and one-plane output after
 * setStereoscopic(true).
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import org.blurayx.s3d.ui.HGraphicsConfigTemplateS3D;
import org.blurayx.s3d.ui.S3DProperty;
import org.havi.ui.HScreen;
import org.junit.Test;

public class StereoscopicTest {

    private static Object output() {
        // Reads the S3D preference of the current graphics configuration; null means none has been
        // set.
        return HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration().getPreference(HGraphicsConfigTemplateS3D.S3D);
    }

    @Test
    public void aProfileFivePlayerSwitchesToTwoDForTheFeature() throws Exception {
        // The property is set before startDisc so the disc sees a profile 5 player from the start.
        System.setProperty("bluray.profile.5", "YES");
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        assertEquals(null, output());
        press(OK);
        waitForPlaying("FEAT");
        assertEquals(S3DProperty.TWOD_OUTPUT, output());
        PlaybackController.getInstance().setStereoscopic(true);
        assertEquals(S3DProperty.ONE_PLANE, output());
    }
}
