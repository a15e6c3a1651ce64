package com.dornerel.ui;

import java.awt.Rectangle;

import org.dvb.event.UserEvent;

/**
 * This Screen shows a loading icon that is revealed one line of pixels per
 * {@link #advance()} call, in one of four directions.
 * 
 */
public final class LoadingScreen extends Screen 
{
	/**
	 * The direction of the reveal: 1 top to bottom, 2 left to right,
	 * 3 bottom to top, 4 right to left.
	 */
	private int direction;
	
	private int step = 1;
	private StaticImage iconLoading0;
	private StaticImage iconLoading1;
	
	private Container container;
	
	/**
	 * Position and size of the loading icon, centered on the screen.
	 */
	private int originX;
	private int originY;
	private int width;
	private int height;

	
	public LoadingScreen(int direction)
	{
		setTitle("LoadingScreen");
		
		// Load assets
		AssetLoader assetLoader = AssetLoader.getInstance();
		
		// Both icons sit at 0,0 within the container. icon1 is added later, so it draws over
		// icon0.
		iconLoading0 = new StaticImage("icon_Loading_0", assetLoader.loadImage("res/loading_0.png"), 0, 0);
		iconLoading1 = new StaticImage("icon_Loading_1", assetLoader.loadImage("res/loading_1.png"), 0, 0);
		
		// The bounds come from loading_0 only. A 200x100 icon is centred at (860, 490).
		width = iconLoading0.getWidth();
		height = iconLoading0.getHeight();
		originX = (1920 - width) / 2;
		originY = (1080 - height) / 2;
		container = new Container(originX, originY, width, height);
		container.setText("cont_LoadingScreen");
		container.addChild(iconLoading0);
		container.addChild(iconLoading1);
		
		addWidget(container);
		// The screen takes the bounds of the container
		setBounds(container.getBounds());
		clearPendingTransition(false);
		super.markExiting(true);
		
		this.direction = direction;
	}

	
	public final void enter()
	{
		// Fill the scene with black first
		ScreenRenderer.getInstance().fillBlack();
		
		// Enter with the second icon hidden, then make it visible again
		iconLoading1.setVisible(false, false);
		// The screen enters showing only icon0. Afterwards advance redraws line by line with icon1
		// visible, so icon1 replaces icon0 one line at a time.
		super.enter();
		iconLoading1.setVisible(true, false);
		// Each entry restarts the reveal at the first line.
		step = 1;
	}
	
	public final void advance()
	{
		switch (direction)
		{
			case 1:					// top-to-bottom
				// Step 1 flushes row originY, and step height flushes the last row. Later steps
				// fall outside the icon.
				ScreenRenderer.getInstance().flushRegion(new Rectangle(originX, originY + step - 1, width, 1));
				break;
			case 2:					// left-to-right
				ScreenRenderer.getInstance().flushRegion(new Rectangle(originX + step - 1, originY, 1, height));
				break;
			case 3:					// bottom-to-top
				ScreenRenderer.getInstance().flushRegion(new Rectangle(originX, originY + height - step, width, 1));
				break;
			case 4:					// right-to-left
				ScreenRenderer.getInstance().flushRegion(new Rectangle(originX + width - step, originY, 1, height));
				break;
		}
		// step advances even for a direction outside 1–4, where nothing is flushed.
		step++;
	}
	
	public final double getProgressRatio(int max)
	{
		// This divides max by the number of lines to reveal. For max 100 and height 50, the result
		// is 2.0.
		if (direction == 1 || direction == 3)
		{
			return (double)max / height;
		}
		return (double)max / width;
	}

	
	/**
	 * Ignores keys other than the arrow keys.
	 */
	public final void handleOtherKey(UserEvent event) 
	{
	}

	/**
	 * Ignores the up key.
	 */
	public final void handleUpKey(UserEvent event) 
	{
	}
	
	/**
	 * Ignores the down key.
	 */
	public final void handleDownKey(UserEvent event)
   {
	}

	/**
	 * Ignores the left key.
	 */
	public final void handleLeftKey(UserEvent event)
	{
	}

	/**
	 * Ignores the right key.
	 */
	public final void handleRightKey(UserEvent event)
	{
	}
}
