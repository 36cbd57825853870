package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/** Hilt aggregation record for an activity entry point. */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "com.brabefen.luna.ui.setup.NewDeviceSetupActivity_GeneratedInjector"
)
public class _com_brabefen_luna_ui_setup_NewDeviceSetupActivity_GeneratedInjector {}
