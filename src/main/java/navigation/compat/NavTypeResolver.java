package navigation.compat;

import androidx.navigation.NavType;

public final class NavTypeResolver {

    /**
     * Resolves a NavType, mapping a name that starts with "java" to its "j$" counterpart when that
     * class exists.
     */
    public static NavType<?> resolveNavType(NavType.Companion companion, String paramClass, String packageName) {
        if (paramClass != null && paramClass.startsWith("java")) {
            // Try the "j$"-prefixed type name first; fall back to the original name if that class is missing.
            try {
                // Strips the four-character "java" prefix, so "java.time.Instant" is tried as
                // "j$.time.Instant".
                return companion.fromArgType("j$" + paramClass.substring(4), packageName);
            } catch(RuntimeException ex) {
                // Only a missing class triggers the fallback; any other failure reaches the
                // caller.
                if(ex.getCause() instanceof ClassNotFoundException) {
                    return companion.fromArgType(paramClass, packageName);
                } else {
                    throw ex;
                }
            }
        } else {
            // A null or non-"java" name is resolved exactly as given.
            return companion.fromArgType(paramClass, packageName);
        }
    }
}
