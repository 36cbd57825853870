/*
 * Groups four compile-time string constants, each with a distinct lowercase value, so they can
 * serve as keys or be compared without clashing.
 */
package com.brabefen.luna.windowactuators.model.dashboard

object WADashboardTag {
    const val GET_WA_DASHBOARD_LIST: String = "get_wa_dashboard_list"
    const val GET_WA_DASHBOARD_LIST_NO_SHOW_PROCESS = "get_wa_dashboard_list_no_show_process"
    const val GET_WINDOW_ACTUATOR_DETAIL: String = "get_window_actuator_detail"
    const val OPERATE_WINDOW_CONTROL: String = "operate_window_control"
}
