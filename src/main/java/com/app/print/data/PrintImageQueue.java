package com.app.print.data;

import java.util.ArrayList;
import java.util.List;

/** The images of PrintImage that the image print job prints, in order. */
public class PrintImageQueue {
	public static List images = new ArrayList();
}
