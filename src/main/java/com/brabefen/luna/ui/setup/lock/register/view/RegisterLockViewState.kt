/*
 * Holds the screen state for registering a lock. Every field except lock has an empty, null or
 * false default, so a state can be built from a lock alone.
 */
package com.brabefen.luna.ui.setup.lock.register.view

import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.common.model.UserModel

/**
 * As a data class, it can be updated with copy() by naming only the fields that change.
 */
data class RegisterLockViewState(
    val lock: Lock,
    val selectedHouseId: String = "",
    val existedLockNames: List<String> = emptyList(),
    val ownedHouseIds: List<String> = emptyList(),
    val ownerList: List<UserModel> = emptyList(),
    val productImageUrl: String = "",
    val processingMessageId: Int? = null,
    val error: RegisterLockError? = null,
    val isCheckingModuleRegistration: Boolean = false,
    val isRegisterHouseCompleted: Boolean = false,
    val isCompleted: Boolean = false
)
