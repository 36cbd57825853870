/*
 * Collects a contact's first and last name and passes both to the caller only when the user
 * presses continue. Two saveable text states feed two input fields. A derived state enables the
 * continue button only when both names are non-empty. Because the names live here, callers get
 * them once on confirmation, not on every keystroke.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText

@Composable
fun SelectCredentialContactScreen(
    inviteTitle: String,
    onContinueClicked: (firstName: String, lastName: String) -> Unit
) {
    // rememberSaveable keeps the typed text across configuration changes and recreation; both
    // names start as empty strings.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    // derivedStateOf re-evaluates whenever either name state changes, so the button updates
    // without extra wiring: "Ann" with "" gives false, "Ann" with "Lee" gives true.
    // TextUtils.isEmpty only checks for null or zero length, so a name of only spaces still counts
    // as filled.
    val continueEnabled = remember {
        derivedStateOf { !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            PelneTroParagraphMediumText(
                modifier = Modifier
                    .padding(top = 70.dp),
                text = inviteTitle
            )
            SelectCredentialsInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 45.dp, end = 45.dp, top = 20.dp),
                value = firstName,
                onValueChange = { firstName = it },
                placeholder = stringResource(R.string.create_contact_first_name)
            )
            SelectCredentialsInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 45.dp, end = 45.dp, top = 20.dp),
                value = lastName,
                onValueChange = { lastName = it },
                placeholder = stringResource(R.string.create_contact_last_name)
            )
            Spacer(modifier = Modifier.weight(1f))
            ContinueButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 45.dp, end = 45.dp, bottom = 40.dp),
                text = stringResource(R.string.continue_string),
                enabled = continueEnabled.value
            ) {
                // The names are read when the button is clicked, so the caller gets the latest
                // typed values.
                onContinueClicked(firstName, lastName)
            }
        }
    }
}

@Preview
@Composable
fun SelectCredentialContactScreenPreview() {
    // Uses an empty title and a callback that does nothing, so the layout can be previewed without
    // real data.
    SelectCredentialContactScreen(
        inviteTitle = "",
        onContinueClicked = { _, _ -> }
    )
}
