package com.brabefen.luna.commons.annotation;

/**
 * Empty placeholder resource class.
 */
public final class R {
}
