package com.brabefen.luna.cameras.dashboard

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.brabefen.luna.model.AAEDevice
import java.util.Collections
import kotlin.math.min

// Class to manage sorted devices separately, updating only on explicit actions
class DeviceListSorter<T>(
    private val devices: Collection<T>,  // Store the original devices
    private val storageKey: String,  // Store the key used for this group of devices
    context: Context
) where T : AAEDevice {
    val sortedDevices: SnapshotStateList<T> = mutableStateListOf<T>().apply { addAll(devices) }
    private val prefs = context.getSharedPreferences("device_sorting_prefs", Context.MODE_PRIVATE)
    private val savedOrder: List<String> = loadSavedOrder()

    // Load saved order from SharedPreferences
    fun loadSavedOrder(): List<String> {
        val savedString = prefs.getString(storageKey, null)
        return savedString?.split(",") ?: emptyList()
    }

    // Save current order to SharedPreferences
    fun saveOrder() {
        // Devices with a null ID are left out of the saved order.
        val orderString = sortedDevices.mapNotNull { it.getID() }.joinToString(",")
        prefs.edit().putString(storageKey, orderString).apply()
    }

    // Apply saved order to sortedDevices
    fun applySavedOrder() {
        if (sortedDevices.isEmpty()) return
        val maxIndex = sortedDevices.size - 1
        var sortedIndex = 0

        savedOrder.forEach { id ->
            val currentIndex = sortedDevices.indexOfFirst { it.getID() == id }
            if (currentIndex != -1 && sortedIndex != currentIndex) {
                // Only saved IDs found in the list advance the target index, which is also capped
                // at the last slot. Example: [A,B,C] with saved "C,A" becomes [C,B,A], then [C,A,B].
                Collections.swap(sortedDevices, currentIndex, min(sortedIndex, maxIndex))
            }
            if (currentIndex != -1) sortedIndex++
        }
    }

    // Swap two devices and persist the new order
    fun swap(from: Int, to: Int) {
        // Both indices must be within sortedDevices, or swap throws.
        Collections.swap(sortedDevices, from, to)
        saveOrder()  // Save the updated order when a change is made
    }

    companion object {}

    init {
        require(storageKey.isNotBlank()) { "Storage key must be provided" }
        // Runs after every property initializer above, so savedOrder is already loaded here.
        applySavedOrder()  // Apply the saved order when the sorter is created
    }
}
