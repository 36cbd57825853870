/*
 * Holds a doorbell's capability flags, limits and links as an immutable, parcelable value that
 * implements Capabilities. An instance can be made with named constructor arguments or through the
 * nested Builder, whose mutable fields mirror each property with the same defaults. A caller sets
 * fields on the builder, optionally inside a with block, and then build copies them into a new
 * instance through the secondary constructor.
 */
package com.brabefen.luna.model.capability

import androidx.core.util.Consumer
import com.brabefen.luna.framework.Capabilities
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel write and read code from the primary constructor's properties.
 */
@Parcelize
public data class DoorbellCapabilities (
    val setupIp: String? = null,
    val hasDock: Boolean = false,
    val hasFloodlight: Boolean = false,
    val canDisableWiredChime: Boolean = false,
    val supportsPowerModes: Boolean = false,
    val supportsImageQualityAdjustment: Boolean = false,
    val hasIntegratedBridge: Boolean = false,
    val supportsAugustChime: Boolean = false,
    val videoAspectRatio: String? = null,
    val videoFormatOptions: Array<String>? = null,
    val batteryPoweredOnly: Boolean = false,
    val hasReplaceableFaceplate: Boolean = false,
    val motionSensitivityBounds: String? = null,
    val minVoltage: Int = 0,
    val resetPatternType: Int = 0,
    val installationInstructionsUrl: String? = null,
    val troubleshootingUrl: String? = null,
    val type: String? = null,
    val supportsWAC: Boolean = false,

) : Capabilities {
    /**
     * Arguments go by position, so their order must match the primary constructor exactly;
     * swapping two neighbouring Booleans would still compile but fill the wrong fields.
     */
    constructor(builder: Builder): this(
        builder.setupIp,
        builder.hasDock,
        builder.hasFloodlight,
        builder.canDisableWiredChime,
        builder.supportsPowerModes,
        builder.supportsImageQualityAdjustment,
        builder.hasIntegratedBridge,
        builder.supportsAugustChime,
        builder.videoAspectRatio,
        builder.videoFormatOptions,
        builder.batteryPoweredOnly,
        builder.hasReplaceableFaceplate,
        builder.motionSensitivityBounds,
        builder.minVoltage,
        builder.resetPatternType,
        builder.installationInstructionsUrl,
        builder.troubleshootingUrl,
        builder.type,
        builder.supportsWAC,
    )

    /**
     * Fields left unset keep the primary constructor's defaults, so an untouched builder builds an
     * instance equal to DoorbellCapabilities().
     */
    class Builder {
        var setupIp: String? = null
        var hasDock: Boolean = false
        var hasFloodlight: Boolean = false
        var canDisableWiredChime: Boolean = false
        var supportsPowerModes: Boolean = false
        var supportsImageQualityAdjustment: Boolean = false
        var hasIntegratedBridge: Boolean = false
        var supportsAugustChime: Boolean = false
        var videoAspectRatio: String? = null
        var videoFormatOptions: Array<String>? = null
        var batteryPoweredOnly: Boolean = false
        var hasReplaceableFaceplate: Boolean = false
        var motionSensitivityBounds: String? = null
        var minVoltage: Int = 0
        var resetPatternType: Int =  0
        var installationInstructionsUrl: String? = null
        var troubleshootingUrl: String? = null
        var type: String? = null
        var supportsWAC: Boolean = false
        // Accepts a Java-style Consumer so callers without Kotlin receiver lambdas can configure
        // the builder; returns the same builder for chaining.
        fun with(builderFunction: Consumer<Builder>): Builder = this.also { builderFunction.accept(this) }
        fun with(builderFunction: Builder.() -> Unit): Builder = this.also { builderFunction.invoke(it) }
        // Reassigning builder fields after this call does not change instances already built.
        fun build(): DoorbellCapabilities = DoorbellCapabilities(this)
    }
}
