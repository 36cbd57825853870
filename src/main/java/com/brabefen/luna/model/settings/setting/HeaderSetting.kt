/*
 * Declares a header row with the header layout; it is not clickable but is enabled.
 */
package com.brabefen.luna.model.settings.setting

import com.brabefen.luna.R

class HeaderSetting(key: String) : DeclaredLayoutResourceSetting(
    key,
    R.layout.view_setting_header,
    false,
    true,
    ""
)
