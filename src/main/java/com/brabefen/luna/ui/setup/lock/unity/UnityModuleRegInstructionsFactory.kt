package com.brabefen.luna.ui.setup.lock.unity

import dagger.assisted.AssistedFactory

/**
 * Construct [UnityModuleRegInstructionsViewModel]. Provides Required arguments to ViewModel.
 */
@AssistedFactory
interface UnityModuleRegInstructionsFactory {
	/**
	 * The caller supplies these values. The dispatcher is injected.
	 */
	fun create(
		lockId: String?,
		clearExistingEntryCode: Boolean
	): UnityModuleRegInstructionsViewModel
}
