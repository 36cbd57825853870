package com.brabefen.luna.ui.settings.enrollment.model

/**
 * Enrollment state shown on the right side of a module setting cell.
 */
enum class EnrollmentState {
    /**
     * A cell with no state holds null rather than a third value.
     */
    ENROLLED, UN_ENROLLED

}
