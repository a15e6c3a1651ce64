/*
 * Builds and drives the Specials submenu: one container of buttons per sceneTitleCounts entry, all
 * sharing one screen area, with only one visible at a time. The constructor builds the layout and
 * then links the 4-way navigation. enter and exit slide the visible container in and out. The key
 * handlers swap containers before passing focus moves to NavigableScreen. SELECT runs one of four
 * exclusive paths: toggle a stored setting, open another container for a pending entry, start the
 * feature with stored audio and subtitle choices, or play an SF title. selectedButton, lastRow and
 * lastColumn carry state between calls.
 */
package com.dornerel.bluray;

import com.dornerel.store.ChapterEntry;
import com.dornerel.store.SlideAnimation;
import com.dornerel.ui.Container;
import com.dornerel.ui.ImageCache;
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
import com.dornerel.ui.TriStateButton;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.Widget;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import org.bluray.media.AudioControl;
import org.bluray.media.SubtitlingControl;
import org.davic.media.SubtitlingLanguageControl;
import org.dvb.event.UserEvent;

/**
 * A class representing the submenu screen of the Specials list.
 * The key handling routines of the parent screen are overridden 
 * with the specialized routines of the SpecialsSubmenu class.    
 */
public final class SpecialsSubmenu extends NavigableScreen {

	/**
	 * Shared image lookup; buildLayout reads every background and button image from it by key.
	 */
	private ImageCache imageCache = ImageCache.getInstance();
	/**
	 * Each feature is kept under three keys: the key itself for the current setting,
	 * key+"_toBeSet" for the pending one and key+"_default" for the fallback. Value, limit and
	 * enabled flag are stored separately under each key.
	 */
	private Settings featureStore = Settings.getInstance();

	/**
	 * enter and exit join these slide threads, so each call returns only after its animation has
	 * run.
	 */
	private Thread enterThread;
	private Thread exitThread;

	/**
	 * The container being slid; enter and exit both take the last visible container found in their
	 * scan.
	 */
	private Container activeContainer;
	private Container backgroundPanel;
	/**
	 * One container per sceneTitleCounts entry, all with the same bounds; the key handlers keep
	 * just one visible.
	 */
	private Container[] containers = new Container[DiscSettings.sceneTitleCounts.length];
	private StaticImage[] icons = new StaticImage[DiscSettings.sceneTitleCounts.length];
	/**
	 * Buttons are numbered across all containers in order, so button k sits at index k-1. sfTotal
	 * must be at least the sum of sceneTitleCounts, or buildLayout writes past the array.
	 */
	private Widget[] buttons = new Widget[DiscSettings.sfTotal];
	/**
	 * Button to focus on the next entry. selectButtonByName sets it, enter and unblockInput
	 * default it to the first button, and unblockInput clears it after use.
	 */
	private Selectable selectedButton = null;

	/**
	 * 1-based first and last button numbers per container, filled by buildLayout. enter tests the
	 * selected number against these ranges, and linkNavigation subtracts 1 to get array indexes.
	 */
	private int[] firstButtonIndex;
	private int[] lastButtonIndex;
	/**
	 * Recorded when SELECT on a pending in-entry opens another container: lastRow is the 1-based
	 * container to return to and lastColumn the 1-based button to focus there. The down and left
	 * handlers read both.
	 */
	private int lastRow = 0;
	private int lastColumn = 0;
	/**
	 * Set when SELECT matched a merged feature entry; it blocks the last SELECT path and is copied
	 * into PlaybackController.featureResume.
	 */
	private boolean featureSelected = false;

	/**
	 * Screen area per selectionIndex; both entries are equal, so the index doesn't change the
	 * bounds.
	 */
	private Rectangle[] rects = {
			new Rectangle(0, 521, 1920, 382),
			new Rectangle(0, 521, 1920, 382)};
	
	/**
	 * True, so enter and exit slide the container; the false paths activate or deactivate the
	 * screen directly.
	 */
	private boolean animated = true;
	private Rectangle[] alternateRects = {
			new Rectangle(0, 521, 1920, 382),
			new Rectangle(0, 521, 1920, 382)};	
	
	/**
	 * Positions made relative to the container origin (0, 521): the background sits at (0, 0) and
	 * the first button at (1231, 36). Only row 0 is read.
	 */
	private int[][] offsetX = {{0-rects[0].x, 0-rects[1].x}};
	private int[][] offsetY = {{521-rects[0].y, 521-rects[1].y}};
	private int[][] buttonX = {{1231-rects[0].x, 1231-rects[1].x}};
	private int[][] buttonY = {{557-rects[0].y, 557-rects[1].y}};
	
	/**
	 * These tables, like offsetX/Y and buttonX/Y, are indexed [container][selectionIndex].
	 * buildLayout reads row 0 for every entry of sceneTitleCounts: the containers share the
	 * screen bounds and one is shown at a time.
	 */
	private int[][] gaps = {	 
			{0,0}};
	    
	/**
	 * Class constructor.
	 */
	public SpecialsSubmenu() {
		super();
		setTitle("SubmenuSpecials");
		setBounds(rects[DiscSettings.selectionIndex]);   	
    	backgroundPanel = new Container(rects[DiscSettings.selectionIndex]);
    	backgroundPanel.setText("cont_BG");
    	addWidget(backgroundPanel);
    	// buildLayout adds the containers after the background panel. linkNavigation must follow
    	// it, because it reads the created buttons and the index ranges.
    	buildLayout();
		linkNavigation();
	}

	/**
	 * Reveals the container holding the selected button, sliding it in 
	 * when the screen is animated.
	 */
	public final void enter() {

		// Remote keys stay blocked until unblockInput runs; on the non-animated path that happens
		// at the end of this method.
		RemoteKeyHandler.getInstance().setBlocked(true);

		if (selectedButton == null) {
			selectedButton = (Selectable) buttons[0];
		}

		// Find the button id corresponding to the selected button		
		int id = Integer.parseInt(selectedButton.getLabel().substring(12));
		
		// The id is read after the 12-character "btn_Special_" prefix, so "btn_Special_07" gives
		// 7. The toggle states are refreshed before the container is shown.
		refreshButtonStates();

		// Shows only the container whose range holds id. With counts {3,2}, id 4 shows container 1
		// and hides container 0.
		for (int n=0; n < containers.length; n++) {	
			// Reveal the container corresponding to the selected button
			containers[n].setVisible(id>=firstButtonIndex[n] && id<=lastButtonIndex[n], false);
			// If none is shown, activeContainer keeps its previous value.
			if (animated && containers[n].isVisible()) { 
				activeContainer = containers[n];
			}
		}		

		if (animated) {				
			// The slide starts at the container's bottom edge (absolute Y plus height) and moves
			// by its height in direction 1. join makes enter wait for the whole animation.
			enterThread = new Thread(new SlideAnimation(alternateRects[DiscSettings.selectionIndex],
				this.getLabel(), activeContainer, activeContainer.getAbsoluteY()+activeContainer.getHeight(), 
				activeContainer.getHeight(), 1, true, "MainMenu", 400));

			enterThread.start();						
			try {
				enterThread.join();
			} 
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
		else {
			// Enable widgets of this screen
			setActive(true);
			unblockInput();
		}	
	}

	/**
	 * Deactivates the screen, when another screen (i.e., overlay) gets activated.
	 */
	public final void exit() {
		
		// Drops the highlight first so it doesn't slide out with the container.
		if (getSelectedItem() != null) {
			getSelectedItem().unhighlight();
		}
		if (animated) {
			// The slide starts from the top edge of the last visible container and runs in
			// direction -1, the reverse of enter.
			for (int n=0; n < containers.length; n++) {			
				if (containers[n].isVisible()) { 
					activeContainer = containers[n];
				}
			}
			exitThread = new Thread(new SlideAnimation(alternateRects[DiscSettings.selectionIndex],
				this.getLabel(), activeContainer, activeContainer.getAbsoluteY(), 
				activeContainer.getHeight(), -1, false, "MainMenu", 400));	
	
			exitThread.start();	
			try {
				exitThread.join();
			} 
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			// Without animation the screen is simply deactivated.
			setActive(false, true);
		}		
	}

	/**
	 * Handles UP navigational keys.
	 * 
	 * @param	a UserEvent object corresponding to the key event.
	 */
	public final void handleUpKey(UserEvent e) {
		super.handleUpKey(e);
		// Every navigation key restarts the idle timer after the base class has moved the focus.
		PlaybackController.getInstance().startIdleTimer();	
	}

	/**
	 * Handles DOWN navigational keys.
	 * 
	 * @param	a UserEvent object corresponding to the key event.
	 */
	public final void handleDownKey(UserEvent e) {
		
		// Down is handled only for Refreshable items, and each branch first finds m, the last
		// visible container. The first branch covers several containers with no pending entries,
		// the second a shown container 0, and the third a container opened through a pending
		// entry.
		if (selectedItem instanceof Refreshable) {
			String text = this.getSelectedItem().getLabel();
			
			if (DiscSettings.sceneTitleCounts.length > 1 && !DiscSettings.sfPending) {
				int m = 0;
				for (int n=0; n < containers.length; n++) {			
					if (containers[n].isVisible()) { 
						m = n;
					}
				}
				if (DiscSettings.bonusLabels[m].equals("vertical")) {
					for (int n=0; n < lastButtonIndex.length; n++) {			
						// In a vertical container, Down on the bottom button of any container
						// leaves for the main menu. linkNavigation gives that button no lower
						// neighbour. The base handler is called afterwards in either case.
						if (buttons[lastButtonIndex[n]-1].getLabel().equals(text)) {
							exit();
							Screen previous = ScreenManager.getInstance().find("MainMenu");
							ScreenManager.getInstance().switchTo(previous);
						}
					}
					super.handleDownKey(e);
					PlaybackController.getInstance().startIdleTimer();		
				}
				else {
					// A horizontal row has no lower neighbours, so Down from any of its buttons
					// returns to the main menu.
					exit();
					Screen previous = ScreenManager.getInstance().find("MainMenu");
					ScreenManager.getInstance().switchTo(previous);
				}
			}
			else if (containers[0].isVisible()) {	
				int m = 0;
				for (int n=0; n < containers.length; n++) {		
					if (containers[n].isVisible()) { 
						m = n;
					}
				}	
				if (DiscSettings.bonusLabels[m].equals("vertical")) {
					for (int n=0; n < lastButtonIndex.length; n++) {			
						if (buttons[lastButtonIndex[n]-1].getLabel().equals(text)) {
							exit();
							Screen previous = ScreenManager.getInstance().find("MainMenu");
							ScreenManager.getInstance().switchTo(previous);
						}
					}
					super.handleDownKey(e);
					PlaybackController.getInstance().startIdleTimer();		
				}
				else {
					exit();
					Screen previous = ScreenManager.getInstance().find("MainMenu");
					ScreenManager.getInstance().switchTo(previous);
				}
			}
			else {
				int m = 0;
				for (int n=0; n < containers.length; n++) {			
					if (containers[n].isVisible()) { 
						m = n;
					}
				}	
				if (DiscSettings.bonusLabels[m].equals("vertical")) {
					for (int n=0; n < lastButtonIndex.length; n++) {			
						if (buttons[lastButtonIndex[n]-1].getLabel().equals(text)) {
							exit();
							Screen previous = ScreenManager.getInstance().find("MainMenu");
							ScreenManager.getInstance().switchTo(previous);
						}
					}
					super.handleDownKey(e);
					PlaybackController.getInstance().startIdleTimer();		
				}
				else {
					// In a horizontal container opened through a pending entry, Down returns to
					// the recorded container lastRow and refocuses button lastColumn. The shared
					// area is then flushed to show the swap.
					containers[lastRow-1].setVisible(true, false);
					containers[m].setVisible(false, false);
					((Selectable) buttons[lastColumn-1]).activate();
					ScreenRenderer.getInstance().flushRegion(rects[DiscSettings.selectionIndex]);	
				}
			}
		}
	}

	/**
	 * Handles LEFT navigational keys.
	 * 
	 * @param	a UserEvent object corresponding to the key event.
	 */
	public final void handleLeftKey(UserEvent e) {

		if (selectedItem instanceof Refreshable) {
			if (DiscSettings.sceneTitleCounts.length > 1 && !DiscSettings.sfPending) {
				int m = 0;
				for (int n=0; n < containers.length; n++) {			
					if (containers[n].isVisible()) { 
						m = n;
					}
				}
				// t is the previous container, wrapping around. With three containers, m = 0 gives
				// t = 2 and m = 2 gives t = 1.
				int t = (m==0)? containers.length-1 : m-1;
				for (int n=0; n < containers.length; n++) {		
					if (n != t) {		
						containers[n].setVisible(false, false);
					}
				}
				containers[t].setVisible(true, false);
				ScreenRenderer.getInstance().flushRegion(rects[DiscSettings.selectionIndex]);
				// The container is swapped before the base handler moves focus. For vertical
				// containers, linkNavigation points that move at the previous container's first
				// button.
				super.handleLeftKey(e);
				PlaybackController.getInstance().startIdleTimer();		
			}
			else if (!containers[0].isVisible()) {	
				int m = 0;
				for (int n=0; n < containers.length; n++) {		
					if (containers[n].isVisible()) { 
						m = n;
					}
				}	
				// Left from a vertical container opened by a pending entry returns to the recorded
				// container and button, as Down does for a horizontal one.
				if (DiscSettings.bonusLabels[m].equals("vertical")) {
					containers[lastRow-1].setVisible(true, false);
					containers[m].setVisible(false, false);
					((Selectable) buttons[lastColumn-1]).activate();
					ScreenRenderer.getInstance().flushRegion(rects[DiscSettings.selectionIndex]);
				}
				else {
					super.handleLeftKey(e);
					PlaybackController.getInstance().startIdleTimer();		
				}
			}
			else {
				// With container 0 shown, Left is a plain focus move.
				super.handleLeftKey(e);
				PlaybackController.getInstance().startIdleTimer();		
			}
		}
	}

	/**
	 * Handles RIGHT navigational keys.
	 * 
	 * @param	a UserEvent object corresponding to the key event.
	 */
	public final void handleRightKey(UserEvent e) {

		if (selectedItem instanceof Refreshable && 
				DiscSettings.sceneTitleCounts.length > 1 && !DiscSettings.sfPending) {
			int m = 0;
			for (int n=0; n < containers.length; n++) {			
				if (containers[n].isVisible()) { 
					m = n;
				}
			}
			// Mirrors the left wrap, so the last container goes to 0. Unlike the left and down
			// handlers, the base handler here runs even when the item isn't Refreshable.
			int t = (m==containers.length-1)? 0 : m+1;
			for (int n=0; n < containers.length; n++) {		
				if (n != t) {		
					containers[n].setVisible(false, false);
				}
			}
			containers[t].setVisible(true, false);
			ScreenRenderer.getInstance().flushRegion(rects[DiscSettings.selectionIndex]);
		}
		super.handleRightKey(e);
		PlaybackController.getInstance().startIdleTimer();	
	}

	/**
	 * Selects the specified button.
	 * 
	 * @param	a String object corresponding to the focused button.
	 */
	public final void selectButtonByName(String name) {
		// Only records the button; it gets focus at the next unblockInput, which enter reaches
		// directly when not animated.
		selectedButton = (Selectable) findWidget(name);
	}

	/**
	 * Handles all kind of input events other than the navigational 
	 * and numeric keys.
	 * 
	 * @param	a UserEvent object corresponding to the key event.
	 */
	public final void handleOtherKey(UserEvent e) {
		// Check if the SELECT key was pressed
		if (e.getCode() == KeyEvent.VK_ENTER) {

			// Any SELECT press restarts the idle timer, whether or not a button matched.
			PlaybackController.getInstance().startIdleTimer();	

			if (selectedItem instanceof Refreshable) {
				Refreshable obj = (Refreshable) selectedItem;
				obj.flash();
				String text = selectedItem.getLabel();

				MediaPlayer player = PlayerManager.getInstance().getCurrentPlayer();
				boolean flagFound = false;
				// The flags are reset on each press. found, flagFound and featureSelected make the
				// four paths below exclusive: each later path runs only when no earlier one
				// matched.
				featureSelected = false;				
				PlaybackController.angleRestore = false;
				boolean found = false;
				
				if (DiscSettings.sfDefaults.size() > 0) {
					String key = null; 
					String name = null;
					for (int n=0; n < DiscSettings.sfDefaults.size(); n++) {		
						key = ((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getKey();
						// Labels are zero-padded to two digits: index 3 gives "btn_Special_03" and
						// index 12 gives "btn_Special_12". buildLayout and refreshButtonStates use
						// the same scheme.
						name = "btn_Special_" + ( (((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getIndex() < 10? 
								"0" + ((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getIndex() : 
									   ((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getIndex() + ""));

						if (text.equals(name)) {

							found = true;
							// A check entry toggles. If any field its type covers differs from the
							// pending setting, the pending one is committed; otherwise the default
							// is restored. Type 0 and unknown types compare the value, 1 the
							// limit, 2 the enabled flag, 3 value or limit, and 4 limit or enabled.
							if (((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getKind().equals("check")) {

								switch (((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getType()) {
									case 0:
										if (featureStore.getValue(key) != featureStore.getValue(key + "_toBeSet")) {
											commitFeature(key);
										}
										else {
											resetFeature(key);
										}
										break;
									case 1:
										if (featureStore.getLimit(key) != featureStore.getLimit(key + "_toBeSet")) {
											commitFeature(key);
										}
										else {
											resetFeature(key);
										}
										break;
									case 2:
										if (featureStore.isEnabled(key) != featureStore.isEnabled(key + "_toBeSet")) {
											commitFeature(key);
										}
										else {
											resetFeature(key);
										}
										break;
									case 3:
										if (featureStore.getValue(key) != featureStore.getValue(key + "_toBeSet") || 
												featureStore.getLimit(key) != featureStore.getLimit(key + "_toBeSet")) {
											commitFeature(key);
										}
										else {
											resetFeature(key);
										}
										break;
									case 4:
										if (featureStore.getLimit(key) != featureStore.getLimit(key + "_toBeSet") || 
												featureStore.isEnabled(key) != featureStore.isEnabled(key + "_toBeSet")) {
											commitFeature(key);
										}
										else {
											resetFeature(key);
										}
										break;
									default:
										if (featureStore.getValue(key) != featureStore.getValue(key + "_toBeSet")) {
											commitFeature(key);
										}
										else {
											resetFeature(key);
										}
								}
							}
							else if (((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getKind().equals("radio")) {
								// A radio entry always commits, so pressing it again leaves it
								// set.
								commitFeature(key);
							}
							// The toggle images are redrawn with the same per-type comparison, and
							// break stops at the first entry with this label.
							refreshButtonStates();
							setActive(true);
							break;
						}
					}
				}

				if (DiscSettings.sfPending && !found) {	

					// Pending in-entries are matched by their number; a match opens the container
					// named by the entry's group.
					for (int n=0; n < DiscSettings.sfEntriesIn.size(); n++) {		
						int titleNum = ((ChapterEntry) DiscSettings.sfEntriesIn.elementAt(n)).getNumber();		
						String name = titleNum < 10? "btn_Special_0" + titleNum : 
							"btn_Special_" + titleNum;

						if (text.equals(name)) {

							flagFound = true;
							int group = ((ChapterEntry) DiscSettings.sfEntriesIn.elementAt(n)).getGroup();
							int i = 0;
							// group is a 1-based container number. While every container but group
							// is hidden, i records, 1-based, the last one that was visible.
							for (int m=1; m <= containers.length; m++) {		
								if (containers[m-1].isVisible()) { 
									i = m;
								}
								if (m != group) {		
									containers[m-1].setVisible(false, false);
								}
							}

							// Row and number are saved so that Down or Left can later come back to
							// this container and button.
							lastRow = ((ChapterEntry) DiscSettings.sfEntriesIn.elementAt(n)).getRow();
							lastColumn = ((ChapterEntry) DiscSettings.sfEntriesIn.elementAt(n)).getNumber();

							if (DiscSettings.bonusLabels[group-1].equals("vertical")) {
								containers[group-1].setVisible(true, false);
							}
							else {
								containers[group-1].setVisible(true, false);
							}
							// The container visible before this press is hidden. The entry's
							// 1-based slot names the button to focus in the opened container.
							containers[i-1].setVisible(false, false);
							((Selectable) buttons[((ChapterEntry) DiscSettings.sfEntriesIn.elementAt(n)).
									getSlot()-1]).activate();                             
							ScreenRenderer.getInstance().flushRegion(rects[DiscSettings.selectionIndex]);
						}
					}
				}

				if (DiscSettings.trPending && !found && !flagFound) {	

					// Merged entries match on their feature number; a match sets the stored FEAT
					// settings and starts the feature.
					for (int n=0; n < DiscSettings.sfMerged.size(); n++) {
						
						int titleNum = ((ChapterEntry) DiscSettings.sfMerged.elementAt(n)).getFeatureNumber();
						String name = titleNum < 10? "btn_Special_0" + titleNum : 
							"btn_Special_" + titleNum;

						if (text.equals(name)) {

							featureSelected = true;

							// Feature number 5 gives subtitle key "SF05" and 14 gives "SF14".
							PlaybackController.defaultSubtitleKey = 
								(titleNum < 10? "SF0"+titleNum : "SF"+titleNum);
							
							PlaybackController.featureResume = featureSelected;
							featureStore.setValue("FEAT", ((ChapterEntry) DiscSettings.sfMerged.elementAt(n)).
									getFeatureValue());
								
							int limit = ((ChapterEntry) DiscSettings.sfMerged.elementAt(n)).getFeatureLimit();
							
							// A positive limit sets the FEAT limit and copies the entry's enabled
							// flag. Otherwise only subtitling is turned off, and the stored limit
							// stays as it was.
							if (limit > 0) {
								featureStore.setLimit("FEAT", limit);
								if (((ChapterEntry) DiscSettings.sfMerged.elementAt(n)).isFeatureEnabled()) {
									featureStore.setEnabled("FEAT", true);	
								}
								else {
									featureStore.setEnabled("FEAT", false);	
								}
							}
							else {
								featureStore.setEnabled("FEAT", false);
							}
							
							// Both this screen and the main menu exit before the switch. The main
							// menu's Specials button and this button are then preselected, so the
							// next entry lands on them.
							this.exit();
							Screen previous = ScreenManager.getInstance().find("MainMenu");
							previous.exit();
							previous = ScreenManager.getInstance().find("MainMenu");
							ScreenManager.getInstance().switchTo(previous);
							
							((MainMenuScreen) 
									ScreenManager.getInstance().find("MainMenu")).
											selectButton("btn_Specials");
							
							((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).
								selectButtonByName(text);
							
							// When a FEAT player is current, its audio and subtitle streams are
							// set from the stored FEAT value and limit. An exception silently
							// skips the remaining settings.
							if (player != null && player.getName().startsWith("FEAT")) {
								AudioControl audioControl;
								SubtitlingControl subtitleControl;
								try {
									audioControl = player.getPrimaryAudioControl();
									subtitleControl = player.getSubtitlingControl();
									audioControl.selectStreamNumber(featureStore.getValue("FEAT")); 
									subtitleControl.selectStreamNumber(featureStore.getLimit("FEAT"));
									((SubtitlingLanguageControl) subtitleControl).setSubtitling(
											featureStore.isEnabled("FEAT"));
								}
								catch (Exception e2) {}		
								
								String resumeScreen = "FEAT";
								PlaybackController.getInstance().setStereoscopic(DiscSettings.resetRequested);
								// With scene labels present, playback restarts at BEFORE_FEAT0 and
								// angleRestore is set; otherwise FEAT restarts at 0.
								if (DiscSettings.sceneLabels.length > 0) {
									resumeScreen = "BEFORE_FEAT0";
									PlaybackController.angleRestore = true;
								}	
								
								PlayerManager.getInstance().getPlayer(resumeScreen).playAt(0);
							}
							else {
								// Any other player is stopped, and the feature screen starts with
								// play() rather than playAt(0). Here stereoscopic mode is set only
								// when there are no scene labels.
								if (player != null) {
									player.stop();
								}

								String resumeScreen = "FEAT";
								if (DiscSettings.sceneLabels.length > 0) {
									resumeScreen = "BEFORE_FEAT0";
								}	
								else {
									PlaybackController.getInstance().setStereoscopic(DiscSettings.resetRequested);
								}	
								PlayerManager.getInstance().getPlayer(resumeScreen).play();
							}
						}
					}
				}

				// Fallback for any Special button that matched none of the paths above: it leaves
				// both menus and plays the button's SF title.
				if (text.startsWith("btn_Special") && !flagFound && !featureSelected && !found) {						

					this.exit();
					Screen previous = ScreenManager.getInstance().find("MainMenu");
					previous.exit();
					// The screen is blacked out only when a MENU player was running.
					if (player != null && player.getName().startsWith("MENU")) {
						ScreenRenderer.getInstance().fillBlack();
					}
					previous = ScreenManager.getInstance().find("MainMenu");
					ScreenManager.getInstance().switchTo(previous);

					((MainMenuScreen) 
							ScreenManager.getInstance().find("MainMenu")).
									selectButton("btn_Specials");
					
					((SpecialsSubmenu)ScreenManager.getInstance().find("SubmenuSpecials")).
						selectButtonByName(text);
					
					PlaybackController.pendingResume = false;	
					String screenName = "";
					if (player!=null && player.getName().startsWith("FEAT")) {						
						screenName = "FEAT";						
					}
					if (player != null) {
						player.stop();
					}
					
					// The full 1920x1080 area is cleared after the player stops. skipMode is reset
					// so that only a matching out-entry can set it.
					ScreenRenderer.getInstance().clearRegion(new Rectangle(0,0, 1920, 1080));
					
					PlaybackController.skipMode = false;
					
					// Reads the number after the 12-character prefix, so "btn_Special_07" gives 7.
					int titleNum = Integer.parseInt(text.substring(12));
					if (DiscSettings.sfEntriesOut.size() > 0) {
						for (int n=0; n < DiscSettings.sfEntriesOut.size(); n++) {
							if (titleNum == ((ChapterEntry)DiscSettings.sfEntriesOut.
									elementAt(n)).getTitleIndex()) {
								PlaybackController.skipMode = ((ChapterEntry)DiscSettings.sfEntriesOut.
										elementAt(n)).isOffset();

								// When an out-entry matches, titleNum is changed in place, so it
								// affects both resumeIndex and the SF screen played below. For
								// example, label "btn_Special_07" with isOffset true and
								// getOffset() 3 gives titleNum 8, resumeIndex 11, and plays
								// "SF08". The first matching entry ends the search.
								if (((ChapterEntry)DiscSettings.sfEntriesOut.elementAt(n)).isOffset()) {
									titleNum+=1;
								}
								PlaybackController.resumeIndex = titleNum + ((ChapterEntry)DiscSettings.sfEntriesOut.
										elementAt(n)).getOffset();
								PlaybackController.savedIndex = ((ChapterEntry)DiscSettings.sfEntriesOut.
										elementAt(n)).getSaved();
								break;
							}
						}
					}
					// Title 8 plays "SF08" and title 12 plays "SF12".
					String playerName = titleNum < 10? "SF0"+titleNum : "SF"+titleNum;
					PlayerManager.getInstance().getPlayer(playerName).play();
				}			
			}
		}
		else if (e.getCode() == 461) {	
			// For key code 461, this leaves both menus unless the current player's name ends in
			// MENU. With no current player nothing happens.
			MediaPlayer player = PlayerManager.getInstance().getCurrentPlayer();
			if (player != null && !player.getName().endsWith("MENU")) {
				PlaybackController.getInstance().cancelIdleTimer();
				this.exit();
				Screen previous = ScreenManager.getInstance().find("MainMenu");
				previous.exit();
				previous = ScreenManager.getInstance().find("MainMenu");
				ScreenManager.getInstance().switchTo(previous);
			}
		}
	}

	/**
	 * Reactivates the last selected button.
	 */
	public final void unblockInput() {
		// Focuses the recorded button, or the first one, then clears the record so that a later
		// enter falls back to the first button unless selectButtonByName is called again.
		if (selectedButton == null) {
				selectedButton = (Selectable) buttons[0];
		}	
		selectedButton.activate();
		selectedButton = null;
		RemoteKeyHandler.getInstance().setBlocked(false);	
	}
	
	/**
	 * Restores the default settings of the specified feature.
	 * 
	 * @param	a String object corresponding to the name of the feature.
	 */
	private void resetFeature(String key) {
		// Copies all three fields from the default keys whatever the entry's type, so value, limit
		// and enabled flag are reset together.
		featureStore.setValue(key, featureStore.getValue(key + "_default"));
		featureStore.setLimit(key, featureStore.getLimit(key + "_default"));	
		featureStore.setEnabled(key, featureStore.isEnabled(key + "_default"));
	}
	
	/**
	 * Applies the pending settings of the specified feature.
	 * 
	 * @param	a String object corresponding to the name of the feature.
	 */
	private void commitFeature(String key) {
		// Copies all three fields from the pending keys, so after this call every type's
		// comparison finds current equal to pending.
		featureStore.setValue(key, featureStore.getValue(key + "_toBeSet"));
		featureStore.setLimit(key, featureStore.getLimit(key + "_toBeSet"));	
		featureStore.setEnabled(key, featureStore.isEnabled(key + "_toBeSet"));
	}
	
	/**
	 * Refreshes the state of the buttons that have previous settings recalled.
	 */
	private void refreshButtonStates() {
		// A button shows toggled when the current setting equals the pending one in the fields its
		// type compares. It turns on after a commit and off after a reset, unless the default
		// already matches the pending setting. The casts rely on buildLayout having made a
		// ToggleButton for each sfDefaults label.
		String key = null; 
		String name = null;
		for (int n=0; n < DiscSettings.sfDefaults.size(); n++) {		
			key = ((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getKey();
			name = "btn_Special_" + ( (((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getIndex() < 10? 
					"0" + ((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getIndex() : 
						   	((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getIndex() + ""));

			switch (((ChapterEntry) DiscSettings.sfDefaults.elementAt(n)).getType()) {
				case 0:
					if (featureStore.getValue(key) == featureStore.getValue(key + "_toBeSet")) {
						((ToggleButton) findWidget(name)).setToggled(true);
					}
					else {
						((ToggleButton) findWidget(name)).setToggled(false);
					}
					break;
				case 1:
					if (featureStore.getLimit(key) == featureStore.getLimit(key + "_toBeSet")) {
						((ToggleButton) findWidget(name)).setToggled(true);
					}
					else {
						((ToggleButton) findWidget(name)).setToggled(false);
					}
					break;
				case 2:
					if (featureStore.isEnabled(key) == featureStore.isEnabled(key + "_toBeSet")) {
						((ToggleButton) findWidget(name)).setToggled(true);
					}
					else {
						((ToggleButton) findWidget(name)).setToggled(false);
					}
					break;
				case 3:
					if (featureStore.getValue(key) == featureStore.getValue(key + "_toBeSet") && 
							featureStore.getLimit(key) == featureStore.getLimit(key + "_toBeSet")) {
						((ToggleButton) findWidget(name)).setToggled(true);
					}
					else {
						((ToggleButton) findWidget(name)).setToggled(false);
					}
					break;
				case 4:
					if (featureStore.getLimit(key) == featureStore.getLimit(key + "_toBeSet") && 
							featureStore.isEnabled(key) == featureStore.isEnabled(key + "_toBeSet")) {
						((ToggleButton) findWidget(name)).setToggled(true);
					}
					else {
						((ToggleButton) findWidget(name)).setToggled(false);
					}
					break;		
				default:
					if (featureStore.getValue(key) == featureStore.getValue(key + "_toBeSet")) {
						((ToggleButton) findWidget(name)).setToggled(true);
					}
					else {
						((ToggleButton) findWidget(name)).setToggled(false);
					}
			}
		}
	}
	
	/**
	 * Builds the layout of this screen.
	 */
	private void buildLayout() {
		
		// With suffix "s", a TriStateButton's third image key equals its second, for example
		// "sf1_2_s" twice.
		String suffix = "s";
		String buttonImage = null;

		// Both arrays are rebuilt from the container count, so they always match
		// containers.length.
		firstButtonIndex = new int[containers.length];
		lastButtonIndex = new int[containers.length];
		int btnIndex = 0;
		
		for (int n=0; n < containers.length; n++) {			
			// Every container gets the full screen rectangle; they overlap, and visibility decides
			// which one is seen.
			containers[n] = new Container(rects[DiscSettings.selectionIndex]);
			containers[n].setText("cont_SubmenuSpecials" + (n+1));
			icons[n] = new StaticImage("icon_SFbackground", imageCache.get("sf" + (n+1) + "_bg"), offsetX[0][DiscSettings.selectionIndex], 
					offsetY[0][DiscSettings.selectionIndex]);
			containers[n].addChild(icons[n]);

			// btnIndex runs on across containers. With counts {3,2}, container 0 gets buttons 1 to
			// 3 and container 1 gets buttons 4 and 5, so the ranges are {1,4} and {3,5}.
			firstButtonIndex[n] = btnIndex + 1;
			for (int m=0; m < DiscSettings.sceneTitleCounts[n]; m++) {
				String text = ++btnIndex < 10? "btn_Special_0" + btnIndex : 
					"btn_Special_" + btnIndex;

				// Image keys use the position inside the container: button 4, the first in
				// container 2, reads "sf2_1".
				buttonImage = "sf" + (n+1) + "_" + (m+1);

				String name = null;
				boolean found = false;
				if (DiscSettings.sfDefaults.size() > 0) {
					for (int i=0; i < DiscSettings.sfDefaults.size(); i++) {		
						name = "btn_Special_" + (((ChapterEntry) DiscSettings.sfDefaults.elementAt(i)).getIndex() < 10? 
								"0" + ((ChapterEntry) DiscSettings.sfDefaults.elementAt(i)).getIndex() : 
							   	((ChapterEntry) DiscSettings.sfDefaults.elementAt(i)).getIndex() + "");

						if (name.equals(text)) {							
							found = true;
							break;
						}
					}
				}
				// Labels listed in sfDefaults get a ToggleButton with four images (off and on,
				// each normal and selected). All other labels get a TriStateButton.
				if (found) {
					buttons[btnIndex-1] = new ToggleButton(text, imageCache.get(buttonImage + "_off_n"), 
							imageCache.get(buttonImage + "_off_s"), 
							imageCache.get(buttonImage + "_on_s"), 
							imageCache.get(buttonImage + "_on_n"), 
							buttonX[0][DiscSettings.selectionIndex], 
							buttonY[0][DiscSettings.selectionIndex]);				
				}
				else {
					buttons[btnIndex-1] = new TriStateButton(text, imageCache.get(buttonImage + "_n"), 
							imageCache.get(buttonImage + "_s"), 
							imageCache.get(buttonImage + "_" + suffix),
							buttonX[0][DiscSettings.selectionIndex], 
							buttonY[0][DiscSettings.selectionIndex]);								
				}
				// In a vertical container each later button keeps the first one's x and sits one
				// height plus gap lower. With height 60 and gap 0, the y values run 36, 96, 156.
				if (DiscSettings.bonusLabels[n].equals("vertical")) {
					if (m>0) {
						buttons[btnIndex - 1].setX(buttons[btnIndex - 2].getX());
					}
					if (m>0) {
						buttons[btnIndex - 1].setY(buttons[btnIndex - 2].getY()+
								(buttons[btnIndex - 2].getHeight()+gaps[0][DiscSettings.selectionIndex]));
					}
				}
				else {
					// In a horizontal row each later button sits one width plus gap to the right,
					// with y reset to 36.
					if (m>0) {
						buttons[btnIndex - 1].setX(buttons[btnIndex - 2].getX()+
								(buttons[btnIndex - 2].getWidth()+gaps[0][DiscSettings.selectionIndex]));
					}
					if (m>0) {
						buttons[btnIndex - 1].setY(buttonY[0][DiscSettings.selectionIndex]);
					}
				}
				containers[n].addChild(buttons[btnIndex - 1]);
			}
			// The range is closed after the inner loop. A container with a count of 0 would end
			// with its last number below its first.
			lastButtonIndex[n] = btnIndex;
			addWidget(containers[n]);
		}
	}
	
	/**
	 * Sets the 4-way navigation for this menu screen.
	 */
	private void linkNavigation() {
		
		// Vertical containers fill the first two neighbour slots with the adjacent buttons, and
		// horizontal containers fill the last two. The unused pair is null, except in the first
		// branch for vertical containers, where it points to the previous and next containers'
		// first buttons.
		NeighborNode firstButton;
		NeighborNode lastButton;
		NeighborNode secondButton;
		NeighborNode nextSubmenuEntrance = null;
		NeighborNode previousSubmenuEntrance = null;
		int firstIndex = 0;
		int lastIndex = 0;
		
		if (DiscSettings.sceneTitleCounts.length > 1 && !DiscSettings.sfPending) {
			// Associate the buttons of all submenus to the previous/next submenu entrances 
			for (int n=0; n < DiscSettings.sceneTitleCounts.length; n++) {			

				// Neighbouring containers wrap around. With counts {3,2,4}, the first buttons are
				// 1, 4 and 6, so container 0 links back to button 6 and forward to button 4.
				if (n==0) {
					nextSubmenuEntrance = (NeighborNode) buttons[firstButtonIndex[n+1]-1];
					previousSubmenuEntrance = (NeighborNode) 
							buttons[firstButtonIndex[DiscSettings.sceneTitleCounts.length-1]-1];
				}
				else if (n==DiscSettings.sceneTitleCounts.length-1) {
					nextSubmenuEntrance = (NeighborNode) buttons[firstButtonIndex[0]-1];
					previousSubmenuEntrance = (NeighborNode) buttons[firstButtonIndex[n-1]-1];	
				}
				else {
					nextSubmenuEntrance = (NeighborNode) buttons[firstButtonIndex[n+1]-1];
					previousSubmenuEntrance = (NeighborNode) buttons[firstButtonIndex[n-1]-1];		
				}

				firstIndex = firstButtonIndex[n] - 1;
				lastIndex = lastButtonIndex[n] - 1;
				if (DiscSettings.bonusLabels[n].equals("vertical")) {
					if (DiscSettings.sceneTitleCounts[n] > 1) {          
						// The outer loop writes the same links on every pass. The top button's
						// upper neighbour wraps to the bottom button, while the bottom button gets
						// none, so Down there is left to handleDownKey.
						for (int buttonCount=0; buttonCount < DiscSettings.sceneTitleCounts[n]; buttonCount++) {	       
							firstButton = (NeighborNode) buttons[firstIndex];
							lastButton = (NeighborNode) buttons[lastIndex];
							secondButton = (NeighborNode) buttons[firstIndex+1];
							firstButton.setNeighbors(lastButton, secondButton, previousSubmenuEntrance, nextSubmenuEntrance);
							// Connect the remaining buttons' bottom and top-most elements
							for (int m = firstIndex+1; m < lastIndex; m++) {
								((NeighborNode) buttons[m]).setNeighbors((NeighborNode) buttons[m-1], (NeighborNode) 
										buttons[m+1], previousSubmenuEntrance, nextSubmenuEntrance);		
							}
							((NeighborNode) buttons[lastIndex]).setNeighbors(
									(NeighborNode) buttons[lastIndex-1], null, previousSubmenuEntrance, nextSubmenuEntrance);
						}
					} 
					else {
						((NeighborNode) buttons[lastIndex]).setNeighbors(null, null, previousSubmenuEntrance, nextSubmenuEntrance);	
					}
				}	
				else {
					if (DiscSettings.sceneTitleCounts[n] > 1) {          
						// In a row, Left from the first button wraps to the last and Right from
						// the last wraps to the first.
						for (int buttonCount=0; buttonCount < DiscSettings.sceneTitleCounts[n]; buttonCount++) {	       
							firstButton = (NeighborNode) buttons[firstIndex];
							lastButton = (NeighborNode) buttons[lastIndex];
							secondButton = (NeighborNode) buttons[firstIndex+1];
							firstButton.setNeighbors(null, null, lastButton, secondButton);
							// Connect the remaining buttons' left and right neighbours
							for (int m = firstIndex+1; m < lastIndex; m++) {
								((NeighborNode) buttons[m]).setNeighbors(null, null, (NeighborNode) 
										buttons[m-1], (NeighborNode) buttons[m+1]);		
							}
							((NeighborNode) buttons[lastIndex]).setNeighbors(
									null, null, (NeighborNode) buttons[lastIndex-1], (NeighborNode) buttons[firstIndex]);
						}
					} 
					else {
						((NeighborNode) buttons[lastIndex]).setNeighbors(null, null, null, null);	
					}
				}
			}		 
		}
		else if (DiscSettings.sceneTitleCounts.length > 1 && DiscSettings.sfPending) {
			// Link the buttons within each submenu only
			for (int n=0; n < DiscSettings.sceneTitleCounts.length; n++) {			

				firstIndex = firstButtonIndex[n] - 1;
				lastIndex = lastButtonIndex[n] - 1;
				if (DiscSettings.bonusLabels[n].equals("vertical")) {
					if (DiscSettings.sceneTitleCounts[n] > 1) {          
						for (int buttonCount=0; buttonCount < DiscSettings.sceneTitleCounts[n]; buttonCount++) {	       
							firstButton = (NeighborNode) buttons[firstIndex];
							lastButton = (NeighborNode) buttons[lastIndex];
							secondButton = (NeighborNode) buttons[firstIndex+1];
							firstButton.setNeighbors(lastButton, secondButton, null, null);
							// Connect the remaining buttons' bottom and top-most elements
							for (int m = firstIndex+1; m < lastIndex; m++) {
								((NeighborNode) buttons[m]).setNeighbors((NeighborNode) buttons[m-1], (NeighborNode) 
										buttons[m+1], null, null);		
							}
							((NeighborNode) buttons[lastIndex]).setNeighbors(
									(NeighborNode) buttons[lastIndex-1], null, null, null);
						}
					} 
					else {
						((NeighborNode) buttons[lastIndex]).setNeighbors(null, null, null, null);	
					}
				}	
				else {
					if (DiscSettings.sceneTitleCounts[n] > 1) {          
						for (int buttonCount=0; buttonCount < DiscSettings.sceneTitleCounts[n]; buttonCount++) {	       
							firstButton = (NeighborNode) buttons[firstIndex];
							lastButton = (NeighborNode) buttons[lastIndex];
							secondButton = (NeighborNode) buttons[firstIndex+1];
							firstButton.setNeighbors(null, null, lastButton, secondButton);
							// Connect the remaining buttons' left and right neighbours
							for (int m = firstIndex+1; m < lastIndex; m++) {
								((NeighborNode) buttons[m]).setNeighbors(null, null, (NeighborNode) 
										buttons[m-1], (NeighborNode) buttons[m+1]);		
							}
							((NeighborNode) buttons[lastIndex]).setNeighbors(
									null, null, (NeighborNode) buttons[lastIndex-1], (NeighborNode) buttons[firstIndex]);
						}
					} 
					else {
						((NeighborNode) buttons[lastIndex]).setNeighbors(null, null, null, null);	
					}
				}
			}		 
		}
		else {
			// Link the buttons of the single submenu
			firstIndex = firstButtonIndex[0] - 1;
			// With a single container, only container 0 is linked, whatever sfPending is.
			lastIndex = lastButtonIndex[0] - 1;
			if (DiscSettings.bonusLabels[0].equals("vertical")) {
				if (DiscSettings.sceneTitleCounts[0] > 1) {          
					for (int buttonCount=0; buttonCount < DiscSettings.sceneTitleCounts[0]; buttonCount++) {	       
						firstButton = (NeighborNode) buttons[firstIndex];
						lastButton = (NeighborNode) buttons[lastIndex];
						secondButton = (NeighborNode) buttons[firstIndex+1];
						firstButton.setNeighbors(lastButton, secondButton, null, null);
						// Connect the remaining buttons' bottom and top-most elements
						for (int n = firstIndex+1; n < lastIndex; n++) {
							((NeighborNode) buttons[n]).setNeighbors((NeighborNode) buttons[n-1], (NeighborNode) 
									buttons[n+1], null, null);		
						}
						((NeighborNode) buttons[lastIndex]).setNeighbors(
								(NeighborNode) buttons[lastIndex-1], null, null, null);
					}
				} 
				else {
					((NeighborNode) buttons[lastIndex]).setNeighbors(null, null, null, null);	
				}
			}	
			else {
				if (DiscSettings.sceneTitleCounts[0] > 1) {          
					for (int buttonCount=0; buttonCount < DiscSettings.sceneTitleCounts[0]; buttonCount++) {	       
						firstButton = (NeighborNode) buttons[firstIndex];
						lastButton = (NeighborNode) buttons[lastIndex];
						secondButton = (NeighborNode) buttons[firstIndex+1];
						firstButton.setNeighbors(null, null, lastButton, secondButton);
						// Connect the remaining buttons' left and right neighbours
						for (int n = firstIndex+1; n < lastIndex; n++) {
							((NeighborNode) buttons[n]).setNeighbors(null, null, (NeighborNode) 
									buttons[n-1], (NeighborNode) buttons[n+1]);		
						}
						((NeighborNode) buttons[lastIndex]).setNeighbors(
								null, null, (NeighborNode) buttons[lastIndex-1], (NeighborNode) buttons[firstIndex]);
					}
				} 
				else {
					((NeighborNode) buttons[lastIndex]).setNeighbors(null, null, null, null);	
				}
			}
		}	
	}
}
