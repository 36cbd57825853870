/*
 * Wraps one object, null allowed, in an immutable single-element list.
 */
package com.brabefen.luna.ui.setup.common;

import java.util.Collections;
import java.util.List;

public final class PermissionListUtils {
  public static List wrapInList(Object o) {
    return Collections.singletonList(o);
  }
}
