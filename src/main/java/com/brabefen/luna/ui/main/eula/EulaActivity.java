/*
 * Launch extras drive the whole screen: createIntent packs four flags, onCreate passes the launch
 * extras unchanged as the fragment's arguments, and the fragment reports the user's choice through
 * onEulaAccepted. The callbackResult flag, read again from the intent at that point, picks between
 * returning the result directly and a server round trip. The success handler of that round trip
 * closes the screen, while the error handler leaves it open with a toast.
 */
package com.brabefen.luna.ui.main.eula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.ActivityEulaBinding;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.firstRun.signUpFlow.EulaFragment;
import com.brabefen.luna.ui.firstRun.signUpFlow.OnEulaAcceptedListener;
import com.brabefen.luna.ui.firstRun.signUpFlow.SignupActivity;
import com.brabefen.luna.utils.rx.Rx;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Hosts EulaFragment. With callbackResult the choice goes back to the caller as RESULT_OK and a
 * "marketingIdentifier" extra (sign-up flow, keychain); without it the acceptance is sent to
 * users/me/legal here and the screen closes once the server took it.
 */
@AndroidEntryPoint
public class EulaActivity extends Hilt_EulaActivity implements OnEulaAcceptedListener {

    public static final Logger logger = LoggerFactory.getLogger(EulaActivity.class);

    /**
     * Same key as EulaFragment.CALLBACK_RESULT, so the flag written by createIntent is the one
     * read in onEulaAccepted.
     */
    public static final String EXTRA_CALLBACK_RESULT = EulaFragment.CALLBACK_RESULT;

    public ActivityEulaBinding binding;

    /**
     * Each flag is stored under EulaFragment's own key, so the extras bundle can serve as the
     * fragment's arguments as it is.
     */
    public static Intent createIntent(Context context, boolean alwaysShowAcceptOffers, boolean enableMarketing,
                                      boolean callbackResult, boolean isUpdate) {
        return new Intent(context, EulaActivity.class)
                .putExtra(EulaFragment.ALWAYS_SHOW_ACCEPT_OFFSETS, alwaysShowAcceptOffers)
                .putExtra(EulaFragment.ENABLE_MARKETING, enableMarketing)
                .putExtra(EulaFragment.CALLBACK_RESULT, callbackResult)
                .putExtra(EulaFragment.IS_UPDATE, isUpdate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEulaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.headerActionBar.headerToolbar);

        // A restored fragment is kept; the arguments are the launch intent's extras.
        if (savedInstanceState == null) {
            // With no extras the fragment gets an empty bundle rather than null.
            Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.eula_fragment_holder, EulaFragment.newInstance(arguments))
                    .commit();
        }
    }

    @Override
    public void onEulaAccepted(boolean marketingAccepted) {
        // Defaults to false, so an intent built without createIntent takes the server path.
        if (getIntent().getBooleanExtra(EXTRA_CALLBACK_RESULT, false)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(SignupActivity.EXTRA_MARKETING_IDENTIFIER, marketingAccepted));
            finish();
        } else {
            // Results arrive on the main thread and the subscription is disposed at ON_DESTROY, so
            // neither handler runs after the activity is destroyed.
            BrabeFenAPIClient.updateEulaStatus(true, marketingAccepted)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(this::onEulaStatusUpdated, this::onEulaStatusError);
        }
    }

    public void onEulaStatusUpdated(Response<ResponseBody> response) {
        logger.info("Eula accepted");
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onEulaStatusError(Throwable throwable) {
        // The activity is not finished on failure, so it stays on screen.
        logger.error("Error accepting EULA: ", throwable);
        Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_SHORT).show();
    }
}
