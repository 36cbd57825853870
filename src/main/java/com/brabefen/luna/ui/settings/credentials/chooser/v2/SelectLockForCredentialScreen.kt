/*
 * Shows a list of locks under a centered title and lets the user pick one before continuing. The
 * screen holds no state of its own. The caller passes in selectedLock, and row taps go out through
 * onLockSelected, so the check mark moves only when the caller recomposes with the new selection.
 * The Continue button below the list stays disabled until a lock is selected.
 */
package com.brabefen.luna.ui.settings.credentials.chooser.v2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.model.Lock
import com.pelnetro.design.composables.PelneTroParagraphLargeText

/**
 * Shared by the divider under the title and the divider under each lock row, so all separators
 * match.
 */
private val dividerColor = Color(0xFFC8C7C6)

@Composable
fun SelectLockForCredentialScreen(
    inviteTitle: String,
    locks: List<Lock>,
    selectedLock: Lock?,
    onLockSelected: (Lock) -> Unit,
    onContinueClicked: () -> Unit
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            PelneTroParagraphLargeText(
                text = inviteTitle,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 70.dp)
                    .fillMaxWidth()
            )

            Divider(
                color = dividerColor,
                thickness = 1.dp,
                modifier = Modifier.padding(top = 24.dp)
            )

            // Weight 1f gives the list whatever height the title, top divider and button leave
            // over. A long list therefore scrolls inside that space while the Continue button
            // stays at the bottom.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Each lock's id hash serves as its item key, which lets the list keep row
                // identity when locks change order; these keys must be distinct within one list.
                items(
                    count = locks.size,
                    key = { locks[it].id.hashCode() },
                    itemContent = { index ->
                        val lock = locks[index]

                        Column(
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top
                        ) {
                            Row(
                                modifier = Modifier
                                    .height(56.dp)
                                    .fillMaxWidth()
                                    .clickable {
                                        // Tapping the row that is already selected does nothing,
                                        // so the caller only hears about real changes. The match
                                        // uses Lock's equality, the same test that places the
                                        // check mark below.
                                        if (selectedLock != lock) {
                                            onLockSelected(lock)
                                        }
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // In the 56dp row, 18dp of top and bottom padding leave 20dp for
                                // the name. Weight 1f lets the name take the width the check mark
                                // does not use.
                                PelneTroParagraphLargeText(
                                    text = lock.name,
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(
                                            start = 20.dp,
                                            top = 18.dp,
                                            end = 20.dp,
                                            bottom = 18.dp
                                        )
                                )

                                // Only the row equal to selectedLock shows the check, and with a
                                // null selection no row does. Its 16dp vertical padding leaves
                                // 24dp of the 56dp row for the icon.
                                if (selectedLock == lock) {
                                    Image(
                                        painterResource(id = R.drawable.ic_check_black),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(
                                                start = 20.dp,
                                                top = 16.dp,
                                                end = 20.dp,
                                                bottom = 16.dp
                                            )
                                    )
                                }
                            }
                            // Each row draws its own divider beneath it, so the last lock also
                            // ends with a line.
                            Divider(
                                color = dividerColor,
                                thickness = 1.dp
                            )
                        }
                    }
                )
            }

            // Enabled follows selectedLock alone. No tap on this screen clears the selection, so
            // once a choice is reported the button stays enabled.
            ContinueButton(
                text = stringResource(id = R.string.continue_string),
                enabled = selectedLock != null,
                onClick = { onContinueClicked() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 45.dp, top = 0.dp, end = 45.dp, bottom = 40.dp)
            )
        }
    }
}
