/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.lvrenyang.printer;

public final class Commands
{
}
