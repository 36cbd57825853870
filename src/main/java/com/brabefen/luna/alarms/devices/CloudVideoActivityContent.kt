package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Progress shown while the device is added to the house [houseName]. Each new result is handed on
 * once: the added device on success, the error message (empty when it has none) on failure.
 */
@Composable
internal fun CloudVideoActivityContent(
    result: ViewModelResult<AlarmDevice>,
    houseName: String,
    productImageUrl: String,
    onDeviceAdded: (AlarmDevice) -> Unit,
    onError: (String) -> Unit,
) {
    LaunchedEffect(result) {
        when (result) {
            is ViewModelResult.Success -> onDeviceAdded(result.value)
            is ViewModelResult.Failure -> onError(result.message.orEmpty())
            else -> Unit
        }
    }

    ProgressScreen(
        title = stringResource(R.string.all_setting_up_device),
        progressMessage = stringResource(R.string.all_setting_up_device_progress),
        imageUrl = productImageUrl,
        additionalMessage = houseName
    )
}
