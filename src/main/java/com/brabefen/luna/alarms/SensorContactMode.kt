/*
 * Lists three contact-sensor modes, each overriding toString to return a capitalised word instead
 * of the constant name.
 */
package com.brabefen.luna.alarms

enum class SensorContactMode {

    AWAY{
        override fun toString(): String {
            return "Away"
        }
    },
    DISARM{
        override fun toString(): String {
            return "Disarm"
        }
    },
    HOME {
        override fun toString(): String {
            return "Home"
        }
    };
}
