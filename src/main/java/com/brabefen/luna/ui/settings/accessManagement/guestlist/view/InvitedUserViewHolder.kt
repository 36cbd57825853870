/*
 * Binds one invited-guest row of the guest list: it sets the user's name, a schedule line for rows
 * that are not the owner, up to four credential icons loaded with Glide, and the profile image.
 * The layout binding and the four icon views are created once per holder and reused on every bind,
 * so onBind first resets the icons before showing the current user's. A tap anywhere on the row is
 * passed to submitClickAction from the base holder.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellGuestListV2UserBinding
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.adapt
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import com.bumptech.glide.Glide
import org.joda.time.DateTimeZone

class InvitedUserViewHolder(itemView: View) : BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>(itemView) {

    /**
     * Bound once when the holder is built, so each bind reuses the same view references; itemView
     * must be inflated from LAYOUT for this to succeed.
     */
    private val binding: CellGuestListV2UserBinding = CellGuestListV2UserBinding.bind(itemView)

    /**
     * Fixed icon slots; their count (four) is the most credential icons a row can show.
     */
    private val iconViews = arrayOf<ImageView>(
        binding.icon0,
        binding.icon1,
        binding.icon2,
        binding.icon3
    )

    override fun onBind(listItemModel: ListItemModel<GuestListItemTypeIdentifier, GuestListItem>) {

        val index = adapterPosition
        // The cast assumes only UserItemInvited data is routed to this holder; any other
        // GuestListItem subtype throws ClassCastException here.
        val user = (listItemModel.data as GuestListItem.UserItemInvited).user

        binding.userName.text = user.name

        // Owner rows hide the schedule line completely; every other identifier shows it.
        if (listItemModel.identifier != GuestListItemTypeIdentifier.USER_OWNER) {

            binding.userScheduleInfo.visibility = View.VISIBLE

            // Get rules
            val rules = user.rules

            // Combine the schedules
            val allSchedules = rules.otherSchedules + rules.waSystemSchedules + rules.lockPinCredentialsSchedule

            // An empty combined list means the user has no schedules, so the line falls back to
            // the "always" text.
            if (allSchedules.isNotEmpty()) {

                val dailyString = resources.getString(R.string.access_daily)

                // Only the first schedule is shown
                val entrySchedule = allSchedules.map {
                    // An Always schedule is wrapped with null, so the formatter gets no time
                    // window for it.
                    if (it.type == ScheduleType.Always) {
                        EntryCodeSchedule(
                            null
                        )
                    } else {
                        // The device's default zone is read on each bind, so the shown times
                        // follow the phone's current time zone.
                        val timeZone = DateTimeZone.getDefault()
                        EntryCodeSchedule(
                            it.adapt(timeZone)
                        )
                    }
                }.first()

                // Format the rule string, using the "daily" text as the fallback wording
                val ruleString = BrabeFenUtils.getRuleStringForSchedules(entrySchedule, dailyString)
                binding.userScheduleInfo.text = ruleString.resolve(context)
            } else {
                binding.userScheduleInfo.text = resources.getString(R.string.access_schedule_value_always)
            }
        } else {
            binding.userScheduleInfo.visibility = View.GONE
        }

        val iconUrls = (listItemModel.data as GuestListItem.UserItemInvited).user.credentialIconUrls

        // Clear our current iconViews (they might be being recycled)
        for (view in iconViews) {
            // Needed because a recycled holder may still show icons from a user bound earlier who
            // had more credentials.
            view.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            view.visibility = View.GONE
        }

        for (iconNumber in iconUrls.indices) {

            // URLs beyond the slots are dropped; for example, six URLs fill slots 0 to 3 and
            // ignore the last two.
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

    companion object {
        /**
         * Layout the adapter inflates for this holder; it must contain the views that
         * CellGuestListV2UserBinding binds.
         */
        const val LAYOUT = R.layout.cell_guest_list_v2_user
    }

    init {

        // Registered once per holder rather than per bind, so recycling never stacks listeners.
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(view: View) {

        submitClickAction()
    }
}
