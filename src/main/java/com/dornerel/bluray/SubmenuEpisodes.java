package com.dornerel.bluray;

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
import java.util.Vector;

/**
 * Menu where a user may select an episode and, for episodes with
 * several chapters, one of its chapters.
 */
public final class SubmenuEpisodes extends NavigableScreen {
	private ImageCache		imageLoader = ImageCache.getInstance();

	private Container		background;

	/**
	 * One button per title, whether or not the title gets chapter buttons.
	 */
	private TriStateButton[] episodeButtons = new TriStateButton[DiscSettings.titleSizes.length];
	private TriStateButton[] chapterButtons;

	private Vector<Container>		episodeContainers = new Vector<Container>();
	private Vector<StaticImage>		episodeLabels = new Vector<StaticImage>();
	private Vector<Integer>			firstChapterIndexes = new Vector<Integer>();
	private Vector<Integer>			chapterCounts = new Vector<Integer>();

	private Selectable		activeButton = null;

	/**
	 * Holds one entry. buildEpisodes reads bounds[i], labelXs[i] and labelYs[i] for each title
	 * with more than one chapter, so only the first title may have more than one.
	 */
	private Rectangle[]		bounds =
	{
		new Rectangle(649, 851, 606, 93)
	};
	
	/**
	 * Every constant equals the bounds origin, so these offsets all come to 0 (649 - 649, 851 -
	 * 851).
	 */
	private int				backgroundX = 649 - bounds[0].x;
	private int				backgroundY = 851 - bounds[0].y;
	private int				listX = 649 - bounds[0].x;
	private int				listY = 851 - bounds[0].y;
	private int				firstX = 649 - bounds[0].x;
	private int				firstY = 851 - bounds[0].y;
	
	private int[]				labelXs = {649 - bounds[0].x};
	private int[]				labelYs = {851 - bounds[0].y};
	
	private int				chapterX = 649 - bounds[0].x;
	private int				chapterY = 851 - bounds[0].y;
	
	private int				spare = 0;

	public SubmenuEpisodes() {
		setTitle("SubmenuEpisodes");
		
		// buildEpisodes reassigns background later, so this container stays added but is no longer
		// held in the field.
		background = new Container(bounds[0]);
		background.setText("cont_SubmenuEpisodesBG");
		background.addChild(new StaticImage("bg", imageLoader.get("ep1_bg"), backgroundX, backgroundY));
		addWidget(background);

		buildEpisodes();
		
		// Replaces the side-by-side placement made in buildEpisodes. The buttons end up stacked,
		// each directly below the previous one.
		episodeButtons[0].setX(firstX);
		episodeButtons[0].setY(firstY);

		for(int i = 1; i < episodeButtons.length; i++) {
			episodeButtons[i].setX(episodeButtons[i - 1].getX());
			episodeButtons[i].setY(episodeButtons[i - 1].getY() + episodeButtons[i - 1].getHeight());
		}
		
		// Uses only the first two neighbor slots and needs at least two titles. Moving back from
		// the first title wraps to the last; the last has no forward neighbor.
		episodeButtons[0].setNeighbors(
				episodeButtons[episodeButtons.length - 1], 
				episodeButtons[1], 
				null, 
				null);

		for(int i = 1; i < episodeButtons.length - 1; i++) {
			episodeButtons[i].setNeighbors(
					episodeButtons[i - 1], 
					episodeButtons[i + 1], 
					null, 
					null);
		}

		episodeButtons[episodeButtons.length - 1].setNeighbors(
				episodeButtons[episodeButtons.length - 2], 
				null, 
				null, 
				null);
		
		setBounds(bounds[0]);
		
		clearPendingTransition(false);
	}

	public final void enter() {
		RemoteKeyHandler.getInstance().setBlocked(true);
		if(activeButton == null) {
			activeButton = episodeButtons[0];
		}
		
		// Skips the 12 characters of "btn_Episode_"; "btn_Episode_02" gives 2.
		int episodeNumber = Integer.parseInt(activeButton.getLabel().substring(12));

		MediaPlayer activeScreen = PlayerManager.getInstance().getCurrentPlayer();
		String episodeNumberText;
		
		if(activeScreen != null) {
			if(activeScreen.getName().startsWith("EP")) {
				// A playing "EP07" screen overrides this with 7.
				episodeNumber = Integer.parseInt(activeScreen.getName().substring(2));
			}

			// Pads to two digits to match the episode button labels; unblockInput then activates
			// the focused button.
			if(episodeNumber < 10) {
				episodeNumberText = "0" + episodeNumber;
			} else {
				episodeNumberText = "" + episodeNumber;
			}
			
			// Focus the episode that is currently playing
			focusButton("btn_Episode_" + episodeNumberText);
			
			findWidget("cont_SubmenuEpisodes").setVisible(true, false);
			
			// If there are chapter rows, hide them all
			if(chapterButtons.length > 0) {
				// Only titles with more than one chapter have a row; titleSizes {2, 1, 1} gives
				// one row of two chapter buttons.
				for(int i = 0; i < episodeContainers.size(); i++) {
					episodeContainers.elementAt(i).setVisible(false, false);
				}
			}
		}

		// There is no slide here, so the menu activates and input unblocks at once.
		this.setActive(true);		
		unblockInput();
	}

	public final void exit() {
		focusButton((String) null);
		
		if(getSelectedItem() != null) {
			getSelectedItem().unhighlight();
		}
		
		this.setActive(false, true);
	}

	public final void handleUpKey(org.dvb.event.UserEvent event) {
		super.handleUpKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleDownKey(org.dvb.event.UserEvent event) {
		if(selectedItem instanceof Refreshable) {
			// getSelectedItem() must be non-null whenever the selected item is Refreshable.
			String itemLabel = getSelectedItem().getLabel();
			// If the third episode is focused, return to the main menu
			if(itemLabel.equals("btn_Episode_03")) {
				exit();
				Screen s = ScreenManager.getInstance().find("MainMenu");
				ScreenManager.getInstance().switchTo(s);
			}
		}
		super.handleDownKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleLeftKey(org.dvb.event.UserEvent event) {
		super.handleLeftKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void handleRightKey(org.dvb.event.UserEvent event) {
		super.handleRightKey(event);

		PlaybackController.getInstance().startIdleTimer();
	}

	public final void unblockInput() {
		if(activeButton == null) {
			activeButton = episodeButtons[0];
		}
		activeButton.activate();
		activeButton = null;
		RemoteKeyHandler.getInstance().setBlocked(false);
	}

	public final void focusButton(String buttonName) {
		activeButton = (Selectable) findWidget(buttonName);
	}

	public final void handleOtherKey(org.dvb.event.UserEvent event) {
		if(event.getCode() == KeyEvent.VK_ENTER) {
			PlaybackController.getInstance().startIdleTimer();
			Selectable selectedItem;
			if((selectedItem = getSelectedItem()) instanceof Refreshable) {
				((Refreshable) selectedItem).flash();
				String itemLabel;
				if((itemLabel = getSelectedItem().getLabel()).startsWith("btn_Episode")) {
					int episodeNumber;
					int chapterNumber = 1;
					episodeNumber = Integer.parseInt(itemLabel.substring(12));
					
					// If the chosen episode has chapters, show its set of chapters
					if(DiscSettings.titleSizes[episodeNumber - 1] > 1) {
						// Hide the episode list, then show the chapters of the chosen episode
						findWidget("cont_SubmenuEpisodes").setVisible(false, false);
						// Container names use the unpadded title number, so episode 2 shows
						// "cont_SubmenuEpisodes2".
						findWidget("cont_SubmenuEpisodes" + episodeNumber).setVisible(true, true);
						MediaPlayer activeScreen = PlayerManager.getInstance().getCurrentPlayer();
						if(activeScreen != null) {
							if(activeScreen.getName().startsWith("EP") &&
									episodeNumber == Integer.parseInt(activeScreen.getName().substring(2)))
							{
								// The stream number picks the chapter only when the chosen episode
								// is the one playing; otherwise chapter 1 is used. Labels are
								// unpadded, e.g. "btn_EpChapter_2_3".
								chapterNumber = PlayerManager.getInstance().getCurrentPlayer().getStreamNumber();
							}
						}
						
						// Select the chapter being played, or the first one
						((TriStateButton) findWidget("btn_EpChapter_" + episodeNumber + "_" + chapterNumber)).activate();
					}
					// Otherwise, play the chosen show
					else {
						String episodeNumberText;
						MediaPlayer activeScreen = PlayerManager.getInstance().getCurrentPlayer();
						if(activeScreen != null) {
							// Playback is stopped only when the chosen episode is not the one
							// playing.
							if(activeScreen.getName().startsWith("EP") &&
									episodeNumber == Integer.parseInt(activeScreen.getName().substring(2)))
							{
							} else {
								PlayerManager.getInstance().getCurrentPlayer().stop();
							}
						}
						
						if(episodeNumber < 10) {
							episodeNumberText = "0" + episodeNumber;
						} else {
							episodeNumberText = "" + episodeNumber;
						}
						
						exit();
						ScreenManager.getInstance().find("MainMenu").exit();
						Screen s = ScreenManager.getInstance().find("MainMenu");
						ScreenManager.getInstance().switchTo(s);
						// chapterNumber is still 1 here, so playback starts at mark 0. The screen
						// name is padded, e.g. "EP02".
						PlayerManager.getInstance().getPlayer("EP" + episodeNumberText).playMark(chapterNumber - 1);
						PlaybackController.pendingResume = false;
					}
				}
				// If a chapter button was chosen, return to the main menu and play that chapter
				if(itemLabel.startsWith("btn_EpChapter_")) {
					exit();
					ScreenManager.getInstance().find("MainMenu").exit();
					Screen s = ScreenManager.getInstance().find("MainMenu");
					ScreenManager.getInstance().switchTo(s);
					
					// Reads one character after "btn_EpChapter_", so episode numbers must be 1 to
					// 9. "btn_EpChapter_2_3" gives episode 2 and mark index 2.
					int episodeNumber = Integer.parseInt(itemLabel.substring(14, 15));
					int chapterNumber = Integer.parseInt(itemLabel.substring(16)) - 1;
					
					MediaPlayer activeScreen = PlayerManager.getInstance().getCurrentPlayer();
					if(activeScreen != null) {
						if(activeScreen.getName().startsWith("EP") &&
								episodeNumber == Integer.parseInt(activeScreen.getName().substring(2)))
						{
						} else {
							PlayerManager.getInstance().getCurrentPlayer().stop();
						}
					}
					
					String episodeNumberText;
					if(episodeNumber < 10) {
						episodeNumberText = "0" + episodeNumber;
					} else {
						episodeNumberText = "" + episodeNumber;
					}
					
					PlayerManager.getInstance().getPlayer("EP" + episodeNumberText).playMark(chapterNumber);
					PlaybackController.pendingResume = false;
				}
			}				
		} else if(event.getCode() == 461) {
			MediaPlayer currentPlayer = PlayerManager.getInstance().getCurrentPlayer();
			// Code 461 leaves only when a player is current and its name does not end in "MENU".
			if (currentPlayer != null && !currentPlayer.getName().endsWith("MENU")) {
				PlaybackController.getInstance().cancelIdleTimer();
				exit();
				Screen s = ScreenManager.getInstance().find("MainMenu");
				ScreenManager.getInstance().switchTo(s);
			}
		}
	}

	/**
	 * Build the episode buttons and chapter buttons
	 */
	private void buildEpisodes() {
		// Both suffixes are "s", so the pressed and highlighted images are the selected image.
		String pressedSuffix = "s";
		String highlightPrefix = "s";
		
		background = new Container(bounds[0]);
		background.setText("cont_SubmenuEpisodes");
		background.addChild(new StaticImage("ep_bg", imageLoader.get("ep1_bg"), listX, listY));
		addWidget(background);

		// Create each title as a selectable on the main Episodes menu
		for(int i = 0; i < DiscSettings.titleSizes.length; i++) {
			String buttonName;
			if((i + 1) < 10) {
				buttonName = "btn_Episode_0" + (i + 1);
			} else {
				buttonName = "btn_Episode_" + (i + 1);
			}
			String buttonPrefix = "ep1_" + (i + 1);
			
			episodeButtons[i] = new TriStateButton(
					buttonName,
					imageLoader.get(buttonPrefix + "_n"), 
					imageLoader.get(buttonPrefix + "_s"), 
					imageLoader.get(buttonPrefix + "_" + pressedSuffix), 
					0, 
					0);
			background.addChild(episodeButtons[i]);
		}

		episodeButtons[0].setX(firstX);
		episodeButtons[0].setY(firstY);

		// The constructor replaces this row layout with a vertical stack after this method
		// returns.
		for(int i = 1; i < episodeButtons.length; i++) {
			episodeButtons[i].setX(episodeButtons[i - 1].getX() + episodeButtons[i - 1].getWidth());
			episodeButtons[i].setY(episodeButtons[0].getY());
		}
		
		// Create the chapter buttons, and put them in collections for each title
		int numberOfChapters = 0;
		// Only titles with more than one chapter get chapter buttons; titleSizes {4, 1, 3} gives
		// 7.
		for(int i = 0; i < DiscSettings.titleSizes.length; i++) {
			if(DiscSettings.titleSizes[i] > 1) {
				numberOfChapters += DiscSettings.titleSizes[i];
			}
		}
		chapterButtons = new TriStateButton[numberOfChapters];
		
		for(int i = 0, absoluteChapterCounter = 0; i < DiscSettings.titleSizes.length; i++) {
			if(DiscSettings.titleSizes[i] > 1) {
				// Create a set, or episodeContainer, for each episode
				episodeContainers.addElement(new Container(bounds[i]));
				episodeContainers.elementAt(i).setText("cont_SubmenuEpisodes" + (i + 1));
				firstChapterIndexes.add(new Integer(absoluteChapterCounter + 1));
				
				// The episode label is added only when there is more than one title.
				if(DiscSettings.titleSizes.length > 1) {
					// Add the appropriate label over the chapters, to show which episode they belong to
					episodeLabels.addElement(new StaticImage(
							"icon_Label" + i,
							imageLoader.get("jts" + (i + 1) + "_bg"), 
							labelXs[i],
							labelYs[i]
					));
					episodeContainers.elementAt(i).addChild(episodeLabels.elementAt(i));
				}
	
				for(int j = 0; j < DiscSettings.titleSizes[i]; j++) {
					String buttonName = "btn_EpChapter_" + (i + 1) + "_" + (j + 1);
					
					chapterButtons[absoluteChapterCounter] = new TriStateButton(
							buttonName,
							imageLoader.get("jts" + (i + 1) + "_" + (j + 1) + "_n"), 
							imageLoader.get("jts" + (i + 1) + "_" + (j + 1) + "_s"), 
							imageLoader.get("jts" + (i + 1) + "_" + (j + 1) + "_" + highlightPrefix), 
							0, 
							0
					);
					
					episodeContainers.elementAt(i).addChild(chapterButtons[absoluteChapterCounter]);
					
					absoluteChapterCounter++;
				}
				
				// Stores the running total, which is the 1-based number of this title's last
				// chapter; sizes {4, 3} store 4, then 7.
				chapterCounts.add(new Integer(absoluteChapterCounter));
				
				chapterButtons[firstChapterIndexes.get(i).intValue() - 1].setY(chapterY); // adjust the Y value
				chapterButtons[firstChapterIndexes.get(i).intValue() - 1].setX(chapterX); // adjust the X value
				// j runs over the 0-based indexes of the title's second to last chapters, each
				// placed directly right of the previous one with no gap, and made its right neighbour.
				for(int j = firstChapterIndexes.get(i).intValue(); 
					j < firstChapterIndexes.get(i).intValue() + DiscSettings.titleSizes[i] - 1; 
					j++
					) {
					chapterButtons[j].setX(chapterButtons[j - 1].getX() + chapterButtons[j - 1].getWidth()); // adjust the X value	
					chapterButtons[j].setY(chapterY); // adjust the Y value
					chapterButtons[j - 1].setNeighbors(null, null, chapterButtons[j - 1].getNeighbor(java.awt.event.KeyEvent.VK_LEFT), chapterButtons[j]);
					chapterButtons[j].setNeighbors(null, null, chapterButtons[j - 1], null);
				}
				
				addWidget(episodeContainers.elementAt(i));
			}
		}
	}
}
