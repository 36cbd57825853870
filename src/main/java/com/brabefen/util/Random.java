/*
 * Exposes one static SecureRandom instance shared by all callers.
 */
package com.brabefen.util;

import java.security.SecureRandom;

public class Random
{
	public static final SecureRandom secureRandom = new SecureRandom();
}
