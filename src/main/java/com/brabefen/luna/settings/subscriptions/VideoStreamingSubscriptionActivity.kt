/*
 * Hosts the video-streaming subscription flow in one Compose activity. Callers build its launch
 * intent with createIntent, which stores a first-time flag and a lock id as extras. onCreate reads
 * those extras lazily to choose the start destination, then hands the activity and its nav
 * controller to NavGraphBuilderLambda to declare the destinations. The navigation callbacks in
 * this package read lockId back from the activity whenever they navigate.
 */
package com.brabefen.luna.settings.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionsStatus
import com.brabefen.luna.settings.subscriptions.navigation.IntroductionInfo
import com.brabefen.luna.settings.subscriptions.utils.WechatPaymentHelper
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutScreenViewModel
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class VideoStreamingSubscriptionActivity : Hilt_VideoStreamingSubscriptionActivity() {
    /**
     * The extra is read lazily, on first access inside setContent, once the intent is attached. A
     * missing extra counts as false, which makes the status screen the start destination.
     */
    private val firstTimeEnterLazy = lazy {
        intent.getBooleanExtra(FIRST_TIME_ENTER_SUBSCRIPTION_KEY, false)
    }

    val isFirstTimeEnter get() = firstTimeEnterLazy.value

    private val lockIdLazy = lazy {
        // A missing lock id extra becomes an empty string, and that empty string is then passed
        // into the lock-scoped destinations.
        intent.getStringExtra(LOCK_EXTRAS_KEY) ?: ""
    }

    val lockId get() = lockIdLazy.value

    @Inject
    lateinit var wechatPaymentHelper: WechatPaymentHelper

    lateinit var paymentCheckoutViewModel: PaymentCheckoutScreenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            MainTheme {
                val navController = rememberNavController()
                // For example, createIntent(ctx, true, "L1") starts at IntroductionInfo, and
                // createIntent(ctx, false, "L1") starts at SubscriptionsStatus("L1"). Forward
                // moves use the plain transitions, and pops use the flagged ones.
                NavHost(
                    navController = navController,
                    startDestination = if (isFirstTimeEnter) IntroductionInfo else SubscriptionsStatus(lockId),
                    enterTransition = NavHostEnterTransition,
                    exitTransition = NavHostExitTransition,
                    popEnterTransition = NavHostEnterTransitionWithFlag,
                    popExitTransition = NavHostExitTransitionWithFlag
                ) {
                    // Runs NavGraphBuilderLambda, built with this activity and the controller,
                    // against the host's graph builder to declare the destinations.
                    NavGraphBuilderLambda(this@VideoStreamingSubscriptionActivity, navController)
                        .invoke(this)
                }
            }
        }
    }

    companion object {
        const val FIRST_TIME_ENTER_SUBSCRIPTION_KEY = "vs:is_firsttime_enter_subscription_key"
        const val LOCK_EXTRAS_KEY = "com.brabefen.lock_extras_key"

        private val LOGGER: Logger = LoggerFactory.getLogger(VideoStreamingSubscriptionActivity::class.java.simpleName)

        /**
         * Both extras are always set here, so an activity started through this method sees exactly
         * the flag and lock id it was given.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            isFirstTimeEnterSubscription: Boolean,
            lockId: String
        ): Intent {
            return Intent(context, VideoStreamingSubscriptionActivity::class.java)
                .putExtra(FIRST_TIME_ENTER_SUBSCRIPTION_KEY, isFirstTimeEnterSubscription)
                .putExtra(LOCK_EXTRAS_KEY, lockId)
        }

        const val SUBSCRIPTION_REQUEST = 100001
    }
}
