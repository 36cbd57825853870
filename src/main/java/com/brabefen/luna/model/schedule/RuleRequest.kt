/*
 * Carries start and end times, a name, and optional recurrence and schedule strings.
 */
package com.brabefen.luna.model.schedule

data class RuleRequest(val startTime: String, val endTime: String, val Name: String,
                       val recurrence: String?, val schedule: String?
)
