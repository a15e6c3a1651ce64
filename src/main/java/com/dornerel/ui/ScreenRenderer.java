package com.dornerel.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;

import org.havi.ui.HScene;

/** 
 * This singleton class paints the widgets of the current screen into a
 * buffer and copies regions of that buffer onto the HAVi scene.
 * 
 */
public final class ScreenRenderer
{
	private static ScreenRenderer instance;
	
	private HScene scene;
	
	/**
	 * A reference to the Graphics2D object which paints directly onto the
	 * HAVi scene.
	 */
	private Graphics2D screenGraphics;
	
	/**
	 * A reference to the Image rendering buffer created from the HAVi scene.
	 */
	private Image buffer;
	
	/**
	 * A reference to a Graphics2D object that attached to the rendering buffer.
	 */
	private Graphics2D bufferGraphics;
	

	/**
	 * Default private constructor.
	 *
	 */
	private ScreenRenderer()
	{
	}
	
	public static ScreenRenderer getInstance()
	{
		if (instance == null)
		{
			instance = new ScreenRenderer();
		}
		return instance;
	}

	
	/**
	 * Sets the main HScene that this ScreenRenderer is to paint onto.
	 * 
	 * @param hscene The main HScene for the whole application.
	 */
	public final void setScene(HScene hscene)
	{
		scene = hscene;
	}

	/**
	 * Creates the rendering buffer from the main HScene.
	 */
	public final void createBuffers()
	{
		// Create the main screen rendering buffer using the Application's Scene
		buffer = ((Component)scene).createImage(1920, 1080);
		// setScene must come first. The buffer is always 1920x1080, whatever the scene size.
		bufferGraphics = (Graphics2D) buffer.getGraphics();
		bufferGraphics.setColor(new Color(0, 0, 0, 0));
		// Get a reference to the Scene's Graphics2D object
		screenGraphics = (Graphics2D) ((Component)scene).getGraphics();
	}
	
	
	/**
	 * Paints the widgets of the current screen that intersect the given
	 * region into the buffer.
	 */
	private void renderSprites(Rectangle dirty)
	{
		// createBuffers must run before rendering, because the lock object is bufferGraphics. The
		// lock is reentrant when called from flushRegion.
		synchronized (bufferGraphics)
		{
			bufferGraphics.setComposite(AlphaComposite.SrcOver);
			
			// Widgets are painted in list order with SrcOver, so later ones draw over earlier
			// ones.
			ArrayList widgets = ScreenManager.getInstance().getCurrent().getWidgets();
			for (int i = 0; i < widgets.size(); i++)
			{
				Object widget = widgets.get(i);
				// Check if the widget's bounds intersects the given dirty region
				if (((Widget)widget).getBounds().intersects(dirty))
				{
					// A Container is not painted itself. Only its children that meet the region
					// are painted, and only while the container is visible.
					if (widget instanceof Container)
					{
						Container container = (Container) widget;
						if (container.isVisible() && container.getChildren() != null)
						{
							// Draw the container's child-components
							ArrayList containerWidgets = container.getChildren();
							for (int j = 0; j < containerWidgets.size(); j++)
							{
								// If this container's child widget intersects the dirty region
								Widget containerWidget = (Widget) containerWidgets.get(j);
								if (containerWidget.getBounds().intersects(dirty))
								{
									containerWidget.paint(bufferGraphics);
								}
							}
						}
					}
					else if (widget instanceof Widget)
					{
						Widget w = (Widget) widget;
						w.paint(bufferGraphics);
					}
				}
			}
		}
	}
	
	/**
	 * Flushes the dirty region that is given as a parameter.
	 * 
	 * @param dirty The dirty region to flush.
	 */
	public final void flushRegion(Rectangle dirty)
	{
		synchronized (bufferGraphics)
		{
			// The clip keeps widgets that only partly meet the region from painting outside it.
			bufferGraphics.setClip(dirty);
			
			// Render the double buffer
			renderSprites(dirty);
			
			// Move image from buffer to screen
			screenGraphics.setComposite(AlphaComposite.Src);
			// Src replaces the screen pixels, alpha included, so transparent buffer pixels make
			// the screen transparent there.
			screenGraphics.setClip(dirty);
			int x1 = dirty.x;
			int y1 = dirty.y;
			int x2 = x1 + dirty.width;
			int y2 = y1 + dirty.height;
			// Source and target rectangles are the same, so the copy is 1:1. A region of
			// (100,50,200,30) copies x 100–300 and y 50–80.
			screenGraphics.drawImage(buffer, x1, y1, x2, y2, x1, y1, x2, y2, null);
			Toolkit.getDefaultToolkit().sync();
			
			// Clear rectangle
			bufferGraphics.setComposite(AlphaComposite.Src);
			// The region is cleared after the copy, so the next render of it does not blend over
			// this frame.
			bufferGraphics.clearRect(dirty.x, dirty.y, dirty.width, dirty.height);
			// Reset clip
			bufferGraphics.setClip(new Rectangle(0, 0, 1920, 1080));
			screenGraphics.setClip(new Rectangle(0, 0, 1920, 1080));
		}
	}
	
	/**
	 * This method blocks for at least steps x 10 ms. steps must be at least 1; with 0 the loop
	 * does not run.
	 */
	public final synchronized void fadeIn(Rectangle dirty, int steps)
	{
		// Render the region into the buffer
		bufferGraphics.setClip(dirty);
		renderSprites(dirty);
		
		// Corners of the region
		int x1 = dirty.x;
		int y1 = dirty.y;
		int x2 = x1 + dirty.width;
		int y2 = y1 + dirty.height;
		// With 15 steps, the alpha rises by 1/15 each step, from about 0.067 up to 1.
		float delta = 1.0F / steps;
		
		// Draw the buffer onto the screen with rising opacity
		for (int step = 1; step <= steps; step++)
		{
			AlphaComposite.getInstance(AlphaComposite.SRC, (delta * step));
			// SRC with an alpha scales the buffer pixels and replaces the screen pixels, so each
			// step overwrites the last one rather than adding to it.
			screenGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, (delta * step)));
            screenGraphics.setClip(dirty);
			screenGraphics.drawImage(buffer, x1, y1, x2, y2, x1, y1, x2, y2, null);
            Toolkit.getDefaultToolkit().sync();
			try
			{
				// The 10 ms pause blocks the calling thread. An interruption only cuts that pause
				// short.
				Thread.sleep(10);
			}
			catch (Exception e)
			{
			}
		}
		
		// Clear rectangle
		bufferGraphics.setComposite(AlphaComposite.Src);
		bufferGraphics.clearRect(dirty.x, dirty.y, dirty.width, dirty.height);
		
		// Reset clip
		bufferGraphics.setClip(new Rectangle(0, 0, 1920, 1080));
		screenGraphics.setClip(new Rectangle(0, 0, 1920, 1080));
	}
	
	public final synchronized void fadeOut(Rectangle dirty, int steps)
	{
		// Render the region into the buffer
		bufferGraphics.setClip(dirty);
		renderSprites(dirty);
		
		// Corners of the region
		int x1 = dirty.x;
		int y1 = dirty.y;
		int x2 = x1 + dirty.width;
		int y2 = y1 + dirty.height;
		float delta = 1.0F / steps;
		
		// Draw the buffer onto the screen with falling opacity
		for (int step = 1; step <= steps; step++)
		{
			// The alpha falls from 1-1/steps to near 0, so the last step leaves the region almost
			// transparent.
			screenGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, (1 - (delta * step))));
            screenGraphics.setClip(dirty);
			screenGraphics.drawImage(buffer, x1, y1, x2, y2, x1, y1, x2, y2, null);
            Toolkit.getDefaultToolkit().sync();
			try
			{
				Thread.sleep(10);
			}
			catch (Exception e)
			{
			}
		}
		
		// Clear rectangle
		bufferGraphics.setComposite(AlphaComposite.Src);
		bufferGraphics.clearRect(dirty.x, dirty.y, dirty.width, dirty.height);
		
		// Reset clip
		bufferGraphics.setClip(new Rectangle(0, 0, 1920, 1080));
		screenGraphics.setClip(new Rectangle(0, 0, 1920, 1080));
	}
	
	/**
	 * Paints the entire screen graphics to a solid black.
	 */
	public final void fillBlack()
	{
		Rectangle r1920x1080 = new Rectangle(0, 0, 1920, 1080);
		
		// Fill visible screen with black
        screenGraphics.setColor(new Color(0, 0, 0, 255));
        // Only the screen is painted black; the buffer is untouched.
        screenGraphics.setComposite(AlphaComposite.Src);
        screenGraphics.fillRect(r1920x1080.x, r1920x1080.y, r1920x1080.width, r1920x1080.height);
        Toolkit.getDefaultToolkit().sync();
	}
	
	/**
	 * Fills the given region of both the buffer and the screen with
	 * transparency.
	 * 
	 * @param dirty The rectangle representing the dimensions of a dirty region.
	 */
	public final synchronized void clearRegion(Rectangle dirty)
	{
		// Src writes the alpha-0 colour as is. SrcOver would leave the pixels unchanged.
		bufferGraphics.setColor(new Color(0, 0, 0, 0));
		bufferGraphics.setComposite(AlphaComposite.Src);
		bufferGraphics.fillRect(dirty.x, dirty.y, dirty.width, dirty.height);
		screenGraphics.setComposite(AlphaComposite.Src);
		screenGraphics.setColor(new Color(0, 0, 0, 0));
		screenGraphics.fillRect(dirty.x, dirty.y, dirty.width, dirty.height);
	}
}
