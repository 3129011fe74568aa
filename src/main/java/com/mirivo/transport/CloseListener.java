/*
 * Marker interface for objects notified when a connection's reading ends.
 */
package com.mirivo.transport;

public interface CloseListener
{
}
