/*
 * A grant-or-deny decision for a lock, with optional lock details.
 */
package com.brabefen.luna.orchestra.util.model.intf

interface AccessRequestCommand {
    val granted: Boolean
    val lockId:String?
    val lockDescription:String?
}
