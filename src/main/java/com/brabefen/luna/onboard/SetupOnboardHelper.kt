/*
 * Chooses which onboarding activity to open, off the main thread, based on a debug-mode check.
 * Both methods create a new LiveData and launch a coroutine on the application scope with the IO
 * dispatcher. They return the LiveData before the coroutine posts to it, so callers must observe
 * it to get the value. When the check is true, the older onboarding activity is chosen; otherwise
 * it is SetupOnboardActivity.
 */
package com.brabefen.luna.onboard

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.dagger.ApplicationScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.system.debug.DebugModeManager
import com.brabefen.luna.ui.firstRun.onboarding.BrabeFenSetupOnboardingActivity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@Singleton
class SetupOnboardHelper @Inject constructor(
    @ApplicationScope val applicationScope: CoroutineScope,
    @IODispatcher val ioDispatcher: CoroutineDispatcher,
    val debugModeManager: DebugModeManager
) {
    companion object {
        private val logger = LoggerFactory.getLogger(SetupOnboardHelper::class.simpleName)
    }

    /**
     * Each call launches its own coroutine and returns a separate LiveData.
     */
    fun getSetupOnboardClazz() : LiveData<Class<out Any>> {
        val setupOnboardClass : MutableLiveData<Class<out Any>> = MutableLiveData()
        // The coroutine runs in the application scope, so it keeps running even if the caller's
        // lifecycle ends first.
        applicationScope.launch (ioDispatcher) {

            val isAccountSetupV2Disabled = debugModeManager.isAccountSetupV2Disabled("2025.1.0")
            // postValue is used because this runs on a background thread, where setValue would
            // throw.
            setupOnboardClass.postValue(
                if (isAccountSetupV2Disabled) {
                    BrabeFenSetupOnboardingActivity::class.java
                } else {
                    SetupOnboardActivity::class.java
                }
            )
        }

        return setupOnboardClass
    }
    fun getSetupOnboardIntent(context: Context) : LiveData<Intent>{
        val intent : MutableLiveData<Intent> = MutableLiveData()
        // The given context is held by the coroutine until the Intent is built.
        applicationScope.launch(ioDispatcher) {
            val isAccountSetupV2Disabled = debugModeManager.isAccountSetupV2Disabled("2025.1.0")
            val clazz = if (isAccountSetupV2Disabled){
                BrabeFenSetupOnboardingActivity::class.java
            }else{
                SetupOnboardActivity::class.java
            }
            // NEW_TASK allows this Intent to be started from a non-activity context. CLEAR_TASK,
            // which only works together with NEW_TASK, removes the activities already in the task
            // so back cannot return to them.
            intent.postValue(Intent(context, clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        return intent
    }
}
