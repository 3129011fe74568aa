/*
 * Marker interface for receivers of command events from event type 0x82.
 */
package com.mirivo.transport;

public interface CommandListener
{
}
