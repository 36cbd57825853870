/*
 * Central set of analytics event names, grouped into nested objects by screen or feature:
 * enrollment, the access-request list, access-request details and the guest list. Each constant is
 * a compile-time string, so its value is inlined into every caller and changing it needs those
 * callers rebuilt. The strings are what the analytics backend receives, so renaming a value starts
 * a new event series and the old data no longer lines up with it.
 */
package com.brabefen.luna.orchestra

object AnalyticsEvents {

    /**
     * Events for the enrollment flow, mostly one per button, with paired success and failure
     * events for the hardware compatibility check.
     */
    object Enrollment {
        // First screen
        const val ENROLL_FIRSTSCREEN_CONTINUE = "IHS_enroll_firstscreen_continue"

        // Hardware compatibility
        const val ENROLL_HARDWARE_COMPATIBLE_SUCCESS = "IHS_enroll_hardware_compat_success"
        /**
         * Failure counterpart of the compatibility check; both share the "hardware_compat" stem
         * instead of the longer constant name.
         */
        const val ENROLL_HARDWARE_COMPATIBLE_FAILURE = "IHS_enroll_hardware_compat_failure"

        // Enable screen
        const val ENROLL_ENABLESCREEN_ENABLE = "IHS_enroll_enablescreen_enable"

        // Subscribe
        const val ENROLL_SUBSCRIBESCREEN_GO_TO_WEB = "IHS_enroll_subscribescreen_gotoweb"
        const val ENROLL_SUBSCRIBESCREEN_ENABLE = "IHS_enroll_subscribescreen_enable"

        // No account
        const val ENROLL_NO_ACCOUNT_GO_TO_WEB = "IHS_enroll_noaccount_gotoweb"
        const val ENROLL_NO_ACCOUNT_QUIT = "IHS_enroll_noaccount_quit"

        // User with existing account
        const val ENROLL_ACCOUNT_CONFLICT_GO_TO_WEB = "IHS_enroll_account_exists_gotoweb"
        const val ENROLL_ACCOUNT_CONFLICT_QUIT = "IHS_enroll_account_exists_quit"

        // Incompatible
        const val ENROLL_INCOMPATIBLESCREEN_GO_TO_WEB = "IHS_enroll_incompatible_gotoweb"
        const val ENROLL_INCOMPATIBLESCREEN_QUIT = "IHS_enroll_incompatible_quit"

        // Success
        const val ENROLL_SUCCESS = "IHS_enroll_success"

        // Error
        const val ENROLL_ERROR = "IHS_enroll_error"

        // Start
        const val ENROLL_START = "IHS_enroll_start"
    }

    /**
     * Load results for the access-request list, split by initial load and pull-to-refresh so the
     * two paths can be told apart.
     */
    object AccessRequestList {
        // when page is initially loaded
        const val ACCESS_LIST_INIT_GET_SUCCESS = "IHS_list_init_get_success"
        /**
         * The value omits the "get" segment that the success event and the constant name carry.
         */
        const val ACCESS_LIST_INIT_GET_ERROR = "IHS_list_init_error"

        // pull to refresh
        const val ACCESS_LIST_PULL_TO_REFRESH_GET_SUCCESS = "IHS_list_pull_to_refresh_get_success"
        /**
         * Same naming as the initial-load error: the value drops "get" while the success event
         * keeps it.
         */
        const val ACCESS_LIST_PULL_TO_REFRESH_GET_ERROR = "IHS_list_pull_to_refresh_error"

        // pressing a AccessRequest in the list
        const val ACCESS_LIST_ITEM_PRESSED = "IHS_list_item_pressed"
    }

    /**
     * Events on the access-request details screen: description load, external buttons,
     * approve/deny/revoke outcomes, door selection and instructions.
     */
    object AccessRequestDetails {
        // on screen load
        const val ACCESS_DETAILS_GET_DESCRIPTION_SUCCESS = "IHS_details_get_description_success"
        const val ACCESS_DETAILS_GET_DESCRIPTION_ERROR = "IHS_details_get_description_error"

        // external buttons
        const val ACCESS_DETAILS_CONTINUE_PRESSED = "IHS_details_continue_pressed"
        const val ACCESS_DETAILS_INSTRUCTIONS_PRESSED = "IHS_details_instructions_pressed"
        /**
         * The value shortens "pressed_success" to "success", so search by the value rather than
         * the constant name.
         */
        const val ACCESS_DETAILS_EXTERNAL_LINK_PRESSED_SUCCESS = "IHS_details_external_link_success"
        const val ACCESS_DETAILS_EXTERNAL_LINK_PRESSED_ERROR = "IHS_details_external_link_error"

        // buttons related to changing state of access
        const val ACCESS_DETAILS_APPROVE_ACCESS_SUCCESS = "IHS_details_approve_access_success"
        const val ACCESS_DETAILS_APPROVE_ACCESS_ERROR = "IHS_details_approve_access_error"
        const val ACCESS_DETAILS_DENY_ACCESS_SUCCESS = "IHS_details_deny_access_success"
        const val ACCESS_DETAILS_DENY_ACCESS_ERROR = "IHS_details_deny_access_error"
        const val ACCESS_DETAILS_REVOKE_ACCESS_SUCCESS = "IHS_details_revoke_access_success"
        const val ACCESS_DETAILS_REVOKE_ACCESS_ERROR = "IHS_details_revoke_access_error"
        const val ACCESS_DETAILS_SELECT_DOOR_PRESSED = "IHS_details_select_door_pressed"
        /**
         * Unlike the others in this object, the value has no "details" segment.
         */
        const val ACCESS_DETAILS_DID_SELECT_DOOR = "IHS_selected_door"

        // instructions
        const val ACCESS_INSTRUCTIONS_SUBMITTED_SUCCESS = "IHS_instructions_submitted_success"
        const val ACCESS_INSTRUCTIONS_SUBMITTED_ERROR = "IHS_instructions_submitted_error"
        const val ACCESS_INSTRUCTIONS_DELETED_SUCCESS = "IHS_instructions_deleted_success"
        const val ACCESS_INSTRUCTIONS_DELETED_ERROR = "IHS_instructions_deleted_error"
    }

    /**
     * Guest-list events use camelCase values without the "IHS_" prefix used elsewhere.
     */
    object GuestList {

        /**
         * Sent when the invite action on the guest list is tapped.
         */
        const val INVITE_CLICK_INVITE = "inviteClickInvite"
        const val FACE_ONLY_CLICK_FACE_SCAN_ONLY = "faceOnlyClickFaceScanOnly"
    }
}
