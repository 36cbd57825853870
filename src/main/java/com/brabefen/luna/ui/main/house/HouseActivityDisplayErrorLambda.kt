/*
 * Logs a failure to display a fragment through the activity's shared logger, including the error
 * when one is given.
 */
package com.brabefen.luna.ui.main.house

internal object HouseActivityDisplayErrorLambda : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        HouseActivity.log.error("Display fragment signal failure", e)
    }
}
