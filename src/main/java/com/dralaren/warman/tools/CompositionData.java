/*
 * Holds three byte arrays: a '#' '#' marker, 24-byte head, empty data.
 */
package com.dralaren.warman.tools;

public class CompositionData {
	protected byte[] start = { '#', '#' };
	protected byte[] head = new byte[24];
	protected byte[] data = new byte[0];
}
