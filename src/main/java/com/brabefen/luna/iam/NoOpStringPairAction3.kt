/*
 * A file-private two-string function object whose invoke forwards both arguments to ignoreStrings,
 * which does nothing.
 */
package com.brabefen.luna.iam

private object NoOpStringPairAction3 : Function2<String, String, Unit> {
    fun ignoreStrings(
        first: String,
        second: String,
    ) {
    }

    override fun invoke(
        first: String,
        second: String,
    ) = ignoreStrings(first, second)
}
