package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brabefen.luna.R

/**
 * Text, buttons and picture of one bridge installation page. The intro page has no picture of its
 * own: it shows the product image loaded from the device resources.
 */
enum class BridgeInstallationResource(
    @StringRes val content: Int,
    @StringRes val primaryButtonText: Int?,
    @StringRes val secondaryButtonText: Int?,
    @DrawableRes val imageResource: Int?,
) {
    INTRO(R.string.lets_setup_connect, R.string.all_begin_setup, R.string.get_help, null),
    VENUS_INSTALLATION(R.string.VENUS_SETUP_plug_your_connect_into_an_outlet_content, R.string.all_continue, R.string.get_help, R.drawable.venus_setup_mental_map),
    CANRI_INSTALLATION(R.string.cancri_installation_instruction_text_msg, R.string.bridge_setup_instructions_continue, R.string.get_help, R.drawable.connectx_outlet),
    VENUS_BEGIN_SETUP(R.string.VENUS_SETUP_press_button_content, R.string.all_continue, R.string.get_help, R.drawable.connect_and_outlet),
    CANCRI_BEGIN_SETUP(R.string.cancri_setup_provision_hint_message, R.string.all_continue, R.string.get_help, R.drawable.connectx_outlet),
    CORONADO_BEGIN_SETUP(R.string.coronado_setup_provision_hint_message, R.string.all_continue, R.string.get_help, R.drawable.coronado_provision_image),
}
