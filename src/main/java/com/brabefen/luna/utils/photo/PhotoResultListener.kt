package com.brabefen.luna.utils.photo

import android.net.Uri

/**
 * An interface that allows for alerting the caller that the photo process completed successfully
 * with a file or not.
 */
interface PhotoResultListener {
    /**
     * Receives the Uri of the photo once capture succeeds.
     */
    fun onSuccess(uri: Uri)
    fun onFail(exception: Exception)
}
