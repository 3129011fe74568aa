/*
 * Receives each prepared TagHandler on the dispatch thread of its notification.
 */
package com.mirivo.rfid.protocol;

public interface TagListener {
    void onTag(TagHandler tagHandler);
}
