/*
 * Enumerates the three access levels: none, guest and owner.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model

enum class LockAccessLevel {
  NONE,
  GUEST,
  OWNER
}
