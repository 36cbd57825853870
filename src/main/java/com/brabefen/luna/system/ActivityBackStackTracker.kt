/*
 * Records the classes of live activities in creation order by registering itself for application
 * lifecycle callbacks, adding each class on create and removing it on destroy. The stack is only
 * complete if install runs before any activity is created.
 */
package com.brabefen.luna.system

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.reflect.KClass

class ActivityBackStackTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityClasses += activity::class
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removes the first matching class, so with two instances of one class the earlier entry
        // is dropped.
        activityClasses -= activity::class
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val activityClasses = mutableListOf<KClass<out Activity>>()

        val currentActivityStack: List<List<KClass<out Activity>>>
            get() = listOf(activityClasses)

        @JvmStatic
        fun install(app: Application) {
            app.registerActivityLifecycleCallbacks(ActivityBackStackTracker())
        }
    }
}
