/*
 * Holds a URL-valued setting built with layout id 0, clickable and enabled by default. The value
 * setter keeps a URL as it is or parses a String into one. Any other type is rejected with
 * IllegalArgumentException.
 */
package com.brabefen.luna.model.settings.setting

import java.net.MalformedURLException
import java.net.URL

class ImageURLSetting : DeclaredLayoutResourceSetting {

    constructor(key: String, clickable: Boolean, enabled: Boolean, value: URL) : super(
        key,
        0,
        clickable,
        enabled,
        value
    )

    constructor(key: String, value: URL) : this(key, true, true, value)

    /**
     * Setter is override for ImageURLSetting to allow for sanitization of values as values need to be specific URL
     */
    override var value: Any
        get() = super.value
        set(v) {
            when (v) {
                is URL -> super.value = v
                is String -> {
                    // A String with no known protocol, such as "logo.png", makes URL throw
                    // MalformedURLException, which is rethrown as IllegalArgumentException.
                    try {
                        super.value = URL(v)
                    } catch (e: MalformedURLException) {
                        throw IllegalArgumentException("ImageURL Settings must have a valid String URL representation")
                    }
                }
                else -> throw IllegalArgumentException("ImageURL Settings must have a valid URL value")
            }
        }
}
