package com.brabefen.luna.model.settings.setting

import android.graphics.drawable.Drawable
import com.brabefen.luna.R

/**
 * Status Setting
 *
 * For settings with Statuses! A Status Setting is a Setting
 * that receives and displays a message
 */

public class StatusSetting : DeclaredLayoutResourceSetting {

    /**
     * Constructor which can create an enabled or disabled Status Setting,
     * and be clickable or un-clickable
     *
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     * @param statusIconResource The Drawable Resource used for the status Icon
     * @param statusTextResource The text for the status
     */
    public constructor(key: String, clickable: Boolean, enabled: Boolean, statusIconResource: Drawable, statusTextResource: CharSequence
    ) : this(key, clickable, enabled, Pair(statusIconResource, statusTextResource))


    /**
     * Constructor which can create an enabled or disabled Status Setting,
     * and be clickable or un-clickable
     *
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     * @param statusIconResource The resource identifier used for the status Icon
     * @param statusTextResource The text for the status
     */
    public constructor(key: String, clickable: Boolean, enabled: Boolean, statusIconResource: Int, statusTextResource: CharSequence
    ) : this(key, clickable, enabled, Pair(statusIconResource, statusTextResource))


    /**
     * Constructor which can create an enabled or disabled Status Setting,
     * and be clickable or un-clickable
     *
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     * @param statusIconResource The Drawable Resource used for the status Icon
     * @param statusTextResource The resource string identifier for the status
     */
    public constructor(key: String, clickable: Boolean, enabled: Boolean, statusIconResource: Drawable, statusTextResource: Int
    ) : this(key, clickable, enabled, Pair(statusIconResource, statusTextResource))

    /**
     * Constructor which can create an enabled or disabled Status Setting,
     * and be clickable or un-clickable
     *
     * @param key The Setting's key value
     * @param clickable Defines if the setting can be clicked or not
     * @param enabled Defines if the Setting can be Edited/is currently editable
     * @param statusIconResource The resource identifier used for the status Icon
     * @param statusTextResource The resource string identifier for the status
     */
    public constructor(key: String, clickable: Boolean, enabled: Boolean, statusIconResource: Int, statusTextResource: Int
    ) : this(key, clickable, enabled, Pair(statusIconResource, statusTextResource))


    /**
     * Ease of Implementation Constructor, Make a clickable, enabled
     * Status Setting
     *
     * @param key The Setting's key value
     * @param value Value associated with Status
     */
    public constructor(
        key: String,
        value: Pair<*, *>
    ) : this(key, true, true, value)


    /**
     * Every public constructor funnels here, so all instances use LAYOUT. The Pair's first part is
     * the icon, either a Drawable or a resource id. The second part is the text, either a
     * CharSequence or a resource id. The public Pair<*, *> constructor does not check component
     * types, so value can hold any pair.
     */
    private constructor(key: String, clickable: Boolean, enabled: Boolean, value: Pair<*, *>) : super(
        key,
        LAYOUT,
        clickable,
        enabled,
        value
    )

    public companion object {
        /* The StatusSetting's Layout */
        @JvmField
        public val LAYOUT: Int = R.layout.view_setting_status
    }
}
