/*
 * Approves an access request for one lock. Gson writes the description under "lockLocation", and
 * granted is always true.
 */
package com.brabefen.luna.orchestra.util.model.impl

import com.brabefen.luna.orchestra.util.model.intf.AccessRequestCommand
import com.google.gson.annotations.SerializedName

class AccessRequestApproval(
    @SerializedName("lockID")
    override val lockId: String,

    @SerializedName("lockLocation")
    override val lockDescription: String?
) : AccessRequestCommand {


    /**
     * Not a constructor parameter, so no caller can create an approval that is not granted.
     */
    @SerializedName("granted")
    override val granted: Boolean = true
}
