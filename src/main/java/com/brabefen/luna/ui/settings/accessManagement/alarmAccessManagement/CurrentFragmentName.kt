/*
 * Names the two access screens whose instruction texts SecurityAreaList switches between.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

enum class CurrentFragmentName {
    UserAreaAccess,
    KeyFobSecurityAreaAccess
}
