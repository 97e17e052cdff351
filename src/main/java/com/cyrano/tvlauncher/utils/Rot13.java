package com.cyrano.tvlauncher.utils;

/**
 * ROT13 implementation in Java.
 * 
 * Shift A-M to the position plus 13, and shift N-Z to the position minus 13.
 * Lower case letters are shifted in the same way as upper case letters.
 * Other characters are left intact.
 */
public class Rot13 {
	/**
	 * Applying it twice gives back the input, e.g. "Hello" becomes "Uryyb" and back again. A null
	 * input throws.
	 */
	public static String rot13(String input) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c >= 'a' && c <= 'm')
				c += 13;
			else if (c >= 'n' && c <= 'z')
				c -= 13;
			else if (c >= 'A' && c <= 'M')
				c += 13;
			else if (c >= 'N' && c <= 'Z')
				c -= 13;
			sb.append(c);
		}
		return sb.toString();
	}
}
