/*
 * Marker interface for receivers of payload-less status events.
 */
package com.mirivo.transport;

public interface StatusListener
{
}
