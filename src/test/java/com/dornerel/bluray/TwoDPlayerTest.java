/*
 * Checks that on a player without the profile 5 property, setStereoscopic(true) during the feature
 * leaves the graphics configuration with no S3D preference.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import org.blurayx.s3d.ui.HGraphicsConfigTemplateS3D;
import org.havi.ui.HScreen;
import org.junit.Test;

public class TwoDPlayerTest {

    @Test
    public void withoutProfileFiveTheOutputIsLeftAlone() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        press(OK);
        waitForPlaying("FEAT");
        PlaybackController.getInstance().setStereoscopic(true);
        assertEquals(null, HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration().getPreference(HGraphicsConfigTemplateS3D.S3D));
    }
}
