package com.brabefen.luna.utils

import android.content.Context
import androidx.annotation.WorkerThread

/** [isNetworkConnected] for this context: true when the active network reaches the internet. */
@WorkerThread
fun Context.isNetworkConnected(): Boolean = isNetworkConnected(this)
