package com.brabefen.luna.utils.accessManagement

import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.doorbell.Doorbell
import com.google.common.collect.ArrayListMultimap

/**
 * This wrapper class is being used to reference 3 variables - master list, display list and map of paired doorbells.
 * Master list - the original list of locks.
 *
 * The pairedDoorbellMap is storing ArrayListMultimap (1 id => n * Doorbell).
 */
data class AccessManagementHelper(
        val masterList: List<AAEDevice>,
        val displayList: List<AAEDevice>,
        val pairedDoorbellMap: ArrayListMultimap<String, Doorbell>
)
