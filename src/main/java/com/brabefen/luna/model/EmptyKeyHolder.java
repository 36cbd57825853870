/*
 * Declares a final class with no fields, methods or declared constructors.
 */
package com.brabefen.luna.model;

public final class EmptyKeyHolder {
}
