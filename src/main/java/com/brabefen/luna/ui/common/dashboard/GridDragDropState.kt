package com.brabefen.luna.ui.common.dashboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Builds the drag-and-drop state for a grid and scrolls the grid by what the state posts to
 * scrollChannel while an item is dragged near an edge. The state is rebuilt when editMode
 * changes, so onMove always sees the current edit mode.
 */
@Composable
fun rememberGridDragDropState(
    gridState: LazyGridState,
    editMode: Boolean,
    onMove: (Int, Int) -> Unit
): GridDragDropState {
    val scope = rememberCoroutineScope()
    val state = remember(gridState, editMode) {
        GridDragDropState(state = gridState, scope = scope, onMove = onMove)
    }
    LaunchedEffect(state) {
        while (true) {
            val diff = state.scrollChannel.receive()
            gridState.scrollBy(diff)
        }
    }
    return state
}

class GridDragDropState(
    private val state: LazyGridState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit
) {
    /**
     * Null means no drag is active. Setting it also clears draggingItemOffset, which needs this
     * index to find the item.
     */
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set
    internal val scrollChannel = Channel<Float>()
    private var dragOffset by mutableStateOf(Offset.Zero)
    private var draggingItemInitialOffset by mutableStateOf(Offset.Zero)
    private val getDragOffset
        get() = dragOffset
    private val getDraggingItemInitialOffset
        get() = draggingItemInitialOffset
    private val getDraggingItem
        get() = state.layoutInfo.visibleItemsInfo.firstOrNull { it.index == draggingItemIndex }
    private fun LazyGridItemInfo.getItemEndOffset() = offset + size

    internal var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set
    internal val previousItemOffset = Animatable(Offset.Zero, Offset.VectorConverter)

    // Named apart on the JVM from the property setter of the same name.
    @JvmName("updateDragOffset")
    private fun setDragOffset(offset: Offset) {
        dragOffset = offset
    }

    // Named apart on the JVM from the property setter of the same name.
    @JvmName("updateDraggingItemIndex")
    private fun setDraggingItemIndex(index: Int?) {
        draggingItemIndex = index
    }

    // Named apart on the JVM from the property setter of the same name.
    @JvmName("updateDraggingItemInitialOffset")
    private fun setDraggingItemInitialOffset(offset: Offset) {
        draggingItemInitialOffset = offset
    }

    // Named apart on the JVM from the property setter of the same name.
    @JvmName("updatePreviousIndexOfDraggedItem")
    private fun setPreviousIndexOfDraggedItem(index: Int?) {
        previousIndexOfDraggedItem = index
    }

    /**
     * The dragged item's position at drag start, plus the total drag, minus where the layout now
     * puts it. For example, start at (0,0), drag (150,0), and the item is now laid out at (200,0)
     * after a swap: the offset is (-50,0). This keeps it under the finger. It is zero once the
     * item scrolls out of view.
     */
    internal val draggingItemOffset: Offset
        get() = getDraggingItem?.let{ draggingItem ->
            getDraggingItemInitialOffset + getDragOffset -
                    Offset(draggingItem.offset.x.toFloat(), draggingItem.offset.y.toFloat())
        } ?: Offset.Zero

    internal fun onDrag(offset: Offset) {
        // The drag is added before the early return, so it still grows while the item is not
        // visible.
        setDragOffset(getDragOffset + offset)

        val draggingItem = getDraggingItem ?: return
        val startOffset = Offset(draggingItem.offset.x.toFloat(), draggingItem.offset.y.toFloat()) + draggingItemOffset
        val endOffset = Offset(
            startOffset.x + draggingItem.size.width.toFloat(),
            startOffset.y + draggingItem.size.height.toFloat()
        )
        val middleOffset = startOffset + (endOffset - startOffset) / 2f


        // The target is the item whose bounds contain the dragged item's centre. Both ends of the
        // range are included, so a centre exactly on a shared edge picks whichever item comes
        // first.
        state.layoutInfo.visibleItemsInfo.firstOrNull {
            middleOffset.x.toInt() in it.offset.x.rangeTo(it.getItemEndOffset().x) &&
                    middleOffset.y.toInt() in it.offset.y.rangeTo(it.getItemEndOffset().y) &&
                    it.index != draggingItem.index
        }?.let{ item ->

            // Swaps involving the first visible item scroll to it before moving
            if (
                item.index == state.firstVisibleItemIndex
            ) {
                scope.launch {
                    state.scrollToItem(draggingItem.index, state.firstVisibleItemScrollOffset)
                    onMove.invoke(draggingItem.index, item.index)
                }

            } else if (
                draggingItem.index == state.firstVisibleItemIndex
            ) {
                scope.launch {
                    state.scrollToItem(item.index, state.firstVisibleItemScrollOffset)
                    onMove.invoke(draggingItem.index, item.index)
                }

            }
            else onMove.invoke(draggingItem.index, item.index)
            // This runs right away. In the branches above, onMove runs later, after the scroll in
            // the launched coroutine.
            setDraggingItemIndex(item.index)
        } ?: run {
            // A positive value means the bottom edge is past the viewport end while dragging down.
            // A negative value means the top edge is above the viewport start while dragging up.
            val overscroll = when {
                getDragOffset.y > 0 ->
                    (endOffset.y - state.layoutInfo.viewportEndOffset).coerceAtLeast(0f)
                getDragOffset.y < 0 ->
                    (startOffset.y - state.layoutInfo.viewportStartOffset).coerceAtMost(0f)
                else -> 0f
            }
            // trySend does not suspend, so a scroll request that the channel cannot take now is
            // dropped.
            if(overscroll != 0f) scrollChannel.trySend(overscroll)
        }
    }

    internal fun onDragInterrupted() {
        if (draggingItemIndex != null) {
            setPreviousIndexOfDraggedItem(draggingItemIndex)
            // Read before the reset below, because the reset sets draggingItemIndex to null and
            // this offset would then be zero.
            val startOffset = draggingItemOffset

            scope.launch {
                previousItemOffset.snapTo(startOffset)
                previousItemOffset.animateTo(
                    Offset.Zero,
                    spring(
                        stiffness = Spring.StiffnessMediumLow,
                        visibilityThreshold = Offset.VisibilityThreshold
                    )
                )
                setPreviousIndexOfDraggedItem(null)
            }
        }
        setDragOffset(Offset.Zero)
        setDraggingItemIndex(null)
        setDraggingItemInitialOffset(Offset.Zero)
    }

    internal fun onDragStart(offset: Offset) {
        // If no item is under the pointer, nothing is set and later onDrag calls only add to the
        // drag.
        state.layoutInfo.visibleItemsInfo.firstOrNull {
            offset.x.toInt() in it.offset.x.rangeTo(it.getItemEndOffset().x)
                    && offset.y.toInt() in it.offset.y.rangeTo(it.getItemEndOffset().y)
        }?.let {
            setDraggingItemIndex(it.index)
            setDraggingItemInitialOffset(Offset(it.offset.x.toFloat(), it.offset.y.toFloat()))
        }
    }
}

/**
 * Lets the grid's items be picked up by a long press and dragged; the state tracks the item under
 * the pointer and reorders through its onMove.
 */
fun Modifier.dragContainer(dragDropState: GridDragDropState): Modifier =
    pointerInput(dragDropState) {
        detectDragGesturesAfterLongPress(
            onDrag = { change, offset ->
                change.consume()
                dragDropState.onDrag(offset)
            },
            onDragStart = { offset -> dragDropState.onDragStart(offset) },
            onDragEnd = { dragDropState.onDragInterrupted() },
            onDragCancel = { dragDropState.onDragInterrupted() }
        )
    }

/**
 * One grid cell that follows the pointer while it is dragged (in edit mode) and springs back into
 * place once dropped; other cells animate to their new places. content learns whether this cell
 * is the one being dragged.
 */
@Composable
fun LazyGridItemScope.DraggableItem(
    editMode: Boolean,
    dragDropState: GridDragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable (isDragging: Boolean) -> Unit
) {
    val dragging = editMode && index == dragDropState.draggingItemIndex
    val draggingModifier = when {
        dragging -> Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationX = dragDropState.draggingItemOffset.x
                translationY = dragDropState.draggingItemOffset.y
            }
        index == dragDropState.previousIndexOfDraggedItem -> Modifier
            .zIndex(1f)
            .graphicsLayer {
                translationX = dragDropState.previousItemOffset.value.x
                translationY = dragDropState.previousItemOffset.value.y
            }
        else -> Modifier.animateItem()
    }
    Box(modifier.then(draggingModifier)) {
        content(dragging)
    }
}

/** The point an item's size away from its offset, i.e. its bottom-end corner. */
private operator fun IntOffset.plus(size: IntSize): IntOffset = IntOffset(x + size.width, y + size.height)
