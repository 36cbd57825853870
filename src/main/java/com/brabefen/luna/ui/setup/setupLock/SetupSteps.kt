/*
 * Parcelable base for setup steps, flagging whether its parent is a logic node.
 */
package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize open class SetupSteps(open val parentIsLogicNode: Boolean = false): Parcelable
