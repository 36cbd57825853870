/*
 * Turns a String callback into a function object that passes each received text unchanged to
 * onForward.
 */
package com.brabefen.luna.orchestra.v1.request.screens

class ForwardStringAction(
    private val onForward: (String) -> Unit
): (String) -> Unit {

    fun forward(it: String) {
        onForward(it)
    }

    override fun invoke(text: String) {
        forward(text)
    }

}
