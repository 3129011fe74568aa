/*
 * Names the five parity settings: none, odd, even, space and mark.
 */
package com.lvrenyang.rwusb;

public enum Parity {
    NONE,
    ODD,
    EVEN,
    SPACE,
    MARK
};
