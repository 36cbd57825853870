/*
 * Binds one access-control settings row. The item's type picks a title string and its value picks
 * a value string, and custom text on the item can replace either one. Clickability and visibility
 * decide whether the trailing image shows, and a non-empty detail text reveals the detail line.
 * Views are looked up once in init, and bind must run for every item because it also replaces the
 * row's click listener.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewholder

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.ui.settings.accessManagement.AccessControlListener
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlSettingsItem.AccessControlSettingItemValues.*

class AccessControlItemViewHolder(
    view: View,
    val listener: AccessControlListener
) : AccessControlViewHolder(view) {

  private val titleText: TextView
  private val valueText: TextView
  private val valueDetailText: TextView
  private var valueImage: ImageView
  private val rootView: View
  // Always Unit: the generated binding object is used only inside init and is not kept.
  val binding: Unit

  init {
    val viewBinding = Gmv2ItemTitleValueLinkBinding.bind(view)
    titleText = viewBinding.title
    valueText = viewBinding.valueText
    valueDetailText = viewBinding.valueDetailText
    valueImage = viewBinding.valueImage
    rootView = viewBinding.root
    binding = Unit
  }

  // The view passed in must be inflated from LAYOUT, because init binds it with that layout's
  // generated binding, which fails when the expected views are missing.
  companion object {
    @JvmField
    @LayoutRes
    val LAYOUT = R.layout.gmv2_item_title_value_link
  }

  fun bind(item: AccessControlSettingsItem) {
    // A type with no case of its own falls to else and gets the unknown label, so a new type needs
    // a case here to get a real title.
    titleText.text = when (item.type) {
      AccessControlModelType.TYPE_ACCESS, AccessControlModelType.TYPE_WA_ACCESS, AccessControlModelType.TYPE_OMNI_ACCESS, AccessControlModelType.TYPE_ALARM_ACCESS -> R.string.access_level
      AccessControlModelType.TYPE_SCHEDULE, AccessControlModelType.TYPE_WA_SCHEDULE, AccessControlModelType.TYPE_ALARM_SCHEDULE -> R.string.access_schedule
      AccessControlModelType.TYPE_FINGERPRINT, AccessControlModelType.TYPE_PANDORA_FINGERPRINT, AccessControlModelType.TYPE_400_BIO_FINGERPRINT -> R.string.fingerprint
      AccessControlModelType.TYPE_RFID -> R.string.contact_less_key
      AccessControlModelType.TYPE_ENTRYCODE -> R.string.access_entry_code
      AccessControlModelType.TYPE_INSIDE_DOOR_PIN -> R.string.access_inside_door_pin
      AccessControlModelType.TYPE_CAMERA -> R.string.access_doorbell
      AccessControlModelType.TYPE_WA_ACCESS_DEVICE -> R.string.access_devices
      AccessControlModelType.TYPE_ALARM_SECURITY_AREAS -> R.string.security_areas
      AccessControlModelType.TYPE_ALARM_CODE -> R.string.alarm_code_header
      AccessControlModelType.TYPE_ALARM_KEY_FOB -> R.string.device_key_fob
      AccessControlModelType.TYPE_SEND_ALARM_CODE -> R.string.label_send_code
      AccessControlModelType.TYPE_FACE -> R.string.face
      AccessControlModelType.TYPE_PALM -> R.string.palm
      else -> R.string.unknown
    }.let {
      // A non-null custom title wins: a custom title of "Garage" is formatted into
      // access_device_with_name, and the type's resource is then never read.
      item.customTitleText?.let { customTitleString ->
        view.context.getString(R.string.access_device_with_name, customTitleString)
      } ?: view.context.getString(it)
    }

    // There is no else branch, so this when, used as an expression, must cover every value; a new
    // value constant will not compile until it is mapped here.
    var mValue = when (item.value) {
      STATE_OWNER -> R.string.access_level_owner
      STATE_GUEST -> R.string.access_level_guest
      STATE_INSIDE_DOOR_PIN_CODE_ONLY -> R.string.access_level_inside_door_pin_only
      STATE_PIN_CODE_ONLY, STATE_ALARM_CODE -> R.string.access_level_pin_only
      STATE_KEYPAD_ONLY -> R.string.access_level_keypad_only
      STATE_FACE_ONLY -> R.string.user_type_face
      STATE_FINGERPRINT_ONLY -> R.string.access_level_fingerprint_only
      STATE_PALM_ONLY -> R.string.user_type_palm
      STATE_RFID_ONLY -> R.string.access_contactless
      STATE_CONTACTLESSKEY_ONLY -> R.string.access_level_contactless_only
      STATE_DELETING -> R.string.access_level_pending_removal
      STATE_NONE -> R.string.access_level_none
      STATE_ALWAYS, STATE_ALWAYS_NO_ENTITY_CREDENTIAL, STATE_ALWAYS_HAD_ENTRY_CODE_WARNING, STATE_ALWAYS_HAD_RFID_WARNING, STATE_ALWAYS_HAD_FINGERPRINT_WARNING, STATE_ALWAYS_HAD_FACE_WARNING -> R.string.access_schedule_always
      STATE_RECURRING -> R.string.access_schedule_recurring
      STATE_TEMPORARY -> R.string.access_schedule_temporary
      STATE_ON -> R.string.state_on
      STATE_OFF -> R.string.lock_access_settings_off
      STATE_ALL_DEVICES, STATE_ALARM_AREA_ACCESS_ALL -> R.string.all
      STATE_NOT_REGISTERED, STATE_NOT_REGISTERED_REQUIRE_SCHEDULE_CHANGE, STATE_ALARM_KEY_FOB_NOT_REGISTERED -> R.string.state_not_registered
      STATE_ALARM_CODE_NOT_REGISTERED -> R.string.none
      STATE_REGISTERED, STATE_DELETING_CREDENTIAL_LIST, STATE_ALARM_KEY_FOB_REGISTERED -> R.string.state_registered
      STATE_ALARM_CODE_ENABLED -> R.string.access_level_alarm_codee
      STATE_EMPTY_STRING -> R.string.empty_string
    }.let {
      val mValueText = item.customValueText
      // Whitespace-only custom text counts as blank, so "  " falls back to the resource string,
      // while any visible text replaces it.
      if (mValueText.isBlank()) {
        view.context.getString(it)
      } else {
        mValueText
      }
    }

    valueText.text = mValue

    // The trailing image shows only when the item is both clickable and visible; a non-clickable
    // item hides it whatever isVisible returns.
    if (item.isClickable()) {
      valueImage.visibility = if (item.isVisible()) VISIBLE else GONE
    } else {
      valueImage.visibility = GONE
    }

    val customDetailText = item.customDetailText

    // Null or empty detail text hides the line, but a whitespace-only string is not empty and is
    // shown. The let block yields Unit, so run executes only in the hidden case.
    customDetailText?.takeIf { it.isNotEmpty() }?.let {
      valueDetailText.visibility = VISIBLE
      valueDetailText.text = customDetailText
    } ?: run {
      valueDetailText.visibility = GONE
    }

    valueText.isEnabled = item.isEnabled()


    // The listener is replaced on every bind, so a recycled holder captures the item it shows now,
    // not the one it showed before.
    rootView.setOnClickListener { handleItemClick(item, this, it) }
  }

  // Clickability is checked again at click time, so a row that is not clickable still gets a
  // listener but never reaches onItemClicked.
  private fun handleItemClick(
      item: AccessControlSettingsItem,
      holder: AccessControlItemViewHolder,
      view: View
  ) = item.run {
    if (isClickable()) {
      holder.listener.onItemClicked((this))
    }
  }
}
