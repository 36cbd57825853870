/*
 * Three keychain view states: two without houses, one with houses.
 */
package com.brabefen.luna.model.keychain

enum class KeychainViewState{
    NO_HOUSES_OLD,
    NO_HOUSES_V2,
    HAS_HOUSES
}
