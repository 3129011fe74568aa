/*
 * Empty final class with no members; it holds no state and does nothing.
 */
package drx.telmerel.esp.forms.obr;

public final class ObrPlaceholder { }
