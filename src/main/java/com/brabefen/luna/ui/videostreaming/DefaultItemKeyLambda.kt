/*
 * Key function that returns null for every item, whatever its value.
 */
package com.brabefen.luna.ui.videostreaming

object DefaultItemKeyLambda : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null
}
