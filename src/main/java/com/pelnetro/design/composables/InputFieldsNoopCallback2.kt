/*
 * Holds a private callback that takes no arguments and does nothing.
 */
package com.pelnetro.design.composables

private val InputFieldsNoopCallback2 = {}
