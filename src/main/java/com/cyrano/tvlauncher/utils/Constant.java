package com.cyrano.tvlauncher.utils;

public class Constant {
	// preference key of the server answers' decryption key
	public static final String pd = "pd";
	// fixed second secret of the decryption
	public static final String d = "tvlauncher";
}
