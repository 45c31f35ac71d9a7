package com.fenrono.analyse;

/**
 * Holds constants and shared values for the statistics code.
 */
public final class StatConstants {

	/** Holds the statistics app key */
	public static final class AppKeyHolder {
		/**
		 * Static, mutable and null until something assigns it.
		 */
		public static String appKey = null;
	}
}
