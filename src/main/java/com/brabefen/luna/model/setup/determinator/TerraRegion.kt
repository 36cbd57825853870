/*
 * Closed set of Terra regions as singletons, allowing exhaustive matching.
 */
package com.brabefen.luna.model.setup.determinator

sealed class TerraRegion {
    object European : TerraRegion()
    object Finnish : TerraRegion()
    object Scandinavian : TerraRegion()
}
