package com.brabefen.luna.orchestra.util.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import com.brabefen.luna.utils.toSparseArrayCompat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One view factory to create them all... And in the darkness, key them.
 *
 */
// TODO: Use reflection to automatically register the list of known factories.
data class CompositeViewFactory(
        val sparseViewFactories: SparseArrayCompat<ViewFactory> = SparseArrayCompat(0)): ViewFactory {

    /**
     * Shares the same SparseArrayCompat instance, so factories added through either copy appear in
     * both.
     */
    constructor(compositeViewGenerator: CompositeViewFactory): this(compositeViewGenerator.sparseViewFactories)

    // TODO: We could just accept the parent class and use that if it's not a composite factory
    constructor(viewFactoryMap: Map<Int, ViewFactory>): this(viewFactoryMap.toSparseArrayCompat())

    /**
     * put replaces any factory already under the key, so the last registration wins; returns this
     * for chaining.
     */
    fun addViewFactory(factoryDefinition: Pair<Int, ViewFactory>): CompositeViewFactory = apply {
        val (key, factory) = factoryDefinition
        // Registration logging is controlled by a flag in ViewFactory.kt
        if (enabled) {
            // The existing key is only checked when debug logging is on; replacement happens
            // either way.
            if (sparseViewFactories[key] != null) {
                logger.warn("Removed view generator for key $key: $factory")
            } else {
                logger.info("Adding view generator for key $key: $factory")
            }
        }
        sparseViewFactories.put(key, factory)
    }

    // FIXME: Make this use the fundamental ListItemModel if possible.
    override fun createView(context: Context, parent: ViewGroup?, viewType: Int): View {
        // An unregistered viewType, or a child factory returning null, fails here with an
        // exception instead of yielding null.
        val factory = sparseViewFactories[viewType] ?: throw NullPointerException("Could not find a view factory for type $viewType")
        return factory.createView(context, parent, viewType) ?: throw NullPointerException("View factory ($factory) failed to create a view for type $viewType")
    }

    companion object {
        /**
         * Named after the simple class name rather than the fully qualified one.
         */
        private val logger: Logger = LoggerFactory.getLogger(CompositeViewFactory::class.java.simpleName)
    }
}
