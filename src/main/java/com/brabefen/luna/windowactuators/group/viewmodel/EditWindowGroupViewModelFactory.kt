/*
 * Dagger assisted factory that builds an EditWindowGroupViewModel from a system id and a group id
 * given at runtime.
 */
package com.brabefen.luna.windowactuators.group.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface EditWindowGroupViewModelFactory {
    fun create( @Assisted("systemId") systemId: String, @Assisted("groupId") groupId: String ): EditWindowGroupViewModel
}
