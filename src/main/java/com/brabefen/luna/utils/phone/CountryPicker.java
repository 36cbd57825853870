/*
 * Dialog that lists the countries the phone-number library supports, filters them as the user
 * types, and reports the chosen one through a CountryPickerListener. Countries come from a
 * string-array resource that pairs ISO codes with string resource names; the names are resolved to
 * display names and sorted. One list, filteredCountries, is shared with the adapter, and both the
 * search and dismissal refill it in place. When confirmation is on, picking a region other than
 * the current one goes through a second, non-cancelable dialog before the listener hears of it.
 */
package com.brabefen.luna.utils.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.BaseDialogFragment;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CountryPicker extends BaseDialogFragment
        implements Comparator<Country> {

    public static final Logger LOG = LoggerFactory.getLogger(CountryPicker.class);

    public EditText searchEditText;
    public RecyclerView recyclerView;
    public CountryListAdapter adapter;
    /**
     * This is the same list object the adapter renders; it is cleared and refilled, never
     * replaced, so the adapter keeps seeing it.
     */
    public List<Country> filteredCountries = new ArrayList<>();
    public List<Country> allCountries;
    public CountryPickerListener listener;
    public boolean showCountryCode = true;
    /**
     * ISO code of the current region. A row whose code equals it is highlighted, and under
     * confirmation, picking it again is treated as no change.
     */
    public String selectedCountry;
    public boolean showConfirmDialog = false;
    public Country pendingCountry = null;
    public MaterialDialog confirmDialog;
    public boolean needFilterUnsupportedRegion = false;


    /**
     * Get list of all countries supported by the phone number library, sorted by name
     *
     * @param context context used to resolve the country names
     * @param needFilterUnsupportedRegion whether unsupported regions are left out
     * @return List of countries
     */
    public static List<Country> getAllCountries(Context context, boolean needFilterUnsupportedRegion) {
        try {
            List<Country> countries = new ArrayList<>();
            Map<String, String> map = getIsoStringIds(context);
            if (needFilterUnsupportedRegion) {
                // Removal works on the map's keys, so unsupported region codes never reach the
                // loop below.
                BrabeFenUtilsKt.getUnsupportedRegion().forEach(map::remove);
            }
            Set<String> availableCountries = PhoneNumberUtil.getInstance().getSupportedRegions();
            for (Map.Entry<String, String> namePair : map.entrySet()) {
                // Codes the phone-number library does not list as supported are skipped, so every
                // listed country is a region it handles.
                if (!availableCountries.contains(namePair.getKey())) {
                    continue;
                }
                // getIdentifier returns 0 when no string resource has that name; such entries are
                // dropped rather than shown without a name.
                int ids = context.getResources().getIdentifier(namePair.getValue(),
                        "string", context.getPackageName());
                if (ids == 0) {
                    continue;
                }
                Country country = new Country();
                country.setCode(namePair.getKey());
                country.setName(context.getResources().getString(ids));
                countries.add(country);
            }
            if (!countries.isEmpty()) {
                // The resulting order follows String.compareTo on display names, which is
                // case-sensitive.
                Collections.sort(countries, Comparator.comparing(Country::getName));
            }
            return countries;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static Currency getCurrencyCode(String countryCode) {
        try {
            // Currency.getInstance throws for a country with no currency or an invalid code, and
            // that case returns null.
            Locale locale = new Locale("en", countryCode);
            return Currency.getInstance(locale);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Map<String, String> getIsoStringIds(Context context) {
        String[] isoCodes = context.getResources().getStringArray(R.array.country_code);
        Map<String, String> map = new HashMap<>();
        for (String code : isoCodes) {
            // The limit of 2 splits only at the first bar: the part before it is the ISO key and
            // the rest is the resource name. An entry with no bar leaves s[1] out of range and
            // throws. A repeated key keeps its last entry.
            String[] s = code.split("\\|", 2);
            map.put(s[0], s[1]);
        }
        return map;
    }

    public static CountryPicker newInstance(String dialogTitle, boolean needFilterUnsupportedRegion) {
        CountryPicker picker = new CountryPicker();
        // The values go in the arguments bundle, which the fragment framework keeps when it
        // recreates the fragment; onCreateView reads them back under the same keys.
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        bundle.putBoolean("needFilterUnsupportedRegion", needFilterUnsupportedRegion);
        picker.setArguments(bundle);
        return picker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.country_picker, null);
        //Get dialog title
        String dialogTitle;
        Bundle args = getArguments();
        if (args != null) {
            dialogTitle = args.getString("dialogTitle");
            needFilterUnsupportedRegion = args.getBoolean("needFilterUnsupportedRegion");
            // The title is only set when arguments exist, so a picker made without newInstance
            // keeps the default title.
            getDialog().setTitle(dialogTitle);
        }
        allCountries = getAllCountries(requireContext(), needFilterUnsupportedRegion);

        searchEditText = rootView.findViewById(R.id.country_picker_search);
        recyclerView = rootView.findViewById(R.id.country_picker_recycle_view);
        // The adapter is made once and reused when the view is recreated. It wraps
        // filteredCountries, which is seeded here with the full list.
        if (adapter == null) {
            filteredCountries.clear();
            filteredCountries.addAll(allCountries);
            adapter = new CountryListAdapter(requireContext(), filteredCountries);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onCountrySelected);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after each edit with the whole current text, not just the changed
                // part.
                filterCountries(s.toString());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closing the confirmation dialog here keeps its window from outliving the fragment.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        filteredCountries.clear();
        // The shared list goes back to every country, so the next showing starts unfiltered.
        filteredCountries.addAll(getAllCountries(requireContext(), needFilterUnsupportedRegion));
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        // region resize picker dialog size
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // The width is fixed at 320 dp, converted by dp2Px, and the height wraps the
                // content.
                final int myWidth = BrabeFenUtilsKt.dp2Px(320.0F, requireContext());
                window.setLayout(myWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // endregion
        if (selectedCountry != null) {
            // Each row is checked against selectedCountry; the matching row is scrolled to and
            // marked.
            adapter.countries.forEach(this::highlightSelectedCountry);
        } else {
            recyclerView.scrollToPosition(0);
            adapter.setSelectedPosition(-1);
        }
        // onBindViewHolder reads this flag. With codes shown, the check mark is hidden even on the
        // selected row.
        adapter.setIsShowCountryCode(showCountryCode);
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public void setSelectedCountry(String selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public void setShowConfirmDialog(boolean showConfirmDialog) {
        this.showConfirmDialog = showConfirmDialog;
    }

    /**
     * Sets whether country codes are shown in the list
     *
     * @param isShowCountryCode flag to show country codes in list or not.
     */
    public void setShowCountryCode(boolean isShowCountryCode) {
        this.showCountryCode = isShowCountryCode;
    }

    /**
     * on selected country code item
     *
     * @param country item selected
     */
    public final void onCountrySelected(Country country) {
        // Without a listener a tap does nothing, not even close the picker.
        if (listener == null) {
            return;
        }

        if (showConfirmDialog) {
            // Example: with selectedCountry "FR", tapping the row coded FR comes here; tapping any
            // other row stores that country and asks for confirmation.
            if (country.getCode().equals(selectedCountry)) {
                User currentUser = User.currentUser();
                // A user whose region is empty gets the same country forwarded so the region can
                // be stored. With no current user, or with a region already set, the picker just
                // closes.
                if (currentUser != null && currentUser.getRegion().isEmpty()) {
                    LOG.debug("user region is empty, should call api to set");
                    listener.onSelectCountry(country);
                } else {
                    // needn't process choose exact the same region again.
                    LOG.debug("choose same country, needn't handle it.");
                    dismiss();
                }
            } else {
                pendingCountry = country;
                showConfirmationDialog();
            }
        } else {
            listener.onSelectCountry(country);
        }
    }

    public final void highlightSelectedCountry(Country country) {
        if (country.getCode().equals(selectedCountry)) {
            // Country defines no equals, so indexOf matches by identity. This works because
            // country comes from adapter.countries itself.
            int index = adapter.countries.indexOf(country);
            recyclerView.scrollToPosition(index);
            adapter.setSelectedPosition(index);
        }
    }

    public final void onConfirmPositive(MaterialDialog dialog, DialogAction dialogAction) {
        // onCountrySelected sets pendingCountry just before the dialog is shown.
        listener.onSelectCountry(pendingCountry);
    }

    private void filterCountries(String search) {
        filteredCountries.clear();
        // Each keystroke reloads the full list from resources and keeps the names that contain the
        // text, both compared in English lower case; empty text keeps every country.
        for (Country element : getAllCountries(requireContext(), needFilterUnsupportedRegion)) {
            if (element.getName()
                    .toLowerCase(Locale.ENGLISH).contains(search.toLowerCase(Locale.ENGLISH))) {
                filteredCountries.add(element);
            }
        }
        Collections.sort(filteredCountries, Comparator.comparing(Country::getName));
        adapter.countries = filteredCountries;
        // Every row is bound again because the whole list was rebuilt.
        adapter.notifyDataSetChanged();
    }

    public final void showConfirmationDialog() {
        // The dialog is built once and reused; later calls only change its text.
        if (pendingCountry != null && confirmDialog == null) {
            // With cancelable(false), only the buttons close the dialog, and only the positive one
            // forwards the pending country.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext())
                    .title(R.string.choose_region_confirm_dialog_title)
                    .positiveText(getString(R.string.all_confirm).toUpperCase(Locale.ROOT))
                    .negativeText(getString(R.string.all_cancel).toUpperCase(Locale.ROOT))
                    .onPositive(this::onConfirmPositive)
                    .cancelable(false);
            confirmDialog = builder.build();
        }
        if (pendingCountry != null && confirmDialog != null) {
            // The message is set again each time so it names the country now pending.
            confirmDialog.setContent(getString(R.string.choose_region_confirm_dialog_content, pendingCountry.getName()));
            confirmDialog.show();
        }
    }

    @Override
    public int compare(Country first, Country second) {
        // Case-sensitive comparison by display name.
        return first.getName().compareTo(second.getName());
    }

}
