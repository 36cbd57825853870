/*
 * Lists the enrollment routes, each turned to text as its exact constant name, e.g. ERROR_GENERIC
 * becomes "ERROR_GENERIC".
 */
package com.brabefen.luna.orchestra.v1.enrollment

enum class OrchestraEnrollmentRoutes{
    FIRST,
    SUBSCRIBE,
    ENABLE,
    INCOMPATIBLE,
    ERROR_NO_ACCOUNT,
    ERROR_GENERIC,
    ERROR_ACCOUNT_CONFLICT;

    override fun toString(): String = name
}
