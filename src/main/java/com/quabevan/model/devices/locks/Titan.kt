package com.quabevan.model.devices.locks

import com.quabevan.model.Lock

/**
 * Titan: a lock model whose accelerometer needs no offset.
 */
open class Titan : Lock()
