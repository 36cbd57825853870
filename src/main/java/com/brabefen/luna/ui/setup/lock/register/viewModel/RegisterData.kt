/*
 * Groups the house, lock, owners and scanned lock names for lock registration into one data class.
 */
package com.brabefen.luna.ui.setup.lock.register.viewModel

import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.common.model.UserModel
import java.util.ArrayList
import java.util.HashSet

/**
 * house, lock and owners can be reassigned, but the other fields cannot.
 */
data class RegisterData(
    var house: House,
    var lock: Lock,
    var owners: HashSet<UserModel>,
    val scannedLocks: ArrayList<String>,
    val productImageUrl: String,
    val failedToRegisterMessage: String?
)
