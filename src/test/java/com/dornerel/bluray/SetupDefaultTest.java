/*
 * Checks that activateDefault on the setup menu acts like choosing its first variant:
 * selectionIndex 0, eight trailers, the first promo as playlist 301, and finally the main menu.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import com.dornerel.store.SetupMenu;
import com.dornerel.ui.ScreenManager;

import org.junit.Test;

public class SetupDefaultTest {

    @Test
    public void activateDefaultGoesOnWithTheFirstVariant() throws Exception {
        startDisc();
        waitForFocus("SetupMenu", "btn_01");
        ((SetupMenu) ScreenManager.getInstance().find("SetupMenu")).activateDefault();
        waitForPlaying("PR01");
        assertEquals(301, playlist());
        assertEquals(0, DiscSettings.selectionIndex);
        assertEquals(8, DiscSettings.trTotal);
        waitForFocus("MainMenu", "btn_Start");
    }
}
