/*
 * An empty final class with no fields or methods. It cannot be subclassed.
 */
package com.solvovel;

public final class ReservedStub {
}
