/*
 * Denies an access request. granted is fixed at false, and the lock fields are always null and
 * marked so that Gson, when it honours @Expose, leaves them out of serialization.
 */
package com.brabefen.luna.orchestra.util.model.impl

import com.brabefen.luna.orchestra.util.model.intf.AccessRequestCommand
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AccessRequestDenial : AccessRequestCommand {

    @SerializedName("granted")
    override val granted = false

    @Expose(serialize = false)
    override val lockId: String? = null

    @Expose(serialize = false)
    override val lockDescription: String? = null

}
