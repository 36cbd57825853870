/*
 * Stores a setting's enabled and clickable states as two bits of a single Int, and the properties
 * read and write those bits.
 */
package com.brabefen.luna.settings.base.model

class SettingPropertiesImpl(
    var flags: Int
) : SettingModel.SettingProperties {

    /**
     * Another SettingPropertiesImpl passes its whole flags Int, other bits included; any other
     * implementation passes only the two booleans through the setters.
     */
    override fun copyFrom(other: SettingModel.SettingProperties) {
        if (other is SettingPropertiesImpl) {
            flags = other.flags
        } else {
            enabled = other.enabled
            clickable = other.clickable
        }
    }

    override var clickable: Boolean
        get() = flags and ClickableBitIndex != 0
        set(value) {
            // Setting true ORs in 0b0010 and false masks it out, so flags 0b0011 with clickable
            // false become 0b0001 and enabled stays set.
            flags = if (value) {
                flags or ClickableBitIndex
            } else {
                flags and ClickableBitIndex.inv()
            }
        }

    override var enabled: Boolean
        get() = flags and EnabledBitIndex != 0
        set(value) {
            flags = if (value) {
                flags or EnabledBitIndex
            } else {
                flags and EnabledBitIndex.inv()
            }
        }

    companion object {

        private const val EnabledBitIndex = 0b0001

        private const val ClickableBitIndex = 0b0010
    }
}
