package com.brabefen.luna.commons

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Holds exactly one of a plain resource id, a formatted resource with arguments, or literal text.
 * -1 marks an unset id.
 */
@StabilityInferred(parameters = 0)
class ResOrString: Comparable<ResOrString> {
    @StringRes private var resourceId: Int = -1
    private var formattedResource: Pair<Int, Array<out String>> = Pair(-1, arrayOf())
    private var text: String? = null

    constructor(@StringRes res: Int) { this.resourceId = res }

    constructor(string: String) { this.text = string }

    constructor(@StringRes resource: Int, vararg params: String) {
        this.formattedResource = Pair(resource, params)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        val that = other as ResOrString?
        return resourceId == that!!.resourceId && text == that.text &&
            formattedResource.first == that.formattedResource.first &&
            formattedResource.second.contentEquals(that.formattedResource.second)
    }

    override fun hashCode(): Int = when {
        formattedResource.first == -1 -> when (resourceId) {
            -1 -> text!!.hashCode()
            else -> resourceId
        }
        else -> resourceId + formattedResource.second.contentHashCode()
    }

    /**
     * Resolves the contents of the [ResOrString] into a
     * string value.
     * Either by looking up the resource by the [Resources] object provided
     * by the [Context] parameter,
     * or by resolving the text parameter into a fitting String
     *
     * @param context Context to acquire the resources from
     *
     * @return The resolved string value
     */
    fun resolve(context: Context): String = resolve(context.resources)

    /**
     * Sort order is literal texts first, then formatted resources, then plain resource ids;
     * entries of the same kind compare by text or id.
     */
    override fun compareTo(other: ResOrString): Int = when {
        this === other -> 0
        text == null -> when {
            other.text != null -> 1
            formattedResource.first == -1 -> when {
                other.formattedResource.first == -1 -> resourceId.compareTo(other.resourceId)
                else -> 1
            }
            other.formattedResource.first == -1 -> -1
            else -> formattedResource.first.compareTo(other.formattedResource.first)
        }
        else -> when {
            other.text == null -> -1
            else -> text!!.compareTo(other.text!!)
        }
    }

    /**
     * Resolves the contents of the [ResOrString] into a
     * string value.
     * Either by looking up the resource by the [Resources] object provided
     * by the [resources] parameter,
     * or by resolving the text parameter into a fitting String
     *
     * @param resources Resources from which to acquire the resource
     *
     * @return The resolved string value
     */
    fun resolve(resources: Resources): String = when {
        // The formatted form is checked first because the vararg constructor leaves resourceId at
        // -1 and sets only formattedResource.
        formattedResource.first != -1 -> resources.getString(
            formattedResource.first,
            *formattedResource.second
        )
        // The plain string constructor leaves both ids at -1, so this branch falls through to the
        // text.
        resourceId != -1 -> resources.getString(resourceId)
        else -> text!!
    }

    companion object
}
