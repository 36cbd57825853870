/*
 * Groups house users by category from one map keyed by category name. Each property looks up a
 * fixed key and returns an empty list when that key is absent. Callers therefore never see null,
 * and absent and empty categories look the same. Keys not read by a property are kept in the map
 * but unused here.
 */
package com.quabevan.network.model

data class HouseGuestList(
    val mappedUserLists : Map<String, List<HouseUser>>
) {
    val owners: List<HouseUser>
        get() = mappedUserLists["owners"] ?: emptyList()
    val guests: List<HouseUser>
        get() = mappedUserLists["guests"] ?: emptyList()
    val invitations: List<HouseUser>
        get() = mappedUserLists["invitations"] ?: emptyList()
    val pinOnly: List<HouseUser>
        get() = mappedUserLists["pinOnly"] ?: emptyList()
    /**
     * The map key read is "fingerOnly", which differs from this property's name, so data must use
     * that exact key.
     */
    val fingerprintOnly: List<HouseUser>
        get() = mappedUserLists["fingerOnly"] ?: emptyList()
    val faceOnly: List<HouseUser>
        get() = mappedUserLists["faceOnly"] ?: emptyList()
    val palmOnly: List<HouseUser>
        get() = mappedUserLists["palmOnly"] ?: emptyList()
    val rfidOnly: List<HouseUser>
        get() = mappedUserLists["rfidOnly"] ?: emptyList()
    val alarmPinOnly: List<HouseUser>
        get() = mappedUserLists["alarmPinOnly"] ?: emptyList()
    val insideDoorPinOnly: List<HouseUser>
        get() = mappedUserLists["insideDoorPinOnly"] ?: emptyList()
    val associatedPinToFingerOnly: List<HouseUser>
        get() = mappedUserLists["associatedPinToFingerOnly"] ?: emptyList()
}
