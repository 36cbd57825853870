/*
 * Renders dashboard tiles for favourite locks: a fixed-height bordered card shell, and a lock tile
 * that shows a title, a subtitle, a status line and either an animated lock view or a remote
 * image. The tile gets its status text from a Hilt-provided LockStatusTextViewModel as a flow
 * keyed by lock ID. The AndroidView update block pushes each RemoteLockStatus into both that view
 * model and the LottieLockView, then reads the view's resulting state back to decide whether to
 * dim the text. The view model's timer for the lock is stopped when the tile leaves composition,
 * and the preview functions build JSON status replies to show the tile in several states.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.ui.animation.LottieLockView
import com.brabefen.luna.ui.animation.animationFinders.DashboardLockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.animation.animationFinders.isOfflineForDashboard
import com.brabefen.luna.ui.main.house.lock.getAnimationFinderBy
import com.brabefen.luna.utils.HostHardwareId
import com.google.gson.JsonObject
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.MainTheme

/**
 * Shared shell for dashboard tiles. requiredHeight ignores the parent's height constraints, so the
 * card stays exactly 116dp tall even in a shorter slot, while its width fills whatever the
 * caller's modifier allows.
 */
@Composable
fun DashboardCard(
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(MainTheme.dimens.spacing8)
    val border = BorderStroke(1.dp, MainTheme.colors.borderDivider)
    Card(
        modifier = modifier
            .fillMaxWidth()
            .requiredHeight(116.dp),
        shape = shape,
        border = border,
        elevation = elevation,
        content = content
    )
}

/**
 * showLockView defaults to lockStatus being non-null, so a tile without a status shows imageUrl
 * instead of the animation. A null subtitle is drawn as empty text.
 */
@Composable
fun FavoriteLockCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = "",
    lockStatus: RemoteLockStatus?,
    onItemClicked: () -> Unit,
    showLockView: Boolean = lockStatus != null,
    imageUrl: String? = "",
    lockStateAnimationFinder: LockAndDoorStateAnimationFinder,
    lockStatusText: String
) {
    // Without a key, hiltViewModel returns the same instance for the same ViewModelStoreOwner, so
    // tiles on one screen can share it; every call into it carries the lock ID.
    val lockStatusTextViewModel: LockStatusTextViewModel = hiltViewModel()

    // Starts from "" until the flow emits, and collects only while the lifecycle is at least
    // STARTED. With a null lockStatus, the lookup key is the empty string.
    val lockUiStatus by lockStatusTextViewModel.getLockStatusText(lockStatus?.lockID.orEmpty()).collectAsStateWithLifecycle("")
    // Written from the AndroidView update block. remember keeps it across recompositions, but it
    // starts again at false each time the tile re-enters composition.
    val isOffline = remember { mutableStateOf(false) }
    val lockImageSize = MainTheme.dimens.spacing40
    val offline = isOffline.value
    val context = LocalContext.current
    // Keyed on Unit, so the effect starts once per entry into composition. onDispose stops the
    // timer for the lock ID captured at that start, even if a later recomposition passed a
    // different lockStatus.
    DisposableEffect(Unit) {
        onDispose {
            lockStatus?.lockID?.let { lockStatusTextViewModel.stopTimer(it) }
        }
    }
    DashboardCard(modifier = modifier.clickable(onClick = onItemClicked), elevation = 0.dp) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.align(Alignment.TopStart), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                PelneTroLabelMediumText(
                    modifier = Modifier
                        .padding(horizontal = MainTheme.dimens.spacing12)
                        .padding(top = MainTheme.dimens.spacing12, bottom = MainTheme.dimens.spacing4),
                    text = title,
                    color = MainTheme.colors.contentPrimary,
                )
                PelneTroLabelSmallText(
                    modifier = Modifier
                        .padding(horizontal = MainTheme.dimens.spacing12),
                    text = subtitle ?: "", color = MainTheme.colors.contentTertiary
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(MainTheme.dimens.spacing12)
                    .align(Alignment.BottomStart),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // When the lock view is hidden, the status text is blank but still takes the
                // weighted width, which keeps the image pinned to the row's end.
                val statusText = if (showLockView) {
                    lockUiStatus
                } else {
                    ""
                }
                PelneTroLabelSmallText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = MainTheme.dimens.spacing4),
                    text = statusText,
                    color = if (offline) {
                        MainTheme.colors.contentTertiary
                    } else {
                        MainTheme.colors.contentSecondary
                    },
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                if (showLockView) {
                    // factory runs once per view instance, so the animation finder is assigned
                    // only at creation. A later change to lockStateAnimationFinder reaches the
                    // view model through update, but not the existing view.
                    AndroidView(
                        factory = { ctx ->
                            LottieLockView(ctx, null).apply {
                                this.lockAndDoorStateAnimationFinder = lockStateAnimationFinder
                            }
                        },
                        modifier = Modifier.size(lockImageSize),
                        update = { view ->
                            if (lockStatus != null) {
                                // The update block reruns on recomposition and whenever state it
                                // reads changes. The order matters: the view model text is
                                // refreshed first, then the view receives the new status, and only
                                // then is the view's lockStatus read, so the offline check
                                // reflects this update rather than the previous one.
                                lockStatusTextViewModel.updateLockStatusText(lockStatus, lockStateAnimationFinder, context)

                                view.setStatusFromRemote(lockStatus)
                                isOffline.value = view.lockStatus.isOfflineForDashboard()
                            }
                        }
                    )
                } else {
                    // A null contentDescription marks the image as decorative, so accessibility
                    // services skip it.
                    AsyncImage(
                        modifier = Modifier.size(lockImageSize),
                        model = imageUrl,
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * The reply reports locked and closed, but lockState is then overwritten with a bridge
 * lock-communication failure. The tile therefore renders the error path regardless of the reply's
 * status fields.
 */
@Preview(widthDp = 180)
@Composable
fun errorStatusPreview() {
    // Each preview builds the same reply shape: top-level status and doorState strings, plus a
    // nested info object carrying an action.
    val reply = JsonObject().apply {
        addProperty("status", "kAugLockState_Locked")
        addProperty("doorState", "kAugDoorState_Closed")
        val response = JsonObject().apply {
            addProperty("action", "status")
        }
        add("info", response)
    }
    val lockStatus = RemoteLockStatus("lockid", reply).apply {
        this.lockState = LockStatus.FAILED_BRIDGE_ERROR_LOCK_COMMUNICATION_FAILURE
    }
    FavoriteLockCard(
        title = "Terraforma EURO-02a Error",
        lockStatus = lockStatus,
        onItemClicked = {},
        lockStateAnimationFinder = DashboardLockAndDoorStateAnimationFinder(getAnimationFinderBy(HostHardwareId.TERRAFORMA_EURO_02A, LockCapabilities())),
        lockStatusText = "",
    )
}

/**
 * Same reply as the error preview, but lockState is forced to the bridge-unavailable failure. This
 * exercises the offline colour through isOfflineForDashboard on the view's status.
 */
@Preview(widthDp = 180)
@Composable
fun connectionUnavailablePreview() {
    val reply = JsonObject().apply {
        addProperty("status", "kAugLockState_Locked")
        addProperty("doorState", "kAugDoorState_Closed")
        val response = JsonObject().apply {
            addProperty("action", "status")
        }
        add("info", response)
    }
    val lockStatus = RemoteLockStatus("lockid", reply).apply {
        this.lockState = LockStatus.FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE
    }
    FavoriteLockCard(
        title = "Terraforma",
        lockStatus = lockStatus,
        onItemClicked = {},
        lockStateAnimationFinder = DashboardLockAndDoorStateAnimationFinder(getAnimationFinderBy(HostHardwareId.TERRAFORMA_EURO_02A, LockCapabilities())),
        lockStatusText = "",
    )
}

/**
 * lockState is left as constructed from the reply, so this preview shows the normal
 * locked-and-closed path.
 */
@Preview(widthDp = 180)
@Composable
fun lockedClosedPreview() {
    val reply = JsonObject().apply {
        addProperty("status", "kAugLockState_Locked")
        addProperty("doorState", "kAugDoorState_Closed")
        val response = JsonObject().apply {
            addProperty("action", "status")
        }
        add("info", response)
    }
    FavoriteLockCard(
        title = "Terraforma EURO-02a Locked Closed",
        lockStatus = RemoteLockStatus("lockid", reply),
        onItemClicked = {},
        lockStateAnimationFinder = DashboardLockAndDoorStateAnimationFinder(getAnimationFinderBy(HostHardwareId.TERRAFORMA_EURO_02A, LockCapabilities())),
        lockStatusText = "",
    )
}

/**
 * Only the reply's status string differs from the locked preview, which shows how an unlatched
 * state is drawn.
 */
@Preview(widthDp = 180)
@Composable
fun unlatchedPreview() {
    val reply = JsonObject().apply {
        addProperty("status", "kAugLockState_Unlatched")
        addProperty("doorState", "kAugDoorState_Closed")
        val response = JsonObject().apply {
            addProperty("action", "status")
        }
        add("info", response)
    }
    FavoriteLockCard(
        title = "Terraforma EURO-02a Unlatched Closed",
        lockStatus = RemoteLockStatus("lockid", reply),
        onItemClicked = {},
        lockStateAnimationFinder = DashboardLockAndDoorStateAnimationFinder(getAnimationFinderBy(HostHardwareId.TERRAFORMA_EURO_02A, LockCapabilities())),
        lockStatusText = "",
    )
}

/**
 * showLockView is forced to false, so the image branch runs and the status text stays blank
 * despite the non-null status. The update block never runs, so the view model is not updated from
 * here.
 */
@Preview(widthDp = 180)
@Composable
fun noStatusPreview() {
    val reply = JsonObject().apply {
        addProperty("status", "kAugLockState_Unlocked")
        addProperty("doorState", "kAugDoorState_Closed")
        val response = JsonObject().apply {
            addProperty("action", "status")
        }
        add("info", response)
    }
    FavoriteLockCard(
        title = "Terraforma EURO-02a No Status",
        lockStatus = RemoteLockStatus("lockid", reply),
        imageUrl = "https://app-resources.example/images/terraforma_settings_icon.png",
        onItemClicked = {},
        showLockView = false,
        lockStateAnimationFinder = DashboardLockAndDoorStateAnimationFinder(getAnimationFinderBy(HostHardwareId.TERRAFORMA_EURO_02A, LockCapabilities())),
        lockStatusText = "",
    )
}

/**
 * Identical to the locked-and-closed preview except that the finder is built for a different
 * hardware ID. Only the chosen animation set differs.
 */
@Preview(widthDp = 180)
@Composable
fun scanLockedClosedPreview() {
    val reply = JsonObject().apply {
        addProperty("status", "kAugLockState_Locked")
        addProperty("doorState", "kAugDoorState_Closed")
        val response = JsonObject().apply {
            addProperty("action", "status")
        }
        add("info", response)
    }
    FavoriteLockCard(
        title = "Terraforma SCAN-02 Locked Closed",
        lockStatus = RemoteLockStatus("lockid", reply),
        onItemClicked = {},
        lockStateAnimationFinder = DashboardLockAndDoorStateAnimationFinder(getAnimationFinderBy(HostHardwareId.TERRAFORMA_SCAN03, LockCapabilities())),
        lockStatusText = "",
    )
}
