/*
 * Empty final class with no members, state or behavior.
 */
package com.brabefen.luna.utils.libextensions.materialDialog;

public final class MaterialDialogPlaceholder {}
