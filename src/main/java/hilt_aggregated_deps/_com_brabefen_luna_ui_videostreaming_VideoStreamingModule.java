package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/** Hilt aggregation record installing a module in the singleton component. */
@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "com.brabefen.luna.ui.videostreaming.VideoStreamingModule"
)
public class _com_brabefen_luna_ui_videostreaming_VideoStreamingModule {}
