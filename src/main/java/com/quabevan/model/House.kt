package com.quabevan.model

import androidx.core.text.HtmlCompat
import com.quabevan.model.data.HouseData
import com.google.gson.JsonObject
import java.net.URL

/**
 * Simple house class
 */
class House {
    /* Variables for the class */
    var id: String? = null
    var name: String? = null
    var housePicture: URL? = null
    var locks: List<Lock>? = null
    var users: List<User>? = null

    fun user(userID: String): User? {
        // null comes back when users is null or when no user has this id.
        return this.users?.firstOrNull{ user -> user.id == userID}
    }

    override fun toString(): String {
        return "House[" + name + "::" + id + "]"
    }

    /**
     * Builds House objects from house data or JSON
     */
    companion object Factory {

        fun fromData(houseData: HouseData): House {
            val house = House()
            house.id = houseData.HouseID
            // fromHtml turns markup and entities such as &amp; into plain text for the name.
            houseData.HouseName?.let { house.name = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }
            houseData.imageInfo?.let { house.housePicture = URL(it["url"].asString) }
            // locks is only a presence check; the list itself comes from lockArray.
            houseData.locks?.let { house.locks = houseData.lockArray }
            houseData.users?.let { house.users = User.usersFromJson(it) }
            return house
        }

        /**
         * Our create method to build a House object
         */
        fun fromJson(houseJson: JsonObject): House {
            // Build the home
            val house = House()
            house.id = houseJson["houseID"]?.asString
            // A missing houseName gives an empty name, never null; picture, locks and users stay
            // null.
            house.name = HtmlCompat.fromHtml(houseJson["houseName"]?.asString ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

            return house
        }
    }
}
