/*
 * Looks up the item at a position and returns its content type; an out-of-range index throws.
 */
package com.brabefen.luna.ui.videostreaming

class ItemContentTypeLambda(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
