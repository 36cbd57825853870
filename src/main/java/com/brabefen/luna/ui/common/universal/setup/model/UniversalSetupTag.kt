/*
 * Holds two distinct compile-time string constants, usable as tags wherever a constant expression
 * is required.
 */
package com.brabefen.luna.ui.common.universal.setup.model

object UniversalSetupTag {
    const val GET_HOUSE_LIST = "get_house_list"
    const val CREATE_HOUSE = "create_house"
}
