/*
 * Two global mutable boolean switches, both false until some code assigns them.
 */
package telmerel.app.classes;

public final class AppFlags {

  public static boolean enabledFlag = false; 
  public static boolean pendingFlag = false;
  
}
