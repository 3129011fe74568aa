/*
 * A USB vendor/product id pair used to match devices during probing; its defaults are the PL2303
 * constants.
 */
package com.lvrenyang.rwusb;

public final class UsbIdPair {

    public UsbIdPair() {
	this.vendorId = PL2303_VENDOR_ID;
	this.productId = PL2303_PRODUCT_ID;
    }
    
    static final int PL2303_VENDOR_ID = 0x067b;
    static final int PL2303_PRODUCT_ID = 0x2303;

    int vendorId;
    int productId;
}
