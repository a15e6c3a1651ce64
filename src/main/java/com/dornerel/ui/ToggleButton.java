package com.dornerel.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * <p>A navigable button that switches between an untoggled and a toggled look each time it is
 * flashed.  Both looks have separate images for the normal and the highlighted state.
 * 
 */
public final class ToggleButton extends Widget implements Refreshable, Selectable, NeighborNode
{
	/**
	 * The current state of the button: 1 normal, 2 highlighted.
	 */
	private int state;
	
	/**
	 * An image texture to be used for the normal "passive" look of the switch.
	 */
	private Image normalImage;
	
	/**
	 * The image shown while highlighted and not toggled.
	 */
	private Image highlightImage;
	
	/**
	 * The image shown while highlighted and toggled.
	 */
	private Image activeImage;
	
	/**
	 * The image shown while not highlighted and toggled.
	 */
	private Image toggledImage;
	
	/**
	 * The neighbor nodes of this button, indexed up, down, left, right.
	 */
	private NeighborNode[] neighbors;
	
	/**
	 * Whether the button is toggled.
	 */
	private boolean toggled;
	
	
	/**
	 * Creates a ToggleButton widget.
	 * 
	 * @param name The name of the widget.
	 * 
	 * @param normalTexture The texture image for the normal passive state.
	 * 
	 * @param highlightTexture The texture image for the highlight state.
	 * 
	 * @param activeTexture The texture image for the highlight state while toggled.
	 * 
	 * @param toggledTexture The texture image for the normal state while toggled.
	 */
	public ToggleButton(String name, Image normalTexture, Image highlightTexture, Image activeTexture, Image toggledTexture, int x, int y)
	{
		// The button takes the normal image's size, so normalTexture must not be null.
		this(normalTexture, x, y, normalTexture.getWidth(null), normalTexture.getHeight(null));
		this.highlightImage = highlightTexture;
		this.activeImage = activeTexture;
		this.toggledImage = toggledTexture;
		setText(name);
	}
	
	/**
	 * Sets up the bounds and uses the normal image for all looks.
	 * 
	 * @param normalTexture The Image object which is to be used by default.
	 */
	private ToggleButton(Image normalTexture, int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.state = 1;
		this.normalImage = normalTexture;
		this.highlightImage = normalTexture;
		this.activeImage = normalTexture;
		this.toggledImage = normalTexture;
		neighbors = new NeighborNode[4];
		// Neighbors default to the button itself, so an unset direction activates it again.
		neighbors[0] = this;
		neighbors[1] = this;
		neighbors[2] = this;
		neighbors[3] = this;
		text = "";
		toggled = false;
	}

	
	public final void setNeighbors(NeighborNode up, NeighborNode down, NeighborNode left, NeighborNode right)
	{
		// A null neighbor makes that arrow key do nothing in NavigableScreen.
		neighbors[0] = up;
		neighbors[1] = down;
		neighbors[2] = left;
		neighbors[3] = right;
	}
	public final NeighborNode getNeighbor(int direction)
	{
		NeighborNode n = null;
		// direction is a java.awt.event.KeyEvent code. Any other code returns null.
		switch (direction)
		{
			case java.awt.event.KeyEvent.VK_UP:
				n = neighbors[0];
				break;
			case java.awt.event.KeyEvent.VK_DOWN:
				n = neighbors[1];
				break;
			case java.awt.event.KeyEvent.VK_LEFT:
				n = neighbors[2];
				break;
			case java.awt.event.KeyEvent.VK_RIGHT:
				n = neighbors[3];
				break;
		}
		return n;
	}
	
	public final void setImages(Image normal, Image highlight, Image active, Image toggle)
	{
		normalImage = normal;
		highlightImage = highlight;
		activeImage = active;
		toggledImage = toggle;
	}
	
	/**
	 * Repeated calls do not repaint.
	 */
	public final void unhighlight()
	{
		// Check if it has already been non-activated
		if (state == 1)
		{
			return;
		}
		else
		{
			state = 1;
			super.repaint();
		}
	}
	
	public final void highlight()
	{
		// Check if it has already been highlighted
		if (state == 2)
		{
			return;
		}
		else
		{
			state = 2;
			super.repaint();
		}
	}
	
	/**
	 * Each flash reverses the toggled look. The highlight state is left unchanged.
	 */
	public final void flash()
	{
		toggled = !toggled;
		super.repaint();
	}
	
	/**
	 * Unlike TriStateButton, this also activates the button while it is hidden.
	 */
	public final synchronized void activate()
	{
		if (getParent() == null)
		{
			getScreen().selectItem(this);
		}
		// If this is a child of a Container
		else
		{
			getParent().getScreen().selectItem(this);
		}
	}
	
	/**
	 * Draws the look of the current state at the widget's absolute position
	 * when the widget is visible.
	 * 
	 * @param graphics The Graphics object to draw on.
	 */
	public final void paint(Graphics graphics)
	{
		Graphics2D g2 = (Graphics2D) graphics;
		
		if (!isVisible())
		{
			return;
		}
		
		// The look is state 1 plus untoggled gives normal, 1 plus toggled gives toggled, 2 plus
		// untoggled gives highlight, and 2 plus toggled gives active. Every fallback box is white.
		switch (state)
		{
			case 1:		// normal
		        if (toggled)
		        {
					if (toggledImage != null)
					{
						g2.drawImage(toggledImage, getAbsoluteX(), getAbsoluteY(), null);
					}
				    else
		            {
		        		g2.setColor(Color.white);
		        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
		            }
		        }
		        else
		        {
					if (normalImage != null)
					{
						g2.drawImage(normalImage, getAbsoluteX(), getAbsoluteY(), null);
					}
				    else
		            {
		        		g2.setColor(Color.white);
		        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
		            }
		        }
				break;
			case 2:		// highlighted
		        if (toggled)
		        {
					if (activeImage != null)
					{
						g2.drawImage(activeImage, getAbsoluteX(), getAbsoluteY(), null);
					}
				    else
		            {
		        		g2.setColor(Color.white);
		        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
		            }
		        }
		        else
		        {
					if (highlightImage != null)
					{
						g2.drawImage(highlightImage, getAbsoluteX(), getAbsoluteY(), null);
					}
				    else
		            {
		        		g2.setColor(Color.white);
		        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
		            }
		        }
				break;
		}
	}
	
	public final void setToggled(boolean setToggled)
	{
		// This does not repaint. The caller must repaint for the change to show.
		this.toggled = setToggled;
	}
}
