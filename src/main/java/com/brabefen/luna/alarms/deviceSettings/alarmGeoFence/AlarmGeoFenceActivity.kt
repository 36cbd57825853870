/*
 * Shows a Compose geofence screen for one alarm hub and its security areas, which arrive as intent
 * extras put there by createIntent. The hub and area list are read lazily from the intent, using
 * the typed getters on Android 13 and later and the older ones below that, and a missing extra
 * throws IllegalStateException. The hub goes to an assisted Hilt factory that builds the view
 * model, and onCreate updates that view model's permission state before setting the content.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class AlarmGeoFenceActivity : Hilt_AlarmGeoFenceActivity() {
  private val logger = LoggerFactory.getLogger(TAG)
  private val alarmHub by lazy {
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra(
        ALARM_EXTRA_KEY,
        AlarmHub::class.java
      )

      else -> @Suppress("DEPRECATION") (intent.getParcelableExtra<AlarmHub>(ALARM_EXTRA_KEY))
    } ?: throw IllegalStateException("no alarm provided")
  }

  private val securityAreas by lazy {
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableArrayListExtra(
        AREAS_EXTRA_KEY,
        SecurityArea::class.java
      )

      else -> {
        intent.getParcelableArrayListExtra<SecurityArea>(AREAS_EXTRA_KEY)
      }
    } ?: throw IllegalStateException("no alarm provided")
  }

  /**
   * The extras producer runs only on first access of viewModel, which happens in onCreate. It
   * reads alarmHub at that point, so a missing hub extra fails there.
   */
  private val viewModel: AlarmGeoFenceViewModel by viewModels(
      extrasProducer = {
          defaultViewModelCreationExtras.withCreationCallback<AlarmGeoFenceViewModelFactory> { factory ->
            factory.create(alarmHub)
          }
      }
  )
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.updatePermissionsGranted(this)
    setContent {
      MainTheme {
        val viewModel = viewModel
        // Passing finish as a callback lets the nav host close this activity.
        AlarmGeoFenceNavHost(viewModel, securityAreas, ::finish, this)
      }
    }
  }

  companion object {
    fun createIntent(context: Context, alarmHub: AlarmHub, areas: List<SecurityArea>): Intent {
      return Intent(context, AlarmGeoFenceActivity::class.java).apply {
        putExtra(ALARM_EXTRA_KEY, alarmHub)
        putExtra(AREAS_EXTRA_KEY, ArrayList(areas))
      }
    }
    private const val TAG = "AlarmGeoFenceActivity"
    private const val ALARM_EXTRA_KEY = "ALARM_EXTRA_KEY"
    private const val AREAS_EXTRA_KEY = "AREAS_EXTRA_KEY"
  }

}
