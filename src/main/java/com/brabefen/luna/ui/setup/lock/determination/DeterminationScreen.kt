/*
 * Shows one question from a lock-setup questionnaire and lets the user pick one of its answers.
 * The navigation entry reads a question id from the route and looks that id up in the view model's
 * current determination model. It then either draws the question or reports an unknown error. The
 * screen has a top bar with back and quit actions, a looping Lottie animation above the question
 * text, and one button per answer in the bottom dock. Each tap passes the chosen answer to the
 * caller, which decides what happens next.
 */
package com.brabefen.luna.ui.setup.lock.determination

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.brabefen.luna.R
import com.brabefen.luna.model.deviceResourceModel.DeterminationAnswer
import com.brabefen.luna.model.deviceResourceModel.DeterminationQuestion
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.Error
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun showDetermination(
    question: DeterminationQuestion,
    onBackPressed: () -> Unit,
    onQuitPressed: () -> Unit,
    onAnswerPressed: (DeterminationAnswer) -> Unit,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = stringResource(id = R.string.universal_setup_determination_title),
                navIcon = Icons.ARROW_LEFT.resId,
                actionIcon = Icons.XMARK.resId,
                onNavClick = onBackPressed,
                onActionClick = onQuitPressed,
            )
        },
        bottomBar = {
            PelneTroButtonDock {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing12),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // When answers is null, no buttons are drawn, and back or quit in the top bar
                    // are the only ways out.
                    question.answers?.forEach { answer ->
                        PelneTroSecondaryButton(text = answer.text, onClick = { onAnswerPressed(answer) })
                    }
                }
            }
        },
        content = { scaffoldPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = scaffoldPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The spec is built once and kept across recompositions, because remember is given
                // no keys here.
                val questionnaireComposition by rememberLottieComposition(
                    spec = remember { question.animationUrl.orEmpty().toLottieSpec() },
                )
                // A height of 16/25 of the width keeps the frame at a fixed shape; for example, a
                // 400 px wide animation is 256 px tall.
                LottieAnimation(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(25f / 16f)
                        .clip(shape = RectangleShape),
                    composition = questionnaireComposition,
                    iterations = LottieConstants.IterateForever,
                    contentScale = ContentScale.Fit,
                )
                // The text is padded at start, top and end but not at the bottom.
                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = MainTheme.dimens.spacing16,
                            top = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16,
                        ),
                    text = question.questionText.orEmpty(),
                )
            }
        },
    )
}

// Known animation keys map to bundled assets; anything else is loaded as a URL.
fun String.toLottieSpec(): LottieCompositionSpec {
    // Keys are matched exactly and are case-sensitive, so only these five strings load a bundled
    // asset file.
    return when (this) {
        "c5LeverHandle",
        -> LottieCompositionSpec.Asset("lottie/questionnaire/c5_lever_handle.json")

        "c7ThumbturnLatch",
        -> LottieCompositionSpec.Asset("lottie/questionnaire/c7_thumbturn_latch.json")

        "c2EuroCylinder",
        -> LottieCompositionSpec.Asset("lottie/questionnaire/c2_euro_cylinder.json")

        "c3Deadbolt",
        -> LottieCompositionSpec.Asset("lottie/questionnaire/c3_deadbolt.json")

        "c4c6FlipUpHandle",
        -> LottieCompositionSpec.Asset("lottie/questionnaire/c4c6_flip_up_handle.json")

        else -> {
            // Every value that matches no key is logged at debug level before it is used as a URL.
            DeterminationActivity.LOG.debug("AnimationUrl: $this")
            LottieCompositionSpec.Url(this)
        }
    }
}

/**
 * Registers the question route and connects it to the view model's state and to the caller's
 * navigation and error callbacks.
 */
fun NavGraphBuilder.determinationScreen(
    viewModel: DeterminationViewModel,
    onBackPressed: () -> Unit,
    onQuitPressed: () -> Unit,
    onAnswerPressed: (DeterminationAnswer) -> Unit,
    onError: (Error) -> Unit,
) {
    // The {QuestionId} placeholder is filled by the route, so navigating to "Determination/abc"
    // puts "abc" into the arguments as a string.
    defaultTransitionComposable(
        "Determination/{QuestionId}",
        arguments = listOf(
            navArgument(name = "QuestionId") {
                type = NavType.StringType
            },
        ),
    ) { backStackEntry ->
        val viewState = viewModel.viewState.collectAsStateWithLifecycle()
        // This is null when the entry has no arguments or has no QuestionId.
        val questionId = backStackEntry.arguments?.getString("QuestionId")
        // The lookup runs again only when questionId changes, not when viewState emits a new
        // determination model.
        val question = remember(questionId) {
            // The result is null when the model, its questionnaire or the id is absent, or when
            // the id has no entry.
            viewState.value.determinationModel?.questionnaire?.get(key = questionId)
        }
        if (question == null) {
            // With a Unit key, onError runs once while this branch stays in composition, not on
            // every recomposition.
            LaunchedEffect(Unit) {
                onError.invoke(Error.UnknownError)
            }
        } else {
            showDetermination(
                question = question,
                onBackPressed = onBackPressed,
                onQuitPressed = onQuitPressed,
                onAnswerPressed = onAnswerPressed,
            )
        }
    }
}
