/*
 * Holds one Boolean constant, false, reachable from Java as ViewFactoryKt.
 */
@file:JvmName("ViewFactoryKt")

package com.brabefen.luna.orchestra.util.recycler

const val enabled = false
