/*
 * Contract for global-config data, exposing one api string property.
 */
package com.brabefen.luna.system.globalconfig

interface IGlobalConfig {

    val api: String
}
