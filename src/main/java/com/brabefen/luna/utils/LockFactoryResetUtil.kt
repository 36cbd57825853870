/*
 * Runs a lock factory reset as an RxJava chain of device commands, choosing the commands from the
 * reset type and the lock's capabilities. factoryReset dispatches to hardReset or softReset, which
 * pick LockResetStep values and sequence them with flatMap; each step turns an error into false,
 * so a chain completes with the Boolean of its last step. A lock without capabilities, or a
 * standalone lock lacking GNP support with no active BLE connection, gets false without any
 * command being sent.
 */
package com.brabefen.luna.utils

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.SupportedHostLockProtocol
import io.reactivex.Single

class LockFactoryResetUtil {

    enum class LockResetType {
        SOFT_RESET,
        HARD_RESET,
    }

    /**
     * Each constant wraps one lock call, with the codes passed to factoryReset as-is.
     * onErrorReturnItem(false) means a failed step emits false instead of ending the chain with an
     * error.
     */
    enum class LockResetStep {
        UNITY_HOST_FACTORY_RESET {
            override fun step(lock: Lock): Single<Boolean> =
                lock.sendUnityHostFactoryReset().onErrorReturnItem(false)
        },

        FACTORY_RESET_UNITY_STORAGE {
            override fun step(lock: Lock): Single<Boolean> =
                lock.factoryReset(0x08).onErrorReturnItem(false)
        },

        FACTORY_RESET_DEFAULT {
            override fun step(lock: Lock): Single<Boolean> =
                lock.factoryReset(0x00).onErrorReturnItem(false)
        },

        FACTORY_RESET_DEVICE_SETUP {
            override fun step(lock: Lock): Single<Boolean> =
                lock.factoryReset(0x37).onErrorReturnItem(false)
        };

        abstract fun step(lock: Lock): Single<Boolean>
    }

    companion object {

        fun factoryReset(
            lock: Lock,
            activeBleConnection: Boolean,
            lockResetType: LockResetType
        ): Single<Boolean> =
            when (lockResetType) {
                LockResetType.HARD_RESET -> this.hardReset(lock, activeBleConnection)
                LockResetType.SOFT_RESET -> this.softReset(lock, activeBleConnection)
            }

        private fun hardReset(lock: Lock, activeBleConnection: Boolean): Single<Boolean> {
            return lock.capabilities?.let { capabilities ->
            if (capabilities.standalone) {
                if (capabilities.supportedProtocols.contains(SupportedHostLockProtocol.GNP)) {
                    // flatMap ignores the first step's result, so the default reset still runs
                    // when the host reset returns false.
                    LockResetStep.UNITY_HOST_FACTORY_RESET.step(lock).flatMap {
                        LockResetStep.FACTORY_RESET_DEFAULT.step(lock)
                    }
                } else {
                    if (activeBleConnection) {
                        LockResetStep.FACTORY_RESET_DEFAULT.step(lock)
                    } else {
                        Single.just(false)
                    }
                }
            } else {
                // Non-standalone locks run three steps in order: host reset, storage reset, then
                // default reset; only the last one's result reaches the caller.
                LockResetStep.UNITY_HOST_FACTORY_RESET.step(lock).flatMap {
                    LockResetStep.FACTORY_RESET_UNITY_STORAGE.step(lock)
                }.flatMap {
                    LockResetStep.FACTORY_RESET_DEFAULT.step(lock)
                }
            }
        } ?: Single.just(false)
        }

        private fun softReset(lock: Lock, activeBleConnection: Boolean): Single<Boolean> {
            return lock.capabilities?.let { capabilities ->
            if (capabilities.standalone) {
                if (capabilities.supportedProtocols.contains(SupportedHostLockProtocol.GNP)) {
                    LockResetStep.UNITY_HOST_FACTORY_RESET.step(lock).flatMap {
                        LockResetStep.FACTORY_RESET_DEVICE_SETUP.step(lock)
                    }
                } else {
                    if (activeBleConnection) {
                        LockResetStep.FACTORY_RESET_DEVICE_SETUP.step(lock)
                    } else {
                        Single.just(false)
                    }
                }
            } else {
                // Locks whose host requires authorization skip the host reset and run only the
                // device-setup reset.
                if (capabilities.hostLockRequiresAuthorization) {
                    LockResetStep.FACTORY_RESET_DEVICE_SETUP.step(lock)
                } else {
                    LockResetStep.UNITY_HOST_FACTORY_RESET.step(lock).flatMap {
                        LockResetStep.FACTORY_RESET_DEVICE_SETUP.step(lock)
                    }
                }
            }
        } ?: Single.just(false)
        }
    }
}
