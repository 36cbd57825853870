package com.brabefen.luna.model.settings.setting

import android.content.Context
import com.brabefen.luna.R
import java.util.HashMap

/**
 * Multi Choice Setting
 *
 * Allows the user to choose from a set of options
 */
public class MultiChoiceSetting: DeclaredLayoutResourceSetting {

    /**
     * Maps an option index to a string resource identifier. It must be assigned before optionTitle
     * is called, otherwise reading it throws UninitializedPropertyAccessException.
     */
    public lateinit var options: HashMap<Int, Int>


    /**
     * Creates a new Multi Choice Setting
     *
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     */
    public constructor(
        key: String,
        clickable: Boolean,
        enabled: Boolean,
        value: Any
    ) : super(
        key,
        R.layout.view_setting_multichoice,
        clickable,
        enabled,
        value)

    /**
     * Creates a new Multi Choice Setting
     *
     * @param key The Setting's key value
     */
    public constructor(key: String, value: Any) : this(key, true, true, value)


    /**
     * Retrieves the string value of the option associated with the given index
     *
     * @param context The context currently in use
     * @param index The key for the option we wish to retrieve
     */
    public fun optionTitle(context: Context, index: Int): String =
        if(options[index] != null) {
            // An index with no entry yields an empty title instead of an exception. An entry whose
            // identifier is not a string resource makes getString throw.
            context.resources.getString(options[index]!!)
        } else ""
}
