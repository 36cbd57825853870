package com.brabefen.luna.orchestra.util.lockfilter

import com.brabefen.luna.model.Lock

/**
 * Defines a function that is used to test a lock and return boolean
 */
interface LockFilter : (Lock) -> Boolean
