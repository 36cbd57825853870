/*
 * Shows each listed user as a row with a circular photo, full name and checkbox, and records the
 * checked users in selectedOwners for the caller to read. The selection lives in the adapter
 * rather than in the views, so it survives row recycling. Each bind restores the checkbox state
 * from it.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellEditHouseOwnerBinding
import com.brabefen.luna.model.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class DeviceSetupOwnersAdapter(private val ownersList: ArrayList<User>,
                               val context: Context) : RecyclerView.Adapter<DeviceSetupOwnersAdapter.AddOwnersViewHolder>() {
    class AddOwnersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var userName: TextView
        var check: CheckBox
        var userPic: ImageView

        init {
            val itemBinding = CellEditHouseOwnerBinding.bind(itemView)
            userName = itemBinding.cellEditHouseUserName
            check = itemBinding.cellEditHouseCheck
            userPic = itemBinding.cellEditHouseUserPic
        }
    }

    val selectedOwners: HashSet<User> = HashSet()

    private fun setOwnerSelected(user: User, selected: Boolean) {
        if (selected) {
            selectedOwners.add(user)
        } else {
            selectedOwners.remove(user)
        }
    }

    override fun getItemCount(): Int {
        return ownersList.size
    }

    override fun onBindViewHolder(holder: AddOwnersViewHolder, position: Int) {
        val user = ownersList[position]

        // The blank profile placeholder shows while the thumbnail loads.
        Glide.with(context)
                .load(user.thumbnailUrl)
                .transition(DrawableTransitionOptions().crossFade())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_blank_profile))
                .into(holder.userPic)

        holder.userName.text = user.fullName()
        // The listener is cleared first because a recycled holder still carries the previous
        // user's listener. Setting isChecked with that listener attached would add or remove that
        // other user.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = selectedOwners.contains(user)
        holder.check.setOnCheckedChangeListener { _, isChecked ->
            setOwnerSelected(user, isChecked)
        }

        // A tap anywhere on the row clicks the checkbox, which toggles it and so updates the
        // selection through the listener above.
        holder.itemView.setOnClickListener { holder.check.performClick() }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddOwnersViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.cell_edit_house_owner, parent, false)
        return AddOwnersViewHolder(itemView)
    }

}
