package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/** Hilt aggregation record for a fragment entry point. */
@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "com.brabefen.luna.ui.firstRun.onboarding.OnboardChooseGenerationFragment_GeneratedInjector"
)
public class _com_brabefen_luna_ui_firstRun_onboarding_OnboardChooseGenerationFragment_GeneratedInjector {}
