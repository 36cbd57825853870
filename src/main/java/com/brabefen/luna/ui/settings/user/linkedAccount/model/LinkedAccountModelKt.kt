/*
 * Builds account rows from a set of linked platform ids, matching each id against LoginType.value:
 * updateLinkedAccount re-flags every row, addAppleIfLinked adds a linked Apple row when its id is
 * in the set, and hasAnyLinkedThirdPartyExcept reports whether a linked row of another type
 * exists.
 */
@file:JvmName("LinkedAccountModelKt")

package com.brabefen.luna.ui.settings.user.linkedAccount.model

import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType

internal fun List<LinkedAccountModel>.updateLinkedAccount(
    linkedPlatformList: Set<String>,
): List<LinkedAccountModel> {
    // A row whose id is missing from the set ends up unlinked, even if it was linked before. The
    // result is a new list, and the receiver is left as it was.
    return map { item ->
        item.copy(
            isLinked = linkedPlatformList.contains(item.type.value)
        )
    }
}

internal fun List<LinkedAccountModel>.hasAnyLinkedThirdPartyExcept(
    exceptType: LoginType,
): Boolean {
    return this.any { it.type != exceptType && it.isLinked }
}

internal fun List<LinkedAccountModel>.addAppleIfLinked(
    linkedPlatformList: Set<String>,
): MutableList<LinkedAccountModel> {
    // The rows are copied before the Apple row is added, so the receiver is not changed.
    val list = this.toMutableList()
    val appleType = LoginType.APPLE
    if (linkedPlatformList.contains(appleType.value)) {
        list.add(LinkedAccountModel(appleType, true))
    }

    return list
}
