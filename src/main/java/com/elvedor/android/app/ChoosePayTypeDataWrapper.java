package com.elvedor.android.app;

/**
 * What one row of a pay channel or amount list shows.
 */
public class ChoosePayTypeDataWrapper {
	public String Name = "";
	public String Value = "";
	public String ResKey = "";
	/**
	 * Marks the row (the last used channel, the chosen operator).
	 */
	public boolean KeyFlag = false;
	/**
	 * Corner badge text.
	 */
	public String Left = "";
	public String Bottom = "";
}
