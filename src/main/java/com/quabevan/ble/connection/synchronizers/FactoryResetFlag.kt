package com.quabevan.ble.connection.synchronizers

import com.bradalia.ble2.proto.AugustLockCommConstants

/**
 * What a factory reset command clears on the lock; the bits combine with or.
 */
enum class FactoryResetFlag(val params: Int) {
    ResetOfflineKeys(AugustLockCommConstants.AUG_FACTORY_RESET_OFFLINE_KEYS),
    ResetHomekitKeys(AugustLockCommConstants.AUG_FACTORY_RESET_HOMEKIT_KEYS),
    ResetParamsDefaults(AugustLockCommConstants.AUG_FACTORY_RESET_PARAM_DEFAULTS),
    ResetUnityStorage(AugustLockCommConstants.AUG_FACTORY_RESET_UNITY_STORAGE),
    ResetWifi(AugustLockCommConstants.AUG_FACTORY_RESET_WIFI),
    ResetRegist(AugustLockCommConstants.AUG_FACTORY_RESET_REGIST)
}
