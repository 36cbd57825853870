/*
 * Holds a pair of nullable strings, low and high, with data-class equality.
 */
package com.quabevan.model.data.keypad

data class Cypher(val low: String?, val high: String?)
