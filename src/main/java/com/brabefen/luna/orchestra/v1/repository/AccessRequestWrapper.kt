/*
 * Holds one optional AccessRequest, which is null unless one is passed in.
 */
package com.brabefen.luna.orchestra.v1.repository

import com.brabefen.luna.orchestra.util.model.intf.AccessRequest

data class AccessRequestWrapper(
    val accessRequest: AccessRequest? = null
)
