/*
 * Groups fixed string identifiers as compile-time constants inside an annotation's companion
 * object.
 */
package com.brabefen.luna.model.brabeFenAccess

/**
 * SOURCE retention means the annotation does not survive compilation, while const values are
 * inlined where used.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class WorksWithConstants {
    companion object {
        /**
         * Opaque identifier strings; compare them exactly as they stand.
         */
        const val AIRBNB: String = "6423a242f7a0511a02ed3f45"

        const val AIRBNB_STAGING: String = "64339e522f13677005aadfce"

        const val ALEXA: String = "63f702b8f070b97bbb8607d8"

        const val GOOGLE_HOME: String = "6448ee73f10e329312672352"

        const val HARMONY: String = "579a5dfaf1a1227b4049a2b0"

        const val HONEYWELL: String = "579a8560e33fc1c6719a494d"

        const val IFTTT: String = "6409719715d55c4b1fa2641c"

        const val NEST: String = "579a5dfaf1a1227b4049a2b1"

        const val XFINITY: String = "579a5dfaf1a1227b4049a2b2"
    }
}
