/*
 * Open holder that implements SettingModel straight from its constructor arguments; only value can
 * change.
 */
package com.brabefen.luna.settings.base.model

open class SettingModelImpl(
    override val key: String,
    override val type: Int,
    override var value: Any,
    override val properties: SettingModel.SettingProperties
) : SettingModel
