/*
 * Shows the integration screen for one access partner passed in the fragment arguments.
 * onCreateView reads the partner, passes it to the hero child fragment, fills the texts, and uses
 * the partner id to choose which of the learn-more and connect buttons appear and how they are
 * labelled. Clicks go to OnLearnMoreClicked or onConnectClicked. These either open a URI after a
 * GDPR confirmation dialog or complete actionSubject, which callers watch through
 * userActionSignal. The disconnect dialog also completes it once the integration has been removed.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.FragmentWorkswithConnectBinding;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.SingleSource;
import io.reactivex.subjects.CompletableSubject;

import java.util.Arrays;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * BrabeFenAccess Ecosystem partner activation and disassociation
 * Partners include Nest and Harmony.
 */
@AndroidEntryPoint
public class WorksWithIntegrationFragment extends WorksWithIntegrationBaseFragment {

    public static final Logger logger = LoggerFactory.getLogger(WorksWithIntegrationFragment.class);

    /**
     * Set by WorksWithIntegrationFragment_MembersInjector when inject runs during attach, so it is
     * null before onAttach. Only OnLearnMoreClicked reads it.
     */
    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    /**
     * Non-null only from onCreateView to onDestroyView. The click listener and
     * updateConnectionState use it, so they must run within that window.
     */
    public FragmentWorkswithConnectBinding binding;
    /**
     * Taken from the arguments in onCreateView, so the fragment must be built with newInstance.
     * Every later method assumes it is set.
     */
    public BrabeFenAccessPartner partner;
    /**
     * After completion, later onComplete calls have no effect and new subscribers are told of
     * completion at once, so a host that subscribes late still sees the signal.
     */
    public final CompletableSubject actionSubject = CompletableSubject.create();

    public WorksWithIntegrationFragment() {
        //fragments need a no arg constructor. use newInstance for creation
    }

    public static WorksWithIntegrationFragment newInstance(BrabeFenAccessPartner partner) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.brabefen.luna.workswith.integration.myapp", partner);
        WorksWithIntegrationFragment fragment = new WorksWithIntegrationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    //region Lifecycle methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        binding = FragmentWorkswithConnectBinding.inflate(inflater,container,false);
        View rootView = binding.getRoot();

        Bundle bundle = getArguments();
        if (bundle != null) {
            partner = bundle.getParcelable("com.brabefen.luna.workswith.integration.myapp");
        }

        // Read once to set the initial layout. onConnectClicked reads the flag again at click
        // time.
        boolean partnerSynced = partner.getWorksWithIsSynced();

        // The layout declares the hero fragment, so the child fragment manager already holds it
        // once inflation returns.
        WorksWithHeroFragment fragment =  (WorksWithHeroFragment) this.getChildFragmentManager().findFragmentById(R.id.workswith_integration_hero_fragment);

        fragment.setWorksWithPartner(partner);

        //Control labels and button text
        binding.workswithIntegrationConnectMessage.setText(partner.getPartnerDescription());
        binding.workswithIntegrationConnectBrabefenMessage.setText(partner.getJointDescription());
        binding.workswithIntegrationConnectTitle.setText(getString(R.string.workswith_integration_whatis, partner.getName()));


        // Each id decides which buttons show. Example: for id 579a5dfaf1a1227b4049a2b0, unsynced,
        // updateConnectionState(false) relabels the connect button as learn more and the learn
        // button is hidden. The one visible button still leads to onConnectClicked.
        switch (partner.getId()) {
            case "579a5dfaf1a1227b4049a2b0": // Harmony
                updateConnectionState(partnerSynced);
                binding.workswithIntegrationConnectLearnButton.setVisibility(View.GONE);
                break;
            case "579a5dfaf1a1227b4049a2b1": // Nest
                binding.workswithIntegrationConnectConnectButton.setText(getString(R.string.workswith_integration_connect, partner.getName()));
                binding.workswithIntegrationConnectDisclaimer.setVisibility(View.GONE);
                break;
            case "579a8560e33fc1c6719a494d":
                binding.workswithIntegrationConnectConnectButton.setVisibility(View.GONE);
                break;
            case "6423a242f7a0511a02ed3f45": // Airbnb
                binding.workswithIntegrationConnectConnectButton.setText(getString(R.string.workswith_integration_connect, partner.getName()));
                binding.workswithIntegrationConnectDisclaimer.setVisibility(View.GONE);
                break;
            case "6409719715d55c4b1fa2641c": // IFTTT
                binding.workswithIntegrationConnectConnectButton.setVisibility(View.GONE);
                break;
            case "579a5dfaf1a1227b4049a2b2": // Xfinity
                updateConnectionState(partnerSynced);
                binding.workswithIntegrationConnectLearnButton.setVisibility(View.GONE);
                break;
            case "63f702b8f070b97bbb8607d8": // Amazon
                binding.workswithIntegrationConnectConnectButton.setVisibility(View.GONE);
                break;
            // Unknown ids hide both buttons, so neither click path can run with an id that has no
            // branch. The id is passed through BrabeFenUtils.idLogHash before it is logged.
            default:
                logger.error("Unsupported Partner '{}'", BrabeFenUtils.idLogHash(partner.getId()));
                binding.workswithIntegrationConnectConnectButton.setVisibility(View.GONE);
                binding.workswithIntegrationConnectLearnButton.setVisibility(View.GONE);
                break;
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        //Setup the on click listener/actions
        binding.workswithIntegrationConnectLearnButton.setOnClickListener(clickListener);
        binding.workswithIntegrationConnectConnectButton.setOnClickListener(clickListener);

    }
    //endregion

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.workswithIntegrationConnectLearnButton) {
                OnLearnMoreClicked();
            } else if (v == binding.workswithIntegrationConnectConnectButton) {
                onConnectClicked();
            }

        }
    };

    /**
     * Reached only from the two switch cases whose connect button also shows sync state. When
     * synced, it hides the title, message, joint title and disclaimer, relabels the button, and
     * rewrites the joint message with the partner name plus a label picked by id. Id
     * 579a5dfaf1a1227b4049a2b0 gets one label and any other id gets the second.
     */
    public final void updateConnectionState(boolean synced) {
        if (synced) {
            Arrays.asList(binding.workswithIntegrationConnectTitle,
                    binding.workswithIntegrationConnectMessage,
                    binding.workswithIntegrationConnectBrabefenTitle,
                    binding.workswithIntegrationConnectDisclaimer)
                  .forEach(WorksWithIntegrationFragment::hideView);

            //Do not remove the disconnect string
            binding.workswithIntegrationConnectConnectButton.setText(R.string.disconnect);

            String synchedBrabefenMessage = "";
            if (partner.getId().equals("579a5dfaf1a1227b4049a2b0")) {
                synchedBrabefenMessage = getString(R.string.workswith_integration_message_synchronized, partner.getName(), "Harmony Connect");
            } else {
                synchedBrabefenMessage = getString(R.string.workswith_integration_message_synchronized, partner.getName(), "XFINITY Home");
            }
            binding.workswithIntegrationConnectBrabefenMessage.setText(synchedBrabefenMessage);

        } else {
            binding.workswithIntegrationConnectConnectButton.setText(R.string.learn_more);
        }
    }

    private static void hideView(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. observeButtonAction is given a
     * test for DialogAction.POSITIVE. flatMapSingle turns each item it emits into a removal
     * request. A result completes actionSubject through onDissociated, and an error is only
     * logged.
     */
    public final void showDisconnectDialog() {
        new RxMaterialDialogBuilder(getActivity())
                .cancelable(false)
                .positiveText(R.string.disconnect)
                .negativeText(R.string.all_cancel)
                .title(getString(R.string.disconnect_from_partner_questions, partner.getName()))
                .content(getString(R.string.reconnect_message_info, partner.getName()))
                .observeButtonAction(action -> action == DialogAction.POSITIVE)
                .flatMapSingle(success -> removePartner(success))
                .as(Rx.autoDispose(this))
                .subscribe(this::onDissociated, this::onDissociateError);
    }

    private SingleSource<Boolean> removePartner(Pair<?, ?> success) {
        return BrabeFenAPIClient.removePartnerIntegration(partner.getId());
    }

    private void onDissociated(Boolean success) {
        // The Boolean is not checked, so a true or a false result both count as done.
        actionSubject.onComplete();
    }

    private void onDissociateError(Throwable throwable) {
        logger.error("error while dissociating {}", partner.getName(), throwable);
    }

    /**
     * Maps the id to either a fixed URI or a branded one built by brandedUrlCreator from a Urls
     * constant. Unmapped ids log and return without a dialog. Example: id 63f702b8f070b97bbb8607d8
     * yields a market URI, the GDPR dialog shows, and only the positive button starts the
     * ACTION_VIEW intent.
     */
    public void OnLearnMoreClicked() {
        Uri partnerUri;

        switch (partner.getId()) {
            case "579a5dfaf1a1227b4049a2b1":
                partnerUri = Uri.parse("http://www.nest.com");
                break;
            case "579a8560e33fc1c6719a494d":
                partnerUri = Uri.parse("market://details?id=com.alarmnet.tc2");
                break;
            case "63f702b8f070b97bbb8607d8":
                partnerUri = Uri.parse("market://details?id=com.amazon.dee.app");
                break;
            case "6423a242f7a0511a02ed3f45":
                partnerUri = brandedUrlCreator.getBrandedUri(Urls.AIRBNB_FAQ);
                break;
            case "6409719715d55c4b1fa2641c":
                partnerUri = brandedUrlCreator.getBrandedUri(Urls.IFTTT_RECIPES);
                break;
            default:
                logger.error("we shouldn't be here - worksWithPartner is {}, but \"Learn More \" was clicked??", BrabeFenUtils.idLogHash(partner.getId()));
                return;

        }

        // partnerUri is assigned once on each path that reaches here, so it is effectively final
        // and the lambda can capture it.
        showGdprDialog((dialog, which) -> launchLearnMoreUri(partnerUri, dialog, which));
    }

    public void onConnectClicked() {
        Uri partnerUri;
        // These two ids open nothing here. Completing actionSubject leaves the next step to
        // whoever subscribed to userActionSignal.
        if (partner.getId().equals("579a5dfaf1a1227b4049a2b1") || partner.getId().equals("6423a242f7a0511a02ed3f45")) {
            actionSubject.onComplete();
            return;
        }

        // A synced partner returns before any URI is built.
        if (partner.getWorksWithIsSynced()) {
            if (partner.getId().equals("6423a242f7a0511a02ed3f45")) {
                showDisconnectDialog();
            }

            return;
        }

        // Two ids use fixed URIs. Any other id parses the partner's own URL from the model.
        switch (partner.getId()) {
            case "579a5dfaf1a1227b4049a2b0":
                partnerUri = Uri.parse("https://myharmony.com/discover/living-home/");
                break;
            case "579a5dfaf1a1227b4049a2b2":
                partnerUri = Uri.parse("https://www.xfinity.com/home-security.html");
                break;
            default:
                partnerUri = Uri.parse(partner.getPartnerUrl());
        }

        showGdprDialog((dialog, which) -> launchConnectUri(partnerUri, dialog, which));
    }

    /**
     * Shows the GDPR warning and runs the callback when the user continues
     */
    public final void showGdprDialog(MaterialDialog.SingleButtonCallback callback) {
        // requireActivity throws IllegalStateException when the fragment is detached. The callback
        // runs only for the positive button; cancel just closes the dialog.
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.gdpr_warning_title)
                .content(R.string.gdpr_warning_body)
                .positiveText(R.string.continue_string)
                .negativeText(R.string.all_cancel)
                .onPositive(callback)
                .show();
    }

    private void launchLearnMoreUri(Uri partnerUri,  MaterialDialog dialog, DialogAction which) {
        // The dialog and action arguments are unused; they are there so the method fits
        // MaterialDialog.SingleButtonCallback.
        Intent learnMoreIntent = new Intent(Intent.ACTION_VIEW, partnerUri);
        startActivity(learnMoreIntent);
    }

    private void launchConnectUri(Uri partnerUri, MaterialDialog dialog, DialogAction which) {
            Intent connectIntent = new Intent(Intent.ACTION_VIEW, partnerUri);
            startActivity(connectIntent);
    }

    public Completable userActionSignal() {
        // hide() returns a view that cannot be cast back to the subject, so callers can observe
        // completion but cannot trigger it.
        return actionSubject.hide();
    }
}
