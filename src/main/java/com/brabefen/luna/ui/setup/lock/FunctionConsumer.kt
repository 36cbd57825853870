/*
 * Adapts a Kotlin function to RxJava's Consumer, forwarding each accepted value unchanged.
 */
package com.brabefen.luna.ui.setup.lock

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(
    private val function: (T?)->Unit
):Consumer<T>{
    override fun accept(t: T?) {
        function(t)
    }
}
