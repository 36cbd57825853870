package com.brabefen.luna.ui.setup.bridgeV2.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder for the choose lock list
 */
abstract class BridgeSetupChooseLockViewHolder(val view: View) : RecyclerView.ViewHolder(view)
