/*
 * Closed set of Terra lock model variants as singletons, so matching can be exhaustive.
 */
package com.brabefen.luna.model.setup.determinator

sealed class TerraModel {
    object DisconnectedThumbturn : TerraModel()
    object GermanStyle : TerraModel()
    object LatchControl : TerraModel()
    object Finnish : TerraModel()
    object Standard : TerraModel()
}
