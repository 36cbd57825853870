/*
 * Declares an empty final class with no fields or behaviour.
 */
package com.brabefen.luna.model;

public final class EmptyQueueHolder {
}
