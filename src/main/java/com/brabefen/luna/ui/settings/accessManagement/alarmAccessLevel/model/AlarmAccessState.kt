/*
 * Holds the rows offered for choosing an alarm access level, along with the current level and any
 * pending choice. The nested Builder appends one row for each add call, in call order. It marks a
 * row selected when its level matches the staged level, or the current level if nothing is staged.
 * build returns the collected rows with both levels passed through unchanged.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model

import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.AccessLevelListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier.ID_GUEST
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier.ID_NONE
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier.ID_OWNER
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelListItemData.AccessLevelItemData
import com.brabefen.luna.ui.settings.common.ViewAttributes

data class AlarmAccessState(
    val models: List<AccessLevelListItemData>,
    val currentAlarmAccessLevel: AlarmAccessLevel,
    val stagedAlarmAccessLevel: AlarmAccessLevel?
) {
    class Builder(
        private val currentAlarmAccessLevel: AlarmAccessLevel,
        private val stagedAlarmAccessLevel: AlarmAccessLevel?
    ) {
        /**
         * A staged choice wins over the current level. With current OWNER and staged GUEST, only
         * the guest row is selected; with staged null, the owner row is selected instead.
         */
        private val selectedAlarmAccessLevel: AlarmAccessLevel = stagedAlarmAccessLevel
            ?: currentAlarmAccessLevel
        /**
         * Rows appear in the order the add methods are called. Calling the same method twice adds
         * a second row with the same identifier.
         */
        private val items = mutableListOf<AccessLevelListItemData>()

        fun addGuestAccessState(isSelectable: Boolean) = apply {
            items.add(
                AccessLevelListItemData(
                    type = ItemType.ACCESS_LEVEL,
                    identifier = ID_GUEST,
                    data = AccessLevelItemData(
                        AlarmAccessLevel.GUEST, ViewAttributes(
                            isSelected = (selectedAlarmAccessLevel == AlarmAccessLevel.GUEST),
                            isSelectable = isSelectable
                        )
                    )
                )
            )
        }

        /**
         * isSelectable only sets the row's flag, so a row can be selected and unselectable at
         * once.
         */
        fun addNoAccessState(isSelectable: Boolean) = apply {
            items.add(
                AccessLevelListItemData(
                    type = ItemType.ACCESS_LEVEL,
                    identifier = ID_NONE,
                    data = AccessLevelItemData(
                        AlarmAccessLevel.NONE, ViewAttributes(
                            isSelected = selectedAlarmAccessLevel == AlarmAccessLevel.NONE,
                            isSelectable = isSelectable
                        )
                    )
                )
            )
        }

        fun addOwnerAccessState(isSelectable: Boolean) = apply {
            items.add(
                AccessLevelListItemData(
                    type = ItemType.ACCESS_LEVEL,
                    identifier = ID_OWNER,
                    data = AccessLevelItemData(
                        AlarmAccessLevel.OWNER,
                        ViewAttributes(
                            isSelected = (selectedAlarmAccessLevel == AlarmAccessLevel.OWNER),
                            isSelectable = isSelectable
                        )
                    )
                )
            )
        }

        /**
         * The state receives this builder's own list object, not a copy. Rows added through the
         * builder after build also appear in the returned models.
         */
        fun build(): AlarmAccessState {
            return AlarmAccessState(
                items,
                currentAlarmAccessLevel,
                stagedAlarmAccessLevel
            )
        }
    }
}
