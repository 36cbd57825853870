/*
 * Opens the pin code management screen when handed a ManagePinCodeFragment. It replaces whatever
 * the fragment container shows, under the tag managePinCode, and hides the bottom navigation bar.
 * A null or any other fragment type does nothing.
 */
package com.brabefen.luna.ui.main.house

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.entrycode.ManagePinCodeFragment

internal class HouseActivityManagePinCodeLambda(
    private val activity: HouseActivity
) : (Fragment?) -> Unit {
    override fun invoke(fragment: Fragment?) {
        (fragment as? ManagePinCodeFragment)?.let {
            activity
                .supportFragmentManager
                .commit {
                    replace(R.id.fragment_container, it, "managePinCode")
                    // Adding the transaction to the back stack lets back navigation return to the
                    // fragment that was replaced.
                    addToBackStack(null)
                }
            activity.binding
                .houseBottomNavigationView.visibility = View.GONE
        }
    }
}
