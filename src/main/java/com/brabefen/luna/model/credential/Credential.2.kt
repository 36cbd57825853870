package com.brabefen.luna.model.credential

import android.text.TextUtils

import com.brabefen.luna.model.User

/**
 * Matches by phone number only when the user to verify has no account; otherwise by user ID.
 */
fun Credential.isCredentialForUser(userToVerify: User): Boolean {

    val credentialUserHasNotCreatedAnAccount =
        userToVerify.hasNotCreatedAccount()

    val userPhoneNumberIfUserDoesntHaveAccount =
        user.phone

    // The isEmpty check stops an empty credential phone from matching an empty phone number.
    if (credentialUserHasNotCreatedAnAccount && !TextUtils.isEmpty(
            userPhoneNumberIfUserDoesntHaveAccount
        ) && TextUtils.equals(
            userPhoneNumberIfUserDoesntHaveAccount,
            userToVerify.phoneNumber
        )
    ) {
        return true
    } else if (TextUtils.equals(
            user.userId,
            userToVerify.userID
        )
    ) {
        return true
    }

    return false
}
