/*
 * Drives Paho's keep-alive with a one-shot RxJava computation-scheduler timer. init stores the
 * comms and must precede start, which arms the timer for the keep-alive interval. Each firing asks
 * comms to check for activity.
 */
package com.brabefen.luna.network.dataStream.mqtt

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttPingSender
import org.eclipse.paho.client.mqttv3.internal.ClientComms

class MqttKeepAlive : MqttPingSender {
    internal var timer: Disposable? = null
    internal lateinit var comms: ClientComms

    override fun init(comms: ClientComms?) {
        if (comms == null) throw IllegalArgumentException("ClientComms cannot be null.")
        this.comms = comms
    }

    override fun start() {
        schedule(comms.keepAlive)
    }

    override fun schedule(delayInMilliseconds: Long) {
        // Cancelling first keeps at most one timer pending.
        stop()
        timer = Schedulers.computation().scheduleDirect({
            checkActivity()
        }, delayInMilliseconds, TimeUnit.MILLISECONDS)
    }

    private fun checkActivity() {
        comms.checkForActivity()
    }

    override fun stop() {
        timer?.dispose()
        timer = null
    }
}
