/*
 * Declares invitation error codes as the Int constants 1 to 5, grouped under an annotation kept
 * only in source, so it is absent from compiled classes.
 */
package com.brabefen.luna.ui.settings.accessManagement.invitations

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class InvitationErrors {
    companion object {
        const val INVITATION_ERROR_NO_INVITATIONS_FOUND = 1
        const val INVITATION_ERROR_USER_ALREADY_INVITED_TO_HOUSE = 2
        const val INVITATION_ERROR_CANNOT_INVITE_SELF = 3
        const val INVITATION_ERROR_INTERMITTENT_FAILURE = 4
        const val INVITATION_ERROR_ALL_INVITATIONS_FAILED = 5
    }
}
