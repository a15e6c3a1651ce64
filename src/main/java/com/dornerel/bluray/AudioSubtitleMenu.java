/*
 * Builds a slide-in audio and subtitle picker that sits over the playing title. It keeps one
 * toggle button per audio stream, one per subtitle stream and a subtitles-off button. The
 * constructor builds the buttons and sets their focus neighbors, with the pattern chosen by
 * DiscSettings.sceneStart. enter() copies the player's current audio and subtitle state into the
 * "FEAT" entry of Settings, rebuilds the neighbor links and slides the page in, and exit() slides
 * it out. The Enter key writes the chosen stream to Settings and then to the player's audio,
 * subtitle and angle controls, while Down on the last reachable button returns to "MainMenu".
 * hiddenAudioCount is shared by every linking method and key handler, and it sets how many audio
 * buttons count as reachable.
 */
package com.dornerel.bluray;

import com.dornerel.store.SlideAnimation;
import com.dornerel.store.ValueStore;
import com.dornerel.ui.Container;
import com.dornerel.ui.ImageCache;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.NavigableScreen;
import com.dornerel.ui.NeighborNode;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.Refreshable;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;
import com.dornerel.ui.ScreenRenderer;
import com.dornerel.ui.Selectable;
import com.dornerel.ui.Settings;
import com.dornerel.ui.StaticImage;
import com.dornerel.ui.ToggleButton;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.bluray.media.AngleControl;
import org.bluray.media.AudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;
import org.davic.media.SubtitlingLanguageControl;
import org.dvb.event.UserEvent;

public final class AudioSubtitleMenu extends NavigableScreen {

	/**
	 * Process-wide image lookup; each button's images come from it by key strings such as
	 * "aud1_off_n".
	 */
	private ImageCache imageBank = ImageCache.getInstance();
	/**
	 * Holds the "FEAT" entry: its value is the chosen audio number, its limit is the subtitle
	 * number and its enabled flag is whether subtitles show; every handler reads and writes this
	 * one entry.
	 */
	private Settings featureSettings = Settings.getInstance();

	/**
	 * Each enter() and exit() creates a fresh SlideAnimation thread and joins it, so the caller
	 * blocks until the slide ends.
	 */
	private Thread showThread, hideThread;

	/**
	 * Set to mainPage just before each animation, so the slide always moves the button page and
	 * not the background.
	 */
	private Container activePage;
	private Container mainPage;
	private Container backgroundPage;

	/**
	 * Sized by DiscSettings.sceneEnd but filled only when sceneEnd is above 1; with one entry its
	 * slot stays null, which is why the other code checks length > 1 before touching it.
	 */
	private ToggleButton[] audioButtons = new ToggleButton[DiscSettings.sceneEnd];
	/**
	 * Sized by DiscSettings.sceneTotal and filled when that is above 0; button i stands for
	 * subtitle number i + 1.
	 */
	private ToggleButton[] subtitleButtons = new ToggleButton[DiscSettings.sceneTotal];
	/**
	 * Created only when at least one subtitle exists, and it is placed after the last subtitle
	 * button.
	 */
	private ToggleButton subtitleOffButton;
	/**
	 * Number of audio slots left out of navigation; only the first length - hiddenAudioCount audio
	 * buttons are linked and checked by the key handlers. For example, with 6 audio buttons and 2
	 * hidden, index 3 is the last reachable one.
	 */
	private int hiddenAudioCount = 0;

	private StaticImage iconBackground;

	/**
	 * When null, unblockInput picks the first audio button or the first subtitle button; it is
	 * cleared after each use.
	 */
	private Selectable pendingFocus = null;

	// Default screen positions
	private Rectangle[] menuBounds = {
			new Rectangle(0, 635, 1920, 268),
			new Rectangle(0, 635, 1920, 268)};

	// Flags
	private boolean animated = true;

	// Position Vars
	private Rectangle[] targetBounds = {
			new Rectangle(0, 635, 1920, 268),
			new Rectangle(0, 635, 1920, 268)};

	/**
	 * Background image position relative to the menu: the absolute point (0, 635) minus the menu
	 * origin, which gives (0, 0) for both bounds.
	 */
	private int[] originX = {
			0 - menuBounds[0].x,
			0 - menuBounds[1].x};
	private int[] originY = {
			635 - menuBounds[0].y,
			635 - menuBounds[1].y};

	/**
	 * Position of the first audio button relative to the menu: absolute (807, 657) minus the menu
	 * origin (0, 635) gives (807, 22).
	 */
	private int[] buttonX = {
			807 - menuBounds[0].x,
			807 - menuBounds[1].x};
	private int[] buttonY = {
			657 - menuBounds[0].y,
			657 - menuBounds[1].y};

	/**
	 * Subtitle buttons start at the same point as the audio buttons, so the two columns overlap,
	 * and the mode 1 visibility swapping shows only one of them at a time.
	 */
	private int[] subButtonX = {
			807 - menuBounds[0].x,
			807 - menuBounds[1].x};
	private int[] subButtonY = {
			657 - menuBounds[0].y,
			657 - menuBounds[1].y};

	/**
	 * Starts as zeros, so the stacking code in buildButtons puts each button directly against the
	 * previous one with no gap.
	 */
	private int[] spacing = new int[2];

	/**
	 * Sets up the background container first and then the button page, then links focus with no
	 * hidden audio buttons; DiscSettings.selectionIndex picks which of the two bound sets is used
	 * everywhere.
	 */
	public AudioSubtitleMenu() {

		// Basic Menu setup
		setTitle("SubmenuSettings");

		// Background page creation
		setBounds(menuBounds[DiscSettings.selectionIndex]);
		// The background container covers the same rectangle as the menu, and it is added before
		// the button page is built.
		backgroundPage = new Container(menuBounds[DiscSettings.selectionIndex]);
		backgroundPage.setText("cont_BG");
		addWidget(backgroundPage);

		// buildButtons must run before layoutButtons, because the linking methods index into the
		// filled button arrays.
		buildButtons();
		// Passing true counts no audio buttons as hidden and gives every button its normal images
		// before linking.
		layoutButtons(true);

		setBounds(menuBounds[DiscSettings.selectionIndex]);
		clearPendingTransition(false);
	}

	/**
	 * Blocks repeat keys, syncs Settings from the player registers, relinks the buttons for the
	 * current title, sets their toggled state and visibility, then shows the page. If no player is
	 * current, the previous layout is kept and only the toggles are refreshed.
	 */
	public final void enter() {
		// Pause repeating keys
		RemoteKeyHandler.getInstance().setBlocked(true);

		// Currently playing title
		MediaPlayer playing;

		// Default button values
		boolean chapterFound = false;

		// Check whether a title is playing
		if ((playing = PlayerManager.getInstance().getCurrentPlayer()) != null) {
			// Main Feature
			if (playing.getName().startsWith("FEAT") || playing.getName().startsWith(
					"EP")) {
				// Sync the player's audio/subtitle settings
				int a = RegisterAccess.getInstance().getPSR(1);
				// Register 1 goes straight into the "FEAT" value, and later on it is used as the
				// audio stream number.
				int s = RegisterAccess.getInstance().getPSR(2);
				featureSettings.setValue("FEAT", a);
				// Only the low 8 bits of register 2 form the subtitle number, and the top bit
				// makes the int negative, so s < 0 means subtitles are shown. For example,
				// 0x80000003 gives limit 3, enabled.
				featureSettings.setLimit("FEAT", s & 0xFF);
				featureSettings.setEnabled("FEAT", s < 0);

				// Check if this instance is chapter based
				if (playing.getName().startsWith("EP")) {
					// The digits after "EP" give the episode number, for example "EP12" becomes
					// 12; a name without digits there throws NumberFormatException. The loop has
					// no break, but any single match sets chapterFound.
					int baseEpisode = Integer.parseInt(playing.getName().substring(2));
					for (int i = 0; i < DiscSettings.angleSizes.length; i++) {
						if (baseEpisode == DiscSettings.angleSizes[i]) {
							chapterFound = true;
						}
					}
					// With no match in angleSizes, layoutButtons(false) marks the audio buttons
					// listed in trackSizes as hidden and relinks around them.
					layoutButtons(chapterFound);
				} else {
					layoutButtons(true);
				}
			} else {
				layoutButtons(true);
			}
		}
		// Runs after the relink so the toggles match the register values just copied in.
		refreshSelection();

		// Adjust button visibility for the layout mode
		if (DiscSettings.sceneStart == 1) {
			if (audioButtons.length > 1) {
				for (int i = 0; i < audioButtons.length; i++) {
					audioButtons[i].setVisible(true, false);
				}

				// Check if subtitles exist
				if (subtitleButtons.length > 0) {
					for (int i = 0; i < subtitleButtons.length; i++) {
						subtitleButtons[i].setVisible(false, false);
					}
					subtitleOffButton.setVisible(false, false);
				}
			}
		} else {
			// All other modes show both columns at once.
			if (audioButtons.length > 1) {
				for (int i = 0; i < audioButtons.length; i++) {
					audioButtons[i].setVisible(true, false);
				}
			}
			if (subtitleButtons.length > 0) {
				for (int i = 0; i < subtitleButtons.length; i++) {
					subtitleButtons[i].setVisible(true, false);
				}
				subtitleOffButton.setVisible(true, false);
			}
		}

		// The slide starts from the page's bottom edge (absolute Y plus height) with direction 1.
		// join() keeps enter() from returning until the page is in place; an interrupt only prints
		// the trace, and enter() returns early.
		if (animated) {
			// Thread the menu's entrance
			activePage = mainPage;
			showThread = new Thread(new SlideAnimation(targetBounds[DiscSettings.selectionIndex], getLabel(),
					activePage, activePage.getAbsoluteY() + activePage.getHeight(), activePage.getHeight(), 1, true,
					"MainMenu", 400));

			// Start the show
			showThread.start();

			// Wait for the animation to finish
			try {
				showThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		} else {
			// Reactivate ourselves
			setActive(true);
			// Without animation, focus and key repeat are restored here right away.
			unblockInput();
		}
	}

	/**
	 * Removes the highlight first so it is not drawn while the page slides away.
	 */
	public final void exit() {
		// Disable the selected item if exists
		if (getSelectedItem() != null) {
			getSelectedItem().unhighlight();
		}
		if (animated) {
			// Hide the menu
			activePage = mainPage;
			// The hide slide starts from the page's top edge with direction -1, which is the
			// reverse of the one in enter().
			hideThread = new Thread(new SlideAnimation(targetBounds[DiscSettings.selectionIndex], getLabel(),
					activePage, activePage.getAbsoluteY(), activePage.getHeight(), -1, false, "MainMenu", 400));

			// Start the show
			hideThread.start();

			// Wait for the animation to finish
			try {
				hideThread.join();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		} else {
			// Deactivate completely
			setActive(false, true);
		}
	}

	/**
	 * Each navigation key restarts the idle timer after the default focus move.
	 */
	public final void handleUpKey(UserEvent event) {
		super.handleUpKey(event);
		PlaybackController.getInstance().startIdleTimer();
	}

	/**
	 * Before the default focus move, checks whether focus is on a bottom-edge button and, if so,
	 * leaves for "MainMenu". super.handleDownKey still runs after the exit, and the idle timer is
	 * restarted in every mode.
	 */
	public final void handleDownKey(UserEvent event) {
		// Back to Main Menu
		switch (DiscSettings.sceneStart) {
			// Modes 1 and 2 (and the default) treat both the last reachable audio button and the
			// off button as bottom edges. For example, with 5 audio buttons and 1 hidden, index 3
			// is checked.
			case 1:
				if (selectedItem instanceof Refreshable) {
					String name = selectedItem.getLabel();
					if ((audioButtons[audioButtons.length - hiddenAudioCount - 1] != null && audioButtons[audioButtons.length - hiddenAudioCount - 1].getLabel().equals(
							name)) || ("btn_Sub_off".equals(name))) {
						// Exit to Main Menu
						exit();
						Screen menu = ScreenManager.getInstance().find(
								"MainMenu");
						ScreenManager.getInstance().switchTo(menu);
						PlaybackController.getInstance().startIdleTimer();
					}
				}
				super.handleDownKey(event);
				PlaybackController.getInstance().startIdleTimer();
				break;
			case 2:
				if (selectedItem instanceof Refreshable) {
					String name = selectedItem.getLabel();
					if ((audioButtons[audioButtons.length - hiddenAudioCount - 1] != null && audioButtons[audioButtons.length - hiddenAudioCount - 1].getLabel().equals(
							name)) || ("btn_Sub_off".equals(name))) {
						// Exit to Main Menu
						exit();
						Screen menu = ScreenManager.getInstance().find(
								"MainMenu");
						ScreenManager.getInstance().switchTo(menu);
						PlaybackController.getInstance().startIdleTimer();
					}
				}
				super.handleDownKey(event);
				PlaybackController.getInstance().startIdleTimer();
				break;
			// In mode 3 the buttons form one chain, so when subtitles exist only the off button,
			// the end of that chain, leads out.
			case 3:
				if (selectedItem instanceof Refreshable) {
					String name = selectedItem.getLabel();
					if (subtitleButtons.length > 0) {
						// Check if subtitle Off is focused
						if ("btn_Sub_off".equals(name)) {
							// Exit to Main Menu
							exit();
							Screen menu = ScreenManager.getInstance().find(
									"MainMenu");
							ScreenManager.getInstance().switchTo(menu);
						}
					} else if ((audioButtons[audioButtons.length - hiddenAudioCount - 1] != null && audioButtons[audioButtons.length - hiddenAudioCount - 1].getLabel().equals(
							name))) {
						// Exit to Main Menu
						exit();
						Screen menu = ScreenManager.getInstance().find(
								"MainMenu");
						ScreenManager.getInstance().switchTo(menu);
					}
				}
				super.handleDownKey(event);
				PlaybackController.getInstance().startIdleTimer();
				break;
			// Mode 4 is a single horizontal row, so Down from any focused Refreshable button
			// leaves the menu.
			case 4:
				if (selectedItem instanceof Refreshable) {
					// Exit to Main Menu
					exit();
					Screen menu = ScreenManager.getInstance().find(
							"MainMenu");
					ScreenManager.getInstance().switchTo(menu);
				}
				super.handleDownKey(event);
				PlaybackController.getInstance().startIdleTimer();
				break;
			default:
				if (selectedItem instanceof Refreshable) {
					String name = selectedItem.getLabel();
					if ((audioButtons[audioButtons.length - hiddenAudioCount - 1] != null && audioButtons[audioButtons.length - hiddenAudioCount - 1].getLabel().equals(
							name)) || ("btn_Sub_off".equals(name))) {
						// Exit to Main Menu
						exit();
						Screen menu = ScreenManager.getInstance().find(
								"MainMenu");
						ScreenManager.getInstance().switchTo(menu);
					}
				}
				super.handleDownKey(event);
				PlaybackController.getInstance().startIdleTimer();
		}
	}

	/**
	 * In mode 1, Left swaps which column is visible before focus moves, so the column being moved
	 * into becomes visible. It acts only when more than one audio button is reachable and
	 * subtitles exist; hidden audio buttons are never made visible.
	 */
	public final void handleLeftKey(UserEvent event) {
		if (DiscSettings.sceneStart == 1) {
			if (selectedItem instanceof Refreshable) {
				if (audioButtons.length - hiddenAudioCount > 1 && subtitleButtons.length > 0) {
					String name = selectedItem.getLabel();
					if (name.startsWith("btn_Audio")) {
						for (int i = 0; i < audioButtons.length - hiddenAudioCount; i++) {
							audioButtons[i].setVisible(false, false);
						}
						for (int i = 0; i < subtitleButtons.length; i++) {
							subtitleButtons[i].setVisible(true, false);
						}
						subtitleOffButton.setVisible(true, false);
					} else if (name.startsWith("btn_Sub")) {
						for (int i = 0; i < audioButtons.length - hiddenAudioCount; i++) {
							audioButtons[i].setVisible(true, false);
						}
						for (int i = 0; i < subtitleButtons.length; i++) {
							subtitleButtons[i].setVisible(false, false);
						}
						subtitleOffButton.setVisible(false, false);
					}
					// Redraws the whole menu area so the swapped column appears at once.
					ScreenRenderer.getInstance().flushRegion(menuBounds[DiscSettings.selectionIndex]);
				}
			}
		}
		super.handleLeftKey(event);
		PlaybackController.getInstance().startIdleTimer();
	}

	/**
	 * Does the same swap as Left, so in mode 1 either sideways key flips between the audio and
	 * subtitle columns.
	 */
	public final void handleRightKey(UserEvent event) {
		if (DiscSettings.sceneStart == 1) {
			if (selectedItem instanceof Refreshable) {
				if (audioButtons.length - hiddenAudioCount > 1 && subtitleButtons.length > 0) {
					String name = selectedItem.getLabel();
					if (name.startsWith("btn_Audio")) {
						for (int i = 0; i < audioButtons.length - hiddenAudioCount; i++) {
							audioButtons[i].setVisible(false, false);
						}
						for (int i = 0; i < subtitleButtons.length; i++) {
							subtitleButtons[i].setVisible(true, false);
						}
						subtitleOffButton.setVisible(true, false);
					} else if (name.startsWith("btn_Sub")) {
						for (int i = 0; i < audioButtons.length - hiddenAudioCount; i++) {
							audioButtons[i].setVisible(true, false);
						}
						for (int i = 0; i < subtitleButtons.length; i++) {
							subtitleButtons[i].setVisible(false, false);
						}
						subtitleOffButton.setVisible(false, false);
					}
					ScreenRenderer.getInstance().flushRegion(menuBounds[DiscSettings.selectionIndex]);
				}
			}
		}
		super.handleRightKey(event);
		PlaybackController.getInstance().startIdleTimer();
	}

	/**
	 * Enter applies the focused button's choice, and key code 461 closes both this menu and
	 * "MainMenu" while a non-menu title is playing.
	 */
	public final void handleOtherKey(UserEvent event) {
		if (event.getCode() == KeyEvent.VK_ENTER) { // 0x0A
			PlaybackController.getInstance().startIdleTimer();
			if (selectedItem instanceof Refreshable) {
				// Jiggle button
				((Refreshable) selectedItem).flash();

				// Switch to selected tracks
				String name = selectedItem.getLabel();
				// "btn_Audio_" is 10 characters long, so substring(10) leaves the number:
				// "btn_Audio_03" gives 3 and "btn_Audio_010" gives 10. When no trackSizes entry
				// matches, the loop ends with angleSwitched false and defaultAngle 1.
				if (name.startsWith("btn_Audio")) {
					// Grab audio stream number
					int newAudio = Integer.parseInt(name.substring(10));

					// Check whether the chosen track is listed
					if (DiscSettings.titleSizes.length > 0) {
						// The first entry of trackSizes that matches ends the loop. The guard
						// checks titleSizes, but the loop walks trackSizes.
						for (int i = 0; i < DiscSettings.trackSizes.length; i++) {
							if (DiscSettings.trackSizes[i] == newAudio) {
								PlaybackController.angleSwitched = true;
								PlaybackController.defaultAngle = newAudio;
								break;
							} else {
								PlaybackController.angleSwitched = false;
								PlaybackController.defaultAngle = 1;
							}
						}
					}
					// The audio number is stored even when it matches a trackSizes entry.
					featureSettings.setValue("FEAT", newAudio);
				} else if (name.startsWith("btn_Sub")) {
					// The off button only clears the enabled flag and leaves the stored subtitle
					// number as it was.
					if (name.endsWith("off")) {
						// Disable the subtitles
						featureSettings.setEnabled("FEAT", false);
					} else {
						// Grab subtitle number
						int newSubtitle = Integer.parseInt(name.substring(8));

						// Set new subtitle
						featureSettings.setLimit("FEAT", newSubtitle);
						// "btn_Sub_" is 8 characters, so "btn_Sub_02" gives subtitle 2, which
						// becomes the limit with subtitles turned on.
						featureSettings.setEnabled("FEAT", true);
					}
				}

				// This fallback runs when subtitles are off or the limit is above the number of
				// subtitle buttons. Because the off button disables subtitles, it runs right after
				// that button too, so a stored positive value with a true flag turns subtitles
				// back on.
				if (!featureSettings.isEnabled("FEAT") || featureSettings.getLimit(
						"FEAT") > DiscSettings.sceneTotal) {
					int defaultAngle = 0;
					boolean defaultSubtitles = false;
					// Stored defaults are looked up by the current audio value, under the episode
					// name when the episode is listed in chapterSizes and under "FEAT" otherwise.
					ValueStore persistence = ValueStore.getInstance();

					// Check whether main feature is chaptered
					String mediaName = PlayerManager.getInstance().getCurrentPlayer().getName();
					// getCurrentPlayer() is called here without a null check, unlike the calls
					// further down.
					if (mediaName.startsWith("EP")) {
						if (DiscSettings.chapterSizes != null && DiscSettings.chapterSizes.length > 0) {
							for (int i = 0; i < DiscSettings.chapterSizes.length; i++) {
								// The episode number is parsed on every pass. As with the audio
								// loop, the first matching entry of chapterSizes ends the loop.
								if (DiscSettings.chapterSizes[i] == Integer.parseInt(mediaName.substring(2))) {
									defaultAngle = persistence.getValue(mediaName, featureSettings.getValue(
											"FEAT"));
									defaultSubtitles = persistence.getFlag(mediaName,
											featureSettings.getValue(
											"FEAT"));
									break;
								} else {
									defaultAngle = persistence.getValue("FEAT",
											featureSettings.getValue("FEAT"));
									defaultSubtitles = persistence.getFlag("FEAT",
											featureSettings.getValue("FEAT"));
								}
							}
						} else {
							defaultAngle = persistence.getValue("FEAT",
									featureSettings.getValue("FEAT"));
							defaultSubtitles = persistence.getFlag("FEAT",
									featureSettings.getValue("FEAT"));
						}
					} else {
						defaultAngle = persistence.getValue("FEAT",
								featureSettings.getValue("FEAT"));
						defaultSubtitles = persistence.getFlag("FEAT",
								featureSettings.getValue("FEAT"));
					}

					// A stored value of 0 or less means there is no default, so subtitles stay
					// off; otherwise the stored number and flag replace the current ones.
					if (defaultAngle > 0) {
						// Sync the players
						featureSettings.setLimit("FEAT", defaultAngle);
						featureSettings.setEnabled("FEAT", defaultSubtitles);
					} else {
						featureSettings.setEnabled("FEAT", false);
					}
				}

				MediaPlayer playing;
				// Reads as (player set and name starts "FEAT") or (player set and name starts
				// "EP"); playing is assigned in the first operand and reused in the second.
				if ((playing = PlayerManager.getInstance().getCurrentPlayer()) != null && playing.getName().startsWith(
						"FEAT") || playing != null && playing.getName().startsWith(
						"EP")) {
					// All three control calls share one try block, so if the audio selection
					// throws, the subtitle calls are skipped; the exception is swallowed.
					try {
						AudioControl audio = playing.getPrimaryAudioControl();
						SubtitlingControl subtitles = playing.getSubtitlingControl();
						audio.selectStreamNumber(featureSettings.getValue(
								"FEAT"));
						subtitles.selectStreamNumber(featureSettings.getLimit(
								"FEAT"));
						((SubtitlingLanguageControl) subtitles).setSubtitling(
								featureSettings.isEnabled("FEAT"));
					} catch (Exception ex) {
					}

					// Check whether angle syncing is enabled
					if (DiscSettings.bufferingEnabled) {
						// The linked angle is looked up by the pair of audio value and subtitle
						// limit, and it is applied only when the title has more than one angle and
						// the linked one is not already current.
						AngleControl angles = playing.getAngleControl();
						ValueStore pairedAngles = ValueStore.getInstance();

						// Default value of 0 indicates no paired track
						int syncedAngle = pairedAngles.getLinkedValue("FEAT",
								featureSettings.getValue("FEAT"),
								featureSettings.getLimit("FEAT"));

						// Check to see whether the synced angle exists
						if (angles.getAvailableAngles() > 1 && syncedAngle > 0 && angles.getCurrentAngle() != syncedAngle) {
							// Switch the angle
							try {
								angles.selectAngle(syncedAngle);
							} catch (Exception ex) {
							}
						}
					}
				}
				// Refresh the toggled state of the buttons
				refreshSelection();

				// Refresh the menu
				ScreenRenderer.getInstance().flushRegion(menuBounds[DiscSettings.selectionIndex]);
			}
		} else if (event.getCode() == 461) { // 0x01CD
			// Applies only while a player is current and its name does not end in "MENU". Both
			// this menu and "MainMenu" run their exit before the switch, and the idle timer is
			// cancelled first so it cannot fire in between.
			MediaPlayer playing;
			if ((playing = PlayerManager.getInstance().getCurrentPlayer()) != null && !playing.getName().endsWith(
					"MENU")) {
				// Disable the idle timer
				PlaybackController.getInstance().cancelIdleTimer();
				// Exit submenu
				this.exit();
				// Exit the main menu as well
				ScreenManager.getInstance().find("MainMenu").exit();
				// Look up main menu
				Screen menu = ScreenManager.getInstance().find("MainMenu");
				// Switch to main menu
				ScreenManager.getInstance().switchTo(menu);
			}
		}
	}

	/**
	 * Gives focus to pendingFocus if it is set, otherwise to the first audio button when more than
	 * one exists, else to the first subtitle button. It then lets repeating keys through again.
	 */
	public final void unblockInput() {
		if (pendingFocus == null) {
			if (audioButtons.length > 1) {
				pendingFocus = audioButtons[0];
			} else {
				pendingFocus = subtitleButtons[0];
			}
		}
		// Give our menu focus
		pendingFocus.activate();
		// Clearing it here makes the next call fall back to the default button again.
		pendingFocus = null;

		// Unpause repeating keys
		RemoteKeyHandler.getInstance().setBlocked(false);
	}

	/**
	 * Creates mainPage and its background image, then one toggle button per audio and subtitle
	 * stream plus the off button, all as children of mainPage. Positions are relative to the menu,
	 * with the first button of each column at the base point and each later one placed from the
	 * one before it.
	 */
	private void buildButtons() {
		mainPage = new Container(menuBounds[DiscSettings.selectionIndex]);
		mainPage.setText("cont_submenuSettings");

		iconBackground = new StaticImage("iconBackground",
				imageBank.get("lo_bg"),
				originX[DiscSettings.selectionIndex],
				originY[DiscSettings.selectionIndex]);
		mainPage.addChild(iconBackground);
		// The page is added to the screen before its buttons; children added afterwards still
		// belong to it.
		addWidget(mainPage);

		// Audio array init
		if (DiscSettings.sceneEnd > 1) {
			// Runs only when sceneEnd is above 1; a single audio stream gets no button at all.
			for (int i = 0; i < audioButtons.length; i++) {
				String id;
				// Indexes below 10 get a "0" before i + 1, so i = 0 gives "btn_Audio_01" and i = 9
				// gives "btn_Audio_010"; handleOtherKey's parseInt reads both back as 1 and 10.
				if (i < 10) {
					id = new StringBuffer().append("btn_Audio_0").append(i + 1).toString();
				} else {
					id = new StringBuffer().append("btn_Audio_").append(i + 1).toString();
				}

				String name = new StringBuffer().append("aud").append(i + 1).toString();
				// Images go in the order off-normal, off-selected, on-selected, on-normal, under
				// keys such as "aud1_off_n".
				audioButtons[i] = new ToggleButton(id,
						imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
						imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
						imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
						imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
						buttonX[DiscSettings.selectionIndex],
						buttonY[DiscSettings.selectionIndex]);

				// Check for positioning modes
				switch (DiscSettings.sceneStart) {
					// Vertical modes keep the column's X and put each button below the previous
					// one. For example, if a button is 40 high and spacing is 0, the second one
					// lands at Y 62.
					case 1:
						if (i > 0) {
							audioButtons[i].setX(audioButtons[i - 1].getX());
						}
						if (i > 0) {
							audioButtons[i].setY(audioButtons[i - 1].getY() + audioButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
						break;
					case 2:
						if (i > 0) {
							audioButtons[i].setX(audioButtons[i - 1].getX());
						}
						if (i > 0) {
							audioButtons[i].setY(audioButtons[i - 1].getY() + audioButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
						break;
					case 3:
						if (i > 0) {
							audioButtons[i].setX(audioButtons[i - 1].getX());
						}
						if (i > 0) {
							audioButtons[i].setY(audioButtons[i - 1].getY() + audioButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
						break;
					// Mode 4 lays the buttons out in a row: each one keeps the previous Y and
					// starts at the previous X plus its width.
					case 4:
						if (i > 0) {
							audioButtons[i].setX(audioButtons[i - 1].getX() + audioButtons[i - 1].getWidth() + spacing[DiscSettings.selectionIndex]);
						}
						if (i > 0) {
							audioButtons[i].setY(audioButtons[i - 1].getY());
						}
						break;
					// Unlisted modes, 0 among them, stack the audio buttons vertically like mode
					// 1.
					default:
						// Vertically stacked style
						if (i > 0) {
							audioButtons[i].setX(audioButtons[i - 1].getX());
						}
						if (i > 0) {
							audioButtons[i].setY(audioButtons[i - 1].getY() + audioButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
				}
				mainPage.addChild(audioButtons[i]);
			}
		}

		// Check if subtitles exist
		if (DiscSettings.sceneTotal > 0) {
			// Subtitle array init
			for (int i = 0; i < subtitleButtons.length; i++) {
				String id;
				// Same padding rule as the audio ids; "btn_Sub_" plus the number is what
				// handleOtherKey parses.
				if (i < 10) {
					id = new StringBuffer().append("btn_Sub_0").append(i + 1).toString();
				} else {
					id = new StringBuffer().append("btn_Sub_").append(i + 1).toString();
				}
				String name = new StringBuffer().append("sub").append(i + 1).toString();
				subtitleButtons[i] = new ToggleButton(id,
						imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
						imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
						imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
						imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
						subButtonX[DiscSettings.selectionIndex],
						subButtonY[DiscSettings.selectionIndex]);

				// Check for positioning modes
				switch (DiscSettings.sceneStart) {
					case 1:
						if (i > 0) {
							subtitleButtons[i].setX(subtitleButtons[i - 1].getX());
						}
						if (i > 0) {
							subtitleButtons[i].setY(subtitleButtons[i - 1].getY() + subtitleButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
						break;
					case 2:
						if (i > 0) {
							subtitleButtons[i].setX(subtitleButtons[i - 1].getX());
						}
						if (i > 0) {
							subtitleButtons[i].setY(subtitleButtons[i - 1].getY() + subtitleButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
						break;
					case 3:
						if (i > 0) {
							subtitleButtons[i].setX(subtitleButtons[i - 1].getX());
						}
						if (i > 0) {
							subtitleButtons[i].setY(subtitleButtons[i - 1].getY() + subtitleButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
						break;
					case 4:
						if (i > 0) {
							subtitleButtons[i].setX(subtitleButtons[i - 1].getX() + subtitleButtons[i - 1].getWidth() + spacing[DiscSettings.selectionIndex]);
						}
						if (i > 0) {
							subtitleButtons[i].setY(subtitleButtons[i - 1].getY());
						}
						break;
					// Unlike the audio loop, mode 0 leaves every subtitle button at the base point
					// without stacking.
					case 0:
						break;
					default:
						// Vertically stacked style
						if (i > 0) {
							subtitleButtons[i].setX(subtitleButtons[i - 1].getX());
						}
						if (i > 0) {
							subtitleButtons[i].setY(subtitleButtons[i - 1].getY() + subtitleButtons[i - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
						}
				}
				mainPage.addChild(subtitleButtons[i]);
			}

			// Subtitle off button
			String name = "none";
			// The off button goes one step past the last subtitle button, below it in vertical
			// modes and to its right in mode 4. Reading the last subtitle needs at least one
			// subtitle, which the sceneTotal > 0 check ensures.
			switch (DiscSettings.sceneStart) {
				case 1:
					subtitleOffButton = new ToggleButton("btn_Sub_off",
							imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
							imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
							subtitleButtons[subtitleButtons.length - 1].getX(),
							subtitleButtons[subtitleButtons.length - 1].getY() + subtitleButtons[subtitleButtons.length - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
					break;
				case 2:
					subtitleOffButton = new ToggleButton("btn_Sub_off",
							imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
							imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
							subtitleButtons[subtitleButtons.length - 1].getX(),
							subtitleButtons[subtitleButtons.length - 1].getY() + subtitleButtons[subtitleButtons.length - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
					break;
				case 3:
					subtitleOffButton = new ToggleButton("btn_Sub_off",
							imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
							imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
							subtitleButtons[subtitleButtons.length - 1].getX(),
							subtitleButtons[subtitleButtons.length - 1].getY() + subtitleButtons[subtitleButtons.length - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
					break;
				// In the row layout, the off button's X is the last subtitle's X plus its width
				// plus the spacing, at the same Y.
				case 4:
					subtitleOffButton = new ToggleButton("btn_Sub_off",
							imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
							imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
							subtitleButtons[subtitleButtons.length - 1].getX() + subtitleButtons[subtitleButtons.length - 1].getWidth() + spacing[DiscSettings.selectionIndex],
							subtitleButtons[subtitleButtons.length - 1].getY());
					break;
				default:
					subtitleOffButton = new ToggleButton("btn_Sub_off",
							imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
							imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_n").toString()),
							subtitleButtons[subtitleButtons.length - 1].getX(),
							subtitleButtons[subtitleButtons.length - 1].getY() + subtitleButtons[subtitleButtons.length - 1].getHeight() + spacing[DiscSettings.selectionIndex]);
			}
			// The "none" image keys give the off button its look, and its id "btn_Sub_off" is what
			// the key handlers compare against.
			mainPage.addChild(subtitleOffButton);
		}
	}

	/**
	 * Links the two columns used in mode 1 and as the default. Judging from how the calls are
	 * used, the first two setNeighbors arguments are the buttons before and after in the column
	 * and the last two are the sideways targets. Audio wraps from first to last reachable, and the
	 * last audio has no "after", so Down there reaches handleDownKey's exit check. Every audio
	 * button points sideways to the first subtitle and every subtitle to the first audio.
	 */
	private void linkButtons() {
		// Check if more than one audio button exists
		if (audioButtons.length > 1) {
			// Check if subtitles exist
			if (subtitleButtons.length > 0) {
				// Link the Audio Buttons
				// First Audio
				audioButtons[0].setNeighbors(
						audioButtons[audioButtons.length - 1 - hiddenAudioCount],
						audioButtons[1],
						subtitleButtons[0],
						subtitleButtons[0]);

				// Generic Audio
				for (int i = 1; i < audioButtons.length - 1 - hiddenAudioCount; i++) {
					// Links middle audio buttons only up to the last reachable index, so hidden
					// trailing slots get no links.
					audioButtons[i].setNeighbors(
							audioButtons[i - 1],
							audioButtons[i + 1],
							subtitleButtons[0],
							subtitleButtons[0]);
				}

				// Last Audio
				audioButtons[audioButtons.length - 1 - hiddenAudioCount].setNeighbors(
						audioButtons[Math.max(0, audioButtons.length - 2 - hiddenAudioCount)],
						null,
						subtitleButtons[0],
						subtitleButtons[0]);
			} else {
				// Link the Audio Buttons
				// First Audio
				audioButtons[0].setNeighbors(
						audioButtons[audioButtons.length - 1 - hiddenAudioCount],
						audioButtons[1],
						null,
						null);

				// Generic Audio
				for (int i = 1; i < audioButtons.length - 1 - hiddenAudioCount; i++) {
					// Same chain as above but with no sideways targets, because there are no
					// subtitles.
					audioButtons[i].setNeighbors(
							audioButtons[i - 1],
							audioButtons[i + 1],
							null,
							null);
				}

				// Last Audio
				audioButtons[audioButtons.length - 1 - hiddenAudioCount].setNeighbors(
						audioButtons[Math.max(0, audioButtons.length - 2 - hiddenAudioCount)],
						null,
						null,
						null);
			}
		}
		// Check if subtitles exist
		if (subtitleButtons.length > 0) {
			// Check for more than one subtitle
			if (subtitleButtons.length > 1) {
				// Audio exists
				if (audioButtons.length > 1) {
					// Link the Subtitle Buttons
					// First Subtitle
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleButtons[1],
							audioButtons[0],
							audioButtons[0]);

					// Generic Subtitle
					for (int i = 1; i < subtitleButtons.length - 1; i++) {
						// Subtitles chain in order, with the off button closing the loop: the
						// first subtitle's "before" and the last one's "after" are both the off
						// button.
						subtitleButtons[i].setNeighbors(
								subtitleButtons[i - 1],
								subtitleButtons[i + 1],
								audioButtons[0],
								audioButtons[0]);
					}

					// Last Subtitle
					subtitleButtons[subtitleButtons.length - 1].setNeighbors(
							subtitleButtons[subtitleButtons.length - 2],
							subtitleOffButton,
							audioButtons[0],
							audioButtons[0]);
					// The off button has no "after", so Down on it falls to handleDownKey, which
					// returns to the main menu.
					subtitleOffButton.setNeighbors(
							subtitleButtons[subtitleButtons.length - 1],
							null,
							audioButtons[0],
							audioButtons[0]);
				} else {
					// Link the Subtitle Buttons
					// First Subtitle
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleButtons[1],
							null,
							null);

					// Generic Subtitle
					for (int i = 1; i < subtitleButtons.length - 1; i++) {
						subtitleButtons[i].setNeighbors(
								subtitleButtons[i - 1],
								subtitleButtons[i + 1],
								null,
								null);
					}

					// Last Subtitle
					subtitleButtons[subtitleButtons.length - 1].setNeighbors(
							subtitleButtons[subtitleButtons.length - 2],
							subtitleOffButton,
							null,
							null);
					// Without audio buttons the subtitle chain has no sideways links.
					subtitleOffButton.setNeighbors(
							subtitleButtons[subtitleButtons.length - 1],
							null,
							null,
							null);
				}
			} else {
				// Link the Subtitle Buttons
				if (audioButtons.length > 1) {
					// A lone subtitle has the off button as both its "before" and its "after", so
					// Up and Down both flip between the two.
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleOffButton,
							audioButtons[0],
							audioButtons[0]);
					subtitleOffButton.setNeighbors(
							subtitleButtons[0],
							null,
							audioButtons[0],
							audioButtons[0]);
				} else {
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleOffButton,
							null,
							null);
					subtitleOffButton.setNeighbors(
							subtitleButtons[0],
							null,
							null,
							null);
				}
			}
		}
	}

	/**
	 * Used in mode 2, where the audio and subtitle columns sit side by side and sideways moves go
	 * to the same row. R is the number of reachable audio buttons (length - hiddenAudioCount). R
	 * is compared with the subtitle count plus one for the off button, which picks the case for
	 * audio-side links and again for subtitle-side links.
	 */
	private void linkButtonsMixed() {
		// Check if more than one audio button exists
		if (audioButtons.length > 1) {
			// Check if subtitles exist
			if (subtitleButtons.length > 0) {
				// Check for equal numbers
				if (audioButtons.length - hiddenAudioCount == subtitleButtons.length + 1) {
					// Link the Audio Buttons
					// First Audio
					audioButtons[0].setNeighbors(
							audioButtons[audioButtons.length - 1 - hiddenAudioCount],
							audioButtons[1],
							subtitleButtons[0],
							subtitleButtons[0]);

					// Generic Audio
					for (int i = 1; i < audioButtons.length - 1 - hiddenAudioCount; i++) {
						// When R equals subtitles + 1, audio i pairs with subtitle i and the last
						// audio pairs with the off button. For example, R = 4 with 3 subtitles
						// gives a0-s0, a1-s1, a2-s2, a3-off.
						audioButtons[i].setNeighbors(
								audioButtons[i - 1],
								audioButtons[i + 1],
								subtitleButtons[i],
								subtitleButtons[i]);
					}

					// Last Audio
					audioButtons[audioButtons.length - 1 - hiddenAudioCount].setNeighbors(
							audioButtons[audioButtons.length - 2 - hiddenAudioCount],
							null,
							subtitleOffButton,
							subtitleOffButton);
				}
				// More audio than subtitle buttons
				else if (audioButtons.length - hiddenAudioCount > subtitleButtons.length + 1) {
					// Link the Audio Buttons
					// First Audio
					audioButtons[0].setNeighbors(
							audioButtons[audioButtons.length - 1 - hiddenAudioCount],
							audioButtons[1],
							subtitleButtons[0],
							subtitleButtons[0]);

					// Generic Audio
					for (int i = 1; i < subtitleButtons.length; i++) {
						// With more audio than subtitle rows, audio buttons after the last
						// subtitle row all point to the off button. For example, R = 6 with 3
						// subtitles gives a0-s0, a1-s1, a2-s2 and a3, a4, a5 to off.
						audioButtons[i].setNeighbors(
								audioButtons[i - 1],
								audioButtons[i + 1],
								subtitleButtons[i],
								subtitleButtons[i]);
					}

					// Last Aligned Audio
					audioButtons[subtitleButtons.length].setNeighbors(
							audioButtons[subtitleButtons.length - 1],
							audioButtons[subtitleButtons.length + 1],
							subtitleOffButton,
							subtitleOffButton);

					// Extra Audio
					for (int i = subtitleButtons.length + 1; i < audioButtons.length - 1 - hiddenAudioCount; i++) {
						// Extra audio buttons sit below the last subtitle row, so the off button
						// is their nearest sideways target.
						audioButtons[i].setNeighbors(
								audioButtons[i - 1],
								audioButtons[i + 1],
								subtitleOffButton,
								subtitleOffButton);
					}

					// Last Audio
					audioButtons[audioButtons.length - 1 - hiddenAudioCount].setNeighbors(
							audioButtons[audioButtons.length - 2 - hiddenAudioCount],
							null,
							subtitleOffButton,
							subtitleOffButton);
				} else {
					// Link the Audio Buttons
					// First Audio
					audioButtons[0].setNeighbors(
							audioButtons[audioButtons.length - 1 - hiddenAudioCount],
							audioButtons[1],
							subtitleButtons[0],
							subtitleButtons[0]);

					// Generic Audio
					for (int i = 1; i < audioButtons.length - 1 - hiddenAudioCount; i++) {
						// With fewer audio buttons than rows, each audio button pairs with the
						// subtitle in its row, and the last reachable one pairs with subtitle R -
						// 1.
						audioButtons[i].setNeighbors(
								audioButtons[i - 1],
								audioButtons[i + 1],
								subtitleButtons[i],
								subtitleButtons[i]);
					}

					// Last Audio
					audioButtons[audioButtons.length - 1 - hiddenAudioCount].setNeighbors(
							audioButtons[Math.max(0, audioButtons.length - 2 - hiddenAudioCount)],
							null,
							subtitleButtons[audioButtons.length - 1 - hiddenAudioCount],
							subtitleButtons[audioButtons.length - 1 - hiddenAudioCount]);
				}
			} else {
				// Link the Audio Buttons
				// First Audio
				audioButtons[0].setNeighbors(
						audioButtons[audioButtons.length - 1 - hiddenAudioCount],
						audioButtons[1],
						null,
						null);

				// Generic Audio
				for (int i = 1; i < audioButtons.length - 1 - hiddenAudioCount; i++) {
					audioButtons[i].setNeighbors(
							audioButtons[i - 1],
							audioButtons[i + 1],
							null,
							null);
				}

				// Last Audio
				audioButtons[audioButtons.length - 1 - hiddenAudioCount].setNeighbors(
						audioButtons[Math.max(0, audioButtons.length - 2 - hiddenAudioCount)],
						null,
						null,
						null);
			}
		}

		// Check if subtitles exist
		if (subtitleButtons.length > 0) {
			// Check for more than one subtitle
			if (subtitleButtons.length > 1) {
				// Audio exists
				if (audioButtons.length > 1) {
					// At least as many audio buttons as subtitle buttons plus the off button
					if (audioButtons.length - hiddenAudioCount == subtitleButtons.length + 1
							|| audioButtons.length - hiddenAudioCount
							> subtitleButtons.length + 1) {
						// Link the Subtitle Buttons
						// First Subtitle
						subtitleButtons[0].setNeighbors(
								subtitleOffButton,
								subtitleButtons[1],
								audioButtons[0],
								audioButtons[0]);

						// Generic Subtitle
						for (int i = 1; i < subtitleButtons.length - 1; i++) {
							// In the first subtitle case, subtitle i points back to audio i, and
							// the off button points to audio S, the audio in its own row.
							subtitleButtons[i].setNeighbors(
									subtitleButtons[i - 1],
									subtitleButtons[i + 1],
									audioButtons[i],
									audioButtons[i]);
						}

						// Last Subtitle
						subtitleButtons[subtitleButtons.length - 1].setNeighbors(
								subtitleButtons[subtitleButtons.length - 2],
								subtitleOffButton,
								audioButtons[subtitleButtons.length - 1],
								audioButtons[subtitleButtons.length - 1]);

						// Subtitle Off Button
						subtitleOffButton.setNeighbors(
								subtitleButtons[subtitleButtons.length - 1],
								null,
								audioButtons[subtitleButtons.length],
								audioButtons[subtitleButtons.length]);
					} else if (subtitleButtons.length == audioButtons.length - hiddenAudioCount) {
						// Link the Subtitle Buttons
						// First Subtitle
						subtitleButtons[0].setNeighbors(
								subtitleOffButton,
								subtitleButtons[1],
								audioButtons[0],
								audioButtons[0]);

						// Generic Subtitle
						for (int i = 1; i < subtitleButtons.length - 1; i++) {
							// When R equals the subtitle count, no audio shares the off button's
							// row, so the off button points to the last audio, index S - 1.
							subtitleButtons[i].setNeighbors(
									subtitleButtons[i - 1],
									subtitleButtons[i + 1],
									audioButtons[i],
									audioButtons[i]);
						}

						// Last Subtitle
						subtitleButtons[subtitleButtons.length - 1].setNeighbors(
								subtitleButtons[subtitleButtons.length - 2],
								subtitleOffButton,
								audioButtons[subtitleButtons.length - 1],
								audioButtons[subtitleButtons.length - 1]);

						// Subtitle Off Button
						subtitleOffButton.setNeighbors(
								subtitleButtons[subtitleButtons.length - 1],
								null,
								audioButtons[subtitleButtons.length - 1],
								audioButtons[subtitleButtons.length - 1]);

					} else {
						// Link the Subtitle Buttons
						// First Subtitle
						subtitleButtons[0].setNeighbors(
								subtitleOffButton,
								subtitleButtons[1],
								audioButtons[0],
								audioButtons[0]);

						// Generic Subtitle
						for (int i = 1; i < audioButtons.length - hiddenAudioCount - 1; i++) {
							// When subtitles outnumber the reachable audio, the rows that have
							// audio pair directly. Rows below them, the last subtitle and the off
							// button all point to the last reachable audio. For example, R = 2
							// with 4 subtitles sends s1, s2, s3 and off to a1.
							subtitleButtons[i].setNeighbors(
									subtitleButtons[i - 1],
									subtitleButtons[i + 1],
									audioButtons[i],
									audioButtons[i]);
						}

						// Extra Subtitles
						for (int i = Math.max(1, audioButtons.length - hiddenAudioCount - 1); i < subtitleButtons.length - 1; i++) {
							// Math.max keeps the start at 1 so subtitle 0, already linked above,
							// is not overwritten when R is 1.
							subtitleButtons[i].setNeighbors(
									subtitleButtons[i - 1],
									subtitleButtons[i + 1],
									audioButtons[audioButtons.length - hiddenAudioCount - 1],
									audioButtons[audioButtons.length - hiddenAudioCount - 1]);
						}

						// Last Subtitle
						subtitleButtons[subtitleButtons.length - 1].setNeighbors(
								subtitleButtons[subtitleButtons.length - 2],
								subtitleOffButton,
								audioButtons[audioButtons.length - hiddenAudioCount - 1],
								audioButtons[audioButtons.length - hiddenAudioCount - 1]);

						// Subtitle Off Button
						subtitleOffButton.setNeighbors(
								subtitleButtons[subtitleButtons.length - 1],
								null,
								audioButtons[audioButtons.length - hiddenAudioCount - 1],
								audioButtons[audioButtons.length - hiddenAudioCount - 1]);
					}
				} else {
					// Link the Subtitle Buttons
					// First Subtitle
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleButtons[1],
							null,
							null);

					// Generic Subtitle
					for (int i = 1; i < subtitleButtons.length - 1; i++) {
						subtitleButtons[i].setNeighbors(
								subtitleButtons[i - 1],
								subtitleButtons[i + 1],
								null,
								null);
					}

					// Last Subtitle
					subtitleButtons[subtitleButtons.length - 1].setNeighbors(
							subtitleButtons[subtitleButtons.length - 2],
							subtitleOffButton,
							null,
							null);
					subtitleOffButton.setNeighbors(
							subtitleButtons[subtitleButtons.length - 1],
							null,
							null,
							null);
				}
			} else {
				// Link the Subtitle Buttons
				// Only one audio button left visible
				if (audioButtons.length - hiddenAudioCount == 1 && audioButtons.length > 1) {
					// A lone subtitle with one reachable audio: both the subtitle and the off
					// button point sideways to audio 0.
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleOffButton,
							audioButtons[0],
							audioButtons[0]);
					subtitleOffButton.setNeighbors(
							subtitleButtons[0],
							null,
							audioButtons[0],
							audioButtons[0]);
				} else if (audioButtons.length - hiddenAudioCount > 1 && audioButtons.length > 1) {
					// With more than one reachable audio, the subtitle pairs with audio 0 and the
					// off button, one row lower, with audio 1.
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleOffButton,
							audioButtons[0],
							audioButtons[0]);
					subtitleOffButton.setNeighbors(
							subtitleButtons[0],
							null,
							audioButtons[1],
							audioButtons[1]);
				} else {
					subtitleButtons[0].setNeighbors(
							subtitleOffButton,
							subtitleOffButton,
							null,
							null);
					subtitleOffButton.setNeighbors(
							subtitleButtons[0],
							null,
							null,
							null);
				}
			}
		}
	}

	/**
	 * Used in mode 3: links the reachable audio (only when more than one) and then the subtitles
	 * into one vertical chain with no sideways links. The off button sits between the two ends of
	 * the chain. For example, 3 reachable audio and 2 subtitles give a0, a1, a2, s0, s1, with s1
	 * leading to off and a0 leading back to off.
	 */
	private void linkAllButtons() {
		// An array to hold our buttons
		NeighborNode[] gtnButtons = new NeighborNode[(audioButtons.length - hiddenAudioCount > 1 ? audioButtons.length - hiddenAudioCount : 0) + subtitleButtons.length];

		// Add buttons to shared array
		if (audioButtons.length - hiddenAudioCount > 1) {
			// Only the reachable audio buttons are copied, so hidden trailing ones stay out of the
			// chain.
			System.arraycopy(audioButtons, 0, gtnButtons, 0, audioButtons.length - hiddenAudioCount);
			if (subtitleButtons.length > 0) {
				System.arraycopy(subtitleButtons, 0, gtnButtons, audioButtons.length - hiddenAudioCount, subtitleButtons.length);
			}
		} else if (subtitleButtons.length > 0) {
			// With one or no reachable audio, the chain is made of the subtitles alone.
			System.arraycopy(subtitleButtons, 0, gtnButtons, 0, subtitleButtons.length);
		}

		// Check for more than one button
		if (gtnButtons.length > 1) {
			// Link the buttons
			// First button
			gtnButtons[0].setNeighbors(
					subtitleOffButton,
					gtnButtons[1],
					null,
					null);

			// Generic button
			for (int i = 1; i < gtnButtons.length - 1; i++) {
				// Middle buttons link only to their chain neighbors.
				gtnButtons[i].setNeighbors(
						gtnButtons[i - 1],
						gtnButtons[i + 1],
						null,
						null);
			}

			// Last button
			gtnButtons[gtnButtons.length - 1].setNeighbors(
					gtnButtons[gtnButtons.length - 2],
					subtitleOffButton,
					null,
					null);
			// The off button's "after" stays null, so Down there reaches handleDownKey, which
			// leaves the menu.
			if (subtitleButtons.length > 0) {
				subtitleOffButton.setNeighbors(
						gtnButtons[gtnButtons.length - 1],
						null,
						null,
						null);
			}
		} else {
			// Link the buttons
			gtnButtons[0].setNeighbors(
					subtitleOffButton,
					subtitleOffButton,
					null,
					null);
			// With at most one chained button, it and the off button flip between each other in
			// both directions.
			subtitleOffButton.setNeighbors(
					gtnButtons[0],
					null,
					null,
					null);
		}
	}

	/**
	 * Used in mode 4: builds the same ordered chain as linkAllButtons but fills only the sideways
	 * pair, matching the single row laid out in buildButtons. The off button closes the ring in
	 * both directions, and the vertical pair stays null so Up and Down only use the default
	 * handling.
	 */
	private void linkAllButtonsReverse() {
		// An array to hold our buttons
		NeighborNode[] gtnButtons = new NeighborNode[(audioButtons.length - hiddenAudioCount > 1 ? audioButtons.length - hiddenAudioCount : 0) + subtitleButtons.length];

		// Add buttons to shared array
		if (audioButtons.length - hiddenAudioCount > 1) {
			// Only the first R audio buttons enter the row, matching linkAllButtons.
			System.arraycopy(audioButtons, 0, gtnButtons, 0, audioButtons.length - hiddenAudioCount);
			if (subtitleButtons.length > 0) {
				System.arraycopy(subtitleButtons, 0, gtnButtons, audioButtons.length - hiddenAudioCount, subtitleButtons.length);
			}
		} else if (subtitleButtons.length > 0) {
			System.arraycopy(subtitleButtons, 0, gtnButtons, 0, subtitleButtons.length);
		}

		// Check for more than one button
		if (gtnButtons.length > 1) {
			// Link the buttons
			// First button
			gtnButtons[0].setNeighbors(
					null,
					null,
					subtitleOffButton,
					gtnButtons[1]);

			// Generic button
			for (int i = 1; i < gtnButtons.length - 1; i++) {
				// Each middle button links sideways to its row neighbors only.
				gtnButtons[i].setNeighbors(
						null,
						null,
						gtnButtons[i - 1],
						gtnButtons[i + 1]);
			}

			// Last button
			gtnButtons[gtnButtons.length - 1].setNeighbors(
					null,
					null,
					gtnButtons[gtnButtons.length - 2],
					subtitleOffButton);
			if (subtitleButtons.length > 0) {
				// Unlike the vertical chain, the off button's "after" wraps to the first button,
				// so Right keeps cycling.
				subtitleOffButton.setNeighbors(
						null,
						null,
						gtnButtons[gtnButtons.length - 1],
						gtnButtons[0]);
			}
		} else {
			// Link the buttons
			gtnButtons[0].setNeighbors(
					null,
					null,
					subtitleOffButton,
					subtitleOffButton);
			// With one button, it and the off button link to each other on both sideways slots.
			subtitleOffButton.setNeighbors(
					null,
					null,
					gtnButtons[0],
					gtnButtons[0]);
		}
	}

	/**
	 * Sets each toggle from the "FEAT" entry. Audio button i is on when the value equals i + 1,
	 * subtitle i is on when subtitles are enabled and the limit equals i + 1, and the off button
	 * is on when subtitles are disabled or the limit is past sceneTotal. For example, with 3
	 * subtitles, an enabled limit of 5 turns on the off button only.
	 */
	private void refreshSelection() {
		if (audioButtons.length > 1) {
			// Refresh Audio Buttons
			for (int i = 0; i < audioButtons.length; i++) {
				// Stream numbers are 1-based, while button indexes are 0-based.
				audioButtons[i].setToggled(featureSettings.getValue("FEAT") == i + 1);
			}
		}

		// An enabled limit of 0 turns no subtitle on, and the off button stays off too.
		for (int i = 0; i < subtitleButtons.length; i++) {
			// Check for selected subtitle button
			subtitleButtons[i].setToggled(featureSettings.isEnabled("FEAT") && featureSettings.getLimit(
					"FEAT") == i + 1);
		}
		if (subtitleButtons.length > 0) {
			// Update subtitle disabled check
			// If value returned is over sceneTotal, subtitle is disabled
			subtitleOffButton.setToggled(!featureSettings.isEnabled("FEAT") || featureSettings.getLimit(
					"FEAT") > DiscSettings.sceneTotal);
		}
	}

	/**
	 * Resets hiddenAudioCount, then either marks the audio buttons listed in trackSizes as hidden
	 * or restores their normal images, and relinks focus for the current mode. It must run before
	 * any handler that uses hiddenAudioCount, since the link methods read the count set here.
	 */
	private void layoutButtons(boolean shiftButtons) {
		// Starts from zero so repeated calls do not build on an earlier count.
		hiddenAudioCount = 0;
		if (!shiftButtons) {
			// Set any hidden audio buttons to X
			if (audioButtons.length > 1) {
				// The count counts as hidden the same number of audio buttons from the end of the
				// array as trackSizes has entries.
				hiddenAudioCount = DiscSettings.trackSizes.length;
				for (int i = 0; i < DiscSettings.trackSizes.length; i++) {
					String name = new StringBuffer().append("aud").append(
							DiscSettings.trackSizes[i]).toString();
					// Entries in trackSizes are 1-based stream numbers, hence the -1. For example,
					// entry 4 gives index 3 and image key "aud4_x", used for all four states.
					audioButtons[DiscSettings.trackSizes[i] - 1].setImages(
							imageBank.get(new StringBuffer().append(name).append("_x").toString()),
							imageBank.get(new StringBuffer().append(name).append("_x").toString()),
							imageBank.get(new StringBuffer().append(name).append("_x").toString()),
							imageBank.get(new StringBuffer().append(name).append("_x").toString()));
				}
			}
		} else {
			// Set any previously hidden audio buttons to visible
			if (audioButtons.length > 1) {
				// Restores the four normal images on the same buttons, undoing an earlier call
				// with false.
				for (int i = 0; i < DiscSettings.trackSizes.length; i++) {
					String name = new StringBuffer().append("aud").append(
							DiscSettings.trackSizes[i]).toString();
					audioButtons[DiscSettings.trackSizes[i] - 1].setImages(
							imageBank.get(new StringBuffer().append(name).append("_off_n").toString()),
							imageBank.get(new StringBuffer().append(name).append("_off_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_s").toString()),
							imageBank.get(new StringBuffer().append(name).append("_on_n").toString()));
				}
			}
		}

		// Check for positioning modes
		switch (DiscSettings.sceneStart) {
			// Mode 0 leaves every button unlinked.
			case 0:
				break;
			case 1:
				linkButtons();
				break;
			case 2:
				linkButtonsMixed();
				break;
			case 3:
				linkAllButtons();
				break;
			case 4:
				linkAllButtonsReverse();
				break;
			default:
				// Any mode without its own case gets the two-column linking of mode 1.
				linkButtons();
		}
	}
}
