package com.brabefen.luna.alarms.devices

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Flat top bar of the device setup screens: the caller's title content and a close (X) action at
 * the end that calls onActionPressed. When focusRequestorOnNavigate is given, it is attached to
 * the close action so the screen can move focus there.
 */
@Composable
fun PelneTroCloseTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    onActionPressed: () -> Unit,
    focusRequestorOnNavigate: FocusRequester? = null
) {
    TopAppBar(
        modifier = modifier,
        title = title,
        actions = {
            IconButton(
                modifier = focusRequestorOnNavigate?.let { Modifier.focusRequester(it) } ?: Modifier,
                onClick = onActionPressed
            ) {
                Icon(
                    painter = painterResource(Icons.XMARK.resId),
                    contentDescription = stringResource(R.string.all_close)
                )
            }
        },
        backgroundColor = MainTheme.colors.backgroundPrimary,
        contentColor = MainTheme.colors.contentPrimary,
        elevation = 0.dp
    )
}
