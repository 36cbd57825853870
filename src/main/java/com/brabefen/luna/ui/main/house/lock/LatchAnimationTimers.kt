/*
 * Runs one countdown per lock id and reports the whole seconds left to a callback. The countdown
 * lasts from a logged operation time to the end of that lock's latch duration. startTimer skips
 * locks that have no logged time, already have a timer, or whose window has passed. The remaining
 * milliseconds are stored for getSecondsRemaining and refreshed on each tick. Finishing or
 * stopTimer drops the entry, and finishing also removes the logged time. Latch durations sit in a
 * companion map shared by all instances.
 */
package com.brabefen.luna.ui.main.house.lock

import android.os.CountDownTimer
import java.util.concurrent.ConcurrentHashMap

class LatchAnimationTimers {

    private val tickInterval : Long = 1000

    private val timers = ConcurrentHashMap<String, CountDownTimer>()
    private val remainingTimes = ConcurrentHashMap<String, Long>()

    private fun millisToSeconds(millisUntilFinished: Long) = (millisUntilFinished / 1000).toInt()

    private fun getLatchMillis(lockId: String): Long {
        // Latch time is in seconds, and a lock that was never set defaults to 5, which is 5000 ms.
        val latchTime = latchTimes[lockId] ?: 5
        return latchTime * 1000L
    }

    fun getSecondsRemaining(lockId: String): Int {
        val millisRemaining = remainingTimes[lockId] ?: 0L
        return millisToSeconds(millisRemaining)
    }

    fun startTimer(
        lockId: String,
        logCountDownTimeManager: LogCountDownTimeManager,
        onTickUpdate: (secondRemaining: Int) -> Unit
    ) {
        // Blocks the calling thread until the logged time has been read.
        val logTime = logCountDownTimeManager.getLogTimeRx(lockId).blockingGet()

        if(logTime == 0L) return

        if(timers.containsKey(lockId)) return

        // Example: logTime 10000 with a 5-second latch ends at 15000, so at a current time of
        // 12000 the timer runs for 3000 ms.
        val combinedTime = logTime + getLatchMillis(lockId)
        val remainingTime = combinedTime - System.currentTimeMillis()

        if (remainingTime < 0) return

        remainingTimes[ lockId ] = remainingTime
        val countDown = object : CountDownTimer(remainingTime, tickInterval) {
            override fun onTick(millisUntilFinished: Long) {
                onTickUpdate(millisToSeconds(millisUntilFinished))
                remainingTimes[ lockId ] = millisUntilFinished
            }

            override fun onFinish() {
                onTickUpdate(0)
                logCountDownTimeManager.removeRx(lockId).blockingGet()
                timers.remove(lockId)
                remainingTimes.remove(lockId)
            }
        }

        countDown.start()
        timers[lockId] = countDown
    }

    fun stopTimer(lockId: String) {
        timers[lockId]?.cancel()
        timers.remove(lockId)
        remainingTimes.remove(lockId)
    }

    fun timerIsStarted(lockId: String): Boolean {
        return timers.containsKey(lockId)
    }

    companion object {

        private val latchTimes = ConcurrentHashMap<String, Int>()

        fun setLatchTime(lockId: String, latchTime: Int) {
            latchTimes[ lockId ] = latchTime
        }
    }
}
