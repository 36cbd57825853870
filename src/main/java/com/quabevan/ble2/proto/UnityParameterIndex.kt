/*
 * Maps lock parameters between three forms: enum constant, the byte key used in lock
 * communication, and a string parameter name. Two lazily built maps back the reverse lookups. Any
 * byte or name without a match resolves to UNDEFINED rather than null.
 */
package com.quabevan.ble2.proto

import java.util.EnumSet
import java.util.LinkedHashMap

enum class UnityParameterIndex (
    val parameterName: String,
    val lockCommKey: Byte,
){
    UNDEFINED("UNITY_PARAM_UNDEFINED", 0x00),
    VOLUME("AUDIO_VOLUME", 0x01),
    LANGUAGE("PARAM_LANGUAGE", 0x05),
    SHUTDOWN_TIMER("PARAM_SHUTDOWN_TIME", 0x07),
    WRONG_CODE("PARAM_WRONG_CODE_LIMIT", 0x04),
    OPERATING_MODE("PARAM_OPERATING_MODE", 0x08),
    INDICATOR_LIGHT("PARAM_INSIDE_LED", 0x0D),
    ONE_TOUCH_LOCK("ENABLE_KEY_ONE_TOUCH", 0x0B),
    DELIVERY_MODE("UNITY_PARAM_DELIVERY_BOX", 0x20),
    LOW_BATTERY_UNLOCK("UNITY_PARAM_LOW_BATTERY_UNLOCK", 0x1F),
    BLOCKING_USERCODE_IN_SECURE("UNITY_PARAM_BLOCKING_USERCODE_IN_SECURE", 0x1E),
    OLD_KEYTAG("UNITY_PARAM_OLD_KEYTAG", 0x1D),
    HANDING_LOCK("UNITY_PARAM_HAND_LOCK", 0x22)

    ;

    /**
     * The label reads lockCommIndex, but the value is lockCommKey, printed in decimal, so
     * INDICATOR_LIGHT shows 13.
     */
    override fun toString(): String {
        return "{name=${name}, parameterName=$parameterName, lockCommIndex=${lockCommKey}}"
    }

    companion object {
        /**
         * Built on first access and keyed by lockCommKey. A repeated key would keep only the later
         * constant, but every listed key is distinct.
         */
        val BYTE_TO_INDEX_MAP: Map<Byte, UnityParameterIndex> by lazy {
            val indexes = UnityParameterIndex.values()
            // The capacity is at least 16 even though only 13 constants exist.
            val capacity = Math.max(indexes.size, 16)
            val map = LinkedHashMap<Byte, UnityParameterIndex>(capacity)
            indexes.forEach {
                map[it.lockCommKey] = it
            }
            map
        }

        val PARAMETER_NAME_TO_INDEX_MAP: Map<String, UnityParameterIndex> by lazy {
            val indexes = UnityParameterIndex.values()
            val capacity = Math.max(indexes.size, 16)
            val map = LinkedHashMap<String, UnityParameterIndex>(capacity)
            indexes.forEach {
                map[it.parameterName] = it
            }
            map
        }

        /**
         * Collects the arguments into an EnumSet, so duplicates collapse and iteration follows
         * declaration order; no arguments give an empty set.
         */
        fun fromArray(vararg arr: UnityParameterIndex): Set<UnityParameterIndex>? {
            return EnumSet.noneOf(UnityParameterIndex::class.java).apply {
                arr.forEach {
                    add(it)
                }
            }
        }

        /**
         * Unknown bytes such as 0x02 map to UNDEFINED, and so does 0x00.
         */
        fun fromIndex(idx: Byte): UnityParameterIndex {
            return BYTE_TO_INDEX_MAP[idx] ?: UNDEFINED
        }

        /**
         * Matching is exact and case-sensitive, so "audio_volume" gives UNDEFINED.
         */
        fun fromParameterName(parameterName: String): UnityParameterIndex {
            return PARAMETER_NAME_TO_INDEX_MAP[parameterName] ?: UNDEFINED
        }
    }
}
