package com.quabevan.model.devices.locks

import com.quabevan.model.Lock

/**
 * Helios: the first generation of smart lock.
 */
open class Helios : Lock()
