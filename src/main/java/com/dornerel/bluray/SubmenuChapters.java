/*
 * Builds a chapter picker for the feature as several rows of chapter buttons, one row per
 * DiscSettings.featureSizes entry, with only one row visible at a time. The constructor builds
 * every row and links all chapter buttons into one left/right ring. enter shows the row that holds
 * the playing chapter, slides it in and records that chapter's button for unblockInput; exit
 * slides the visible row out. Left and right presses at a row's edge swap the visible row before
 * the base class moves the selection, so stepping off one end of a row lands in the neighbouring
 * row. Pressing enter on a chapter button leaves through the main menu and starts playback at that
 * chapter's mark.
 */
package com.dornerel.bluray;

import com.dornerel.store.SlideAnimation;
import com.dornerel.ui.Container;
import com.dornerel.ui.MediaPlayer;
import com.dornerel.ui.NavigableScreen;
import com.dornerel.ui.PlayerManager;
import com.dornerel.ui.RemoteKeyHandler;
import com.dornerel.ui.Refreshable;
import com.dornerel.ui.Screen;
import com.dornerel.ui.ScreenManager;
import com.dornerel.ui.Selectable;
import com.dornerel.ui.StaticImage;
import com.dornerel.ui.TriStateButton;
import com.dornerel.ui.ImageCache;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * Menu where a user may select a chapter of the feature. The chapters
 * are shown in rows, one row at a time.
 */
public final class SubmenuChapters extends NavigableScreen {
	private ImageCache		imageLoader = ImageCache.getInstance();

	private Container		background;

	/**
	 * One container and one background picture per row; chapterButtons holds every chapter in play
	 * order across all rows, so a button's index is its chapter number minus one.
	 */
	private Container[]		chapterContainers;
	private StaticImage[]	chapterPictures;
	private TriStateButton[] chapterButtons;

	/**
	 * Set by enter to the playing chapter's button, then consumed and cleared by unblockInput.
	 */
	private Selectable		activeButton = null;
	/**
	 * Inclusive 1-based chapter range of each row, filled by buildChapters; featureSizes {3, 2}
	 * gives first {1, 4} and last {3, 5}.
	 */
	private int[]			firstChapterNumbers;
	private int[]			lastChapterNumbers;

	private Rectangle[]		bounds = 
	{
		new Rectangle(0, 705, 1920, 198),
		new Rectangle(0, 705, 1920, 198)
	};
	
	private boolean			animate = true;
	
	/**
	 * Region handed to SlideAnimation by enter and exit, chosen by selectionIndex like bounds.
	 */
	private Rectangle[]		chapterBounds = 
	{
		new Rectangle(0, 705, 1920, 198),
		new Rectangle(0, 705, 1920, 198)
	};
	
	/**
	 * The row that enter and exit slide; it starts as the first row.
	 */
	private Container		focusedRow;

	public SubmenuChapters() {
		// Sized by featureTotal but filled with one slot per chapter of every row, so featureTotal
		// must be at least the sum of featureSizes.
		chapterButtons = new TriStateButton[DiscSettings.featureTotal];
		chapterPictures = new StaticImage[DiscSettings.featureSizes.length];
		chapterContainers = new Container[DiscSettings.featureSizes.length];
		
		setTitle("SubmenuChapters");
		// bounds and the offset arrays have two entries each, so selectionIndex must be 0 or 1.
		setBounds(bounds[DiscSettings.selectionIndex]);

		background = new Container(bounds[DiscSettings.selectionIndex]);
		background.setText("cont_BG");
		addWidget(background);

		// Linking reads the filled chapterButtons array, so it must run after building; the offset
		// arrays declared at the end of the class are already set, because field initializers run
		// before the constructor body.
		buildChapters();
		linkChapters();
		focusedRow = chapterContainers[0];
	}

	public final void enter() {
		RemoteKeyHandler.getInstance().setBlocked(true);
		
		MediaPlayer activeScreen = PlayerManager.getInstance().getCurrentPlayer();
		int streamNumber = 0;
		String chapterNumberText;
		
		if(activeScreen != null) {
			if(activeScreen.getName().startsWith("FEAT")) {
				// The stream number is padded to two digits to match the "btn_Chapter_NN" labels
				// made in buildChapters; if no widget has that label, activeButton is null and
				// unblockInput falls back to the first chapter.
				streamNumber = PlayerManager.getInstance().getCurrentPlayer().getStreamNumber();
				if(streamNumber < 10) {
					chapterNumberText = "0" + streamNumber;
				} else {
					chapterNumberText = "" + streamNumber;
				}
				
				activeButton = (Selectable) findWidget("btn_Chapter_" + chapterNumberText);
				
				// Show only the row that holds the chapter being played
				for(int i = 0; i < chapterContainers.length; i++) {
					// Rows cover consecutive 1-based chapter ranges, so at most one row is shown.
					// A stream number outside every range hides all rows and leaves focusedRow
					// unchanged.
					chapterContainers[i].setVisible((streamNumber >= firstChapterNumbers[i]) && (streamNumber <= lastChapterNumbers[i]), false);
					if(animate) {
						if(chapterContainers[i].isVisible()) {
							focusedRow = chapterContainers[i];
						}
					}
				}
			} else {
				// If we are not playing a feature, default to the first submenu of chapters
				for(int i = 1; i < chapterContainers.length; i++) {
					chapterContainers[i].setVisible(false, false);
				}
				chapterContainers[0].setVisible(true, false);
				if(animate) {
					focusedRow = chapterContainers[0];
				}
			}
		}
		

		// join makes enter wait until the slide animation has finished.
		if(animate) {
			// The enter slide gets focusedRow's bottom edge (absolute Y plus height) and direction
			// 1; exit passes its top edge and -1.
			enterThread = new Thread(new SlideAnimation(chapterBounds[DiscSettings.selectionIndex], this.getLabel(), this.focusedRow,
							   this.focusedRow.getAbsoluteY() + this.focusedRow.getHeight(), this.focusedRow.getHeight(), 1, true, "MainMenu", 400));
			enterThread.start();
			try {
				enterThread.join();
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			this.setActive(true);
			unblockInput();
		}
	}

	public final void exit() {
		if(getSelectedItem() != null) {
			getSelectedItem().unhighlight();
		}
		
		if(animate) {
			// If several rows were visible, the last one becomes focusedRow.
			for(int i = 0; i < chapterContainers.length; i++) {
				if(chapterContainers[i].isVisible()) {
					focusedRow = chapterContainers[i];
				}
			}
			
			leaveThread = new Thread(new SlideAnimation(chapterBounds[DiscSettings.selectionIndex], this.getLabel(), this.focusedRow,
							   this.focusedRow.getAbsoluteY(), this.focusedRow.getHeight(), -1, false, "MainMenu", 400));
			leaveThread.start();
			try {
				leaveThread.join();
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			this.setActive(false, true);
		}
	}

	public final void handleUpKey(org.dvb.event.UserEvent event) {
		super.handleUpKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleDownKey(org.dvb.event.UserEvent event) {
		// The slide-out runs and finishes before the main menu is switched to and the base class
		// handles the key.
		exit();
		Screen s = ScreenManager.getInstance().find("MainMenu");
		ScreenManager.getInstance().switchTo(s);
		super.handleDownKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleLeftKey(org.dvb.event.UserEvent event) {
		if(selectedItem instanceof Refreshable) {
			if(DiscSettings.featureSizes.length > 1) {
				int firstChapterInRow = 1;
				
				String chapterNumberText;
				int row = 0; // place in array, where first row is 1
				String itemLabel = selectedItem.getLabel();
				
				// Finds the 1-based number of the visible row; the code after this loop needs
				// exactly one row to be visible.
				for(int i = 1; i <= chapterContainers.length; i++) {
				   if(chapterContainers[i-1].isVisible()) {
					   row = i;
					   firstChapterInRow = firstChapterNumbers[i - 1];
				   }
				}
				// A one-chapter row switches on every left press; a longer row switches only when
				// its first chapter holds the selected item.
				if(DiscSettings.featureSizes[row - 1] > 1) {
					if(firstChapterInRow < 10) {
						chapterNumberText = "0" + firstChapterInRow;
					} else {
						chapterNumberText = "" + firstChapterInRow;
					}
	
					// If the selected item isn't at the left edge, don't switch rows
					if(itemLabel.equals("btn_Chapter_" + chapterNumberText)) {
						// The previous row wraps to the last one; with three rows, row 1 goes to
						// row 3 and row 2 goes to row 1.
						int numberToDisplay = row - 1;
						if(row == 1) {
							numberToDisplay = chapterContainers.length;
						}
						
						for(int i = 1; i <= chapterContainers.length; i++) {
							if(i != numberToDisplay) {
								chapterContainers[i - 1].setVisible(false, false);
							}
						}
						
						// After the row swap, super.handleLeftKey moves the selection along the
						// ring, so from the first chapter of one row it reaches the last chapter
						// of the previous row, which is now visible.
						chapterContainers[numberToDisplay - 1].show(true);
					}
				} else {
					int numberToDisplay = row - 1;
					if(row == 1) {
						numberToDisplay = chapterContainers.length;
					}
					
					for(int i = 1; i <= chapterContainers.length; i++) {
						if(i != numberToDisplay) {
							chapterContainers[i - 1].setVisible(false, false);
						}
					}
					
					chapterContainers[numberToDisplay - 1].show(true);
				}
			}
		}
		super.handleLeftKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleRightKey(org.dvb.event.UserEvent event) {
		if(selectedItem instanceof Refreshable) {
			if(DiscSettings.featureSizes.length > 1) {
				int lastChapterInRow = 1;
				
				String chapterNumberText;
				int row = 0; // row in array, starting with 1
				String itemLabel = selectedItem.getLabel();
				
				for(int i = 1; i <= chapterContainers.length; i++) {
				   if(chapterContainers[i-1].isVisible()) {
					   row = i;
					   lastChapterInRow = lastChapterNumbers[i - 1];
				   }
				}
				if(DiscSettings.featureSizes[row - 1] > 1) {
					// Keeps the label inside the range of created buttons, which only reaches
					// chapter chapterButtons.length.
					if(lastChapterInRow > chapterButtons.length) {
						lastChapterInRow = chapterButtons.length;
					}
					if(lastChapterInRow < 10) {
						chapterNumberText = "0" + lastChapterInRow;
					} else {
						chapterNumberText = "" + lastChapterInRow;
					}
					
					// If the selected item isn't at the right edge, don't switch rows
					if(itemLabel.equals("btn_Chapter_" + chapterNumberText)) {
						// The next row wraps to the first one after the last row.
						int numberToDisplay = row + 1;
						if(row == chapterContainers.length) {
							numberToDisplay = 1;
						}
						
						for(int i = 1; i <= chapterContainers.length; i++) {
							if(i != numberToDisplay) {
								 chapterContainers[i - 1].setVisible(false, false);
							}
						}
						
						chapterContainers[numberToDisplay - 1].show(true);
					}
				} else {
					int numberToDisplay = row + 1;
					if(row == chapterContainers.length) {
						numberToDisplay = 1;
					}
					
					for(int i = 1; i <= chapterContainers.length; i++) {
						if(i != numberToDisplay) {
							 chapterContainers[i - 1].setVisible(false, false);
						}
					}
					
					chapterContainers[numberToDisplay - 1].show(true);
				}
			}
		}
		super.handleRightKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleOtherKey(org.dvb.event.UserEvent event) {
		if(event.getCode() == KeyEvent.VK_ENTER) {
			PlaybackController.getInstance().startIdleTimer();
			Selectable selectedItem;
			if((selectedItem = getSelectedItem()) instanceof Refreshable) {
				((Refreshable) selectedItem).flash();
				String itemLabel;
				if((itemLabel = getSelectedItem().getLabel()).startsWith("btn_Chapter")) {
					exit();
					// "btn_Chapter_" is twelve characters long, so "btn_Chapter_05" yields 5,
					// which becomes the 0-based mark 4.
					int chapterNumber = Integer.parseInt(itemLabel.substring(12)) - 1;
					
					// Both branches leave the main menu; only when no feature is playing is the
					// current player stopped first.
					if(PlayerManager.getInstance().getCurrentPlayer().getName().startsWith("FEAT")) {
						ScreenManager.getInstance().find("MainMenu").exit();
						Screen s = ScreenManager.getInstance().find("MainMenu");
						ScreenManager.getInstance().switchTo(s);
					} else {
						ScreenManager.getInstance().find("MainMenu").exit();
						Screen s = ScreenManager.getInstance().find("MainMenu");
						ScreenManager.getInstance().switchTo(s);
						
						PlayerManager.getInstance().getCurrentPlayer().stop();
					}
					
					// The stereoscopic setting is applied before playback starts below.
					PlaybackController.getInstance().setStereoscopic(DiscSettings.resetRequested);
					
					// When scene labels exist, the first chapter plays from the "BEFORE_FEAT0"
					// player instead of "FEAT".
					String featureName = "FEAT";
					if(DiscSettings.sceneLabels.length > 0 && chapterNumber == 0)
					{
						featureName = "BEFORE_FEAT0";
					}
					
					PlayerManager.getInstance().getPlayer(featureName).playMark(chapterNumber);
				}
			}
		} else if(event.getCode() == 461) {
			String currentName = PlayerManager.getInstance().getCurrentPlayer().getName();
			// Code 461 is ignored while the current player's name ends in "MENU" or is "WARN".
			if (!currentName.endsWith("MENU") && !currentName.equals("WARN")) {
				PlaybackController.getInstance().cancelIdleTimer();
				exit();
				Screen s = ScreenManager.getInstance().find("MainMenu");
				ScreenManager.getInstance().switchTo(s);
			}
		}
	}

	public final void unblockInput() {
		if(activeButton == null) {
			// With no recorded button, the first chapter gets focus; clearing activeButton
			// afterwards makes the next enter look up the playing chapter again.
			activeButton = chapterButtons[0];
		}
		activeButton.activate();
		activeButton = null;
		RemoteKeyHandler.getInstance().setBlocked(false);
	}

	/**
	 * Build the chapter buttons
	 */
	private void buildChapters() {
		String pressedSuffix = "s";
		
		firstChapterNumbers = new int[chapterContainers.length];
		lastChapterNumbers = new int[chapterContainers.length];
		
		// absoluteChapterCounter runs across all rows, so chapter numbers and button indexes keep
		// counting from one row into the next.
		for(int i = 0, absoluteChapterCounter = 0; i < chapterContainers.length; i++) {
			chapterContainers[i] = new Container(bounds[DiscSettings.selectionIndex]);
			addWidget(chapterContainers[i]);
			chapterContainers[i].setText("cont_SubmenuChapters" + (i + 1));
			
			chapterPictures[i] = new StaticImage(
					"icon_JTSbackground",
					imageLoader.get("jts" + (i + 1) + "_bg"), 
					originXOffsets[DiscSettings.selectionIndex], 
					originYOffsets[DiscSettings.selectionIndex]
			);
			
			chapterContainers[i].addChild(chapterPictures[i]);
			
			
			
			// Chapter numbers are 1-based, while the counter is the 0-based index of the next
			// button.
			firstChapterNumbers[i] = absoluteChapterCounter + 1;
			
			for(int j = 0; j < DiscSettings.featureSizes[i]; j++, absoluteChapterCounter++) {
				String chapterNumberText;
				if((absoluteChapterCounter + 1) < 10) {
					chapterNumberText = "0" + (absoluteChapterCounter + 1);
				} else {
					chapterNumberText = "" + (absoluteChapterCounter + 1);
				}
				
				// Each button uses images named after its row and its place in the row, such as
				// "jts2_1"; with overlayEnabled, all buttons share the "jts" images.
				String buttonPrefix = "jts" + (i + 1) + "_" + (j + 1);
				
				if(DiscSettings.overlayEnabled) {
					buttonPrefix = "jts";
				}
				
				chapterButtons[absoluteChapterCounter] = new TriStateButton(
						"btn_Chapter_" + chapterNumberText,
						imageLoader.get(buttonPrefix + "_n"), 
						imageLoader.get(buttonPrefix + "_s"), 
						imageLoader.get(buttonPrefix + "_" + pressedSuffix), 
						buttonXOffsets[DiscSettings.selectionIndex], 
						buttonYOffsets[DiscSettings.selectionIndex]
				);
				
				chapterContainers[i].addChild(chapterButtons[absoluteChapterCounter]);
			}
			// The counter now equals the 1-based number of the row's last chapter.
			lastChapterNumbers[i] = absoluteChapterCounter;
			
			// The row's first button sits at the start offset, and each later button is placed
			// right of the previous one plus spacing; j is the 0-based index of the row's second
			// through last buttons.
			chapterButtons[firstChapterNumbers[i] - 1].setX(buttonXOffsets[DiscSettings.selectionIndex]);
			for(int j = firstChapterNumbers[i]; j < lastChapterNumbers[i]; j++) {
				chapterButtons[j].setY(buttonYOffsets[DiscSettings.selectionIndex]); // adjust the Y value
				chapterButtons[j].setX(chapterButtons[j - 1].getX() 
									   + chapterButtons[j - 1].getWidth()
									   + spacing[DiscSettings.selectionIndex]
				);	// adjust the X value							   
			}
		}
	}

	/**
	 * Link the chapter buttons
	 */
	private void linkChapters() {
		// The first and last buttons are joined so the ring wraps around; the code reads indexes 1
		// and length - 2, so at least two chapter buttons must exist.
		chapterButtons[0].setNeighbors(null, null, chapterButtons[chapterButtons.length - 1], chapterButtons[1]);

		for(int i = 1; i < chapterButtons.length - 1; i++) {
			chapterButtons[i].setNeighbors(null, null, chapterButtons[i - 1], chapterButtons[i + 1]);
		}

		chapterButtons[chapterButtons.length - 1].setNeighbors(
						null, null, chapterButtons[chapterButtons.length - 2], chapterButtons[0]);
	}
	/**
	 * Absolute screen positions minus the container origin give container-relative offsets: a
	 * button X of 169 - 0 = 169 and a button Y of 734 - 705 = 29.
	 */
	private int[] originXOffsets = {0 - bounds[0].x, 0 - bounds[1].x};
	private int[] originYOffsets = {705 - bounds[0].y, 705 - bounds[1].y};
	private int[] buttonXOffsets = {169 - bounds[0].x, 169 - bounds[1].x};
	private int[] buttonYOffsets = {734 - bounds[0].y, 734 - bounds[1].y};
	/**
	 * Both entries stay zero, so buttons within a row touch edge to edge.
	 */
	private int[] spacing = new int[2];
	
	private Thread enterThread;
	private Thread leaveThread;
	
}
