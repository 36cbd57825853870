/*
 * Emits fixed-size Spacer composables, one per spacing step, in two matching sets: horizontal ones
 * set only a width and vertical ones set only a height, each read from MainTheme.dimens when
 * composed. None takes a modifier or other arguments, so callers cannot change the gap's size or
 * layout.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelnetro.design.theme.MainTheme

/**
 * Only the width is set, so the gap runs along the horizontal axis and the spacer sets no height
 * of its own. The number in the name selects the dimens field, and the actual size is whatever
 * that field holds in the theme.
 */
@Composable
fun PelneTroHorizontalSpacer4() = Spacer(Modifier.width(MainTheme.dimens.spacing4))

@Composable
fun PelneTroHorizontalSpacer8() = Spacer(Modifier.width(MainTheme.dimens.spacing8))

@Composable
fun PelneTroHorizontalSpacer12() = Spacer(Modifier.width(MainTheme.dimens.spacing12))

@Composable
fun PelneTroHorizontalSpacer16() = Spacer(Modifier.width(MainTheme.dimens.spacing16))

@Composable
fun PelneTroHorizontalSpacer20() = Spacer(Modifier.width(MainTheme.dimens.spacing20))

@Composable
fun PelneTroHorizontalSpacer24() = Spacer(Modifier.width(MainTheme.dimens.spacing24))

@Composable
fun PelneTroHorizontalSpacer28() = Spacer(Modifier.width(MainTheme.dimens.spacing28))

@Composable
fun PelneTroHorizontalSpacer32() = Spacer(Modifier.width(MainTheme.dimens.spacing32))

@Composable
fun PelneTroHorizontalSpacer40() = Spacer(Modifier.width(MainTheme.dimens.spacing40))

@Composable
fun PelneTroHorizontalSpacer48() = Spacer(Modifier.width(MainTheme.dimens.spacing48))

@Composable
fun PelneTroHorizontalSpacer64() = Spacer(Modifier.width(MainTheme.dimens.spacing64))

@Composable
fun PelneTroHorizontalSpacer80() = Spacer(Modifier.width(MainTheme.dimens.spacing80))

@Composable
fun PelneTroHorizontalSpacer96() = Spacer(Modifier.width(MainTheme.dimens.spacing96))

/**
 * This is the largest horizontal step, and every horizontal function has a vertical twin below
 * that reads the same dimens field.
 */
@Composable
fun PelneTroHorizontalSpacer160() = Spacer(Modifier.width(MainTheme.dimens.spacing160))

/**
 * Only the height is set, from the dimens field named by the suffix, so the gap runs along the
 * vertical axis.
 */
@Composable
fun PelneTroVerticalSpacer4() = Spacer(Modifier.height(MainTheme.dimens.spacing4))

@Composable
fun PelneTroVerticalSpacer8() = Spacer(Modifier.height(MainTheme.dimens.spacing8))

@Composable
fun PelneTroVerticalSpacer12() = Spacer(Modifier.height(MainTheme.dimens.spacing12))

@Composable
fun PelneTroVerticalSpacer16() = Spacer(Modifier.height(MainTheme.dimens.spacing16))

@Composable
fun PelneTroVerticalSpacer20() = Spacer(Modifier.height(MainTheme.dimens.spacing20))

@Composable
fun PelneTroVerticalSpacer24() = Spacer(Modifier.height(MainTheme.dimens.spacing24))

@Composable
fun PelneTroVerticalSpacer28() = Spacer(Modifier.height(MainTheme.dimens.spacing28))

@Composable
fun PelneTroVerticalSpacer32() = Spacer(Modifier.height(MainTheme.dimens.spacing32))

@Composable
fun PelneTroVerticalSpacer40() = Spacer(Modifier.height(MainTheme.dimens.spacing40))

@Composable
fun PelneTroVerticalSpacer48() = Spacer(Modifier.height(MainTheme.dimens.spacing48))

@Composable
fun PelneTroVerticalSpacer64() = Spacer(Modifier.height(MainTheme.dimens.spacing64))

@Composable
fun PelneTroVerticalSpacer80() = Spacer(Modifier.height(MainTheme.dimens.spacing80))

@Composable
fun PelneTroVerticalSpacer96() = Spacer(Modifier.height(MainTheme.dimens.spacing96))

/**
 * A new step needs both a horizontal and a vertical function and a matching spacing field on
 * MainTheme.dimens for the reference to resolve.
 */
@Composable
fun PelneTroVerticalSpacer160() = Spacer(Modifier.height(MainTheme.dimens.spacing160))
