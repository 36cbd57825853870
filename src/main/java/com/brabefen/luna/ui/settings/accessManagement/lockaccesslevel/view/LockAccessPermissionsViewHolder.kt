/*
 * Renders a lock access level's permissions as one block of styled text in a list row. onBind
 * turns each permission state into an enabled or disabled string resource and drops unknown flags.
 * It then places two newline resources after each kept entry. StringAnnotationHelper builds the
 * text from these ids and colours only annotations tagged color=red. The result is set on the
 * row's text view.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view

import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.brabefen.luna.R
import com.brabefen.luna.commons.StringAnnotationHelper
import com.brabefen.luna.databinding.Gmv2ItemLockAccessLevelPermissionsBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelListItemData

class LockAccessPermissionsViewHolder(itemView: View) :
    BaseListItemModelViewHolder<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>(
        itemView
    ) {

    /**
     * Assigned only in onBind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionsItem: LockAccessLevelListItemData.AccessPermissionsItemData
    val binding: Gmv2ItemLockAccessLevelPermissionsBinding =
        Gmv2ItemLockAccessLevelPermissionsBinding.bind(itemView)

    override fun onBind(listItemModel: ListItemModel<LockAccessLevelItemIdentifier, out LockAccessLevelListItemData>) {
        // Throws ClassCastException if this row is bound with any other
        // LockAccessLevelListItemData subtype.
        permissionsItem =
            listItemModel.data as LockAccessLevelListItemData.AccessPermissionsItemData

        val items = permissionsItem.permissionStates
            .map {
                // Any nonzero attribute value counts as enabled, not just one specific bit.
                val enabled = it.permissionStateAttributes != 0
                // Flags outside 1 to 6 map to 0 and are removed by the filter below.
                when (it.permissionFlag) {
                    1 -> if (enabled) R.string.perm_secure_lock_enabled else R.string.perm_secure_lock_disabled
                    2 -> if (enabled) R.string.perm_auto_unlock_enabled else R.string.perm_auto_unlock_disabled
                    3 -> if (enabled) R.string.perm_add_delete_user_enabled else R.string.perm_add_delete_user_disabled
                    4 -> if (enabled) R.string.perm_modify_settings_enabled else R.string.perm_modify_settings_disabled
                    5 -> if (enabled) R.string.perm_view_activity_enabled else R.string.perm_view_activity_disabled
                    6 -> if (enabled) R.string.perm_view_guests_enabled else R.string.perm_view_guests_disabled
                    else -> 0
                }
            }
            .filter { it != 0 }
            .flatMap { listOf(it, R.string.all_newline, R.string.all_newline) }

        // The colour is resolved once per bind and captured by the span factory lambda.
        val color = ContextCompat.getColor(itemView.context, com.assaabloy.yale.R.color.aug_red)
        // With two permissions, the list [a, nl, nl, b, nl, nl] is sliced to five ids. With none,
        // 0 until -1 is empty, so the helper gets no ids.
        val helper = StringAnnotationHelper(
            itemView.context,
            { tag, value ->
                when {
                    // Only a color=red annotation gets a span; null leaves every other annotation
                    // unstyled.
                    tag == COLOR_KEY && value == RED_VALUE -> ForegroundColorSpan(color)
                    else -> null
                }
            },
            // The last entry is a trailing newline and is left out
            *items.slice(0 until items.size - 1).toIntArray()
        )

        binding.text.text = helper.getAnnotated()
    }

    companion object {
        /**
         * JvmField exposes LAYOUT as a plain static field to Java callers.
         */
        @JvmField
        val LAYOUT = R.layout.gmv2_item_lock_access_level_permissions
        /**
         * These are compared against the tag and value the helper passes to the span factory.
         */
        const val COLOR_KEY = "color"
        const val RED_VALUE = "red"
    }
}
