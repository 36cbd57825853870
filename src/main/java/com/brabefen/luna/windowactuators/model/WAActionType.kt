/*
 * Maps each window-actuator and lock action to the string key sent for it. The enum holds no
 * logic, so callers read key directly rather than the constant name.
 */
package com.brabefen.luna.windowactuators.model

/**
 * Match on key, not name(): names and keys differ in spelling and case, as with groupDelink and
 * disablehomekit.
 */
enum class WAActionType(val key: String) {
    /**
     * This suppression, repeated on every constant, only silences the unused-symbol warning and
     * has no runtime effect.
     */
    @Suppress("unused")
    ACTION_TYPE_SEARCH("search"),

    @Suppress("unused")
    ACTION_TYPE_ASSOCIATE("associate"),

    @Suppress("unused")
    ACTION_TYPE_STATUS("status"),

    @Suppress("unused")
    ACTION_TYPE_LOG("log"),

    @Suppress("unused")
    ACTION_TYPE_OTA("ota"),

    @Suppress("unused")
    ACTION_TYPE_REBOOT("reboot"),

    @Suppress("unused")
    ACTION_TYPE_RESET("reset"),

    @Suppress("unused")
    ACTION_TYPE_OPERATE("operate"),

    @Suppress("unused")
    ACTION_TYPE_GROUP_LINK("groupLink"),

    @Suppress("unused")
    ACTION_TYPE_OPEN("open"),

    @Suppress("unused")
    ACTION_TYPE_CLOSE("close"),

    @Suppress("unused")
    ACTION_TYPE_HALF("half"),

    @Suppress("unused")
    ACTION_TYPE_VENT("vent"),

    @Suppress("unused")
    ACTION_TYPE_GROUP_OPEN("groupOpen"),

    @Suppress("unused")
    ACTION_TYPE_GROUP_CLOSE("groupClose"),

    @Suppress("unused")
    ACTION_TYPE_GROUP_HALF("groupHalf"),

    @Suppress("unused")
    ACTION_TYPE_GROUP_VENT("groupVent"),

    @Suppress("unused")
    ACTION_TYPE_GROUP_UNLINK("groupDelink"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_LOCK("lock"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_UNLOCK("unlock"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_UNLATCH("unlatch"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_SECURE("secure"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_CALIBRATE("calibrate"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_DISABLE_HOMEKIT("disablehomekit"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_REBOOT_LOCK("rebootLock"),

    @Suppress("unused")
    ACTION_TYPE_LOCK_TELEMETRY("telemetry"),

    /**
     * Shares the key "status" with ACTION_TYPE_STATUS, so a lookup by key alone cannot tell these
     * two constants apart.
     */
    @Suppress("unused")
    ACTION_TYPE_LOCK_STATUS("status");
}
