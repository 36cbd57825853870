/*
 * Open class with three Long fields, each defaulting to zero.
 */
package com.quabevan.network.model

open class FinalizeSecureConnectionResponse {
    var lRand1: Long = 0
    var lRand2: Long = 0
    var slot: Long = 0
}
