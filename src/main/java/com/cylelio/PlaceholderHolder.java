/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.cylelio;

public final class PlaceholderHolder {}
