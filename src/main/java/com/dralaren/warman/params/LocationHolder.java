/*
 * Holds one mutable, process-wide address string that starts empty.
 */
package com.dralaren.warman.params;

public class LocationHolder {
    public static String address = "";
}
