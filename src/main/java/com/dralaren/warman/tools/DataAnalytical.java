/*
 * Declares an empty public class with no fields or methods.
 */
package com.dralaren.warman.tools;

public class DataAnalytical {
}
