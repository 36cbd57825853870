/*
 * Lock setup failures, each optionally carrying a string resource id for the message. ServerError
 * and CommonError require one, while UniversalError leaves it null.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import androidx.annotation.StringRes

sealed class LockSetupReskinnedError(@StringRes val errorContent: Int? = null): Exception() {

    class ServerError(@StringRes errorContent: Int) :
        LockSetupReskinnedError(errorContent)

    class CommonError(@StringRes errorContent: Int) :
        LockSetupReskinnedError(errorContent)

    object UniversalError :
        LockSetupReskinnedError()

}
