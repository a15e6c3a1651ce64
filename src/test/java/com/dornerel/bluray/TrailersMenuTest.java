/*
 * Plays trailers from the trailers submenu: each trailer plays as playlist 200 plus its number,
 * and the menu returns on the next trailer's button. After the last trailer, focus returns to the
 * main menu's Start button instead. The pop-up key during a trailer stops it and plays MENU.
 */
package com.dornerel.bluray;

import static com.dornerel.DiscPlayer.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrailersMenuTest {

    @Test
    public void trailersPlayAndTheMenuReturnsOnTheNextOne() throws Exception {
        startDisc(1);
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");
        press(OK);
        waitForPlaying("TR01");
        assertEquals(201, playlist());
        waitForPlaying("MENU");
        waitForFocus("SubmenuTrailers", "btn_Trailer_02");
        for (int trailer = 3; trailer <= 8; trailer++) {
            press(RIGHT);
            // button joins the prefix and the number, so the loop moves focus through trailers 3
            // to 8 one RIGHT press at a time.
            waitForFocus("SubmenuTrailers", button("btn_Trailer_", trailer));
        }
        press(OK);
        waitForPlaying("TR08");
        assertEquals(208, playlist());
        waitForPlaying("MENU");
        waitForFocus("MainMenu", "btn_Start");
        press(LEFT);
        press(OK);
        waitForFocus("SubmenuTrailers", "btn_Trailer_01");

        // the pop-up key in a trailer stops it and plays the menu
        press(OK);
        waitForPlaying("TR01");
        press(POPUP);
        waitForPlaying("MENU");
    }
}
