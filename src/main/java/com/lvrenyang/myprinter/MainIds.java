package com.lvrenyang.myprinter;

/**
 * Simple identifiers for all the main menus.
 * 
 */
public final class MainIds {

	public final static int main = 2131492868;

}
