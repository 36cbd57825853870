package com.brabefen.luna.ui.settings.user.userSettings

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.i18n.phonenumbers.Phonenumber
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import java.util.concurrent.TimeUnit

/**
 * showRegion is supplied per instance through UserSettingViewModelFactory; Application comes from
 * the Dagger graph.
 */
class UserSettingViewModel @AssistedInject constructor(
    @Assisted private val showRegion: Boolean,
    application: Application
) : AndroidViewModel(application) {

    companion object {
        private val logger = LoggerFactory.getLogger(this::class.java)
    }

    val viewStateLiveData = MutableLiveData<Any>()

    internal fun submitPhoneNumber(phoneNumber: Phonenumber.PhoneNumber?) {
        viewModelScope.launch {
            // Null and unlikely-valid numbers both post a failure and return before any code is
            // sent.
            if (phoneNumber == null) {
                logger.debug("user phone number is null")
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "user phone number is null",
                        exception = UserSettingException.USER_PHONE_IS_EMPTY
                    )
                )
                return@launch
            }

            if (!BrabeFenUtils.isLikelyValidPhoneNumber(phoneNumber)) {
                logger.debug("user phone number is invalid")
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "user phone number is invalid",
                        exception = UserSettingException.USER_PHONE_IS_EMPTY
                    )
                )
                return@launch
            }

            logger.debug("User wants to set their phone number")
            // E.164 form from the parsed parts, e.g. countryCode 1 and nationalNumber 5551234567
            // give "+15551234567".
            val e164formattedNumber = "+${phoneNumber.countryCode}${phoneNumber.nationalNumber}"

            // Processing is posted before the elapsed-time check, so the UI enters the sending
            // state in both branches.
            viewStateLiveData.postValue(
                ViewModelResult.Processing.forEvent(
                    ViewState.SendingPhoneCode(e164formattedNumber)
                )
            )
            val lastSent = getElapsedTime(e164formattedNumber)

            // lastSent is compared as seconds; toSeconds(60) is just 60. Below that, no new code
            // is sent and success is reported with lastSent.
            if (lastSent >= TimeUnit.SECONDS.toSeconds(60)) {
                sendPhoneValidationCode(e164formattedNumber)
            } else {
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.SendPhoneCodeSuccess(e164formattedNumber, lastSent, true)
                    )
                )
            }
        }
    }

    /**
     * The catch-all handles any exception that await rethrows from the upload.
     */
    @Suppress("TooGenericExceptionCaught")
    internal fun uploadProfilePicture(context: Context, uri: Uri) {
        viewModelScope.launch {
            try {
                // No current user or a null result from await falls through to the failure branch.
                User.currentUser()?.updatePicture(context, uri)?.await()?.let {
                    logger.debug("Successfully updated profile picture.")
                    viewStateLiveData.postValue(
                        ViewModelResult.Success.forEvent(
                            ViewState.UploadPictureSuccess(uri.toString())
                        )
                    )
                    // Sync starts only after the new picture is reported as uploaded.
                    DatabaseSyncProxy.performSync(getApplication<Application>(), 64)
                } ?: run {
                    logger.error("Error updating profile picture")
                    viewStateLiveData.postValue(
                        ViewModelResult.Failure.forEvent(
                            "upload photo error",
                            exception = UserSettingException.UPLOAD_PHOTO_ERROR
                        )
                    )
                }
            } catch (e: Exception) {
                logger.error("Error updating profile picture: $e")

                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "upload photo error",
                        exception = UserSettingException.UPLOAD_PHOTO_ERROR
                    )
                )
            }
        }
    }
}
