/*
 * Holds the app's custom permission string for receiving push messages.
 */
package com.dralaren.warman;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.dralaren.warman.permission.MIPUSH_RECEIVE";
  }
}
