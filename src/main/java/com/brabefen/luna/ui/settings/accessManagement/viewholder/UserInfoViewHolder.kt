/*
 * Binds the user header row from a UserDetailItem, whose wrapper holds either an invited user or a
 * registered user. Each bind first clears the picture, any pending Glide load and the phone text.
 * It then sets the name, and for registered users only it loads a circle-cropped picture and shows
 * the phone number. Row clickability follows the item.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemUserInfoBinding
import com.brabefen.luna.ui.settings.accessManagement.model.UserDetailItem
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class UserInfoViewHolder(
        view: View
) : AccessControlViewHolder(view) {

    private var userIcon: ImageView
    private var userNameText: TextView
    private var userPhoneText: TextView
    private val rootView: View
    val binding: Unit

    init {
        val viewBinding = Gmv2ItemUserInfoBinding.bind(view)
        userIcon = viewBinding.accessControlUserIcon
        userNameText = viewBinding.accessControlUserName
        userPhoneText = viewBinding.accessControlUserPhone
        rootView = viewBinding.root
        binding = Unit
    }

    companion object {
        @JvmField
        @LayoutRes val LAYOUT = R.layout.gmv2_item_user_info
    }

    fun bind(item: UserDetailItem) {
        val userWrapper = item.userWrapper
        rootView.run { isClickable = item.isClickable() }
        // Invited users get only a name. Picture and phone are cleared first and filled in only for
        // registered users, and other wrapper kinds set nothing else.
        Glide.with(userIcon).clear(userIcon)
        userIcon.setImageDrawable(null)
        userPhoneText.text = null
        when(userWrapper) {
            is AccessControlViewModel.AccessControlViewState.UserWrapper.InvitedUserWrapper -> {
                userNameText.text = userWrapper.invitedUser.fullName
            }
            is AccessControlViewModel.AccessControlViewState.UserWrapper.RegisteredUserWrapper -> {
                userNameText.text = userWrapper.user.fullName()
                // With no picture URL, the icon stays empty from the reset above.
                if (userWrapper.user.pictureUrl != null) {
                    Glide.with(view.context)
                        .load(userWrapper.user.pictureUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .transition(DrawableTransitionOptions().crossFade())
                        .into(userIcon)

                }
                // A null phone number leaves the text cleared.
                if (userWrapper.user.phoneNumber != null) {
                    userPhoneText.text = userWrapper.user.phoneNumber
                }
                rootView.run { isClickable = item.isClickable() }
            }
            else -> {}
        }
    }
}
