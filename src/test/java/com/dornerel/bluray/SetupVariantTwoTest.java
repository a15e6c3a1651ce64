package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SetupVariantTwoTest {

    @Test
    public void secondVariantPlaysItsOwnPromos() throws Exception {
        startDisc(2);
        waitForPlaying("PR01");
        assertEquals(321, playlist());
        assertEquals(1, DiscSettings.selectionIndex);
        waitForPlaying("PR02");
        assertEquals(322, playlist());
        waitForPlaying("BLCK");
    }
}
