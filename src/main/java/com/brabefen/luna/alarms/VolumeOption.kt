/*
 * Names volume settings: three hub options and one siren volume.
 */
package com.brabefen.luna.alarms

enum class VolumeOption {
    HUB_VOLUME_OPTION_CHIME,
    HUB_VOLUME_OPTION_TROUBLE,
    HUB_VOLUME_OPTION_SIREN,
    SIREN_VOLUME
}
