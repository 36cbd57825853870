/*
 * Shows a smart lock's combined lock and door state as Lottie animations. Setting the lock status,
 * door state or a remote status stores the value, asks the finder for the combined state, and
 * passes it to animateTransition. That method asks the finder for the file leading from
 * currentState to the new state, then either plays it or appends follow-up files to
 * animationQueue. When an animation ends, animatorListener plays the queued files in order.
 * loadAnimation reads each asset on a single background thread and posts the result to the main
 * looper, where it is set, configured and played.
 */
package com.brabefen.luna.ui.animation

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.annotation.VisibleForTesting
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.ui.animation.LockAndDoorStateAnimations.Companion.OPEN_GREEN_DONUT_FILLING_UP
import com.brabefen.luna.ui.animation.LockAndDoorStateAnimations.Companion.OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorState
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.StandardLockAndDoorStateAnimationFinder
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.Executors

/**
 * Subclass of Lottie animation view that accommodates needs for showing states and transitions
 * of a smart lock
 */
class LottieLockView(context: Context, attributeSet: AttributeSet?) : LottieAnimationView(context, attributeSet) {
    /**
     * The setter applies the value to the view immediately, and loadAnimation applies it again
     * before each play, so every loaded file starts from this progress.
     */
    var startProgress: Float = 0f
        set(value) {
            field = value
            setMinProgress(value)
        }

    /**
     * Used only while OPEN_GREEN_DONUT_FILLING_UP plays at non-fast speed: speed = 1 /
     * (latchPullTime - 1.5). With the default of 5 that is 1 / 3.5, about 0.29.
     */
    var latchPullTime: Int = DEFAULT_LATCH_PULL_TIME
    var lockAndDoorStateAnimationFinder: LockAndDoorStateAnimationFinder = StandardLockAndDoorStateAnimationFinder()
    /**
     * Repeated calls with the same combined state return early, so status updates that map to the
     * same state do not restart or re-queue anything.
     */
    private var lastEndState: LockAndDoorState? = null

    internal var lockStatus: LockStatus = LockStatus.UNKNOWN

    fun getLockStatus(): LockStatus {
        return lockStatus
    }

    /**
     * Remaps two sequences before storing: UNLATCHING followed by UNLOCKED becomes UNLATCHED, and
     * UNLATCHED followed by UNLOCKING becomes LATCHING. Any other value is stored as given.
     */
    fun setLockStatus(lockStatus: LockStatus) {
        val currentStatus = this.lockStatus
        if (currentStatus == LockStatus.UNLATCHING && lockStatus == LockStatus.UNLOCKED) {
            this.lockStatus = LockStatus.UNLATCHED
        } else if (currentStatus == LockStatus.UNLATCHED && lockStatus == LockStatus.UNLOCKING) {
            this.lockStatus = LockStatus.LATCHING
        } else {
            this.lockStatus = lockStatus
        }
        LOG.info("set look state: ${lockStatus}")
        animateTransition(getLockAndDoorState())
    }

    internal var doorState: DoorState = DoorState.UNKNOWN

    fun getDoorState(): DoorState {
        return doorState
    }

    fun setDoorState(doorState: DoorState) {
        this.doorState = doorState
        LOG.info("set door state: ${doorState}")
        animateTransition(getLockAndDoorState())
    }

    private fun getLockAndDoorState(): LockAndDoorState {
        return lockAndDoorStateAnimationFinder.getLockAndDoorState(lockStatus, doorState)
    }

    /**
     * Start state passed to findAnimation. Only the final branch of animateTransition updates it,
     * so calls that only queue a file leave it unchanged.
     */
    private var currentState: LockAndDoorState = LockAndDoorState.NO_STATE

    private var currentAnimation = LockAndDoorStateAnimations.GRAY_CIRCLE
    /**
     * Passed to loadAnimation as autoLoop, so these seven files get repeatCount -1 and loop until
     * replaced.
     */
    private val isPulsingAnimation: Boolean
        get() {
            return when (currentAnimation) {
                "r0.json", "r1.json", "r2.json", "r3.json", "r4.json", "r5.json", "r7.json" -> true
                else -> false
            }
        }

    /**
     * FIFO of file names to play after the current animation ends; onAnimationEnd takes them from
     * index 0.
     */
    private var animationQueue: ArrayList<String> = arrayListOf()
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        // For example, with the queue [i1.json, t17.json], the first end takes i1 and, with t17
        // still waiting, sets double speed. The next end takes t17; the queue is now empty, so
        // loadAnimation restores normal speed.
        override fun onAnimationEnd(animation: Animator) {
            if (animationQueue.isNotEmpty()) {
                currentAnimation = animationQueue.removeAt(0)
                if (animationQueue.isNotEmpty() && currentAnimation == "i1.json") {
                    speed = FAST_SPEED
                }
                loadAnimation(isPulsingAnimation)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    fun animateTransition(endState: LockAndDoorState) {
        LOG.debug("animateTransition to endstate: $endState")
        // With nothing left to chain, all listeners are detached, so later end events no longer
        // pull from the queue.
        if (animationQueue.isEmpty()) {
            removeAllAnimatorListeners()
        }
        if (lastEndState == endState) {
            return
        }

        lastEndState = endState
        val newAnimation = lockAndDoorStateAnimationFinder.findAnimation(currentState, endState)
        LOG.debug("[Circle.animation] animate $currentAnimation -> $newAnimation")

        // While the filling-up animation is playing or still queued, the next step is appended at
        // double speed instead of interrupting it. From DOOR_CLOSED_LOCK_OPEN to
        // DOOR_CLOSED_LOCK_CLOSED the appended file is GREEN_DONUT_TO_RED_BULLS_EYE; otherwise it
        // is OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT.
        if (newAnimation == OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT && currentAnimation == OPEN_GREEN_DONUT_FILLING_UP
            || animationQueue.contains(OPEN_GREEN_DONUT_FILLING_UP)
        ) {
            speed = FAST_SPEED
            if (currentState == LockAndDoorState.DOOR_CLOSED_LOCK_OPEN && endState == LockAndDoorState.DOOR_CLOSED_LOCK_CLOSED) {
                animationQueue.add(LockAndDoorStateAnimations.GREEN_DONUT_TO_RED_BULLS_EYE)
            } else {
                animationQueue.add(OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT)
            }
            addAnimatorListener(animatorListener)
        } else if (newAnimation == LockAndDoorStateAnimations.GREEN_DASHED_PULSING_DONUT && animationQueue.contains(
                OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT
            )
        ) {
            // A queued OPEN_GREEN_DONUT_TO_GREEN_DASHED_DONUT is already pending, so the pulsing
            // dashed donut is not started on top of it.
            return
        } else if (newAnimation == currentAnimation &&
            newAnimation != LockAndDoorStateAnimations.GRAY_CIRCLE
        ) {
            // The file already showing is not restarted. The gray circle is exempt, so it loads
            // even though it is the initial currentAnimation.
            return
        } else {
            currentAnimation = newAnimation
            if (currentAnimation == LockAndDoorStateAnimations.RED_BULLS_EYE_TO_OPEN_GREEN_DONUT ||
                currentAnimation == LockAndDoorStateAnimations.RED_CIRCLE_TO_OPEN_GREEN_DONUT
            ) {
                // The fill animation plays only after this transition, through the listener
                // attached below.
                animationQueue.add(OPEN_GREEN_DONUT_FILLING_UP)
                // Start listening for the queued animation once the current one has had time to play
                postDelayed({
                    addAnimatorListener(animatorListener)
                }, duration)
            }
            // Updated before loading, so the next finder lookup starts from this state even while
            // the file is still loading.
            currentState = endState
            loadAnimation(isPulsingAnimation)
        }
    }

    @VisibleForTesting
    fun testExecuteAnimation(autoLoop: Boolean) {
        loadAnimation(autoLoop)
    }

    @VisibleForTesting
    val animationExecutor = Executors.newSingleThreadExecutor()
    /**
     * Results from the background executor are posted here, so the composition is set and played
     * on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private fun loadAnimation(autoLoop: Boolean) {
        LOG.debug("loading from filesystem")
        // Fast speed set for a queue is kept until the queue drains.
        if (animationQueue.isEmpty()) {
            speed = NORMAL_SPEED
        }
        // Once the executor is shut down, no further files are loaded and the last animation
        // stays.
        if (!animationExecutor.isShutdown) {
            // Captured now so that later changes to currentAnimation cannot change which file this
            // task loads and checks.
            val animationToLoad = currentAnimation
            animationExecutor.execute {
                val result: LottieResult<LottieComposition> =
                    LottieCompositionFactory.fromAssetSync(context, "$path$animationToLoad")
                LOG.debug("starting to play {}", animationToLoad)
                handler.post {
                    val composition = result.value
                    // If the asset fails to load, the view keeps whatever it was showing.
                    if (composition != null) {
                        setComposition(composition)
                        cancelAnimation() // Stops the current animation directly
                        // For transitions play once, for states (and allow them to loop)
                        repeatCount = if (autoLoop) {
                            -1
                        } else {
                            0
                        }
                        if (animationToLoad == OPEN_GREEN_DONUT_FILLING_UP) {
                            if (speed != FAST_SPEED) {
                                val validatedProgress = latchPullTime - 1.5f
                                speed = 1f / validatedProgress
                            }
                        }
                        setMinProgress(startProgress)
                        playAnimation()
                    }
                }
            }
        }
    }

    /**
     *  This function takes the remote lock status and makes appropriate state transitions
     */
    fun setStatusFromRemote(remoteLockStatus: RemoteLockStatus) {
        // Writes the fields directly, bypassing the UNLATCHING and UNLATCHED remapping in
        // setLockStatus. It animates only when the door state or the lock status differs from the
        // stored value.
        val oldDoorState = doorState
        val oldLockStatus = lockStatus

        val newDoorState = remoteLockStatus.doorState
        val newLockState = remoteLockStatus.lockState

        if (oldDoorState != newDoorState || oldLockStatus != newLockState) {
            LOG.debug("door status: $oldDoorState -> $newDoorState")
            LOG.debug("lock status:  $oldLockStatus -> $newLockState")
            doorState = newDoorState!!
            lockStatus = newLockState
            animateTransition(getLockAndDoorState())
        }
    }

    companion object {
        internal val LOG: Logger = LoggerFactory.getLogger(LottieLockView::class.java)
        const val path = "lottie/terra_lock_states/"
        /**
         * Playback multipliers: NORMAL_SPEED is restored whenever the queue is empty, and
         * FAST_SPEED hurries queued chains.
         */
        const val NORMAL_SPEED = 1f
        const val FAST_SPEED = 2f
        const val DEFAULT_LATCH_PULL_TIME = 5
    }
}
