package com.dornerel.ui;

/**
 * This is a contract that identifies widgets that can be the selected item of a screen
 * and that show whether they are highlighted.
 * 
 */
public interface Selectable
{
	/**
	 * Obtains the label of this widget.
	 * 
	 * @return The label of this widget.
	 */
	String getLabel();
	
	/**
	 * Highlights the associate component.
	 */
	void highlight();
	
	/**
	 * Un-highlights the associate component.
	 */
	void unhighlight();
	
	/**
	 * Makes this component the selected item of its screen.
	 */
	void activate();
}
