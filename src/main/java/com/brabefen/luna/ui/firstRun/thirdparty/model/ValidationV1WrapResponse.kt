/*
 * Plain holder that pairs response headers with a BrabeFenAPIClient SendValResponse; both fields
 * are read-only.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

import com.brabefen.luna.network.http.BrabeFenAPIClient
import okhttp3.Headers

class ValidationV1WrapResponse(val header: Headers,
                               val loginResponse: BrabeFenAPIClient.SendValResponse)
