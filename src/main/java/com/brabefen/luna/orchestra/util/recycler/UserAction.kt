package com.brabefen.luna.orchestra.util.recycler

/**
 * Because K is declared out, an action over a narrower id type can be passed where a wider one is
 * expected. Modification's V is not part of this type, so receivers must check newValue's type
 * themselves.
 */
sealed class UserAction<out K> {

    /**
     * Represents the click action of a user.
     *
     * @property id unique identifier for the selected item
     * @property count The repetition count of the click. (Basic click is 1, double click is 2...).
     * @property secondaryId (optional) An arbitrary secondary identifier, most likely related to
     *  the selected item. Used when compound identification of an action is needed.
     */
    data class Click<K>(
        val id: K,
        val count: Int = 1,
        val secondaryId: Any? = null
    ) : UserAction<K>()

    /**
     * Represents a change or [Modification] occurring on a [ListItemModel] due to a user
     * interaction.
     *
     * @property id unique identifier for the selected item
     * @property newValue the new value resulting from a user interaction.
     * @property secondaryId (optional) An arbitrary secondary identifier, most likely related to
     *  the selected item. Used when compound identification of an action is needed.
     */
    data class Modification<K, V>(
        val id: K,
        val newValue: V?,
        val secondaryId: Any? = null
    ) : UserAction<K>()
}
