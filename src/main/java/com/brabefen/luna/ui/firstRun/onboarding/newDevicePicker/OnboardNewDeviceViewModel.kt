package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Luna
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.devicePicker.AppDeviceResponse
import com.brabefen.luna.model.devicePicker.DevicePickerDataModel
import com.brabefen.luna.model.devicePicker.DevicePickerDevice
import com.brabefen.luna.ui.setup.reskin.usecase.ShowInstallationOptionalUseCase
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import java.util.Stack

/**
 * Business logic for the Onboarding selection.
 */
class OnboardNewDeviceViewModel constructor(
    private val repository: OnboardNewDeviceRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val showInstallationOptionalUseCase: ShowInstallationOptionalUseCase
) : ViewModel() {

    /** Counts the images Glide has finished loading, successfully or not. */
    private var preloadedImageCount = 0

    /**
     * Track whether or not we have already pre-loaded the image.
     */
    var preloadDone: Boolean = false
    /**
     * Cache read by getDevicePickerData(). When it is non-empty it is returned instead of
     * fetching.
     */
    var devices = arrayListOf<DevicePickerDevice>()
    var preloadComplete = MutableLiveData<Boolean>()

    /**
     * For every device there are two images - one large one and one small one.
     */
    private val imagesPerDevice = 2

    /** Stores the text-only device picker data, keyed by device. */
    val map = mutableMapOf<String?, DevicePickerDataModel>()

    /** The header for the page. */
    var appBarTitle: MutableLiveData<String> = MutableLiveData<String>()
    var devicePickerHeader: MutableLiveData<String> = MutableLiveData<String>()

    /** Stack of screens/fragments that the user can navigate up to. */
    val destinationStack = Stack<Destination>()

    /** Process all network requests regarding the text-only option on the new device picker screen. */
    private val textOnlyDevicePickerResult = MutableLiveData<ViewModelResult<Map<String, DevicePickerDataModel>>>()

    /**
     * Read-only view of the text-only result. Only this class posts to it.
     */
    val textOnlyDevicePicker: LiveData<ViewModelResult<Map<String, DevicePickerDataModel>>>
        get() = textOnlyDevicePickerResult

    /**
     * Sets the app bar title from the stored data for the given key.
     * @param key The key corresponding to the device being on-boarded.
     */
    fun setDevicePickerTitle(key: String?) {
        // The map allows a null key; a null key matches only an entry stored under null.
        val data = map.get(key)
        // A missing key or a null title gives an empty string.
        val title = data?.title.orEmpty()
        appBarTitle.value = title
    }

    /**
     * Sets the device picker header from the stored subtitle for the given key.
     * @param key The key corresponding to the device being onboarded.
     */
    fun setDevicePickerSubTitle(key: String?) {
        val data = map.get(key)
        // As with the title, a missing entry or null subtitle yields an empty string.
        val subTitle = data?.subtitle.orEmpty()

        devicePickerHeader.value = subTitle;
    }

    /**
     * Preloads the images of the given devices with Glide.
     * @param deviceArrayList The list of devices that will be displayed on the screen.
     */
    fun preloadDeviceImages(deviceArrayList: List<DevicePickerDevice>): MutableLiveData<Boolean> {
        // viewModelScope launches on the main dispatcher, so the setValue calls in this block run
        // on the main thread. Once a full pass has finished, later calls report completion at once
        // and start no Glide requests.
        viewModelScope.launch {
            // Reset before the check so that each pass counts from zero.
            preloadedImageCount = 0 // Reset count on screen load

            // If images are already downloaded then set the flag indicating so and return.
            if ( preloadDone ) {
                // Set complete flag as true to alert observer.
                preloadComplete.value = true
                return@launch
            }

            // No images to load, so no callback would ever report completion.
            if (deviceArrayList.isEmpty()) {
                preloadComplete.value = true
                return@launch
            }

            for (device in deviceArrayList) {
                // Positional destructuring: imageUrl is the fourth component and smallImageUrl the
                // fifth, so reordering the properties of DevicePickerDevice changes which URL is
                // loaded where.
                val (_, _, _, imageUrl, smallImageUrl) = device

                Glide.with(Luna.getApp()).asBitmap()
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed load still counts, so one bad URL cannot hold back
                            // completion.
                            preloadedImageCount++
                            checkPreloadComplete(deviceArrayList)
                            // Returning false leaves the event unhandled by this listener, so
                            // Glide still notifies the target as usual.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            preloadedImageCount++
                            checkPreloadComplete(deviceArrayList)
                            return false
                        }
                    })
                    .load(smallImageUrl)
                    .preload(50, 50)

                Glide.with(Luna.getApp()).asBitmap()
                    .load(imageUrl)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            preloadedImageCount++
                            checkPreloadComplete(deviceArrayList)
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            preloadedImageCount++
                            checkPreloadComplete(deviceArrayList)
                            return false
                        }
                    })
                    .preload()
            }
        }

        // Returns the shared preloadComplete, so every caller observes the same flag.
        return preloadComplete;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun checkPreloadComplete(deviceArrayList: List<DevicePickerDevice>) {
        // Completion needs one callback per image, failed or not. For example, 3 devices give 6
        // images, and the flag flips on the sixth callback. With an empty list no request is made,
        // so preloadDeviceImages never reaches this.
        val totalImageCount = imagesPerDevice * deviceArrayList.size
        if (preloadedImageCount == totalImageCount) {
            preloadComplete.value = true

            /** Preloading finished, don't repeat it again. */
            preloadDone = true
        }
    }

    /**
     * Returns the stored data for the given key, or a failure if there is none.
     * @param key The key corresponding to the device being onboarded.
     */
    fun getDevicePickerData(key: String?): LiveData<AuResult<DevicePickerDataModel>> {
        val deviceData = map.get(key)

        return if (deviceData == null) {
            // A key absent from the map, which includes any key before loadTextOnlyDevicePicker
            // has succeeded, gives a Failure instead of throwing. Each call returns a new LiveData
            // that already holds its value.
            MutableLiveData(AuResult.Failure(IllegalStateException()))
        } else {
            MutableLiveData(AuResult.Success(deviceData))
        }
    }

    /**
     * Gets the onboarding type code for the device being on-boarded.
     * @param universalDeviceID The ID of the device being onboarded.
     * @return The code that indicates what type of device is being on-boarded.
     */
    fun getOnboardingType(universalDeviceID: String?): Int {
        // IDs that match no case, including null, fall through to the default code.
        return when (universalDeviceID) {
            UniversalDeviceId.MERCURY.value -> {
                227
            }
            UniversalDeviceId.PANDORA.value -> {
                238
            }
            UniversalDeviceId.PANDORA_BIO.value -> {
                239
            }
            UniversalDeviceId.VENUS.value -> {
                229
            }
            UniversalDeviceId.NIX.value -> {
                228
            }
            UniversalDeviceId.CORONADO.value -> {
                232
            }
            UniversalDeviceId.CANCRI.value -> {
                240
            }
            UniversalDeviceId.WINDOW_ACTUATOR_HUB.value -> {
                233
            }
            UniversalDeviceId.WINDOW_ACTUATOR_ACTUATOR.value ->{
                234
            }
            UniversalDeviceId.WINDOW_ACTUATOR_REMOTE.value ->{
                235
            }
            UniversalDeviceId.RABJERG.value -> {
                236
            }
            UniversalDeviceId.INDOOR_CAMERA.value -> {
                222
            }
            UniversalDeviceId.OUTDOOR_CAMERA.value -> {
                223
            }
            UniversalDeviceId.DOORBELL_CAMERA.value -> {
                237
            }
            UniversalDeviceId.ALARM.value -> {
                241
            }

            UniversalDeviceId.ALARM_CONTACT_INDOOR.value -> {
                242
            }
            UniversalDeviceId.ALARM_CONTACT_OUTDOOR.value -> {
                243
            }
            UniversalDeviceId.ALARM_SIREN_OUTDOOR.value -> {
                244
            }
            UniversalDeviceId.ALARM_SIREN_INDOOR.value -> {
                245
            }
            UniversalDeviceId.ALARM_SMOKE_SENSOR.value -> {
                246
            }
            UniversalDeviceId.ALARM_RF_BUTTON.value -> {
                247
            }
            UniversalDeviceId.ALARM_KEYPAD.value -> {
                248
            }
            UniversalDeviceId.ALARM_PIR_INDOOR.value -> {
                249
            }
            UniversalDeviceId.ALARM_PIR_OUTDOOR.value -> {
                250
            }
            UniversalDeviceId.ALARM_SHOCK_SENSOR.value -> {
                251
            }
            UniversalDeviceId.ALARM_KEYFOB.value -> {
                252
            }

            else -> {
                230
            }
        }
    }

    fun shouldShowInstallationOptional(setupResourcesResponse: SetupResourcesResponse?): Boolean =
        showInstallationOptionalUseCase(setupResourcesResponse)

    fun getDevicePickerData(): LiveData<ViewModelResult<ArrayList<DevicePickerDevice>>> {
        val liveData: MutableLiveData<ViewModelResult<ArrayList<DevicePickerDevice>>> = MutableLiveData()

        // A non-empty devices list is served without a network call. Otherwise every call starts a
        // new fetch and returns its own LiveData.
        if (!devices.isNullOrEmpty()) {
            liveData.postValue(ViewModelResult.Success.forEvent(value = devices))
        } else {

            // The fetch runs on ioDispatcher, hence postValue instead of setValue.
            viewModelScope.launch(ioDispatcher) {
                // The fetch sits outside the try, so only exceptions thrown while mapping the
                // result become a Failure here.
                val result: ApiResponse<AppDeviceResponse> = repository.fetchDevicePickerData()
                val operationType = OperationType.EVENT
                liveData.postValue(
                    try {
                        when (result) {
                            is ApiEmptyResponse -> {
                                val exception = ViewModelException(
                                    operationType,
                                    "Response body is null",
                                    DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                    null
                                )
                                // Observers receive only the localized message of the mapped
                                // error, not the exception itself.
                                ViewModelResult.Failure.forEvent(exception.error.localizedMessage)
                            }
                            is ApiSuccessResponse -> {
                                val response: AppDeviceResponse = result.body
                                val responseDevices = response.devices
                                ViewModelResult.Success.forEvent(value = responseDevices)
                            }
                            is ApiErrorResponse -> {
                                val exception = ViewModelException(
                                    operationType,
                                    result.error,
                                    DefaultSupplementalErrorCodeMapper(result.error),
                                    null
                                )
                                ViewModelResult.Failure.forEvent(exception.error.localizedMessage)
                            }
                            else -> {
                                val error = IllegalStateException("Unknown ApiResponseType found: $result")
                                // The logger is named after ViewModelException's simple class
                                // name, not this class.
                                LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(error.message, error)
                                val exception = ViewModelException(
                                    operationType,
                                    error,
                                    DefaultSupplementalErrorCodeMapper(error),
                                    null
                                )
                                ViewModelResult.Failure.forEvent(exception.error.localizedMessage)
                            }
                        }
                    } catch (e: Exception) {
                        val exception = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
                        ViewModelResult.Failure.forEvent(exception.error.localizedMessage)
                    }
                )
            }
        }

        return liveData
    }

    /**
     * Contains the information needed by the onboarding new device picker to allow the user to navigate back to a
     * previous screen.
     */
    data class Destination(
        val title: String, /** Header text. */
        val subtitle: String, /** Subtitle of header. */
        val destination: String /** The screen to navigate to. */
    )

    fun loadTextOnlyDevicePicker(): Boolean {
        /**
         * Only a Processing state blocks a new request. After Success or Failure a call fetches
         * again. Returns false when skipped and true when a request was started.
         */
        return if( textOnlyDevicePickerResult.value is ViewModelResult.Processing ){
            // Since this call has already been made, or is in the process of being made,
            // return -- only one API call at a time.
            false
        }
        else {
            // Make the appropriate network call to the requisite API endpoint in the backend.
            textOnlyDevicePickerResult.value = ViewModelResult.Processing.forInitialization()
            viewModelScope.launch(ioDispatcher) {
                val result: ApiResponse<Map<String, DevicePickerDataModel>> = repository.fetchTextOnlyDevicePickerData()
                val operationType = OperationType.EVENT

                // Process result from API
                textOnlyDevicePickerResult.apply {
                    postValue(
                        try {
                            when (result) {
                                is ApiEmptyResponse -> {
                                    ViewModelResult.Failure.forEvent(
                                        ViewModelException(
                                            operationType,
                                            "Response body is null",
                                            DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                            null
                                        ).localizedMessage
                                    )
                                }
                                is ApiSuccessResponse -> {
                                    // The map is cleared before putAll so that keys missing from
                                    // the new response do not survive from an earlier one.
                                    // getDevicePickerData(key) and the title and subtitle setters
                                    // read from this map.
                                    var responseBody: Map<String,DevicePickerDataModel> = result.body
                                    // Store the result in the view model's object
                                    // for later use by the new device picker screen.
                                    withContext(Dispatchers.Main) {
                                        map.clear()
                                        map.putAll(responseBody)
                                    }
                                    ViewModelResult.Success.forEvent(value = responseBody)
                                }
                                is ApiErrorResponse -> {
                                    ViewModelResult.Failure.forEvent(
                                        ViewModelException(
                                            operationType,
                                            result.error,
                                            DefaultSupplementalErrorCodeMapper(result.error),
                                            null
                                        ).localizedMessage
                                    )
                                }
                                else -> {
                                    val error = IllegalStateException("Unknown ApiResponseType found: $result")
                                    LoggerFactory.getLogger(ViewModelException::class.java.simpleName).error(error.message, error)
                                    ViewModelResult.Failure.forEvent(
                                        ViewModelException(
                                            operationType,
                                            error,
                                            DefaultSupplementalErrorCodeMapper(error),
                                            null
                                        ).localizedMessage
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            ViewModelResult.Failure.forEvent(
                                ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null).localizedMessage
                            )
                        }
                    )
                }
            }

            true
        }
    }

}
