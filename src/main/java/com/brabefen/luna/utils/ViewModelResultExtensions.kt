package com.brabefen.luna.utils

import com.brabefen.luna.utils.viewmodel.ViewModelResult

/** True for a [ViewModelResult.Success]; false for processing, failure or no result yet. */
fun ViewModelResult<*>?.isViewModelResultSuccess(): Boolean = this is ViewModelResult.Success

val ViewModelResult<*>?.isViewModelResultSuccess: Boolean
    @JvmName("isViewModelResultSuccessResult")
    get() = isViewModelResultSuccess()
