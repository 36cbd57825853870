/*
 * Declares an empty final class that carries no fields or methods.
 */
package com.brabefen.luna.ui.setup.common;

public final class EmptyStubTwo {
}
