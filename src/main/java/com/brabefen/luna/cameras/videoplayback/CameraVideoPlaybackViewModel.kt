/*
 * Drives playback of one camera event's recorded video, and lets the user save snapshots from it,
 * download the clip to the device's media store and delete the clip. setCameraEventDetail must be
 * called first: it sets the lateinit event detail that almost every other member reads and starts
 * fetching the playback URL. Playback, snapshot and download progress are published through three
 * StateFlows, while deletion progress goes to the shared DeleteVideoEventTracker. A download runs
 * requestVideoDownloadUrl, then waitForVideoDownloadUrl, then downloadVideoFile, with
 * awaitMediaUri watching the media store alongside the file transfer.
 */
package com.brabefen.luna.cameras.videoplayback

import android.app.Application
import android.database.ContentObserver
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.cameras.CameraSnapshotManager
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.videostream.DoorbellAudioManager
import com.brabefen.luna.ui.main.house.activitylog.CameraEventDetail
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DvrVideoEvent
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.util.ThreadUtil
import com.quabevan.network.model.Event
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.slf4j.LoggerFactory

/**
 * Hilt injects all constructor dependencies, and AndroidViewModel gives access to the Application
 * for toasts and the ContentResolver.
 */
@OptIn(kotlin.time.ExperimentalTime::class)
@HiltViewModel
class CameraVideoPlaybackViewModel @Inject constructor(
    private val doorbellEventDetailRepository: DoorbellEventDetailRepository,
    private val doorbellRepository: DoorbellRepository,
    private val dispatcher: CoroutineDispatcher,
    private val doorbellAudioManager: DoorbellAudioManager,
    private val videoDownloader: CameraVideoDownloader,
    private val cameraSnapshotManager: CameraSnapshotManager,
    private val application: Application,
    private val deviceOnlineHelperFactory: DeviceOnlineHelper.Factory
) : AndroidViewModel(application) {
    /**
     * Set only by setCameraEventDetail; reading it through the getters, delete or download before
     * that call throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraEventDetail: CameraEventDetail
    /**
     * Holds the most recently registered media observer so that onCleared can unregister it if the
     * wait never resumed.
     */
    private var mediaObserver: ContentObserver? = null

    /**
     * Starts as Loading and is reset to Loading each time observeUploadProgress runs.
     */
    private val videoEventDataFlow = MutableStateFlow<CameraVideoEventDataState>(CameraVideoEventDataState.Loading)
    val videoEventState = videoEventDataFlow.asStateFlow()

    private val cameraSnapshotFlow = MutableStateFlow<CameraSnapshotState>(CameraSnapshotState.Idle)
    val cameraSnapshotState = cameraSnapshotFlow.asStateFlow()

    /**
     * Null means no download has been requested yet.
     */
    private val videoDownloadFlow = MutableStateFlow<VideoDownloadState?>(null)
    val videoDownloadState = videoDownloadFlow.asStateFlow()

    /**
     * Cleared in onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reference point for the millisecond figures in debug toasts; observeUploadProgress resets it
     * on each URL request.
     */
    private var startInstant: Instant = Clock.System.now()


    /**
     * Does nothing unless the debug-toast preference is on; the elapsed time is measured here on
     * the calling thread and the toast is posted to the main thread, because callers run on the
     * injected dispatcher.
     */
    private fun showToast(text: String) {
        if (Prefs.getShowToast()) {
            val elapsedMillis = Clock.System.now().minus(startInstant).inWholeMilliseconds
            ThreadUtil.runLaterOnMainThread { showDebugToast(elapsedMillis, text) }
        }
    }

    /**
     * Shows a small debug Toast with the elapsed time.
     */
    private fun showDebugToast(ms: Long, text: String) {
        Toast.makeText(application, "$ms ms: $text", Toast.LENGTH_SHORT).show()
    }

    /**
     * Prefix is ODV for on-demand events and EBV for any other reason, followed by the event time
     * as yyyy-MM-dd_HH-mm-ss. An event with no dateTime gets a random UUID instead, so the name
     * still ends in .mp4 and stays distinct.
     */
    fun buildVideoFileName(cameraEventDetail: CameraEventDetail): String {
        val videoType = if (cameraEventDetail.reason == Event.Reason.ONDEMAND) "ODV" else "EBV"
        val timestamp = cameraEventDetail.dateTime?.toString("yyyy-MM-dd_HH-mm-ss")
            ?: UUID.randomUUID().toString()
        return "${videoType}_$timestamp.mp4"
    }

    /**
     * A response without a url becomes an Error state instead of a VideoEventData with nothing to
     * play.
     */
    fun applyDvrVideoEvent(dvrVideoEvent: DvrVideoEvent) {
        doorbellAudioManager.setupAudio(3, null)

        videoEventDataFlow.update {
            dvrVideoEvent.url?.let { url ->
                CameraVideoEventDataState.VideoEventData(
                    url = url,
                    videoExpiration = dvrVideoEvent.videoExpiration,
                    contentToken = dvrVideoEvent.contentToken
                )
            } ?: CameraVideoEventDataState.Error(IllegalStateException("No video url in response when expected."))
        }
    }

    /**
     * The media store watch starts before the transfer so that the change notification raised
     * while the file is saved cannot be missed.
     */
    suspend fun downloadVideoFile(url: String, saveFileName: String) {
        // Start listening for the media store entry before the download begins.
        val uriJob = viewModelScope.async(dispatcher) { awaitMediaUri() }

        // The content token is only available once playback data has loaded; in any other state an
        // empty token is sent.
        val tokenForVideoClip = (videoEventDataFlow.value as? CameraVideoEventDataState.VideoEventData)
            ?.contentToken ?: ""

        // On failure the watcher is cancelled, which unregisters its observer through
        // invokeOnCancellation.
        val success = videoDownloader.downloadFile(url, tokenForVideoClip, saveFileName)
        if (!success) {
            logger.error("Error downloading video file")
            uriJob.cancel()
            videoDownloadFlow.update { VideoDownloadState.Failure(Exception("Error downloading video file")) }
            return
        }

        // Allows at most 500 ms after a successful download for the media store entry to appear;
        // on timeout the result is null and Completed still reports success, with no Uri.
        val downloadedFileUri = withTimeoutOrNull(500) { uriJob.await() }
        uriJob.cancel()

        logger.debug("Got proper content uri for downloaded file? {}", downloadedFileUri)
        videoDownloadFlow.update { VideoDownloadState.Completed(downloadedFileUri) }
    }

    /**
     * Only a Success state returns to Idle, so a Failure or Preparing state stays visible.
     */
    fun resetCameraSnapshotState() = viewModelScope.launch {
        cameraSnapshotFlow.update {
            when (it) {
                is CameraSnapshotState.Success -> CameraSnapshotState.Idle
                else -> it
            }
        }
    }

    /**
     * Registers a ContentObserver on the external video store and returns the first changed Uri
     * in the media folder that has a non-zero size.
     */
    suspend fun awaitMediaUri(): Uri? {
        // The observer can fire many times but resumes the caller at most once. It is
        // unregistered once it resumes the caller or the wait is cancelled.
        return suspendCancellableCoroutine { cont ->
            val observer = object : ContentObserver(null) {
                // Each changed Uri is queried, and only rows whose relative path matches the media
                // folder pattern and whose size is above zero count, which skips entries that are
                // still being written.
                override fun onChange(selfChange: Boolean, perFileUris: Collection<Uri>, flags: Int) {
                    logger.debug("Media change: {}, {}", perFileUris, flags)
                    val completeMediaRecord = perFileUris.distinct().filter {
                        val qUri = it
                        val qProjection = arrayOf(
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.SIZE
                        )
                        // The LIKE argument has wildcards on both sides, so any relative path that
                        // contains the folder name matches.
                        val qSelection = "${MediaStore.Video.Media.RELATIVE_PATH} LIKE ?"
                        val qSelectionArgs = arrayOf("%Yale Media%")

                        // Run the query. Returns true if a non-zero size was found.
                        application.contentResolver.query(qUri, qProjection, qSelection, qSelectionArgs, null)?.use { c ->
                            if (c.moveToFirst()) {
                                // getColumnIndex returns -1 when the SIZE column is missing from
                                // the cursor; that case falls through to false.
                                val colIndex = c.getColumnIndex(MediaStore.Video.Media.SIZE)
                                if (colIndex > -1) {
                                    val size = c.getLong(colIndex)
                                    return@filter size > 0
                                }
                            }
                        }
                        // Return false if the query failed or there's no size.
                        return@filter false
                    }

                    // The isActive check keeps a later onChange call, arriving before
                    // unregistration takes effect, from resuming the continuation a second time.
                    completeMediaRecord.firstOrNull()?.let {
                        if (cont.isActive) cont.resume(it)
                        application.contentResolver.unregisterContentObserver(this)
                    }
                }
            }
            // notifyForDescendants is true, so changes to individual items under the external
            // video collection are reported with their own Uris.
            application.contentResolver.registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer
            )
            mediaObserver = observer
            cont.invokeOnCancellation { application.contentResolver.unregisterContentObserver(observer) }
        }
    }

    /**
     * Returns an empty string when the device is not in the local database, after logging the
     * error.
     */
    val cameraDeviceName: String
        get() {
            val doorbell = doorbellRepository.doorbellFromDB(cameraEventDetail.deviceID)
            if (doorbell == null) {
                logger.error("Error loading device: ${cameraEventDetail.deviceID} from local DB")
            }
            return doorbell?.name ?: ""
        }

    /**
     * 0 when the event has no dateTime.
     */
    val cameraEventDateMillis: Long
        get() = cameraEventDetail.dateTime?.millis ?: 0L

    /**
     * Unregisters a media observer that is still waiting, clears the disposables and restores the
     * audio state changed by applyDvrVideoEvent.
     */
    override fun onCleared() {
        super.onCleared()

        // Unregister the observer if it's still active.
        mediaObserver?.let {
            application.contentResolver.unregisterContentObserver(it)
            mediaObserver = null
        }

        disposables.clear()
        doorbellAudioManager.restoreAudio()
    }

    /**
     * Each call replaces the event and starts a new URL fetch.
     */
    fun setCameraEventDetail(cameraEventDetail: CameraEventDetail) {
        this.cameraEventDetail = cameraEventDetail
        observeUploadProgress()
    }

    /**
     * Resets the shared tracker, sends the delete request, and reports Success or Failure to the
     * tracker when the request finishes.
     */
    fun deleteVideoClip() = viewModelScope.launch(dispatcher) {
        DeleteVideoEventTracker.eventData.value = CameraDeleteVideoState.Initial

        val request =
            async { doorbellRepository.deleteVideoClip(cameraEventDetail.deviceID, cameraEventDetail.eventId) }

        // This timer runs concurrently with the request: if 1.5 s pass before it completes,
        // Progress is published; a request finishing sooner never shows progress.
        launch(dispatcher) {
            // show progress only if the request takes longer than the delay
            delay(1500)

            if (!request.isCompleted) {
                DeleteVideoEventTracker.eventData.update {
                    // Completion is checked again inside update, which narrows the window in which
                    // Progress could overwrite a result that has just arrived.
                    if (request.isCompleted) it else CameraDeleteVideoState.Progress
                }
            }
        }

        // A repository Failure is wrapped in a ViewModelException so that the tracker receives a
        // localized message.
        val res = request.await()
        try {
            when (res) {
                is AuResult.Success -> {
                    DeleteVideoEventTracker.eventData.update { CameraDeleteVideoState.Success }
                    ViewModelResult.Success(OperationType.EVENT, Unit, null)
                }

                is AuResult.Failure -> {
                    val resultException = ViewModelException(
                        OperationType.EVENT,
                        res.error,
                        DefaultSupplementalErrorCodeMapper(res.error),
                        null
                    )
                    DeleteVideoEventTracker.eventData.update {
                        CameraDeleteVideoState.Failure(resultException.localizedMessage)
                    }
                    logger.error("Error deleting video, deviceId: ${cameraEventDetail.deviceID}, eventId: ${cameraEventDetail.eventId}, exception: ${resultException.localizedMessage}")
                    ViewModelResult.Failure(resultException)
                }
            }
        } catch (exception: Exception) {
            val resultException = ViewModelException(
                OperationType.EVENT,
                exception,
                DefaultSupplementalErrorCodeMapper(exception),
                null
            )
            DeleteVideoEventTracker.eventData.update {
                CameraDeleteVideoState.Failure(resultException.localizedMessage)
            }
            logger.error("Error deleting video, deviceId: ${cameraEventDetail.deviceID}, eventId: ${cameraEventDetail.eventId}, exception: ${resultException.localizedMessage}")
            ViewModelResult.Failure(resultException)
        }
    }

    /**
     * Fetches the playback URL for the current event and maps the reported progress value to a
     * playback state, waiting for an upload notification when the video is not yet available.
     */
    fun observeUploadProgress() =
        viewModelScope.launch(dispatcher) {
            try {
                startInstant = Clock.System.now()
                showToast("Request video url")
                videoEventDataFlow.value = CameraVideoEventDataState.Loading

                // A null response is turned into an IOException, which the catch below turns into
                // an Error state.
                val dvrUrlEvent = doorbellEventDetailRepository.getDoorbellDvrUrl(
                    cameraEventDetail.deviceID,
                    cameraEventDetail.eventId
                ) ?: throw IOException("No video url for event ${cameraEventDetail.eventId}")

                // 2 applies the URL; 4 gives an Error with FileNotFoundException; -1 gives a
                // generic Error; any other value waits for the upload.
                when (dvrUrlEvent.progress) {
                    2 -> {
                        showToast("UploadProgress COMPLETED")
                        applyDvrVideoEvent(dvrUrlEvent)
                    }

                    4 -> {
                        logger.warn("video has been deleted - 404")
                        videoEventDataFlow.update { CameraVideoEventDataState.Error(FileNotFoundException()) }
                    }

                    -1 -> {
                        logger.warn("video upload progress - error")
                        videoEventDataFlow.update { CameraVideoEventDataState.Error(Exception()) }
                    }

                    // wait for the upload to become available
                    else -> {
                        logger.warn("video is not uploaded to cloud yet. ${dvrUrlEvent.progress}")
                        videoEventDataFlow.update { CameraVideoEventDataState.WaitingForUpload }

                        // Waits up to 30 s for the upload notification; only after it arrives is
                        // the URL requested a second time.
                        val success = waitForUploadAvailability(cameraEventDetail.deviceID)
                        if (!success) {
                            logger.error("Video upload not completed before timeout.")
                            videoEventDataFlow.update { CameraVideoEventDataState.Error(IllegalStateException("Video not uploaded to cloud within timeout.")) }
                            return@launch
                        }

                        // This time we should be able to get the video URL.
                        val videoUrlEvent = doorbellEventDetailRepository.getDoorbellDvrUrl(
                            cameraEventDetail.deviceID,
                            cameraEventDetail.eventId
                        ) ?: throw IOException("No video url for event ${cameraEventDetail.eventId}")
                        showToast("Got dvrUrl, completed.")
                        applyDvrVideoEvent(videoUrlEvent)
                    }
                }
            } catch (exception: IOException) {
                // Only IOException is caught here, so other exceptions propagate to the coroutine
                // scope.
                videoEventDataFlow.update { CameraVideoEventDataState.Error(exception) }
                logger.error(exception.message)
            }
        }


    /**
     * Buffering is recorded only on loaded playback data; Loading, Waiting and Error states are
     * left unchanged.
     */
    fun onPlayerBuffering(isBuffering: Boolean) {
        showToast("Player buffering=$isBuffering")
        videoEventDataFlow.update { state ->
            when (state) {
                is CameraVideoEventDataState.VideoEventData -> state.copy(buffering = isBuffering)
                else -> state
            }
        }
    }

    fun onPlayerFirstFrame() {
        showToast("First frame rendered")
    }


    /**
     * A null bitmap fails at once; otherwise Preparing is shown while the snapshot is saved on the
     * calling thread, then Success with the gallery Uri or Failure.
     */
    fun onSnapshotAvailable(snapshot: Bitmap?) {
        if (snapshot == null) {
            cameraSnapshotFlow.update { CameraSnapshotState.Failure(Exception("No snapshot taken from source")) }
        } else {
            cameraSnapshotFlow.update { CameraSnapshotState.Preparing }
            val uri = cameraSnapshotManager.saveSnapshotToGallery(snapshot)
            if (uri != null) {
                cameraSnapshotFlow.update { CameraSnapshotState.Success(uri) }
                logger.info("Successfully saved video snapshot to gallery")
            } else {
                cameraSnapshotFlow.update { CameraSnapshotState.Failure(Exception("Error saving camera snapshot")) }
                logger.error("Error saving video snapshot to gallery")
            }
        }
    }

    /**
     * Any player error replaces the playback state, including loaded data.
     */
    fun onVideoPlayerError(error: Exception) {
        logger.error("Underlying Video Player error", error)
        videoEventDataFlow.update { CameraVideoEventDataState.Error(error) }
    }

    /**
     * Asks the backend to prepare a downloadable file; Preparing is published only after that
     * request returns, and on success the method suspends until the ready notification arrives and
     * the download finishes.
     */
    fun requestVideoDownloadUrl() = viewModelScope.launch(dispatcher) {
        val result = doorbellRepository.requestVideo(cameraEventDetail.deviceID, cameraEventDetail.eventId)
        videoDownloadFlow.update { VideoDownloadState.Preparing }
        when (result) {
            is AuResult.Failure -> {
                logger.error("Error requesting for video download url ", result.error)
                videoDownloadFlow.update {
                    VideoDownloadState.Failure(result.error)
                }
            }

            is AuResult.Success -> {
                // The success value is logged as the transaction id.
                logger.info("Video download url requested. Transaction Id: ${result.value}")
                waitForVideoDownloadUrl()
            }
        }
    }

    /**
     * Waits for the device's ready notification, publishes Ready with its URL, transaction id and
     * size, and then downloads the file.
     */
    suspend fun waitForVideoDownloadUrl() {
        // If the device is missing from the local database the method returns without updating the
        // download state.
        val doorbell = doorbellRepository.doorbellFromDB(cameraEventDetail
            .deviceID) ?: run {
            logger.error("waitForVideoDownloadUrl: Error loading device: ${cameraEventDetail.deviceID} from local DB")
            return
        }

        // Wait for the doorbell to report that the video is ready for download.
        val doorbellOnlineHelper = Injector.appEntryPoint.deviceOnlineHelperFactory().create(doorbell)

        // Waits up to one minute; a null result means timeout and becomes a Failure.
        val jsonEvent = doorbellOnlineHelper.waitForStatus("doorbell_video_ready", 1.minutes) ?: run {
            logger.error("Video download data generation time out!")
            videoDownloadFlow.update { VideoDownloadState.Failure(Exception("Timeout waiting for video ready pubnub.")) }
            return
        }

        // The payload is read from its data object; the mp4URL, size and transactionID fields are
        // read without null checks.
        if (jsonEvent.has("data")) {
            val data = jsonEvent.getAsJsonObject("data")
            val mp4URL = data.get("mp4URL").asString
            val size = data.get("size").asLong
            val transactionID = data.get("transactionID").asString

            // Ready is published before the download starts so observers can show the size and
            // transaction, and the final log line runs only after downloadVideoFile returns.
            videoDownloadFlow.update { VideoDownloadState.Ready(mp4URL, transactionID, size) }

            val videoFileName = buildVideoFileName(cameraEventDetail)
            downloadVideoFile(mp4URL, videoFileName)

            logger.info("Video download url generated for transaction: $transactionID. size: $size")
        } else {
            logger.error("Video download data malformed - missing 'data'")
            videoDownloadFlow.update { VideoDownloadState.Failure(Exception("data object not found")) }
        }
    }

    /**
     * Returns true only if the upload-available status arrives within 30 s, and false on timeout.
     */
    suspend fun waitForUploadAvailability(deviceId: String): Boolean {
        val doorbell = doorbellRepository.doorbellFromDB(deviceId)
        showToast("Waiting for upload pubnub")

        val helper = deviceOnlineHelperFactory.create(doorbell)
        val jsonEvent = helper.waitForStatus("doorbell_video_upload_available", 30.seconds)
        return jsonEvent != null
    }

    companion object {
        /**
         * One logger is shared by all instances and by the anonymous media observer.
         */
        private val logger = LoggerFactory.getLogger(CameraVideoPlaybackViewModel::class.java)
    }
}
