package com.brabefen.luna.ui.setup.lock.determination

import com.brabefen.luna.model.deviceResourceModel.DeterminationModel
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection

/**
 * Represents the state of the current determination screen
 */
data class DeterminationViewState(

    /** Is something being processed? */
    val isProcessing: Boolean = false,

    /** The current state of the determination model */
    val determinationModel: DeterminationModel? = null,

    /** The current determination user has selected. */
    val selection: DeterminatorSelection? = null

)
