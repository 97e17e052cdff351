/*
 * Enumerates the error kinds a reporter accepts; only one exists.
 */
package com.cyrano.tvlauncher.network;

public enum ErrorKind {
    ERROR_URL
}
