/*
 * TextureView callback that does nothing; the view passed in is ignored.
 */
package com.brabefen.luna.ui.videostreaming

import android.view.TextureView

val NoOpTextureViewLambda: (TextureView) -> Unit = { }
