/*
 * Declares a final class whose body is empty, holding no state.
 */
package com.brabefen.luna.model;

public final class EmptyMarker {
}
