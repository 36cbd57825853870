/*
 * Declares an empty BaseFragment subclass with no behavior of its own.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.ui.BaseFragment

class AccessFingerprintFragmentV2: BaseFragment() {

}
