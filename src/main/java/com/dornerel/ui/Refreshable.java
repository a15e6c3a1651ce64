package com.dornerel.ui;

/** 
 * Implemented by widgets that change their appearance when triggered.
 * 
 */
public interface Refreshable
{
	/**
	 * Changes the appearance of the widget and repaints it.
	 */
	public void flash();
}
