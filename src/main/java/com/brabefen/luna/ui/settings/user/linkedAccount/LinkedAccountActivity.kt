/*
 * Shows the linked-account settings as a two-screen Compose navigation graph: a list of linked
 * platforms and a description screen for one entry. The activity holds the list view model, which
 * is assigned during composition, and routes link clicks for Google and WeChat to it with a weak
 * reference to itself. A chosen entry reaches the description screen as a JSON-encoded route
 * argument. Leaving the description screen refreshes the list, while a successful delink clears
 * the stack to onboarding.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.onboard.SetupOnboardHelper
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition
import com.brabefen.luna.ui.settings.user.linkedAccount.model.LinkedAccountModel
import com.brabefen.luna.ui.settings.user.linkedAccount.navigation.LinkedAccountNavigation
import com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel.LinkedAccountListViewModel
import com.brabefen.luna.ui.settings.user.password.UpdatePasswordActivity
import com.brabefen.luna.utils.LunaIntents
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.reflect.typeOf

@AndroidEntryPoint
class LinkedAccountActivity : Hilt_LinkedAccountActivity() {

    /**
     * Injected by Hilt and read only by goToOnboard to build the onboarding intent.
     */
    @Inject lateinit var setupOnboardHelper: SetupOnboardHelper
    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            // A bare intent with no extras; the start destination is always the list screen.
            return Intent(context, LinkedAccountActivity::class.java)
        }
        val LOG: Logger = LoggerFactory.getLogger(LinkedAccountActivity::class.java)
    }

    fun goToOnboard() {
        // Observed with this activity as lifecycle owner; each emitted intent is started and then
        // this activity finishes, so back does not return here.
        LunaIntents.clearActivityStackToOnBoardingIntent(this, setupOnboardHelper).observe(this) {
            startActivity(it)
            finish()
        }
    }

    /**
     * Needs linkedAccountListViewModel, which exists only after setContent has composed; an
     * earlier call throws UninitializedPropertyAccessException. The weak reference lets the view
     * model reach the activity without keeping it alive.
     */
    fun linkToGoogle() {
        linkedAccountListViewModel.linkToGoogle(WeakReference(this))
    }

    fun linkToWeChat() {
        linkedAccountListViewModel.linkToWeChat(WeakReference(this))
    }

    /**
     * Written inside setContent rather than at construction, so it stays unset until the first
     * composition.
     */
    lateinit var linkedAccountListViewModel: LinkedAccountListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            val navController = rememberNavController()
            // Called outside the NavHost, so the view model is scoped to the activity;
            // recomposition reassigns the same instance, and both destinations share it.
            linkedAccountListViewModel = hiltViewModel()
            MainTheme {
                NavHost(
                    navController = navController,
                    startDestination = LinkedAccountNavigation.ListScreen,
                    enterTransition = { defaultHorizontalEnterTransition() },
                    exitTransition = { defaultHorizontalExitTransition() },
                    popEnterTransition = { defaultHorizontalEnterTransition(isPop = true) },
                    popExitTransition = { defaultHorizontalExitTransition(isPop = true) }
                ) {
                    composable<LinkedAccountNavigation.ListScreen> { LinkedAccountListScreen(
                        model = linkedAccountListViewModel,
                        onBack = { finish() },
                        onNavigateToDescription = { linkModel ->
                            navController.navigate(LinkedAccountNavigation.DescriptionScreen(linkModel))
                        },
                        onGoogleLinkClick = { linkToGoogle() },
                        onWechatLinkClick = { linkToWeChat() }
                    ) }
                    // The typeMap key must match the declared type of the DescriptionScreen
                    // property, or the route argument cannot be converted.
                    composable<LinkedAccountNavigation.DescriptionScreen>(
                        // The model travels as a JSON string argument
                        typeMap = mapOf(
                            typeOf<LinkedAccountModel>() to object : NavType<LinkedAccountModel>(isNullableAllowed = false) {
                                // Returns null when the key is absent; malformed JSON makes
                                // decodeFromString throw instead.
                                override fun get(bundle: Bundle, key: String): LinkedAccountModel? =
                                    bundle.getString(key)?.let { Json.decodeFromString<LinkedAccountModel>(it) }

                                override fun parseValue(value: String): LinkedAccountModel =
                                    Json.decodeFromString<LinkedAccountModel>(value)

                                // Must use the same Json encoding as get, since the bundle holds
                                // only the string form.
                                override fun put(bundle: Bundle, key: String, value: LinkedAccountModel) {
                                    bundle.putString(key, Json.encodeToString(value))
                                }

                                // Used with parseValue for the route string form, so the two must
                                // round-trip.
                                override fun serializeAsValue(value: LinkedAccountModel): String =
                                    Json.encodeToString(value)
                            }
                        )
                    ) { LinkedAccountDescriptionScreen(
                        onBack = {
                            linkedAccountListViewModel.fetchLinkedPlatformList()
                            navController.navigateUp()
                        },
                        onDelinkSuccess = { goToOnboard() },
                        onCreatePassword = {
                            startActivity(UpdatePasswordActivity.navigateToCreateNewPasswordScreen(this@LinkedAccountActivity))
                            finish()
                        },
                    ) }
                }
            }
        }
    }
}
