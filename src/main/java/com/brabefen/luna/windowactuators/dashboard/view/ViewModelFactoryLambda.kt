package com.brabefen.luna.windowactuators.dashboard.view

import androidx.lifecycle.ViewModel
import com.brabefen.luna.ui.main.house.HouseViewModelFactory

/**
 * [ViewModelFactoryLambda] creates the view model for the house of [fragment] with the given factory
 */
internal class ViewModelFactoryLambda(
    private val fragment: WindowActuatorFragment
) :
    (HouseViewModelFactory) -> ViewModel {
    /**
     * The house id is read from the fragment on every call, not when this object is constructed.
     */
    override fun invoke(viewModelFactory: HouseViewModelFactory): ViewModel {
        return viewModelFactory.create(fragment.houseId)
    }
}
