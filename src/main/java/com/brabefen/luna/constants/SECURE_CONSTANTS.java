/*
 * Holds one public string constant and nothing else.
 */
package com.brabefen.luna.constants;

public class SECURE_CONSTANTS {
    public static final String AUGUST_WIFI = "";
}
