package com.solvovel;

/**
 * Integer constants for drawable entries. Most are fixed at their declarations, and four are
 * assigned in the static initializer.
 */
public final class DrawableResourceIds {

    public static final int code128 = 2130837533;
    public static final int code39 = 2130837534;
    public static final int code93 = 2130837535;
    public static final int ic_launcher;
    public static final int icon_file_image;
    public static final int icon_folder;
    public static final int icon_prn;
    public static final int itf = 2130837590;
    public static final int logo = 2130837599;
    public static final int my_edittext = 2130837606;
    public static final int pdf417 = 2130837615;
    public static final int printer1 = 2130837627;
    public static final int qrcode = 2130837633;
    public static final int selectimage = 2130837641;
    
    static {
    	// These four are blank finals, each assigned exactly once here. Unlike the inline
    	// constants above, they are not compile-time constants, so readers fetch them at run time.
    	ic_launcher = 2130837576;
    	icon_file_image = 2130837585;
    	icon_folder = 2130837586;
    	icon_prn = 2130837587;
    }
}
