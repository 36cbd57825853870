/*
 * Turns a content type and a device type into a CMS link and opens that link in a web view.
 * getCmsUrl is a two-level lookup: the outer when picks by CmsType. Some types return one fixed
 * link whatever the device. Others switch again on AAEDeviceType and give "" for devices they do
 * not list. startCmsActivity calls getCmsUrl, wraps the result in a PremiumWebviewActivity intent
 * and starts it. The JvmName annotation fixes the Java class name under which these top-level
 * functions are seen.
 */
@file:JvmName("AlarmCmsLauncherKt")

package com.brabefen.luna.alarms.AlarmCmsContent

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.premium.PremiumWebviewActivity

// Resolves the CMS content link for the given content type and device; empty when there is none.
fun getCmsUrl(
    cmsType: CmsType,
    aaeDeviceType: AAEDeviceType
): String {
    // Any CmsType not named below reaches the final else and also yields "".
    return when (cmsType) {
        // Installation guides differ per device and cover the hub as well. The break-in sensor
        // gets its combined-variant guide here, while its contact, vibration and combined guides
        // have their own CmsType keys just below.
        CmsType.INSTALLATION_GUIDE -> {
            when (aaeDeviceType) {
                AAEDeviceType.ALARM_HUB -> {
                    AlarmCmsLinks.ALARM_HUB_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.BUTTON -> {
                    AlarmCmsLinks.ALARM_BUTTON_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.INDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_INDOOR_CONTACT_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.ALARM_PIR_INDOOR -> {
                    AlarmCmsLinks.ALARM_INDOOR_MOTION_SENSOR_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.INTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_INDOOR_SIREN_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.KEYFOB -> {
                    AlarmCmsLinks.ALARM_KEY_FOB_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.ALARM_KEYPAD -> {
                    AlarmCmsLinks.ALARM_KEYPAD_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.OUTDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_CONTACT_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.ALARM_PIR_OUTDOOR -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_MOTION_SENSOR_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.SMOKE_SENSOR -> {
                    AlarmCmsLinks.ALARM_SMOKE_SENSOR_INSTALLATION_GUIDE.value
                }
                AAEDeviceType.EXTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_SIREN_INSTALLATION_GUIDE.value
                }
                // For example, INSTALLATION_GUIDE with BREAK_IN_SENSOR gives
                // ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_BOTH.
                AAEDeviceType.BREAK_IN_SENSOR -> {
                    AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_BOTH.value
                }
                else -> ""
            }
        }
        // This key and the next four ignore aaeDeviceType: they return the same break-in sensor
        // link whatever device is passed.
        CmsType.INSTALLATION_GUIDE_CONTACT -> {
            AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_CONTACT.value
        }
        CmsType.INSTALLATION_GUIDE_VIBRATION -> {
            AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_VIBRATION.value
        }
        CmsType.INSTALLATION_GUIDE_COMBINED -> {
            AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_COMBINED.value
        }
        CmsType.TESTING_VIBRATION_NO_CONNECTION -> {
            AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_TESTING_VIBRATION_NO_CONNECTION.value
        }
        CmsType.TESTING_BOTH_NO_CONNECTION -> {
            AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_TESTING_BOTH_NO_CONNECTION.value
        }
        // Unlike the two keys above, this one checks the device: only BREAK_IN_SENSOR gets a link,
        // and every other device gets "".
        CmsType.TESTING_CONTACT_NO_CONNECTION -> {
            when (aaeDeviceType) {
                AAEDeviceType.BREAK_IN_SENSOR -> {
                    AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_TESTING_CONTACT_NO_CONNECTION.value
                }
                else -> ""
            }
        }
        // ALARM_HUB is not listed, so pairing help for the hub resolves to "".
        CmsType.TROUBLESHOOTING_PAIRING -> {
            when (aaeDeviceType) {
                AAEDeviceType.BUTTON -> {
                    AlarmCmsLinks.ALARM_BUTTON_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.INDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_INDOOR_CONTACT_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.ALARM_PIR_INDOOR -> {
                    AlarmCmsLinks.ALARM_INDOOR_MOTION_SENSOR_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.INTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_INDOOR_SIREN_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.KEYFOB -> {
                    AlarmCmsLinks.ALARM_KEY_FOB_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.ALARM_KEYPAD -> {
                    AlarmCmsLinks.ALARM_KEYPAD_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.OUTDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_CONTACT_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.ALARM_PIR_OUTDOOR -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_MOTION_SENSOR_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.SMOKE_SENSOR -> {
                    AlarmCmsLinks.ALARM_SMOKE_SENSOR_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.EXTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_SIREN_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.BREAK_IN_SENSOR -> {
                    AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_PAIRING.value
                }
                else -> ""
            }
        }
        // Both siren types share one link here, and KEYFOB reuses its pairing link. The hub, both
        // motion sensors, the smoke sensor and the break-in sensor fall to "".
        CmsType.TESTING_NO_CONNECTION -> {
            when (aaeDeviceType) {
                AAEDeviceType.BUTTON -> {
                    AlarmCmsLinks.ALARM_BUTTON_TROUBLESHOOTING_TESTING_NO_CONNECTION.value
                }
                AAEDeviceType.INDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_INDOOR_CONTACT_TROUBLESHOOTING_TESTING_NO_CONNECTION.value
                }
                AAEDeviceType.INTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_SIREN_TROUBLESHOOTING_TESTING_NO_CONNECTION.value
                }
                AAEDeviceType.EXTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_SIREN_TROUBLESHOOTING_TESTING_NO_CONNECTION.value
                }
                AAEDeviceType.KEYFOB -> {
                    AlarmCmsLinks.ALARM_KEY_FOB_TROUBLESHOOTING_PAIRING.value
                }
                AAEDeviceType.ALARM_KEYPAD -> {
                    AlarmCmsLinks.ALARM_KEYPAD_TROUBLESHOOTING_TESTING_NO_CONNECTION.value
                }
                AAEDeviceType.OUTDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_CONTACT_TROUBLESHOOTING_TESTING_NO_CONNECTION.value
                }
                else -> ""
            }
        }
        // This key and the other hub-only keys below (NO_LED_LIGHT, FAILURE_SERVER,
        // DISCONNECT_DEVICE, PLACEMENT_TIPS, FACTORY_RESET, MAINTENANCE_MODE) always return the
        // hub link, whatever device is passed.
        CmsType.FAILURE_NETWORK -> {
            AlarmCmsLinks.ALARM_HUB_FAILED_TO_CONNECT_TO_THE_NETWORK.value
        }
        CmsType.NO_LED_LIGHT -> {
            AlarmCmsLinks.ALARM_HUB_NO_LED_LIGHT.value
        }
        // Only the two siren types have volume content, and they share one link.
        CmsType.TESTING_VOLUME -> {
            when (aaeDeviceType) {
                AAEDeviceType.INTERNAL_SIREN, AAEDeviceType.EXTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_SIREN_TROUBLESHOOTING_TESTING_VOLUME.value
                }
                else -> ""
            }
        }
        CmsType.FAILURE_SERVER -> {
            AlarmCmsLinks.ALARM_HUB_FAILED_TO_CONNECT_BACK_END.value
        }
        CmsType.DISCONNECT_DEVICE -> {
            AlarmCmsLinks.ALARM_HUB_DISCONNECT_DEVICE.value
        }
        CmsType.PLACEMENT_TIPS -> {
            AlarmCmsLinks.ALARM_HUB_PLACEMENT_TIPS.value
        }
        // This is the only per-device branch that covers the hub and every other device listed.
        // The two siren types share one link. For example, TROUBLESHOOT with EXTERNAL_SIREN gives
        // ALARM_SIREN_TROUBLESHOOT.
        CmsType.TROUBLESHOOT -> {
            when (aaeDeviceType) {
                AAEDeviceType.ALARM_HUB -> {
                    AlarmCmsLinks.ALARM_HUB_TROUBLESHOOT.value
                }
                AAEDeviceType.BUTTON -> {
                    AlarmCmsLinks.ALARM_BUTTON_TROUBLESHOOT.value
                }
                AAEDeviceType.INDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_INDOOR_CONTACT_TROUBLESHOOT.value
                }
                AAEDeviceType.ALARM_PIR_INDOOR -> {
                    AlarmCmsLinks.ALARM_INDOOR_MOTION_SENSOR_TROUBLESHOOT.value
                }
                AAEDeviceType.INTERNAL_SIREN, AAEDeviceType.EXTERNAL_SIREN -> {
                    AlarmCmsLinks.ALARM_SIREN_TROUBLESHOOT.value
                }
                AAEDeviceType.KEYFOB -> {
                    AlarmCmsLinks.ALARM_KEY_FOB_TROUBLESHOOT.value
                }
                AAEDeviceType.ALARM_KEYPAD -> {
                    AlarmCmsLinks.ALARM_KEYPAD_TROUBLESHOOT.value
                }
                AAEDeviceType.OUTDOOR_CONTACT -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_CONTACT_TROUBLESHOOT.value
                }
                AAEDeviceType.ALARM_PIR_OUTDOOR -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_MOTION_SENSOR_TROUBLESHOOT.value
                }
                AAEDeviceType.SMOKE_SENSOR -> {
                    AlarmCmsLinks.ALARM_SMOKE_SENSOR_TROUBLESHOOT.value
                }
                AAEDeviceType.BREAK_IN_SENSOR -> {
                    AlarmCmsLinks.ALARM_BREAK_IN_SENSOR_TROUBLESHOOT.value
                }
                else -> ""
            }
        }
        CmsType.FACTORY_RESET -> {
            AlarmCmsLinks.ALARM_HUB_FACTORY_RESET.value
        }
        CmsType.MAINTENANCE_MODE -> {
            AlarmCmsLinks.ALARM_HUB_IN_MAINTENANCE_MODE.value
        }
        // This key always returns the smoke sensor link, whatever device is passed.
        CmsType.TESTING_NO_SIREN -> {
            AlarmCmsLinks.ALARM_SMOKE_SENSOR_TROUBLESHOOTING_TESTING_NO_SIREN.value
        }
        // Only the indoor and outdoor motion sensors have content here, and each gets its own
        // link.
        CmsType.TESTING_NO_MOTION -> {
            when (aaeDeviceType) {
                AAEDeviceType.ALARM_PIR_INDOOR -> {
                    AlarmCmsLinks.ALARM_INDOOR_MOTION_SENSOR_TROUBLESHOOTING_TESTING_NO_MOTION.value
                }
                AAEDeviceType.ALARM_PIR_OUTDOOR -> {
                    AlarmCmsLinks.ALARM_OUTDOOR_MOTION_SENSOR_TROUBLESHOOTING_TESTING_NO_MOTION.value
                }
                else -> ""
            }
        }
        // Only the key fob and the keypad have usage content.
        CmsType.HOW_TO_USE -> {
            when (aaeDeviceType) {
                AAEDeviceType.KEYFOB -> {
                    AlarmCmsLinks.ALARM_KEY_FOB_HOW_TO_USE.value
                }
                AAEDeviceType.ALARM_KEYPAD -> {
                    AlarmCmsLinks.ALARM_KEYPAD_HOW_TO_USE.value
                }
                else -> ""
            }
        }
        // This key always returns the keypad mounting guide, whatever device is passed.
        CmsType.MOUNTING_GUIDE -> {
            AlarmCmsLinks.ALARM_KEYPAD_MOUNTING_GUIDE.value
        }
        // This key and the next both reuse the hub troubleshooting link and ignore the device.
        CmsType.PHOENIX_WIFI_SETUP_ERROR_HELP_CONTENT -> {
            AlarmCmsLinks.ALARM_HUB_TROUBLESHOOT.value
        }
        CmsType.PHOENIX_WIFI_SETUP_HELP_CONTENT_CMS -> {
            AlarmCmsLinks.ALARM_HUB_TROUBLESHOOT.value
        }
        // Every device listed for the other per-device keys has a selector link except the hub,
        // which falls to "".
        CmsType.PRODUCT_SELECTOR -> {
            when (aaeDeviceType) {
                AAEDeviceType.BUTTON -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_BUTTON.value
                }
                AAEDeviceType.INDOOR_CONTACT -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_INDOOR_CONTACT.value
                }
                AAEDeviceType.ALARM_PIR_INDOOR -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_PIR_INDOOR.value
                }
                AAEDeviceType.INTERNAL_SIREN -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_INDOOR_SIREN.value
                }
                AAEDeviceType.KEYFOB -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_KEY_FOB.value
                }
                AAEDeviceType.ALARM_KEYPAD -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_KEY_PAD.value
                }
                AAEDeviceType.OUTDOOR_CONTACT -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_OUTDOOR_CONTACT.value
                }
                AAEDeviceType.ALARM_PIR_OUTDOOR -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_PIR_OUTDOOR.value
                }
                AAEDeviceType.SMOKE_SENSOR -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_SMOKE_SENSOR.value
                }
                AAEDeviceType.EXTERNAL_SIREN -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_OUTDOOR_SIREN.value
                }
                AAEDeviceType.BREAK_IN_SENSOR -> {
                    AlarmCmsLinks.PRODUCT_SELECTOR_PRE_BREAK_IN_SENSOR.value
                }
                else -> ""
            }
        }
        else -> ""
    }
}

/**
 * Opens the CMS page for a content type and device. The link from getCmsUrl is passed on
 * unchanged, so a pair with no mapping reaches the web view as "".
 */
fun startCmsActivity(
    context: Context,
    cmsType: CmsType,
    aaeDeviceType: AAEDeviceType,
    activityResultLauncher: ActivityResultLauncher<Intent>? = null
) {
    val url = getCmsUrl(cmsType, aaeDeviceType)
    // The three boolean arguments are the same for every page opened through this function.
    val intent = PremiumWebviewActivity.createIntent(context, url, true, true, false)
    // With a launcher, the launch goes through it so the caller's result callback fires. launch
    // returns Unit, which is not null, so the elvis branch runs only when the launcher itself is
    // null. Exactly one of the two starts happens.
    activityResultLauncher?.let {
        activityResultLauncher.launch(intent)
    } ?: context.startActivity(intent)
}
