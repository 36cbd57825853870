/*
 * Declares an empty BaseFragment subclass that adds no behavior.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.ui.BaseFragment

class AccessContactLessKeyFragmentV2 : BaseFragment()
