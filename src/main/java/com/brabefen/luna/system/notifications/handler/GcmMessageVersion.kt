/*
 * Names the push message format versions: unversioned, then versions one to three.
 */
package com.brabefen.luna.system.notifications.handler

enum class GcmMessageVersion {
    UNVERSIONED,
    VERSION_1,
    VERSION_2,
    VERSION_3
}
