/*
 * Declares a contract for mapping an integer offset of a SelectableInfo to a Long.
 */
package selection

import androidx.compose.foundation.text.selection.SelectableInfo

internal interface OffsetMapper {
    fun SelectableInfo.mapOffset(offset: Int): Long
}
