package com.brabefen.luna.utils.photo

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.brabefen.luna.utils.libextensions.LunaPhotoFileProvider
import java.io.File
import org.slf4j.LoggerFactory

/**
 * Takes a photo with the camera app or picks one from the gallery for a screen, and reports the
 * photo's uri to the bound [PhotoResultListener]. The screen forwards its activity results and
 * saved state here.
 */
class PhotoHelper {

    private var wrapper: PhotoWrapper? = null
    private var listener: PhotoResultListener? = null
    private var authority: String? = null
    private var context: Context? = null

    /** Where the camera app writes the photo being taken; kept across a re-creation of the screen. */
    private var outputFileUri: Uri? = null

    fun bind(fragment: Fragment, listener: PhotoResultListener) {
        bind(fragment.requireContext(), object : ContextPhotoWrapper(fragment.requireContext()) {
            override fun startActivityForResult(intent: Intent, requestCode: Int) {
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(intent, requestCode)
            }
        }, listener)
    }

    fun bind(activity: Activity, listener: PhotoResultListener) {
        bind(activity, object : ContextPhotoWrapper(activity) {
            override fun startActivityForResult(intent: Intent, requestCode: Int) {
                @Suppress("DEPRECATION")
                activity.startActivityForResult(intent, requestCode)
            }
        }, listener)
    }

    private fun bind(context: Context, wrapper: PhotoWrapper, listener: PhotoResultListener) {
        this.wrapper = wrapper
        this.listener = listener
        this.context = context.applicationContext
        authority = context.packageManager
            .getProviderInfo(ComponentName(context, LunaPhotoFileProvider::class.java), 0)
            .authority
    }

    /** Opens the camera app, which saves the photo into a new file of the app's photo provider. */
    fun startCameraActivityForResult() {
        val wrapper = wrapper ?: return
        try {
            val file = File(wrapper.absoluteFilePath, "photo_${System.currentTimeMillis()}.jpg")
            val uri = wrapper.getUriForFile(authority!!, file)
            outputFileUri = uri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            wrapper.grantUriPermission(uri)
            wrapper.startActivityForResult(intent, REQUEST_CODE_CAMERA)
        } catch (e: Exception) {
            logger.error("Could not start the camera", e)
            listener?.onFail(e)
        }
    }

    /** Opens the photo picker, or the gallery where there is no photo picker. */
    fun startSelectActivityForResult() {
        val wrapper = wrapper ?: return
        val context = context ?: return
        val intent = if (isPhotoPickerAvailable(context)) {
            Intent(MediaStore.ACTION_PICK_IMAGES)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType(IMAGE_MIME_TYPE_ANY)
        }
        try {
            wrapper.startActivityForResult(intent, REQUEST_CODE_SELECT)
        } catch (e: Exception) {
            logger.error("Could not open the gallery", e)
            listener?.onFail(e)
        }
    }

    /** Reports the photo of a camera or gallery result; other results and cancelled ones are ignored. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                val uri = outputFileUri
                if (uri != null) {
                    listener?.onSuccess(uri)
                } else {
                    listener?.onFail(IllegalStateException("The camera result has no photo file"))
                }
            }
            REQUEST_CODE_SELECT -> {
                val uri = data?.data
                if (uri == null) {
                    listener?.onFail(IllegalStateException("The gallery result has no photo"))
                } else if (wrapper?.getContentResolverType(uri)?.startsWith(IMAGE_MIME_TYPE_PREFIX) != true) {
                    listener?.onFail(IllegalArgumentException("The picked file is not an image: $uri"))
                } else if (wrapper?.queryForFile(uri)?.use { it.moveToFirst() } != true) {
                    listener?.onFail(IllegalArgumentException("The picked photo can't be read: $uri"))
                } else {
                    listener?.onSuccess(uri)
                }
            }
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outputFileUri?.let { outState.putParcelable(KEY_OUTPUT_FILE_URI, it) }
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        savedInstanceState?.getParcelable<Uri>(KEY_OUTPUT_FILE_URI)?.let { outputFileUri = it }
    }

    /** The platform calls of a screen with its context: files go to the app's cache folder. */
    private abstract class ContextPhotoWrapper(private val context: Context) : PhotoWrapper {
        override val absoluteFilePath: String?
            get() = context.cacheDir.absolutePath

        /** Lets every camera app write the photo into [outUri]. */
        override fun grantUriPermission(outUri: Uri?) {
            outUri ?: return
            val cameraApps = context.packageManager.queryIntentActivities(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY
            )
            for (app in cameraApps) {
                context.grantUriPermission(
                    app.activityInfo.packageName, outUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }

        override fun getUriForFile(authority: String, file: File): Uri =
            LunaPhotoFileProvider.getUriForFile(context, authority, file)

        override fun getContentResolverType(uri: Uri): String? = context.contentResolver.getType(uri)

        override fun queryForFile(fileUri: Uri): Cursor? =
            context.contentResolver.query(fileUri, null, null, null, null)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(PhotoHelper::class.java)

        const val REQUEST_CODE_CAMERA = 0x5001
        const val REQUEST_CODE_SELECT = 0x5002
        private const val KEY_OUTPUT_FILE_URI = "com.brabefen.luna.photoHelper.outputFileUri"
        private const val IMAGE_MIME_TYPE_ANY = "image/*"
        private const val IMAGE_MIME_TYPE_PREFIX = "image/"

        /** True when the system photo picker is there (so no storage permission is needed). */
        @JvmStatic
        fun isPhotoPickerAvailable(context: Context): Boolean =
            ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)
    }
}
