package com.dornerel.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * TriStateButton is a navigable button on a Screen with three looks: normal, highlighted and
 * active.  Each look has its own image; where an image is missing, a white, orange or red box
 * is drawn instead.
 * <p>The button links to up to four neighbors, which are used to move the selection with the
 * arrow keys.
 * 
 */
public final class TriStateButton extends Widget implements Refreshable, Selectable, NeighborNode
{
	/**
	 * The current state of the button: 1 normal, 2 highlighted, 3 active.
	 */
	private int state;
	
	/**
	 * An image texture to be used for the normal "passive" look of the button.
	 */
	private Image normalImage;
	
	/**
	 * The image shown while the button is highlighted.
	 */
	private Image highlightImage;
	
	/**
	 * The image shown while the button is active.
	 */
	private Image activeImage;
	
	/**
	 * When set, the button keeps its active look after being flashed.
	 */
	private boolean locked;
	
	/**
	 * The neighbor nodes of this button, indexed up, down, left, right.
	 */
	private NeighborNode[] neighbors;
	
	
	/**
	 * Creates a TriStateButton widget.
	 * 
	 * @param label The name of the widget.
	 * 
	 * @param normalTexture The texture image for the normal passive state.
	 * 
	 * @param highlightTexture The texture image for the highlight state.
	 * 
	 * @param activeTexture The texture image for the active state.
	 */
	public TriStateButton(String label, Image normalTexture, Image highlightTexture, Image activeTexture, int x, int y)
	{
		// The button takes the size of the normal image, so normalTexture must not be null. The
		// size is -1 if it is not yet known.
		this(normalTexture, x, y, normalTexture.getWidth(null), normalTexture.getHeight(null));
		highlightImage = highlightTexture;
		activeImage = activeTexture;
		setText(label);
	}
	
	/**
	 * Sets up the bounds and uses the normal image for all states.
	 * 
	 * @param normalTexture The Image object which is to be used by default.
	 */
	private TriStateButton(Image normalTexture, int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.state = 1;
		this.normalImage = normalTexture;
		this.highlightImage = normalTexture;
		this.activeImage = normalTexture;
		neighbors = new NeighborNode[4];
		// Neighbors default to the button itself, so an unset direction activates this same button
		// again.
		neighbors[0] = this;
		neighbors[1] = this;
		neighbors[2] = this;
		neighbors[3] = this;
		
		text = "";
		locked = false;
	}
	

	public final void setImages(Image normal, Image highlight, Image active)
	{
		normalImage = normal;
		highlightImage = highlight;
		activeImage = active;
	}
	
	
	public final void setState(int aState)
	{
		// Values outside 1–3 are ignored, so paint always has a case to draw.
		if (aState > 0 && aState <= 3)
		{
			state = aState;
		}
	}
	
	public final void lock(boolean b)
	{
		locked = b;
	}
	

	/**
	 * Sets this widget's neighbor nodes.
	 * 
	 * @param up The neighbor above this node.
	 * @param down The neighbor below this node.
	 * @param left The neighbor left of this node.
	 * @param right The neighbor right of this node.
	 */
	public final void setNeighbors(NeighborNode up, NeighborNode down, NeighborNode left, NeighborNode right)
	{
		// A null neighbor makes that arrow key do nothing in NavigableScreen.
		neighbors[0] = up;
		neighbors[1] = down;
		neighbors[2] = left;
		neighbors[3] = right;
	}
	
	/**
	 * Obtains the neighbor of this node in the direction given by an arrow
	 * key code.
	 * 
	 * @param direction The key code of the direction to navigate.
	 * @return The neighboring node, or null for any other key code.
	 */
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
	
	/**
	 * Sets the normal look and repaints, unless the button is locked in its
	 * active look.
	 */
	public final void unhighlight()
	{
		// Skip if locked and active
		if (!locked || state != 3)
		{
			// This repaints even when already normal, unlike highlight, which skips a repeat.
			state = 1;
			super.repaint();
		}
	}
	
	/**
	 * Sets the highlighted look and repaints, unless it is already set.
	 */
	public final void highlight()
	{
		// Check if it has already been highlighted
		if (state != 2)
		{
			state = 2;
			super.repaint();
		}
	}
	
	/**
	 * Shows the active look; unless the button is locked, it returns to the
	 * highlighted look after 300 ms.
	 */
	public final void flash()
	{
		// The calling thread sleeps 300 ms. Unless locked, the button ends highlighted even if it
		// was normal before.
		state = 3;
		super.repaint();
		if (!locked)
		{
			try{Thread.sleep(300);}catch(Exception e){}
			state = 2;
			super.repaint();
		}
	}
	
	/**
	 * Makes this button the selected item of its screen, or of its parent
	 * container's screen.  Hidden buttons are ignored.
	 */
	public final synchronized void activate()
	{
		// A hidden button leaves the current selection unchanged.
		if (!isVisible())
		{
			// hidden buttons cannot be selected
		}
		else
		{	
			// If this is not a child Widget
			if (getParent() == null)
			{
				getScreen().selectItem(this);
			}
			// If this is a child of a Container
			else
			{
				// A child button reaches its screen through its parent Container.
				getParent().getScreen().selectItem(this);
			}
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
		
		switch (state)
		{
			case 1:		// normal
				if (normalImage != null)
				{
					// Images are drawn at their own size. width and height are used only for the
					// fallback boxes.
					g2.drawImage(normalImage, getAbsoluteX(), getAbsoluteY(), null);
				}
			    else
	            {
	        		g2.setColor(Color.white);
	        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
	            }
				break;
			case 2:		// highlighted
				if (highlightImage != null)
				{
					g2.drawImage(highlightImage, getAbsoluteX(), getAbsoluteY(), null);
				}
			    else
	            {
	        		g2.setColor(Color.orange);
	        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
	            }
				break;
			case 3:		// active
				if (activeImage != null)
				{
					g2.drawImage(activeImage, getAbsoluteX(), getAbsoluteY(), null);
				}
			    else
	            {
	        		g2.setColor(Color.red);
	        		g2.fillRect(getAbsoluteX(), getAbsoluteY(), width, height);
	            }
				break;
		}
	}
}
