package com.brabefen.luna.viewmodel;

import androidx.lifecycle.ViewModel;

import com.brabefen.luna.utils.intf.BrabeFenLiveDataUtility;

/**
 * Base view model class
 */
public abstract class BaseViewModel extends ViewModel  implements BrabeFenLiveDataUtility{

}
