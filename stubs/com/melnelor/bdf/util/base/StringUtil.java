/*
 * Stand-in for the string helper of the base library, which lies outside this project and which no
 * registry serves. It holds only the member that this project calls.
 */
package com.melnelor.bdf.util.base;

public class StringUtil {

	/**
	 * @return true when str is null, empty or only whitespace
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

}
