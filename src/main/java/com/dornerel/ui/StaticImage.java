package com.dornerel.ui;

import java.awt.Graphics;
import java.awt.Image;

/**
 * The StaticImage Widget shows a static image on a Screen object, such as
 * logos, pictures or maps.
 * 
 */
public final class StaticImage extends Widget
{
	private Image image;

	
	/**
	 * Default constructor for the StaticImage class.
	 * 
	 * @param name The friendly name for the picture.
	 * 
	 * @param img The artwork to place on the screen.
	 * 
	 * @param x The X-axis offset of this Widget.
	 * 
	 * @param y The Y-axis offset of this Widget.
	 */
	public StaticImage(String name, Image img, int x, int y)
	{
		// The widget takes the image's size, so img must not be null. The size is -1 if it is not
		// yet known.
		this(img, x, y, img.getWidth(null), img.getHeight(null));
		setText(name);
	}
	
	/**
	 * Sets up the image and the bounds of the widget.
	 * 
	 * @param image The Image object to show.
	 */
	private StaticImage(Image image, int startX, int startY, int width, int height)
	{
		this.image = image;
		x = startX;
		y = startY;
		this.width = width;
		this.height = height;
	}
	

	/**
	 * Draws the image at the widget's absolute position when the widget is
	 * visible.
	 * 
	 * @param graphics The Graphics object to draw on.
	 */
	public final void paint(Graphics graphics)
	{
		if (!isVisible())
		{
			return;
		}
		// The image is drawn at its own size, and the widget bounds do not clip it.
		graphics.drawImage(image, getAbsoluteX(), getAbsoluteY(), null);
	}
}
