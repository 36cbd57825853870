/*
 * Defines a callback type that takes an Android Context and returns nothing.
 */
package com.brabefen.luna.system.proxy.handler.model

import android.content.Context

typealias CompletionCallback = (Context) -> Unit
