/*
 * Holds one public static int counter, ratecnt, starting at zero.
 */
package com.beldenor.numbertracking.GPSRouteFinder.Utilities;

public class Utility {

	public static int ratecnt = 0;

}
