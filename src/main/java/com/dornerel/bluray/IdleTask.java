/*
 * Timer task run when the user has been idle. It first cancels the controller's idle timer. It
 * then goes on only when a current player exists, assets are loaded, that player's name does not
 * end in "MENU", and MainMenu is active. It exits each submenu whose content DiscSettings reports,
 * then exits MainMenu and switches to it.
 */
package com.dornerel.bluray;

import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;

import java.util.TimerTask;

/**
 * User interaction timeout.
 */
final class IdleTask extends TimerTask {
    
    /** Owning playback controller. */
    private PlaybackController controller;
    
    IdleTask(PlaybackController _controller) {

		controller = _controller;
    }
    
    public final void run() {

		controller.cancelIdleTimer();
		
		MediaPlayer videoPlayer =
			PlayerManager.getInstance().getCurrentPlayer();

		ScreenManager sm = ScreenManager.getInstance();
		if(videoPlayer != null &&
		   PlaybackController.isAssetsLoaded(controller) &&
		   !videoPlayer.getName().endsWith("MENU") &&
		   sm.find("MainMenu").isActive()) {

			// close all submenus
			if(DiscSettings.featureSizes.length > 0) {

				// The chapters submenu is exited only when featureSizes has entries.
				sm.find("SubmenuChapters").exit();
			}
			// Example: sceneEnd 1 and sceneTotal 0 means no settings submenu, so it is not exited.
			if(DiscSettings.sceneEnd > 1 || DiscSettings.sceneTotal > 0) {

				sm.find("SubmenuSettings").exit();
			}
			if(DiscSettings.sfTotal > 1) {

				sm.find("SubmenuSpecials").exit();
			}
			if(DiscSettings.trTotal > 0) {

				sm.find("SubmenuTrailers").exit();
			}
			// MainMenu is exited like the submenus, then the same screen is passed to switchTo.
			sm.find("MainMenu").exit();
		
			Screen next = sm.find("MainMenu");

			// switch to the main menu
			ScreenManager.getInstance().switchTo(next);
		}
	}
}
