/*
 * Open base type holding one read-only packet string, initialized empty.
 */
package com.quabevan.network.model

open class BeginSecureConnectionResponse {
    val packet: String = ""
}
