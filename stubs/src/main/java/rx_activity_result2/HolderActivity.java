// Stand-in for RxActivityResult's holder: a blank, translucent activity that starts the requested
// intent for its result, passes the result back to RxActivityResult and finishes.
// Manifest: <activity android:name="rx_activity_result2.HolderActivity" android:exported="false"
//     android:theme="@android:style/Theme.Translucent.NoTitleBar" />
package rx_activity_result2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class HolderActivity extends Activity {
    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(RxActivityResult.EXTRA_REQUEST_ID, 0);
        if (savedInstanceState != null) {
            // Recreated while waiting: the started activity's result still comes here.
            return;
        }
        Intent intent = RxActivityResult.intentFor(requestId);
        if (intent == null) {
            finish();
            return;
        }
        try {
            startActivityForResult(intent, RxActivityResult.requestCodeFor(requestId));
        } catch (ActivityNotFoundException | SecurityException e) {
            RxActivityResult.fail(requestId, e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        RxActivityResult.deliver(requestId, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && RxActivityResult.isPending(requestId)) {
            // Closed without a result reaching it: report a cancel rather than never answering.
            RxActivityResult.deliver(requestId, RESULT_CANCELED, null);
        }
    }
}
