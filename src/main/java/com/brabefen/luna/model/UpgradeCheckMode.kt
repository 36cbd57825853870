/*
 * Converts upgrade-check modes to and from fixed integer codes 0, 1 and 2.
 */
package com.brabefen.luna.model

enum class UpgradeCheckMode {
    NONE,
    ENABLE_CHECK,
    DISABLE_CHECK;

    companion object {
        /**
         * The enum's ordinal order is not used here, so reordering the constants does not change
         * these codes.
         */
        @JvmStatic
        fun toInt(upgradeCheckMode: UpgradeCheckMode): Int {
            return when (upgradeCheckMode) {
                NONE -> 0
                ENABLE_CHECK -> 1
                DISABLE_CHECK -> 2
            }
        }

        /**
         * Any value other than 0 or 1 falls back to DISABLE_CHECK. For example, both 2 and -5 give
         * DISABLE_CHECK.
         */
        @JvmStatic
        fun valueOf(value: Int): UpgradeCheckMode {
            return when (value) {
                0 -> NONE
                1 -> ENABLE_CHECK
                else -> DISABLE_CHECK
            }
        }
    }
}
