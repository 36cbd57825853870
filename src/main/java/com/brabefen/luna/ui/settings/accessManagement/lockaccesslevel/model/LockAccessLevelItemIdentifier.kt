/*
 * Names list items, with one per access level plus one for permissions.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model

/**
 *  Identifiers for items.
 */
enum class LockAccessLevelItemIdentifier {
  ID_NONE,
  ID_GUEST,
  ID_OWNER,
  ID_PERMISSIONS
}
