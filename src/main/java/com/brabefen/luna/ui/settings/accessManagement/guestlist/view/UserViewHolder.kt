/*
 * Binds one user row of the guest list: the HTML-unescaped name, a status line for rows that are
 * not the owner, up to five credential icons loaded with Glide, and the profile image. The status
 * line is chosen in a fixed order: a device count for guests with more than one device, then
 * pending-removal or the first schedule's rule text, then the alarm access type, and finally the
 * "always" text. The icon views are reused across binds, so each bind hides and clears them before
 * showing new ones. A tap on the row is passed to submitClickAction.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import com.brabefen.luna.R
import com.brabefen.luna.commons.ResOrString
import com.brabefen.luna.databinding.CellGuestListV2UserBinding
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.adapt
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import com.bumptech.glide.Glide
import org.joda.time.DateTimeZone
import org.unbescape.html.HtmlEscape

class UserViewHolder(itemView: View) : BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>(itemView) {

    private val binding: CellGuestListV2UserBinding = CellGuestListV2UserBinding.bind(itemView)

    /**
     * Five slots, so at most five credential icons appear per row.
     */
    private val iconViews = arrayOf<ImageView>(
        binding.icon0,
        binding.icon1,
        binding.icon2,
        binding.icon3,
        binding.icon4
    )

    override fun onBind(listItemModel: ListItemModel<GuestListItemTypeIdentifier, GuestListItem>) {

        // The cast assumes only UserItem data reaches this holder; any other subtype throws
        // ClassCastException.
        val user = (listItemModel.data as GuestListItem.UserItem).user

        // Names may arrive HTML-escaped, e.g. "Tom &amp; Ann" is shown as "Tom & Ann".
        binding.userName.text = HtmlEscape.unescapeHtml(user.name)

        if (listItemModel.identifier != GuestListItemTypeIdentifier.USER_OWNER) {

            binding.userScheduleInfo.visibility = View.VISIBLE

            // A null count becomes 0, so it can never select the plural branch.
            val deviceCount = (listItemModel.data as GuestListItem.UserItem).user.deviceCount ?: 0

            // For example, a USER_GUEST with deviceCount 3 shows the number_access plural for 3 in
            // upper case and skips all schedules, while a non-guest row with 3 devices still goes
            // on to the schedule branches.
            if (deviceCount > 1 && listItemModel.identifier == GuestListItemTypeIdentifier.USER_GUEST) {

                binding.userScheduleInfo.text = context.resources.getQuantityString(
                    R.plurals.number_access,
                    deviceCount,
                    deviceCount
                ).uppercase()
            } else {

                // Get rules
                val rules = user.rules
                val alarmSchedulesRules = rules.alarmSchedules

                // Null if either alarmSchedules or its rules is null; the blank check below treats
                // that the same as a missing type.
                var alarmSchedulesAccessType = alarmSchedulesRules?.rules?.accessType

                // Combine the schedules
                val allSchedules = rules.otherSchedules + rules.waSystemSchedules + rules.lockPinCredentialsSchedule

                // Other, WA and lock PIN schedules take precedence; the alarm access type is used
                // only when all three are empty.
                if (allSchedules.isNotEmpty()) {

                    // Only the first schedule's state is checked: if it is DELETING, the
                    // pending-removal text replaces any schedule wording, whatever the state of
                    // the rest.
                    val credState = allSchedules.firstOrNull()?.state

                    val ruleString = if (credState == Credential.State.DELETING) {
                        ResOrString(R.string.access_level_pending_removal)
                    } else {

                        val dailyString = resources.getString(R.string.access_daily)

                        // Only the first schedule is shown
                        val entrySchedule = allSchedules.map {
                            // An Always schedule is wrapped with null, so the formatter gets no
                            // time window.
                            if (it.type == ScheduleType.Always) {
                                EntryCodeSchedule(
                                    null
                                )
                            } else {
                                // The device's default zone is read on each bind, so the times
                                // follow the phone's current zone.
                                val timeZone = DateTimeZone.getDefault()
                                EntryCodeSchedule(
                                    it.adapt(timeZone)
                                )
                            }
                        }.first()

                        // Format the rule string, using the "daily" text as the fallback wording
                        BrabeFenUtils.getRuleStringForSchedules(entrySchedule, dailyString)
                    }

                    binding.userScheduleInfo.text = ruleString.resolve(context)
                } else if (!alarmSchedulesAccessType.isNullOrBlank()) {

                    // For example, "recurring" maps to access_schedule_recurring and is shown in
                    // upper case; the "always" text reached here is upper-cased, but the fallback
                    // below is not.
                    binding.userScheduleInfo.text = resources.getString(getScheduleTypeStringRes(alarmSchedulesAccessType)).uppercase()
                } else {

                    // Reached when there are no schedules and no usable alarm access type.
                    binding.userScheduleInfo.text = resources.getString(R.string.access_schedule_value_always)
                }
            }
        } else {
            binding.userScheduleInfo.visibility = View.GONE
        }

        val iconUrls = (listItemModel.data as GuestListItem.UserItem).user.credentialIconUrls

        // Clear our current iconViews (they might be being recycled)
        for (view in iconViews) {
            // Clears icons left over from a user bound earlier to this recycled holder.
            view.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            view.visibility = View.GONE
        }

        for (iconNumber in iconUrls.indices) {

            // Extra URLs are ignored; for example, seven URLs fill slots 0 to 4 only.
            if (iconNumber >= iconViews.size)
                break

            val iconView = iconViews[iconNumber]

            iconView.visibility = View.VISIBLE

            Glide.with(iconView)
                .load(iconUrls[iconNumber])
                .placeholder(ColorDrawable(Color.TRANSPARENT))
                .into(iconView)

        }

        GuestManagementUtils.setProfileUserImage(context, user.thumbnailUrl, binding.userImage)
    }

    @StringRes
    private fun getScheduleTypeStringRes(alarmSchedulesAccessType: String?) : Int{
        // Matching is exact and case-sensitive, so "Temporary" or any unknown value falls through
        // to acccess_level_none.
        return when(alarmSchedulesAccessType){
            "temporary" -> R.string.access_schedule_temporary
            "recurring" -> R.string.access_schedule_recurring
            "always" -> R.string.access_schedule_value_always
            else -> R.string.acccess_level_none
        }
    }

    companion object {
        /**
         * Same row layout file as the invited-user cell; it must contain icon0 to icon4.
         */
        const val LAYOUT = R.layout.cell_guest_list_v2_user
    }

    init {

        // Set once per holder, so recycled rows never stack listeners.
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(view: View) {

        submitClickAction()
    }
}
