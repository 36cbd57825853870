/*
 * Declares a final class with no members beyond Java's implicit default constructor.
 */
package com.brabefen.luna.model;

public final class EmptyLockHolder {
}
