// Stand-in for RxActivityResult's Result: what a started activity returned, with the screen
// (activity or fragment) that asked for it.
package rx_activity_result2;

import android.content.Intent;

public final class Result<T> {
    private final T targetUI;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public Result(T targetUI, int requestCode, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * The screen that started the activity; if it was recreated meanwhile (e.g. on rotation), the
     * live instance that replaced it.
     */
    public T targetUI() {
        return targetUI;
    }

    public int requestCode() {
        return requestCode;
    }

    public int resultCode() {
        return resultCode;
    }

    /** The returned Intent, or null when the activity set none. */
    public Intent data() {
        return data;
    }
}
