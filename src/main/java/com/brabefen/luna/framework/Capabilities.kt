/*
 * Requires every capabilities model to be an Android Parcelable.
 */
package com.brabefen.luna.framework

import android.os.Parcelable

interface Capabilities : Parcelable
