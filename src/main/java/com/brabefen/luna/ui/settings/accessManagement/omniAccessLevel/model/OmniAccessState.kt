/*
 * Holds the access level rows along with the current level and an optional staged level. The
 * Builder adds rows in the order its add methods are called. A row is marked selected when its
 * level equals the staged level, or the current level when nothing is staged. build() then returns
 * the rows together with both levels.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.ListOmniAccessState
import com.brabefen.luna.ui.settings.common.ViewAttributes

data class OmniAccessState(
    val models: List<ListOmniAccessState>,
    val currentOmniAccessLevel: OmniAccessLevel,
    val stagedOmniAccessLevel: OmniAccessLevel?
) {
    class Builder(
        mCurrentOmniAccessLevel: OmniAccessLevel,
        mStagedOmniAccessLevel: OmniAccessLevel?
    ) {
        private val currentAccessLevel: OmniAccessLevel = mCurrentOmniAccessLevel
        private val stagedAccessLevel: OmniAccessLevel? = mStagedOmniAccessLevel
        /**
         * The staged level wins when it is set. For example, current OWNER with staged GUEST gives
         * GUEST, so only the guest row gets true as its first ViewAttributes argument. A null
         * staged level gives OWNER.
         */
        val mSelectedAccessLevel: OmniAccessLevel = mStagedOmniAccessLevel
                ?: mCurrentOmniAccessLevel
        /**
         * The list starts with a capacity of 4 but can grow past it. Repeated add calls append
         * duplicate rows, since nothing checks for them.
         */
        private val models = ArrayList<ListOmniAccessState>(4)

        /**
         * isSelectable is passed as the second ViewAttributes argument. Returning this lets the
         * add calls be chained.
         */
        fun addGuestAccessState(isSelectable: Boolean): Builder {
            models.add(ListItemModel(ItemType.ACCESS_LEVEL, OmniAccessLevelItemIdentifier.ID_GUEST, OmniAccessLevelListItemData.AccessLevelItemData(OmniAccessLevel.GUEST, ViewAttributes(
                mSelectedAccessLevel == OmniAccessLevel.GUEST, isSelectable
            ))))
            return this
        }

        fun addOwnerAccessState(isSelectable: Boolean): Builder {
            models.add(ListItemModel(ItemType.ACCESS_LEVEL, OmniAccessLevelItemIdentifier.ID_OWNER, OmniAccessLevelListItemData.AccessLevelItemData(OmniAccessLevel.OWNER, ViewAttributes(
                mSelectedAccessLevel == OmniAccessLevel.OWNER, isSelectable
            ))))
            return this
        }

        fun addNoAccessState(isSelectable: Boolean): Builder {
            models.add(ListItemModel(ItemType.ACCESS_LEVEL, OmniAccessLevelItemIdentifier.ID_NONE, OmniAccessLevelListItemData.AccessLevelItemData(OmniAccessLevel.NONE, ViewAttributes(
                mSelectedAccessLevel == OmniAccessLevel.NONE, isSelectable
            ))))
            return this
        }



        /**
         * The builder's own list is handed over as it is, so rows added after build() also show up
         * in the returned state.
         */
        fun build(): OmniAccessState =
                OmniAccessState(
                        models, currentAccessLevel, stagedAccessLevel
                )
    }
}
