/*
 * Marker interface for receivers of code-and-payload data events.
 */
package com.mirivo.transport;

public interface DataListener
{
}
