/*
 * Maps enrollment strings to constants without regard to case, falling back to UNENROLLED; each
 * constant also carries a settable state string.
 */
package com.brabefen.luna.model

import kotlin.jvm.JvmStatic

enum class ModuleEnrollmentStatus {
    ENROLLED,
    UNENROLLED,
    PENDING;

    /**
     * This field lives on the shared enum constant, so any value set here is visible to every
     * holder of that constant.
     */
    private var state:String? = null

    /**
     * Parses the stored string rather than returning this constant; for example, PENDING holding
     * "Enrolled" yields ENROLLED.
     */
    val enrollmentState: ModuleEnrollmentStatus
        get() = getState(state)

     companion object{
        @JvmStatic
        fun getState(state : String?): ModuleEnrollmentStatus {
            // Null and unmatched strings both end in UNENROLLED.
            return if(state == null || state.equals(UNENROLLED.toString(), ignoreCase = true)) {
                 UNENROLLED
            } else if(state.equals(ENROLLED.toString(), ignoreCase = true)) {
                 ENROLLED
            } else if(state.equals(PENDING.toString(), ignoreCase = true)) {
                 PENDING
            }else{
                 UNENROLLED
            }
        }
    }

    fun getState(): String? = state

    fun setState(state: String?) {
        this.state = state
    }

    override fun toString(): String = when(this) {
        ENROLLED -> "enrolled"
        UNENROLLED -> "unenrolled"
        PENDING -> "pending"
        else -> throw IllegalArgumentException()
    }
}
