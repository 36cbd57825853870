/*
 * Runs the verification-code step of a third-party sign-in: it builds a tip text, asks the
 * repository to send a code (v1), checks the entered code (v2), and runs a 60-second resend
 * countdown. Every outcome reaches the screen as an event on one LiveData of
 * ViewModelResult<ViewState>. sendValidation starts v1, and the countdown follows a v1 success or,
 * for PHONE and WECHAT, a v1 failure. validateWrap stores the code and calls validateV2, which
 * sends the stored loginValue, identifier and validationCode. Both requests mark the state
 * Processing before launching on the injected dispatcher and are skipped while a request is still
 * Processing.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateResponseType
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateV2Exception
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidationType
import com.brabefen.luna.ui.firstRun.thirdparty.repository.ThirdPartyAccountRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.Truss
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class ThirdPartyAccountLoginViewModel @Inject constructor(
  private val repository: ThirdPartyAccountRepository,
  @IODispatcher val dispatcher: CoroutineDispatcher
): ViewModel(){

  /**
   * The only channel to the screen; its current value also serves as the busy flag that the two
   * request methods check before starting.
   */
  private val viewState = MutableLiveData<ViewModelResult<ViewState>>()
  /**
   * Holds the running countdown subscription; startCodeTimer replaces it and cancelCodeTimer
   * disposes it.
   */
  private var codeTimerDisposable: CompositeDisposable? = null
  private var identifier: String? = null
  private var loginValue: String? = null
  private var isCodeTimerActive = false
  /**
   * Filled by validateWrap just before validateV2 reads it, so it always holds the last
   * six-character code submitted.
   */
  private var validationCode: String = ""


  sealed class ViewState{
    object CodeStrError: ViewState()
    data class CodeTimerSuccess(val time: Int): ViewState()
    data class ValidateAccountAssociatedViewState(val phoneNumStr: String): ViewState()
    object ValidateCreateNewAccountSuccessViewState: ViewState()
    object LoginSuccess: ViewState()
    data class LoginTypeTipStr(
      val mCharSequence: CharSequence,
      val isShowValidationSms: Boolean
    ): ViewState()
    object CancelCodeTimer: ViewState()
    object ValidationSuccessViewState: ViewState()

  }

  /**
   * Exposes the state as read-only LiveData so only this class can post to it.
   */
  fun getViewState(): LiveData<ViewModelResult<ViewState>>{
    return viewState
  }

  companion object {
    private val logger: Logger = LoggerFactory.getLogger(ThirdPartyAccountLoginViewModel::class.java.simpleName)
  }

  // Get Login type and string
  fun getTypeAndTypeStr(
    context: Context,
    type: LoginType,
    loginValue: String? = null,
    countryStr: String? = null
  ){
    when(type){
      LoginType.WECHAT -> {
        // The tip is the two-factor text, a blank line, then the instruction, marked to show the
        // SMS validation input.
        val str = Truss()
          .append(context.getString(R.string.signup_twofactor_text))
          .append("\n\n")
          .append(context.getString(R.string.signup_twofactor_instruction))
          .build()

        viewState.postValue(
          ViewModelResult.Success.Factory.forEvent(
            ViewState.LoginTypeTipStr(
              mCharSequence = str,
              isShowValidationSms = true
            )
          )
        )
      }

      LoginType.PHONE,
      LoginType.GOOGLE,
      LoginType.EMAIL,
      LoginType.APPLE -> TODO("don't need to implement it now")

    }
  }

  // Set Validation v1
  private fun sendValidationV1(
    loginType: LoginType,
    loginValue: String?,
    countryStr: String?,
    phoneNumber: String?,
    code: String?
  ) {

    // A v1 request is ignored while any request, v1 or v2, is still Processing.
    if (viewState.value is ViewModelResult.Processing) return

    // Set synchronously with setValue, which LiveData allows only on the main thread, so a second
    // call made straight after already sees Processing.
    viewState.value = ViewModelResult.Processing.forEvent("setValidationV1")


    // The request runs on the injected dispatcher, so the handlers it calls must use postValue
    // rather than setValue.
    viewModelScope.launch(dispatcher) {
      val validationResult = repository.setValidationV1(loginType, loginValue, countryStr, phoneNumber, code)
      when (validationResult) {
        is AuResult.Success -> {
          handleValidationV1Success(loginType)
        }
        is AuResult.Failure -> handleValidationV1Error(loginType,validationResult.error)
      }
    }
  }
  // Handle Validation v1 success
  private fun handleValidationV1Success(loginType: LoginType) {
    logger.debug(
      "loginType " +
        loginType +
        ", " +
        "User send validation v1 successfully")
    viewState.postValue(
      ViewModelResult.Success.Factory.forEvent(
        ViewState.ValidationSuccessViewState
      )
    )
    // Only PHONE and WECHAT start the resend countdown after a successful send.
    if (loginType == LoginType.PHONE || loginType == LoginType.WECHAT) {
      startCodeTimer()
    }
  }
  // Handle Validation v1 error
  private fun handleValidationV1Error(loginType: LoginType, e: Throwable) {
    logger.error(
      "loginType " +
        loginType +
        ", " +
        "User send validation v1 failed, the error is " +
        e
    )
    if (loginType == LoginType.PHONE || loginType == LoginType.WECHAT) {
      // A wrapped HTTP 429 is reported as too many messages; any other failure becomes a generic
      // send failure.
      if (e.cause is HttpException && (e.cause as HttpException).code() == 429) {
        viewState.postValue(
          ViewModelResult.Failure.forEvent(
            errorMessage = e.message,
            cause = PolyAuthException.ValidationPhoneMessageTooMany(e.message)
          )
        )
      } else {
        viewState.postValue(
          ViewModelResult.Failure.forEvent(
            errorMessage = e.message,
            cause = PolyAuthException.SendFailException(e.message)
          )
        )
      }
      // The countdown starts even after a failed send for PHONE and WECHAT, so the resend control
      // follows the same 60-second rhythm.
      startCodeTimer()
    } else {
      // Other login types report the failure without starting a countdown.
      viewState.postValue(
        ViewModelResult.Failure.Factory.forEvent(
          cause = PolyAuthException.SendFailException(e.message),
          errorMessage = e.message
        )
      )
    }
  }

  // Set Validation v2
  private fun validateV2(
    validationType: ValidationType
  ) {
    logger.debug("User send validate v2 with identifier : $identifier")

    if(viewState.value is ViewModelResult.Processing) return

    viewState.value = ViewModelResult.Processing.forEvent("setValidateV2")


    viewModelScope.launch(dispatcher) {
      val validationResult =
        repository.setValidateV2(validationType, loginValue, identifier, validationCode)

      when(validationResult){
        is AuResult.Success -> handleValidateV2Success(validationResult.value)
        is AuResult.Failure -> {
          val errorType = validationResult.error
          // A ValidateV2Exception is mapped by its HTTP code; any other error is reported as an
          // unknown validation error.
          when( errorType is ValidateV2Exception){
            true -> handleValidateV2Error(validationResult.error as ValidateV2Exception)
            false -> viewState.postValue(
                  ViewModelResult.Failure.forEvent(
                    errorMessage = validationResult.error.message,
                    cause = PolyAuthException.ValidateUnknowErrorException(validationResult.error.message)
                  )
                )
          }
        }
      }
    }
  }

  // Handle Validate V2 Success
  private fun handleValidateV2Success(response: ValidateResponse) {

    logger.debug(
      "send validate v2 successfully, the result is " + response.resolution
    )
    // The header token is written to the config before the resolution is checked, so every v2
    // success overwrites the stored token.
    val accessToken = response.headers.get("x-access-token")
    LunaConfig.getConfig().accessToken = accessToken

    // Only these three resolutions post a state; any other resolution returns without posting
    // anything.
    when(response.resolution){
      ValidateResponseType.VALIDATE_ACCOUNT_CREATED -> {
        isCodeTimerActive =false
        cancelCodeTimer()
        viewState.postValue(ViewModelResult.Success.Factory.forEvent(
          ViewState.ValidateCreateNewAccountSuccessViewState
        ))
      }

      ValidateResponseType.VALIDATE_ACCOUNT_ASSOCIATED -> {
        isCodeTimerActive = false
        cancelCodeTimer()
        viewState.postValue(ViewModelResult.Success.Factory.forEvent(
          ViewState.ValidateAccountAssociatedViewState(
            phoneNumStr = identifier ?: ""
          )
        ))
      }

      ValidateResponseType.VALIDATE_LOGGED_IN_TO_PREVIOUS_ACCOUNT -> {
        // Build the current user from the data carried in the access token
        val newUser = BrabeFenUtils.parseAccessTokenToJson(accessToken)
        val responseUserData =
          GsonSingleton.get().fromJson(newUser, BrabeFenAPIClient.LoginResponse::class.java)
        responseUserData.accessToken = accessToken
        val user = User(responseUserData)
        User.setCurrentUser(user)

        isCodeTimerActive = false
        cancelCodeTimer()
        // Called only after the current user has been set, and before LoginSuccess is posted.
        BrabeFenUtils.fullyValidated()
        viewState.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.LoginSuccess))
      }
      else -> return
    }

  }

  // handle Validate V2 Error
  private fun handleValidateV2Error(response: ValidateV2Exception) {
    logger.error("send validate v2 failed, the error code is ${response.code}")
    // 412 and 404 both mean a wrong code, 400 means a bad phone, and anything else is unknown; for
    // example a 404 posts ValidateCodeErrorException.
    when (response.code) {
      HttpURLConnection.HTTP_PRECON_FAILED,
      HttpURLConnection.HTTP_NOT_FOUND -> {
        viewState.postValue(ViewModelResult.Failure.Factory.forEvent(
          errorMessage = response.message,
          cause = PolyAuthException.ValidateCodeErrorException(response.message))
        )
      }
      HttpURLConnection.HTTP_BAD_REQUEST -> {
        viewState.postValue(ViewModelResult.Failure.Factory.forEvent(
          errorMessage = response.message,
          cause = PolyAuthException.ValidatePhoneErrorException(response.message)
        ))
      }
      else -> {
        viewState.postValue(ViewModelResult.Failure.Factory.forEvent(
          errorMessage = response.message,
          cause = PolyAuthException.ValidateUnknowErrorException(response.message)
        ))
      }
    }
  }

  /**
   * Public so the screen can stop the countdown; with no timer started the safe call does nothing.
   */
  fun cancelCodeTimer(){
    codeTimerDisposable?.dispose()
  }

  override fun onCleared() {
    // Disposing first stops further ticks from posting once the ViewModel is cleared.
    cancelCodeTimer()
    super.onCleared()
  }

  // Counts down 60 seconds, posting the remaining time every second
  private fun startCodeTimer(){
    // Any earlier countdown is disposed so only one interval ever posts ticks.
    cancelCodeTimer()
    codeTimerDisposable = CompositeDisposable()
    // interval emits 0, 1, 2 and onward, the first one second after subscribing, and each tick is
    // handled on the main thread.
    codeTimerDisposable?.add(
      Observable.interval(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe{
          // A tick of 0 shows 60 and a tick of 59 shows 1, so the screen counts 60 down to 1; the
          // tick of 60 takes the else branch.
          if (60 - it > 0) {
            viewState.postValue(ViewModelResult.Success.Factory.forEvent(
              ViewState.CodeTimerSuccess(
                time = (60 - it).toInt()
              ))
            )
          } else {
            // Disposing from inside the subscriber stops the interval, so CancelCodeTimer is
            // posted once per countdown.
            codeTimerDisposable?.dispose()
            isCodeTimerActive = false
            viewState.postValue(
              ViewModelResult.Success.Factory.forEvent(
                ViewState.CancelCodeTimer
              )
            )
          }
        }
    )
  }

  fun validateWrap(code: String, loginType: LoginType){
    // Only the length is checked, not the characters; a wrong length posts CodeStrError as a
    // Success event and sends no request.
    if (code.length != 6) {
      viewState.postValue(ViewModelResult.Success.Factory.forEvent(
        ViewState.CodeStrError
      ))
    } else {
      validationCode = code
      when (loginType) {
        LoginType.PHONE,
        LoginType.GOOGLE,
        LoginType.EMAIL,
        LoginType.APPLE -> logger.debug("submit to validate unsupported type")
        // A WECHAT login is checked with the PHONE validation type.
        LoginType.WECHAT -> validateV2(ValidationType.PHONE)
      }
    }
  }
  /**
   * Entry point for sending a code; only WECHAT sends one, and v1 is called with every value null.
   */
  fun sendValidation(loginType: LoginType){
    when (loginType) {
      LoginType.WECHAT -> {
        logger.debug("send code for wechat")
        sendValidationV1(loginType, null, null, null, null)
      }
      LoginType.PHONE,
      LoginType.GOOGLE,
      LoginType.EMAIL,
      LoginType.APPLE -> TODO("don't need to implement it now")
    }
  }

}
