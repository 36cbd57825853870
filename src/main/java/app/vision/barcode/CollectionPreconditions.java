/*
 * Static argument checks that return normally on good input and otherwise throw with a message
 * naming the offending value.
 */
package app.vision.barcode;

public final class CollectionPreconditions {
    /**
     * Returns i unchanged when it is zero or positive, so it can be used inline. For example,
     * checkNonNegative(-3, "count") throws IllegalArgumentException "count cannot be negative but
     * was: -3".
     */
    public static int checkNonNegative(int i, String str) {
        if (i >= 0) {
            return i;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(" cannot be negative but was: ");
        sb.append(i);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void checkEntryNotNull(Object key, Object value) {
        // The key is tested first, so an entry with both parts null reports "null key in entry:
        // null=null".
        if (key == null) {
            StringBuilder sb = new StringBuilder("null key in entry: null=");
            sb.append(value);
            throw new NullPointerException(sb.toString());
        } else if (value == null) {
            StringBuilder sb2 = new StringBuilder("null value in entry: ");
            sb2.append(key);
            sb2.append("=null");
            throw new NullPointerException(sb2.toString());
        }
    }
}
