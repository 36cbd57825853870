package com.quabevan.model.devices.locks

import com.quabevan.model.Lock

/**
 * Unity: a module fitted to a host lock; it has no magnetometer.
 */
open class Unity : Lock()
