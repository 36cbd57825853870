package com.brabefen.luna.model.settings.setting

import java.net.MalformedURLException
import java.net.URL

/**
 * Url Setting
 *
 * Allows the User to Click on a Link
 */

public class URLSetting : DeclaredLayoutResourceSetting {


    /**
     * Takes a URL object directly. String values are accepted only later, through the value
     * setter.
     */
    public constructor(key: String, clickable: Boolean, enabled: Boolean, value: URL
    ) : super(key, 0, clickable, enabled, value)


    public constructor(
        key: String,

        value: URL
    ) : this(key, true, true, value)

    /**
     * Validates that the given value is either a URL in its own right,
     * Or a String which represents a valid URL.
     *
     * Throws IllegalArgumentException in the case of an invalid value
     *
     * @throws IllegalArgumentException
     */
    public override var value: Any
    /**
     * Value setter
     *
     * @throws IllegalArgumentException if the value is not of type URL
     * and does not represent a valid URL
     */
        @Throws(IllegalArgumentException::class)
        set(newValue) {
            // A URL is stored as given and a String is parsed into a URL, so value holds a URL
            // after any successful assignment.
            when{
                newValue is URL -> super.value = newValue

                newValue is String ->
                    try{
                        //Checks for a valid URL Result
                        super.value= URL(newValue)
                    }
                    catch(e:MalformedURLException){
                        // MalformedURLException is rewrapped so callers handle one exception type.
                        // A String with no known protocol, such as "foo", ends up here.
                        throw IllegalArgumentException(
                            "URL Settings must have a valid " +
                            "String URL representation")
                    }

                else -> throw IllegalArgumentException(
                    "URL Settings must have a valid URL value"
                )
            }

        }
        get() = super.value
}
