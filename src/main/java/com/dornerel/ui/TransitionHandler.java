package com.dornerel.ui;

import java.awt.Rectangle;

/** 
 * Runs fade transitions of Screen objects through the ScreenRenderer.  The
 * methods are synchronized so that only one transition runs at a time.
 * 
 */
public final class TransitionHandler
{
	/**
	 * The value is shared by all handlers. With 10 ms per step, a fade takes at least 150 ms.
	 */
	private static int steps = 15;
	
	/**
	 * The bounds of the last Screen that was faded.
	 */
	private Rectangle bounds;
	
	private int counter = 1;
	
	
	/**
	 * Creates a TransitionHandler.
	 *
	 */
	public TransitionHandler()
	{
	}
	
	
	/**
	 * Fades in the region of the given Screen.
	 * 
	 * @param screen The Screen to fade in.
	 */
	public final synchronized void fadeIn(Screen screen)
	{
	      counter++;
	      // Holds the region of the screen faded last.
	      bounds = screen.getBounds();
	      ScreenRenderer.getInstance().fadeIn(bounds, steps);
	}
	
	/**
	 * Fades out the region of the given Screen.
	 * 
	 * @param screen The Screen to fade out.
	 */
	public final synchronized void fadeOut(Screen screen)
	{
	      counter++;
	      bounds = screen.getBounds();
	      ScreenRenderer.getInstance().fadeOut(bounds, steps);
	}
}
