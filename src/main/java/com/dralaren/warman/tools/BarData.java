/*
 * Holds a value, two int colors and a nested BarData list, all private.
 */
package com.dralaren.warman.tools;

import java.util.ArrayList;

public class BarData {
	private float value;
	private int color;
	private int pathcolor;
	private ArrayList<BarData> values = new ArrayList<BarData>();
	
}
