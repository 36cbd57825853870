/*
 * Hosts the scheduled-unlock navigation graph for a single lock. createIntent stores the lock id
 * as an extra, and onCreate reads it back. onCreate then inflates the layout and installs the
 * toolbar as the action bar, with up navigation that finishes the activity. Finally it sets the
 * graph on the nav host, passing the id as the start fragment's arguments.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityUnlockAtATimeBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UnlockAtTimeActivity : Hilt_UnlockAtTimeActivity() {

    //region - ClickListeners
    fun onNavigationClick(view: View) {
        finish()
    }
    //endregion

    //region - Lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one createIntent writes; if the extra is absent, the id falls
        // back to an empty string.
        val lockId = intent.getStringExtra("com.brabefen.lock_extras_key") ?: ""
        val binding = ActivityUnlockAtATimeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.actionbar.headerToolbar.title = getString(R.string.au_title)
        setSupportActionBar(binding.actionbar.headerToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.actionbar.headerToolbar.setNavigationOnClickListener { onNavigationClick(it) }

        // findNavController needs the host view, so this must run after setContentView.
        val navController = Navigation.findNavController(this, R.id.unlock_at_a_time)
        navController.setGraph(
                R.navigation.nav_scheduled_unlock_nav_graph,
                UnlockAtATimeFragmentArgs.Builder(lockId).build().toBundle())
    }
    //endregion

    companion object {

        @JvmStatic
        fun createIntent(context: Context, lockId: String) =
                Intent(context, UnlockAtTimeActivity::class.java)
                        .putExtra("com.brabefen.lock_extras_key", lockId)


    }
}
