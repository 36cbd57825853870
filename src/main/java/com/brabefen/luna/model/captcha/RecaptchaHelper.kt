/*
 * Declares suspending captcha token retrieval and bridges it to RxJava as a Single.
 */
package com.brabefen.luna.model.captcha

import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

interface RecaptchaHelper {

  @Throws(RecaptchaFunctionException::class)
  suspend fun getToken(
    captchaAction: RecaptchaExecuteAction,
    serviceAPIMode: ServiceAPIMode = ServiceAPIMode.OLD,
    useRecaptcha:Boolean = false
  ): RecaptchaBean

  /**
   * Only the action is forwarded, so this path always uses the OLD service mode with useRecaptcha
   * false; any thrown exception becomes the Single's error.
   */
  fun  getTokenRx(captchaAction: RecaptchaExecuteAction): Single<RecaptchaBean> {
      return rxSingle { this@RecaptchaHelper.getToken(captchaAction) }
  }
}
