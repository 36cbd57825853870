/*
 * Dagger assisted factory that builds a RemoteGroupManagementViewModel from a system id and a
 * remote id given at runtime.
 */
package com.brabefen.luna.windowactuators.group.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface RemoteGroupManagementViewModelFactory {
    fun create(@Assisted("systemId") systemId: String = "",
               @Assisted("remoteId") remoteId: String = ""): RemoteGroupManagementViewModel
}
