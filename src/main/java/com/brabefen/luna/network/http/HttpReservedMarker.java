/*
 * Declares an empty final class with no fields or methods.
 */
package com.brabefen.luna.network.http;

public final class HttpReservedMarker { }
