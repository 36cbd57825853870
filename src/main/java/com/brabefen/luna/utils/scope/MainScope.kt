package com.brabefen.luna.utils.scope

import kotlinx.coroutines.CoroutineScope

/** The [mainScope] of [holder]: one scope per holder, cancelled when the holder is closed. */
@JvmName("mainScopeOf")
fun getMainScope(holder: ApplicationScopeHolder): CoroutineScope = holder.mainScope
