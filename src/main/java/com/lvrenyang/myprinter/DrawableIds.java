package com.lvrenyang.myprinter;

/**
 * Defines the drawables to use with activities and fragments.
 * 
 */
public final class DrawableIds {

	/**
	 * Compiled into each caller, like the other ID tables.
	 */
	public final static int defaultIcon = 2130837504;
	public final static int ic_launcher = 2130837576;
	public final static int ic_action_search = 2130837568;

}
