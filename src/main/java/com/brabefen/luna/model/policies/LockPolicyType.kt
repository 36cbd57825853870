/*
 * Annotation for type uses, dropped after compilation, carrying one policy key constant.
 */
package com.brabefen.luna.model.policies

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class LockPolicyType {
    companion object {
        const val MOTION_DETECTION_EVENT_TRIGGER_TIME = "motionDetectionEventTriggerTime"
    }
}
