/*
 * Gives an implementing class a mutable KeypadSetupDataProvider that can be read or replaced.
 */
package com.brabefen.luna.keypads.setupFlows

interface IProvidesKeypadSetupData {
    var dataProvider: KeypadSetupDataProvider
}
