package com.dornerel.ui;

import org.dvb.event.UserEvent;

/**
 * A Screen whose arrow keys move the selection from the currently selected
 * item to its neighbor in the pressed direction.
 *
 */
public class NavigableScreen extends Screen
{
	/**
	 * Ignores keys other than the arrow keys.
	 */
	public void handleOtherKey(UserEvent event)
	{
	}

	/**
	 * Selects the neighbor below the currently selected item.
	 */
	public void handleDownKey(UserEvent event)
   {
      Selectable current;
      NeighborNode node;
      NeighborNode neighbor;
      // Nothing happens when no item is selected or the selected item is not a NeighborNode.
      if (((current = getSelectedItem()) != null) && (current instanceof NeighborNode))
      {
         node = (NeighborNode) current;
         neighbor = node.getNeighbor(java.awt.event.KeyEvent.VK_DOWN);
         // A null neighbor means no move. A neighbor that is the item itself is activated again.
         if ((neighbor != null) && (neighbor instanceof Selectable))
         {
            ((Selectable)neighbor).activate();
         }
	   }
	}

	/**
	 * Selects the neighbor left of the currently selected item.
	 */
	public void handleLeftKey(UserEvent event)
	{
      Selectable current;
      NeighborNode node;
      NeighborNode neighbor;
      // Same rule as the down key, using VK_LEFT.
      if (((current = getSelectedItem()) != null) && (current instanceof NeighborNode))
      {
         node = (NeighborNode) current;
         neighbor = node.getNeighbor(java.awt.event.KeyEvent.VK_LEFT);
         if ((neighbor != null) && (neighbor instanceof Selectable))
         {
            ((Selectable)neighbor).activate();
         }
	   }
	}

	/**
	 * Selects the neighbor right of the currently selected item.
	 */
	public void handleRightKey(UserEvent event)
	{
      Selectable current;
      NeighborNode node;
      NeighborNode neighbor;
      // Same rule as the down key, using VK_RIGHT.
      if (((current = getSelectedItem()) != null) && (current instanceof NeighborNode))
      {
         node = (NeighborNode) current;
         neighbor = node.getNeighbor(java.awt.event.KeyEvent.VK_RIGHT);
         if ((neighbor != null) && (neighbor instanceof Selectable))
         {
            ((Selectable)neighbor).activate();
         }
	   }
	}
	
	/**
	 * Selects the neighbor above the currently selected item.
	 */
	public void handleUpKey(UserEvent event)
	{
      Selectable current;
      NeighborNode node;
      NeighborNode neighbor;
      // Same rule as the down key, using VK_UP.
      if (((current = getSelectedItem()) != null) && (current instanceof NeighborNode))
      {
         node = (NeighborNode) current;
         neighbor = node.getNeighbor(java.awt.event.KeyEvent.VK_UP);
         if ((neighbor != null) && (neighbor instanceof Selectable))
         {
            ((Selectable)neighbor).activate();
         }
	   }
	}
}
