package com.brabefen.luna.orchestra.v1.dashboard

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.components.EventListItem
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus
import com.brabefen.luna.orchestra.util.model.impl.statusText
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.v1.request.screens.getIconForStatus
import com.pelnetro.design.composables.PelneTroSectionHeader

/**
 * The sections of the access request list, in display order: requests waiting for an answer,
 * granted ones, and all others (denied, revoked, completed or expired).
 */
enum class AccessRequestGroupKey(@StringRes val titleRes: Int) {
    PENDING(R.string.orihs_access_request_status_pending),
    ACTIVE(R.string.orihs_access_request_status_active),
    EXPIRED(R.string.orihs_access_request_status_expired);

    companion object {
        fun of(request: AccessRequest): AccessRequestGroupKey = when (request.status.statusType) {
            AccessRequestStatus.StatusType.PENDING -> PENDING
            AccessRequestStatus.StatusType.GRANTED -> ACTIVE
            else -> EXPIRED
        }
    }
}

/**
 * Sorts the requests into their sections, in section order; each section keeps the order of the
 * list it came from.
 */
fun groupRequests(requests: List<AccessRequest>): Map<AccessRequestGroupKey, List<AccessRequest>> =
    requests.groupBy { AccessRequestGroupKey.of(it) }.toSortedMap()

/**
 * One header per non-empty section, then one row per request; tapping a row hands its request to
 * onClick.
 */
@Composable
fun AccessList(
    modifier: Modifier,
    groupedRequests: Map<AccessRequestGroupKey, List<AccessRequest>>,
    onClick: (AccessRequest) -> Unit
) {
    val context = LocalContext.current
    LazyColumn(modifier = modifier.fillMaxSize()) {
        groupedRequests.forEach { (key, requests) ->
            item(key = key.name) {
                PelneTroSectionHeader(title = stringResource(key.titleRes))
            }
            items(requests, key = { it.id }) { request ->
                EventListItem(
                    modifier = Modifier.clickable { onClick(request) },
                    imageUri = request.serviceProvider?.providerBranding?.logoUrl,
                    title = request.serviceProvider?.providerLabel,
                    description = request.serviceProvider?.description,
                    status = request.statusText(context).toString(),
                    iconRes = getIconForStatus(request)
                )
            }
        }
    }
}
