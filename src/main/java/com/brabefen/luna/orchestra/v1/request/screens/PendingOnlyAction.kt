/*
 * The status is checked when the handler is built: STATUS_PENDING gets a call to onPending, and
 * any other status gets a no-op.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus

internal fun PendingOnlyAction(
    status: AccessRequestStatus,
    onPending: () -> Unit,
) =
    if (status == AccessRequestStatus.STATUS_PENDING) {
        { onPending() }
    } else {
        {}
    }
