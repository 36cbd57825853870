/*
 * Pairs the guest-list view model's result with the typed rows a recycler fragment renders, so a
 * single immutable value carries both screen state and list.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel

import com.brabefen.luna.orchestra.util.recycler.BaseRecyclerFragment
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier
import com.brabefen.luna.utils.viewmodel.ViewModelResult

data class GuestListCoreData(
    val viewModelResult: ViewModelResult<GuestListViewState>,
    override val list: List<ListItemModel<GuestListItemTypeIdentifier, GuestListItem>> = emptyList(),
) : BaseRecyclerFragment.ListContainer<ListItemModel<GuestListItemTypeIdentifier, GuestListItem>>
