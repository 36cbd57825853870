/*
 * Declares a final class with an empty body and no members.
 */
package com.brabefen.luna.model;

public final class EmptyStub {
}
