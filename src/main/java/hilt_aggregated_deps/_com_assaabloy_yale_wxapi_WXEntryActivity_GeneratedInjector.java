package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/** Hilt aggregation record for an activity entry point. */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.assaabloy.yale.wxapi.WXEntryActivity_GeneratedInjector"
)
public class _com_assaabloy_yale_wxapi_WXEntryActivity_GeneratedInjector {}
