package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.R

/**
 * Section Separator
 *
 * A SectionSeparator is a Setting  which can be used to divide Settings
 * into related sections
 */
public class SectionSeparator : DeclaredLayoutResourceSetting {
    /**
     * Never clickable or enabled, and it holds an empty String as its value.
     */
    public constructor(key:String) : super(key, R.layout.view_setting_section_separator, false, false, "")
}
