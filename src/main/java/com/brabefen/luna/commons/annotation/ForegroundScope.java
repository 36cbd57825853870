package com.brabefen.luna.commons.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger scope for objects bound to the foreground state.
 */
@Deprecated
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ForegroundScope {
}
