package com.dornerel.ui;

/** 
 * This is a contract that can be used to explicitly define where a {@link TriStateButton} connects with
 * four other buttons in a navigation menu structure.
 * 
 */
public interface NeighborNode
{
	void setNeighbors(NeighborNode up, NeighborNode down, NeighborNode left, NeighborNode right);
	/**
	 * direction is a KeyEvent arrow code. null means there is no neighbor that way.
	 */
	NeighborNode getNeighbor(int direction);
}
