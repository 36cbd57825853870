/*
 * Models each password requirement as a singleton case of a sealed class, and exposes every case
 * as one list built a single time through Kotlin reflection.
 */
package com.brabefen.luna.utils.password

import kotlin.reflect.full.isSubclassOf

sealed class PasswordComponent {
    object EightCharactersLong : PasswordComponent()
    object LowerCaseLetters : PasswordComponent()
    object Numbers : PasswordComponent()
    object SpecialCharacters : PasswordComponent()
    object UpperCaseLetters : PasswordComponent()

    /**
     * Needs kotlin-reflect at runtime; objectInstance is null for non-object classes, which
     * filterIsInstance drops, and the list keeps whatever order nestedClasses returns.
     */
    companion object {
        // Collects the object instances of all nested subclasses via reflection
        val nestedClasses: List<PasswordComponent> =
            PasswordComponent::class.nestedClasses
                .filter { it.isSubclassOf(PasswordComponent::class) }
                .map { it.objectInstance }
                .filterIsInstance<PasswordComponent>()
    }
}
