/*
 * Carries only HTTP headers, held in a reassignable var.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import okhttp3.Headers

class ValidationV2WrapResponse(
    var headers: Headers
)
