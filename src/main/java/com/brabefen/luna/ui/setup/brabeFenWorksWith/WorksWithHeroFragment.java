/*
 * Shows a partner's hero photo at the top of a works-with screen. A parent fragment finds this
 * child by container id with findChildFragmentInView and gives it a partner through
 * setWorksWithPartner. updateHeroImage maps the partner id to a drawable and loads it with Glide
 * into the binding's image view. The image loads from whichever of setWorksWithPartner and
 * onCreateView runs second, since each needs the other's state: the partner or the binding.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentHeroWorkswithBinding;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.ui.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorksWithHeroFragment extends BaseFragment {
    public static final Logger logger = LoggerFactory.getLogger(WorksWithHeroFragment.class);
    public FragmentHeroWorkswithBinding binding;

    public BrabeFenAccessPartner partner = null;

    /**
     * If you need to, or you're struggling not to crash, this will find the hero for you.
     * <p>
     * Wire up as follows, in `onViewCreated`:
     * *
     * WorksWithHeroFragment headerFragment = WorksWithHeroFragment.findChildFragmentInView(this, view, (R.id.my_hero_id));
     * if (null != headerFragment) {
     * headerFragment.setWorksWithPartner(this.partner);
     * }
     * </p>
     *
     * @param fragment       typically, you want to pass `this`
     * @param fragmentRootId from the rendered element containing the hero
     */
    @Nullable
    public static WorksWithHeroFragment findChildFragmentInView(@NonNull Fragment fragment, View root, @IdRes int fragmentRootId) {
        // Looks up the child fragment manager's fragment for that id. If a fragment of another
        // type sits there, the cast throws ClassCastException.
        WorksWithHeroFragment result = (WorksWithHeroFragment) fragment.getChildFragmentManager().findFragmentById(fragmentRootId);
        if (result == null) {
            fragment.getChildFragmentManager();
            result = (WorksWithHeroFragment) fragment.getChildFragmentManager().findFragmentById(fragmentRootId);
        }

        if (result != null) return result;

        // findViewById returns a view with the requested id, so the log shows whether the
        // container view exists at all or only the fragment is missing. Callers must handle the
        // null result.
        View v = root.findViewById(fragmentRootId);
        logger.error("Error: could not load Hero Fragment; Fragment ID: {} vs {}", v != null ? v.getId() : null, fragmentRootId);
        return null;

    }

    @SuppressLint("ResourceType")
    public final void updateHeroImage() {
        // Without a partner the image is left untouched. The caller must ensure the binding
        // exists, as onCreateView and setWorksWithPartner do.
        if (null == partner) return;

        // Holds either a drawable resource or -1, which means no image for this partner.
        int imageSource = -1;

        switch (partner.getId()) {
            case "6423a242f7a0511a02ed3f45": {
                imageSource = R.drawable.photo_airbnb;
                break;
            }
            case "63f702b8f070b97bbb8607d8": {
                imageSource = R.drawable.photo_amazon;
                break;
            }
            case "579a8560e33fc1c6719a494d": {
                imageSource = R.drawable.photo_honeywell;
                break;
            }
            case "579a5dfaf1a1227b4049a2b0": {
                imageSource = R.drawable.photo_logitech;
                break;
            }
            case "579a5dfaf1a1227b4049a2b1": {
                imageSource = R.drawable.photo_nest;
                break;
            }
            case "6409719715d55c4b1fa2641c": {
                imageSource = R.drawable.photo_ifttt;
                break;
            }
            case "579a5dfaf1a1227b4049a2b2": {
                imageSource = R.drawable.photo_xfinity;
                break;
            }
            // For an unknown partner id, nothing is loaded and the image view keeps whatever it
            // already shows.
            default:
                imageSource = -1;
        }

        if (imageSource > -1) {
            // Glide.with(this) ties the request to this fragment's lifecycle. The image is scaled
            // to fit inside the view and cross-fades in.
            Glide.with(this)
                    .load(imageSource)
                    .apply(RequestOptions.fitCenterTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.workswithFragmentHeroImage);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentHeroWorkswithBinding.inflate(inflater, container, false);

        // ensure view is up to date
        updateHeroImage();
        return binding.getRoot();
    }


    /**
     * Reloads the image at once if the view exists; otherwise onCreateView loads it.
     */
    public void setWorksWithPartner(BrabeFenAccessPartner partner) {
        this.partner = partner;
        if (null != binding) updateHeroImage();
    }
}
