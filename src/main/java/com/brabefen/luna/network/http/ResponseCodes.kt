/*
 * Holds one constant, 409, equal to HttpStatus.SC_CONFLICT.
 */
package com.brabefen.luna.network.http

object ResponseCodes {
    const val HTTP_409_CONFLICT = 409
}
