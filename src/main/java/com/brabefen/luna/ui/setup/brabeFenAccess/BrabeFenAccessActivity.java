/*
 * Shows partners grouped by tag, one ViewPager page and tab per tag. onCreate builds, without
 * subscribing, a zip of four requests: partner details keyed by id, the tag list, the user's
 * lowercased synced app ids and user info. This happens only when a current user exists. Each
 * onResume subscribes again, and onPartnersLoaded stores two SparseArrays whose keys are page
 * indexes, creates a fresh AccessPagerAdapter and rebuilds the tabs. Each page's RecyclerView
 * draws from one shared view pool, and tapping a cell opens WorksWithPartnerV2Activity for that
 * partner.
 */
package com.brabefen.luna.ui.setup.brabeFenAccess;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.ActivityAaecosystemaccessBinding;
import com.brabefen.luna.databinding.CellBrabefenAccessBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.main.AbstractNavigationActivity;
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.Rx;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrabeFenAccessActivity extends AbstractNavigationActivity {

    public static final Logger logger = LoggerFactory.getLogger(BrabeFenAccessActivity.class);

    /**
     * A single pool serves every page's RecyclerView, so cell views scrolled off one tab can be
     * reused on another; it is cleared in onDestroy.
     */
    public RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Built in onCreate but subscribed only in onResume, so each resume fetches again. It stays
     * null when no user is signed in, which leaves the pager empty.
     */
    public Single<Pair<SparseArray<String>, SparseArray<List<BrabeFenAccessPartner>>>> partnersSingle;

    public AccessPagerAdapter pagerAdapter;
    /**
     * Shares its keys with partnersByTag: key n is page n and holds that page's uppercase tag
     * title.
     */
    public SparseArray<String> tagTitles;
    public SparseArray<List<BrabeFenAccessPartner>> partnersByTag;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page index saved in onPause and applied again when the tabs are rebuilt after the next load.
     */
    public int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityAaecosystemaccessBinding binding = ActivityAaecosystemaccessBinding.inflate(getLayoutInflater());
        tabLayout = binding.accessTabs;
        viewPager = binding.accessViewpager;
        setContentView(binding.getRoot());
        setSupportActionBar(findViewById(R.id.header_toolbar));
        getSupportActionBar().setTitle(getString(R.string.app_access_works_with_title));
        setMenuIconDrawable(getDrawable(R.drawable.ic_menu));
        // The partner list becomes a map keyed by id; with duplicate ids, the later entry replaces
        // the earlier one.
        Single<Map<String, BrabeFenAccessPartner>> partnerDetailsSingle = BrabeFenAPIClient
                .getBrabeFenAccessPartners()
                .flattenAsFlowable(BrabeFenAccessActivity::partnerIterable)
                .toMap(BrabeFenAccessActivity::partnerId, Functions.identity(), HashMap::new);
        // Ids of the apps the user already works with, lowercased for comparison.
        Single<HashSet<String>> syncedPartnersSingle = BrabeFenAPIClient
                .getMyApps()
                .map(BrabeFenAccessActivity::toWorksWithIdSet);
        // zip waits for all four sources and fails if any one fails. The failure goes to
        // onRefreshError, which only logs, so the pages already shown stay as they were.
        if (User.currentUser() != null) {
            partnersSingle = Single.zip(
                    partnerDetailsSingle,
                    BrabeFenAPIClient.getBrabeFenAccessPartnerTags(),
                    syncedPartnersSingle,
                    User.currentUser().fetchInfo(),
                    BrabeFenAccessActivity::buildPartnerTabs
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the source so nothing subscribes again, and releases pooled cells and cached page
        // views.
        partnersSingle = null;
        recycledViewPool.clear();
        AccessPagerAdapter adapter = pagerAdapter;
        if (adapter != null && adapter.getViewCache() != null) {
            adapter.getViewCache().clear();
        }
    }

    @Override
    public void onPause() {
        // Saved before pausing so that the reload started by onResume reselects the same tab.
        selectedTab = viewPager.getCurrentItem();
        super.onPause();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        // Without a user there is nothing to load.
        if (partnersSingle == null) return;
        // The fetch runs on the io scheduler, and results are delivered on the main thread, where
        // the views are touched.
        partnersSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(this::onPartnersLoaded, BrabeFenAccessActivity::onRefreshError);
    }

    /**
     * Replaces both arrays and builds a new adapter on each load, because AccessPagerAdapter reads
     * the arrays directly and sizes its view cache from tagTitles when it is constructed.
     */
    public final void onPartnersLoaded(Pair<SparseArray<String>, SparseArray<List<BrabeFenAccessPartner>>> data) throws Exception {
        tagTitles = data.first;
        partnersByTag = data.second;
        pagerAdapter = new AccessPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        bindPager(tabLayout, viewPager);
    }

    private static void onRefreshError(Throwable error) throws Exception {
        logger.error("Error while refreshing YaleHome/WorksWith info: ", error);
    }

    /**
     * Compares ignoring case, since the synced ids are lowercased.
     */
    public static boolean isSynced(BrabeFenAccessPartner value, Set<String> syncedPartnerIds) {
        final String partnerId = value.getId();
        // A null partner id never matches, because equalsIgnoreCase returns false for null. The
        // scan is linear in the number of synced ids.
        for (String id : syncedPartnerIds) {
            if (id.equalsIgnoreCase(partnerId)) return true;
        }
        return false;
    }

    public static Iterable<BrabeFenAccessPartner> partnerIterable(List<BrabeFenAccessPartner> partnerDetails) throws Exception {
        return partnerDetails;
    }

    public static String partnerId(BrabeFenAccessPartner partner) throws Exception {
        return partner.getId();
    }

    /**
     * Null partner ids are skipped, and ids differing only in case collapse: "Abc" and "ABC" both
     * become "abc".
     */
    public static HashSet<String> toWorksWithIdSet(List<BrabeFenAPIClient.MyAppsResponse> response) throws Exception {
        if (response.isEmpty()) return new HashSet<>(0);
        final HashSet<String> worksWithPartnerIds = new HashSet<>(response.size());
        for (BrabeFenAPIClient.MyAppsResponse element : response) {
            if (element.partnerId != null)
                worksWithPartnerIds.add(element.partnerId.toLowerCase());
        }
        return worksWithPartnerIds;
    }

    /**
     * Turns the tag list into page data. Partner objects are changed in place: their synced flag
     * is set here and read later in PartnersAdapter. The user value is never read, but its source
     * must still succeed for zip to emit.
     */
    public static Pair<SparseArray<String>, SparseArray<List<BrabeFenAccessPartner>>> buildPartnerTabs(Map<String, BrabeFenAccessPartner> partnersById, List<BrabeFenAPIClient.PartnerTagResponse> response, HashSet<String> syncedPartnerIds, User unusedUser) throws Exception {

        // No partners or no tags gives zero pages, so both the pager and the tab bar end up empty.
        if (partnersById.isEmpty() || response.isEmpty()) {
            final SparseArray<String> titles = new SparseArray<>(0);
            final SparseArray<List<BrabeFenAccessPartner>> result = new SparseArray<>(0);
            return Pair.create(titles, result);
        }

        final SparseArray<String> titles = new SparseArray<>(response.size());
        final SparseArray<List<BrabeFenAccessPartner>> partnerTags = new SparseArray<>(response.size());
        // Show every partner in a single tab titled by the first tag
        if (AppFeaturesModel.isDisplayAllPartnersEnabled()) {
            // Only the first tag's name is used as the title. The partner order follows HashMap
            // iteration, not the order the API returned.
            final BrabeFenAPIClient.PartnerTagResponse tag = response.get(0);
            final List<BrabeFenAccessPartner> partners = new ArrayList<>(partnersById.values());
            for (BrabeFenAccessPartner value : partners) {
                value.setWorksWithIsSynced(isSynced(value, syncedPartnerIds));
            }
            titles.append(0, tag.tag.toUpperCase());
            partnerTags.append(0, partners);
        } else {
            // Keys are consecutive page indexes, so skipped tags leave no gaps. With tags A,
            // B, C where B has no known partners, the keys are 0 and 1.
            for (int tagIdx = 0, sz = response.size(); tagIdx < sz; tagIdx++) {
                final BrabeFenAPIClient.PartnerTagResponse tag = response.get(tagIdx);
                final ArrayList<BrabeFenAccessPartner> partners = new ArrayList<>(tag.appItems.size());
                for (int appIdx = 0, appSz = tag.appItems.size(); appIdx < appSz; appIdx++) {
                    // appItems holds partner ids. Ids missing from the details map are dropped,
                    // and a partner listed under several tags appears on each of those pages.
                    final BrabeFenAccessPartner value = partnersById.get(tag.appItems.get(appIdx));
                    if (value == null) continue;
                    value.setWorksWithIsSynced(isSynced(value, syncedPartnerIds));
                    partners.add(value);
                }
                if (partners.isEmpty()) {
                    logger.warn("Skipping \"{}\" because we couldn't find any partners for: {}", tag.tag, tag.appItems);
                } else {
                    // partnerTags.size() is read before the list is appended, so the title and the
                    // list get the same next key.
                    titles.append(partnerTags.size(), tag.tag.toUpperCase());
                    partners.trimToSize();
                    partnerTags.append(partnerTags.size(), partners);
                }
            }
        }

        return Pair.create(titles, partnerTags);
    }

    /**
     * Links tabs and pager in both directions, builds the tabs, and rebuilds them whenever the
     * adapter reports a change.
     */
    public final void bindPager(final TabLayout layout, final ViewPager pager) {
        // Clears old page and tab listeners so repeated loads don't stack them.
        pager.clearOnPageChangeListeners();
        layout.clearOnTabSelectedListeners();
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(layout));
        layout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        populateTabs(layout);
        // The observer is registered on this adapter only; a later load creates a new adapter and
        // registers a new observer.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshTabs(BrabeFenAccessActivity.this, layout);
            }

            @Override
            public void onInvalidated() {
                refreshTabs(BrabeFenAccessActivity.this, layout);
            }
        });
    }

    public static void refreshTabs(BrabeFenAccessActivity activity, final TabLayout layout) {
        activity.populateTabs(layout);
    }

    public final void populateTabs(final TabLayout layout) {
        // Tabs are recreated from scratch each time, and the tab whose index equals selectedTab is
        // selected as it is added. bindPager attaches the tab listener first, so that selection
        // also moves the pager. If selectedTab is not below the page count, no tab is selected
        // this way.
        layout.removeAllTabs();
        for (int i = 0, ii = pagerAdapter.getCount(); i < ii; i++) {
            layout.addTab(layout.newTab().setText(pagerAdapter.getPageTitle(i)).setCustomView(R.layout.tablayout_custom_tab), i == selectedTab);
        }
        pagerAdapter.setPrimaryItem(null, selectedTab, null);
    }

    /**
     * Pages are plain views, one recycler layout per tag, kept per position in viewCache so they
     * are reused after destroyItem.
     */
    public class AccessPagerAdapter extends PagerAdapter {

        public final SparseArray<View> viewCache;

        public AccessPagerAdapter() {
            viewCache = new SparseArray<>(tagTitles.size());
        }

        @Override
        public int getCount() {
            return BrabeFenAccessActivity.this.tagTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so equality with the
            // view identifies the page.
            return Objects.equals(view, o);
        }

        @NonNull
        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // size() counts stored entries, not the largest key, so this bound is only a shortcut.
            // get returns null for an absent key either way, and append falls back to put when the
            // key is not past the last one, so both branches store the view.
            final View cached = position < viewCache.size() ? viewCache.get(position) : null;
            final FragmentManager fm = BrabeFenAccessActivity.this.getSupportFragmentManager();
            @SuppressLint("InflateParams") final View view = cached == null ? LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_access_recycler, container, false) : cached;
            if (cached == null) {
                if (position < viewCache.size()) {
                    viewCache.put(position, view);
                } else {
                    viewCache.append(position, view);
                }
            }
            container.addView(view);
            fm.executePendingTransactions();
            final RecyclerView listRecycler = view.findViewById(R.id.access_list_recycler);
            // Every instantiation, cached or not, gets a fresh adapter and layout manager over the
            // shared pool, so a reused page is rebound to the current data.
            listRecycler.setRecycledViewPool(recycledViewPool);
            listRecycler.setHasFixedSize(true);
            final PartnersAdapter adapter = new PartnersAdapter();
            listRecycler.setAdapter(adapter);
            listRecycler.setLayoutManager(new LinearLayoutManager(BrabeFenAccessActivity.this));
            // partnersByTag shares its keys with tagTitles, so position selects the same tag as
            // the page title.
            adapter.setPartners(BrabeFenAccessActivity.this.partnersByTag.get(position));

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            // Only detaches the view; it stays in viewCache for reuse.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return BrabeFenAccessActivity.this.tagTitles.get(position);
        }

        public SparseArray<View> getViewCache() {
            return viewCache;
        }
    }

    /**
     * Lists one tag's partners. The list arrives through setPartners right after the adapter is
     * attached in instantiateItem.
     */
    public class PartnersAdapter extends RecyclerView.Adapter<PartnersAdapter.CellHolder> {

        public List<BrabeFenAccessPartner> partners;

        public PartnersAdapter() {
        }

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellHolder(CellBrabefenAccessBinding.inflate(
                    LayoutInflater.from(BrabeFenAccessActivity.this),
                    parent,
                    false));
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            final BrabeFenAccessPartner partner = partners.get(position);
            holder.bind(partner, partner.getWorksWithIsSynced());
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setPartners(List<BrabeFenAccessPartner> partners) {
            this.partners = partners;
            // The whole list is swapped, so every row is bound again.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return partners.size();
        }

        public class CellHolder extends RecyclerView.ViewHolder {

            public final ImageView icon;
            public final TextView title;
            public final TextView tagline;
            public final ImageView check;
            /**
             * Set on each bind. The click listener attached once in the constructor reads it, so a
             * click opens the partner currently shown and does nothing before the first bind.
             */
            @Nullable
            public BrabeFenAccessPartner partner;

            public CellHolder(CellBrabefenAccessBinding cellAccessBinding) {
                super(cellAccessBinding.getRoot());

                icon = cellAccessBinding.accessIcon;
                title = cellAccessBinding.accessTitle;
                tagline = cellAccessBinding.accessTagline;
                check = cellAccessBinding.accessWorkswithCheck;
                cellAccessBinding.cellAccessRipple.setOnClickListener(this::onCellClick);

            }

            public void bind(@NonNull final BrabeFenAccessPartner partner, boolean workWithPartner) {
                this.partner = partner;
                Glide.with(icon.getContext()).load(partner.getLogoURL()).transition(new DrawableTransitionOptions().crossFade()).into(icon);
                title.setText(partner.getName());
                tagline.setText(partner.getPartnerTagline());
                // Synced partners show the check mark and no tagline padding. Other partners hide
                // the check mark and get 30 dp of right padding on the tagline, converted using
                // the screen's display metrics.
                if (workWithPartner) {
                    check.setVisibility(View.VISIBLE);
                    tagline.setPadding(0, 0, 0, 0);
                } else {
                    check.setVisibility(View.GONE);
                    tagline.setPadding(
                            0,
                            0,
                            BrabeFenUtils.dpToPx(
                                    30,
                                    getResources().getDisplayMetrics()),
                            0);
                }
            }

            public void onCellClick(View view) {
                if (partner != null) {
                    startActivity(WorksWithPartnerV2Activity.newIntent(
                            BrabeFenAccessActivity.this,
                            partner)
                    );
                }
            }
        }
    }

}
