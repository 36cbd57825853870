package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule

/**
 * Fetch hook that takes an optional target and a callback that delivers a String.
 */
typealias OnFetchListener = (to: String?, callback: ServiceActionBlock<String>) -> Unit

/**
 * Callback a service action calls with its result.
 */
typealias ServiceActionBlock<T> = (result: T) -> Unit
