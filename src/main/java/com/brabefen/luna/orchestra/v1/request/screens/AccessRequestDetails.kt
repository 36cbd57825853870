/*
 * Renders an access request's details from a ViewModelResult: a loading spinner while processing,
 * an error screen with retry on failure, and on success the themed content in a Scaffold whose
 * body is ScreenBody. AccessRequestButtonDock adds bottom buttons chosen by the request's status,
 * and it holds deny and revoke behind a confirmation dialog whose state lives in a remembered
 * variable. getIconForStatus maps each status type to a drawable resource id. The preview feeds a
 * pending sample request through the success path.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import android.net.Uri
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.components.ErrorStrings
import com.brabefen.luna.orchestra.components.IHSErrorScreen
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestImpl
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus
import com.brabefen.luna.orchestra.util.model.impl.ProviderBrandingImpl
import com.brabefen.luna.orchestra.util.model.impl.ServiceProviderImpl
import com.brabefen.luna.orchestra.util.model.impl.TimeWindowImpl
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.joda.time.DateTime

/**
 * Branches only on the result's type, and the lambdas below forward each callback unchanged. The
 * Success branch passes the whole result, not its unwrapped value, down to the content.
 */
@Composable
fun AccessRequestDetails(
  onBack: () -> Unit,
  onApprove: () -> Unit,
  onDeny: () -> Unit,
  onRevoke: () -> Unit,
  onProviderUrl: (String) -> Unit,
  onSelectDoor: () -> Unit,
  onAddInstructions: () -> Unit,
  onContinue: () -> Unit,
  onRetry: () -> Unit,
  accessRequest: ViewModelResult<AccessRequest?>,
  lockInfo: LockInfo?,
) {
  when (accessRequest) {
    is ViewModelResult.Success -> {
      MainTheme {
        Surface {
          AccessRequestDetailsContent(
            onBack = onBack,
            request = accessRequest,
            lockData = lockInfo,
            onApprove = {
              onApprove()
            },
            onDeny = {
              onDeny()
            },
            onRevoke = {
              onRevoke()
            },
            onContinue = {
              onContinue()
            },
            onAddInstructions = {
              onAddInstructions()
            },
            onProviderClick = {
              onProviderUrl(it)
            },
            onSelectDoor = {
              onSelectDoor()
            },
          )
        }
      }
    }
    is ViewModelResult.Processing -> {
      // None of the screen's callbacks are passed here, so only the loading text reaches this
      // state.
      PelneTroProgressSpinnerModal(
        text = stringResource(id = R.string.loading),
      )
    }
    is ViewModelResult.Failure -> {
      // The second argument is passed positionally as null. The back arrow goes to onBack, and
      // the action button retries.
      IHSErrorScreen(
        onPrimaryButton = onRetry,
        null,
        onQuitButton = onBack,
        errorStrings = ErrorStrings.fromId(
          titleRes = R.string.general_error_title,
          messageRes = R.string.ihs_access_request_failed_to_load_error,
          primaryButtonRes = R.string.all_try_again,
        ),
      )
    }
  }
}

/**
 * The loaded request under its top bar. The body's four bottom actions are approve, deny, revoke
 * and continue; tapping the pending lock row chooses the door.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun AccessRequestDetailsContent(
  onBack: () -> Unit,
  request: ViewModelResult<AccessRequest?>,
  lockData: LockInfo?,
  onApprove: () -> Unit,
  onDeny: () -> Unit,
  onRevoke: () -> Unit,
  onContinue: () -> Unit,
  onAddInstructions: () -> Unit,
  onProviderClick: (String) -> Unit,
  onSelectDoor: () -> Unit,
) {
  // Generics are erased, so this unchecked cast only changes the static type; it does not check at
  // runtime that the wrapped request is non-null.
  Scaffold(topBar = { TopBarContent(onBack) }) { paddingValues ->
    ScreenBody(
      paddingValues = paddingValues,
      result = request as ViewModelResult<out AccessRequest>,
      lockInfo = lockData,
      onFirstAction = onApprove,
      onSecondAction = onDeny,
      onThirdAction = onRevoke,
      onFourthAction = onContinue,
      onAddInstructions = onAddInstructions,
      onLinkClick = onProviderClick,
      onPendingClick = onSelectDoor,
    )
  }
}

/**
 * The receiver is BoxScope because both docks align themselves to the bottom centre of the
 * enclosing Box. Deny and revoke never call their callbacks directly: they set the action, and the
 * matching dialog's confirm button makes the call.
 */
@Composable
internal fun BoxScope.AccessRequestButtonDock(
  request: AccessRequest,
  canApprove: Boolean,
  onApprove: () -> Unit,
  onDeny: () -> Unit,
  onRevoke: () -> Unit,
  onContinue: () -> Unit,
) {
  // Null means no dialog is shown. Plain remember keeps the choice across recompositions but not
  // across recreation of the composition.
  var action by remember {
    mutableStateOf<AccessRequestAction?>(null)
  }

  // The dialog is emitted alongside the dock, so the buttons stay composed while it is shown.
  action?.apply {
    when (this) {
      AccessRequestAction.DENY -> {
        // A request without a provider formats an empty string into the description.
        PelneTroAlertDialog(
          title = stringResource(id = R.string.orihs_deny_confirmation_dialog_title),
          text = stringResource(
            id = R.string.orihs_deny_confirmation_dialog_description_fmt,
            request.serviceProvider?.providerLabel ?: ""),
          rightButtonText = stringResource(id = R.string.orihs_deny_confirmation_dialog_positive_text),
          leftButtonText = stringResource(id = R.string.orihs_deny_confirmation_dialog_negative_text),
          leftButtonAction = { action = null },
          rightButtonAction = {
            action = null
            onDeny()
          }
        )
      }
      // On confirm, the action is cleared before onRevoke runs, so the dialog is gone whatever the
      // callback does. Cancel only clears the action.
      AccessRequestAction.REVOKE -> {
        PelneTroAlertDialog(
          title = stringResource(id = R.string.orihs_revoke_confirmation_dialog_title),
          text = stringResource(id = R.string.orihs_revoke_confirmation_dialog_description_fmt,
            request.serviceProvider?.providerLabel ?: ""),
          rightButtonText = stringResource(id = R.string.orihs_revoke_confirmation_dialog_positive_text),
          leftButtonText = stringResource(id = R.string.orihs_revoke_confirmation_dialog_negative_text),
          leftButtonAction = { action = null },
          rightButtonAction = {
            action = null
            onRevoke()
          }
        )
      }
    }
  }

  // Only PENDING and GRANTED get buttons. For example, a DENIED request shows no dock at all, and
  // a leftover action from an earlier state still draws its dialog.
  when (request.status.statusType) {
    AccessRequestStatus.StatusType.PENDING -> {
      PelneTroDoubleButtonDock(
        modifier = Modifier.align(Alignment.BottomCenter),
        topButton = {
          if (canApprove) {
            // When canApprove is false, the same slot turns into Continue, which calls onContinue
            // instead of onApprove.
            PelneTroPrimaryButton(
              text = stringResource(id = R.string.orchestra_access_request_approve_request_button_text),
              onClick = onApprove,
            )
          } else {
            PelneTroPrimaryButton(
              text = stringResource(id = R.string.all_continue),
              onClick = onContinue,
            )
          }
        },
        botButton = {
          PelneTroTertiaryButton(
            text = stringResource(id = R.string.orchestra_access_request_deny_access_button_text),
            onClick = {
              action = AccessRequestAction.DENY
            },
          )
        }
      )
    }

    // A granted request can only be revoked, through the confirmation dialog.
    AccessRequestStatus.StatusType.GRANTED -> {
      PelneTroButtonDock(
        modifier = Modifier.align(Alignment.BottomCenter),
      ) {
        PelneTroTertiaryButton(
          text = stringResource(id = R.string.orchestra_access_request_revoke_access_button_text),
          onClick = {
            action = AccessRequestAction.REVOKE
          },
        )
      }
    }
    else -> { /* No buttons are shown for these states */
    }
  }
}

@Preview
@Composable
fun AccessRequestDetailsPreview() {
  // lockInfo is null, and the result is a Success, so the preview exercises the content path
  // without lock data.
  AccessRequestDetails(
    onBack = {},
    onApprove = {},
    onDeny = {},
    onRevoke = {},
    onProviderUrl = {},
    onSelectDoor = {},
    onAddInstructions = {},
    onContinue = {},
    onRetry = {},
    accessRequest = ViewModelResult.Success.forInitialization(
      value = AccessRequestImpl(
        id = "1",
        status = AccessRequestStatus.STATUS_PENDING,
        accessId = "1",
        customerId = null,
        accessTimeWindow = TimeWindowImpl().apply {
          // Both ends are set to the current time, so the sample window has zero length.
          mStart = DateTime()
          mEnd = DateTime()
        },
        validUntil = null,
        serviceProvider = ServiceProviderImpl(
          "Postnord",
          "Brevbärare har paket. Vill komma in . ............ ........... sad fljdsaf lksdjf lkdsf jdslkf jdslkfj dslkf jsdlkfj dslkfj sldkfj  ölksafö sapojf4wpeojföläsad löasdk löskd flösdafiifd9uvvf" +
            "poidj aldsäöl oepir sldmflösdk ",
          "https://www.postnord.se/tracking/123",
          "postnord",
          providerBranding = ProviderBrandingImpl().apply {
            mLogoUrl = Uri.parse("https://logos.example/postnord/postnord-logo.png")
          }
        ),
        null,
        null,
        null,
        null,
        null,
        null,
      ),
    ),
    lockInfo = null
  )
}

/**
 * Each StatusType is listed, so the when is exhaustive without an else. Theme icons and app
 * drawables both come back as plain resource ids. For example, GRANTED yields Icons.KEY.resId.
 */
fun getIconForStatus(accessRequestValue: AccessRequest): Int? {
  return when (accessRequestValue.status.statusType) {
    AccessRequestStatus.StatusType.PENDING -> Icons.EXCLAMATION_TRIANGLE.resId
    AccessRequestStatus.StatusType.GRANTED -> Icons.KEY.resId
    AccessRequestStatus.StatusType.COMPLETED -> Icons.CHECK_CIRCLE.resId
    // ENDED, EXPIRED, REVOKED and DENIED all share the same key_with_slash drawable.
    AccessRequestStatus.StatusType.ENDED -> R.drawable.key_with_slash
    AccessRequestStatus.StatusType.EXPIRED -> R.drawable.key_with_slash
    AccessRequestStatus.StatusType.REVOKED -> R.drawable.key_with_slash
    AccessRequestStatus.StatusType.DENIED -> R.drawable.key_with_slash
    // UNKNOWN has no icon, so callers must handle a null result.
    AccessRequestStatus.StatusType.UNKNOWN -> null
  }
}
