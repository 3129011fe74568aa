package com.lvrenyang.rwusb;

/**
 * Stop bit options for the serial line; ordinal() is the CDC line-coding value.
 */
public enum StopBits {
    ONE
};
