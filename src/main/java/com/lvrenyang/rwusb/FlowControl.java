package com.lvrenyang.rwusb;

/**
 * Flow control options for the serial line.
 */
public enum FlowControl {
    NONE
};
