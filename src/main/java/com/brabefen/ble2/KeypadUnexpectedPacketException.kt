/*
 * Exception that carries a caller-supplied message by overriding message rather than passing it to
 * Exception's constructor.
 */
package com.brabefen.ble2

class KeypadUnexpectedPacketException(override val message: String) : Exception()
