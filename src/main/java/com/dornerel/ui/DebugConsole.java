package com.dornerel.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import org.havi.ui.HScene;

/** 
 * This singleton class displays text on the screen to assist in debugging
 * runtime code.  Messages are also printed to standard output.  The console
 * will 'overflow' when the bottom of the screen is reached, thus starting over.
 * 
 */
public final class DebugConsole
{
	private static DebugConsole instance;
	
	private HScene scene;
	
	private int cursorY = 40;
	
	/**
	 * log and clear do nothing while this is false.
	 */
	private boolean enabled = false;
	
	
	private DebugConsole()
	{
	}
	
	public static DebugConsole getInstance()
	{
		if (instance == null)
		{
			instance = new DebugConsole();
		}
		return instance;
	}
	
	public final void setScene(HScene s)
	{
		scene = s;
	}
	
	
	/**
	 * Clears this debug console's output area by filling it with a
	 * semi-transparent red, and resets the cursor to the first line.
	 */
	public final void clear()
	{
		if (enabled)
		{
			// When enabled, setScene must have been called first. Only a 400 px wide strip is
			// cleared.
			Graphics2D g = (Graphics2D) scene.getGraphics();
			g.setColor(new Color(255, 0, 0, 175));
			g.fillRect(0, 0, 400, 1080);
			cursorY = 40;
		}
	}
	
	/**
	 * Prints the given message and draws it on the next line of the console,
	 * clearing the console first when the bottom of the screen is reached.
	 * 
	 * @param message The String that is to be added to the
	 * debug output log.
	 */
	public final void log(String message)
	{
		if (enabled)
		{
			// Send the message to the standard output stream
			System.out.println(message);
			
			// If this message is going to try to be displayed off-screen, reset the console
			// debug output window
			if (cursorY >= 1000)
			{
				// Lines are drawn every 20 px from y=40. Lines land at y=40 through 980, which is
				// 48 lines, and at 1000 the strip is cleared and restarts.
				clear();
			}
			Graphics2D g = (Graphics2D) scene.getGraphics();
			g.setColor(Color.white);
			g.setFont(new Font("Serif", Font.PLAIN, 12));
			g.drawString("DEBUG: " + message, 20, cursorY);
			// sync pushes the drawing to the display at once.
			Toolkit.getDefaultToolkit().sync();
			// Add a 20px margin to the debug area between each message
			cursorY += 20;
		}
	}
}
