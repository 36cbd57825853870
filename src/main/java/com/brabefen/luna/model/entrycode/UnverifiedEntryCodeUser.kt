/*
 * Holds a nullable first name, last name and phone, built from an EntryCodeUser or a User by
 * copying those fields unchanged.
 */
package com.brabefen.luna.model.entrycode

import com.brabefen.luna.model.User

data class UnverifiedEntryCodeUser(val firstName: String?, val lastName: String?, val phone: String?) {

    companion object {

        @JvmStatic
        fun from(user: EntryCodeUser): UnverifiedEntryCodeUser {
            return UnverifiedEntryCodeUser(user.firstName, user.lastName, user.phone)
        }

        @JvmStatic
        fun from(user: User): UnverifiedEntryCodeUser {
            // User names its phone field phoneNumber, which fills phone here.
            return UnverifiedEntryCodeUser(user.firstName, user.lastName, user.phoneNumber)
        }
    }
}
