/*
 * Serializable record whose product code, list and individual list entries may each be null.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class Subscription(val productCode:String?,val info:List<LabelInfo?>?)
