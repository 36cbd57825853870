package com.brabefen.luna.orchestra.util.recycler

/**
 * Specialised builder class, collecting compositions for [ViewFactory].
 */
abstract class ViewFactories {

    companion object {

        /**
         * Helper method for creating [ViewFactory] instances. Useful
         * in conjunction with [Builder].
         *
         * @param layoutResId the layout Id from which to create the view.
         */
        @JvmStatic
        fun fromLayoutResource(layoutResId: Int): ViewFactory =
            LayoutResourceViewFactory(layoutResId)

        /**
         * Generates a new builder instance.
         *
         * @param builder a reference to an existing builder. This is used as a "clone". The returned
         * [ViewFactories.Builder] value will be a **new instance**, with the internal state being
         * copied from the provided [ViewFactories.Builder].
         */
        @JvmStatic
        fun newViewHolderFactoryBuilder(
            builder: Builder? = null
        ) = builder?.let {
            // A given builder is used as the source of a new one. Null yields an empty builder.
            Builder(it)
        } ?: Builder()
    }

    /**
     * Builder class for [ViewFactory] instances.
     *
     * @property compositeFactory the inner [ViewFactory] used to construct the
     * resulting built instance.
     */
    class Builder {

        /**
         * Every put and plus adds its entry here and returns this same builder. For example,
         * builder + (1 to a) + (2 to b) registers both types.
         */
        private val compositeFactory: CompositeViewFactory

        /**
         * Instantiates a new builder data.
         */
        constructor() {
            compositeFactory = CompositeViewFactory()
        }

        /**
         * Instantiates a new builder from a pre-existing map.
         *
         * @param source the map providing an initial state for this builder
         */
        constructor(source: Map<Int, ViewFactory>) {
            compositeFactory = CompositeViewFactory(source)
        }

        /**
         * Instantiates a new builder making use of another builder instance for its state.
         *
         * @param source the builder from which to copy the internal state.
         */
        constructor(source: Builder) {
            // build() is used to check that the source yields a CompositeViewFactory. It throws
            // otherwise.
            val copy = source.build()
            if (copy !is CompositeViewFactory) {
                throw IllegalStateException("Could not construct a composite")
            }
            CompositeViewFactory(copy)
            // The new builder's composite is constructed from the source builder's composite.
            compositeFactory = CompositeViewFactory(source.compositeFactory)
        }

        /**
         * Builds and returns a reference to a [ViewFactory] instance.
         */
        fun build(): ViewFactory = CompositeViewFactory(compositeFactory)

        operator fun plus(
            factoryDefinition: Pair<Int, ViewFactory>
        ) = run {
            compositeFactory.addViewFactory(factoryDefinition)
            this
        }

        fun put(
            type: Int,
            layoutResId: Int
        ) = run {
            // The layout is inflated without attaching it to the parent, since attachToParent
            // defaults to false.
            compositeFactory.addViewFactory(type to LayoutResourceViewFactory(layoutResId))
            this
        }

        fun put(
            factoryDefinition: Pair<Int, ViewFactory>
        ) = plus(factoryDefinition)
    }
}
