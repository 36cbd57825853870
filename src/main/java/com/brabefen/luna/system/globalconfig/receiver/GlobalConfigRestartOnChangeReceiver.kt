/*
 * Listens for the global-config-received broadcast and kills and restarts the app process when the
 * intent's hasChanged extra is true; any other action is logged and ignored.
 */
package com.brabefen.luna.system.globalconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brabefen.luna.system.globalconfig.GlobalConfigService
import com.brabefen.luna.utils.BrabeFenUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalConfigRestartOnChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The constant sits on the left so a null action simply compares unequal.
        if (GlobalConfigService.BROADCAST_ACTION_GLOBAL_CONFIG_RECEIVED != intent.action) {
            logger.warn("Wrong action received: ${intent.action}")
            return
        }

        logger.info("Received broadcast")
        // A missing hasChanged extra defaults to false, so the process keeps running.
        if (intent.getBooleanExtra("hasChanged", false)) {
            logger.warn("GlobalConfig has changed.  Restarting...")
            BrabeFenUtils.killAndRestartAppProcess(context)
        } else {
            logger.info("GlobalConfig remains the same")
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(GlobalConfigRestartOnChangeReceiver::class.java.simpleName)
    }
}
