/*
 * Callback interface that receives the access-control item passed to onItemClicked.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlBaseItem

interface AccessControlListener {

    fun onItemClicked(item : AccessControlBaseItem)

}
