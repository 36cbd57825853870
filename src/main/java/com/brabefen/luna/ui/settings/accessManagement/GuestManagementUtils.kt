/*
 * Static helpers for the guest access screens: working out which schedule rule applies to a user
 * on a lock or window system, going back, building list dividers and loading round profile
 * pictures. For a lock, the rules stored on the lock win, and only when none exist does the code
 * suspend on the lock's credential schedule and convert it to a rule in the device's default
 * timezone. For both locks and window systems, more than one rule is logged as an error and the
 * first one is used, so callers always get at most one rule. Navigation first tries the Navigation
 * component and falls back to the activity's back dispatcher.
 */
package com.brabefen.luna.ui.settings.accessManagement

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.ui.widgets.ConditionalDividerItemDecoration
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.coroutines.rx2.await
import org.joda.time.DateTimeZone
import org.slf4j.LoggerFactory
import kotlin.jvm.JvmStatic

class GuestManagementUtils {

    companion object {

        private val logger = LoggerFactory.getLogger(GuestManagementUtils::class.java.simpleName)

        /**
         * Picks the rule by count: a null or empty list gives no local rule, one rule is used as
         * is, and with three rules the error is logged and rules[0] is returned.
         */
        @Throws(RuntimeException::class)
        suspend fun getCurrentUserRule(profileUser: User, lock: Lock): Rule? {
            var rule: Rule? = lock.getRulesForUser(profileUser)?.let { rules ->
                when {
                    rules.isEmpty() -> null
                    rules.size == 1 -> rules[0]
                    else -> {
                        logger.error("Multiple rules found for user ${profileUser.fullName()} to ${lock.name}")
                        rules[0]
                    }
                }
            }

            // Returning here skips the credential schedule fetch below whenever a local rule
            // exists.
            if (rule != null) {
                return rule
            }

            // if no rule defined locally, derive it from the lock's credential schedule
            rule = lock.getCredentialScheduleByUser(profileUser).await()
                .toRule(DateTimeZone.getDefault())

            // The awaited schedule suspends the caller until the Rx source finishes, and an error
            // from it is thrown out of this method.
            return rule
        }

        /**
         * Unlike the lock version, this one has no fallback source, so an empty rule list returns
         * null.
         */
        @Throws(RuntimeException::class)
        fun getCurrentUserRuleForWindowSystem(profileUser: User, windowSystem: WindowActuatorSystem): Rule? {
            val rules = windowSystem.getRulesForUser(profileUser)

            return when {
                rules.isEmpty() -> null
                rules.size == 1 -> rules[0]
                rules.size > 1 -> {
                    logger.error("Multiple rules found for user ${profileUser.fullName()} to ${windowSystem.getName()}")
                    rules[0]
                }
                else -> {
                    // A list size is never negative, so the three branches above cover every case
                    // and this throw never runs.
                    throw RuntimeException("Unreachable")
                }
            }
        }

        @JvmStatic
        fun navigateBack(fragment: Fragment) {
            try {
                // findNavController throws IllegalStateException when the fragment is not inside a
                // navigation host, which is the case the catch handles.
                NavHostFragment.findNavController(fragment).navigateUp()
            } catch (e: IllegalStateException) {
                // fall back to the activity's back dispatcher when no NavController is found
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        /**
         * Conditions and exceptions are registered in array order, and a null array adds none; the
         * drawable lookup is forced non-null, so a missing divider resource throws.
         */
        @JvmStatic
        fun newListDivider(
            context: Context,
            conditions: Array<((view: View, parent: RecyclerView) -> Boolean)>? = null,
            exceptions: Array<((view: View, parent: RecyclerView) -> Boolean)>? = null,
            @ConditionalDividerItemDecoration.Companion.DecoratorFlags flags: Int = 5
        ): ConditionalDividerItemDecoration {
            return ConditionalDividerItemDecoration(context, flags).apply {
                setDrawable(context.resources.getDrawable(R.drawable.gmv2_item_divider, context.theme)!!)
            }.also { decoration ->
                conditions?.forEach {
                    decoration.addCondition(it)
                }
            }.also { decoration ->
                exceptions?.forEach {
                    decoration.addException(it)
                }
            }
        }

        @JvmStatic
        fun setProfileUserImage(context: Context, imageUrl: String?, into: ImageView) {
            // The placeholder shows while the image loads, and the result is cropped to a circle
            // and cross-faded into the given view.
            Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_blank_profile)
                .circleCrop()
                .transition(DrawableTransitionOptions().crossFade())
                .into(into)
        }
    }
}
