package com.brabefen.luna.model.settings.setting

import android.content.Context
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.model.SettingModelImpl
import com.brabefen.luna.settings.base.model.SettingPropertiesImpl

/**
 * SettingModel implementation bound to a declared layout resource, with titles
 * resolved from string resources named after the setting key.
 */
abstract class DeclaredLayoutResourceSetting : SettingModelImpl {

    /**
     * Flags pack as clickable = 2 and enabled = 1, so both true gives 3. Titles are string
     * resources named by the key, and value titles by the key plus the value, so key "lock" with
     * value true looks up "locktrue". A missing name throws NotFoundException.
     */
    constructor(key: String, layoutResId: Int, value: Any, properties: SettingModel.SettingProperties) : super(
        key,
        layoutResId,
        value,
        properties
    )

    // Property flags: clickable = 2, enabled = 1
    constructor(resIdName: String, layoutResource: Int, clickable: Boolean, enabled: Boolean, obj: Any) : this(
        resIdName,
        layoutResource,
        obj,
        SettingPropertiesImpl(
            (if (clickable) 2 else 0) or (if (enabled) 1 else 0)
        )
    )

    /**
     * UI TITLE
     */
    open fun title(context: Context) : String =
        context.resources.getString(context.resources.getIdentifier(key, "string", context.packageName))

    /**
     * UI VALUE TITLE
     */
    open fun valueTitle(context: Context) : String = context.resources.getString(context.resources.getIdentifier(key+value, "string", context.packageName))

    /**
     * Prints only the key and value, leaving out the layout and the flags.
     */
    override fun toString(): String {
        return "key: $key, value: $value"
    }
}
