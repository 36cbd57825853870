/*
 * Content-type function that returns null for any item it is given.
 */
package com.brabefen.luna.iam

object NullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
