/*
 * Declares an empty final class with no fields or methods.
 */
package com.solvovel.util;

public final class Defaults {
}
