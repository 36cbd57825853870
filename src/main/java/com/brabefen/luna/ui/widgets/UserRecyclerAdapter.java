/*
 * Shows the users of a house's locks and doorbells as a sectioned RecyclerView list: an optional
 * invite row, an optional any-user row, then a header and rows for owners, guests, PIN-only,
 * RFID-only, fingerprint-only, invited, inside-door-PIN-only, face-only and palm-only users.
 * Util.applyUserData runs on a worker thread. Its classifyUsers step splits users into nine sets,
 * the update methods fill each GuestItem's icon, alpha and schedule text, and each finished
 * section is posted to the main looper. Those posted tasks run in posting order, so setUserData
 * replaces the list before appendGuestItems adds sections to its end. Binding only copies the
 * precomputed GuestItem fields onto views, and clicks go to the fragment when it implements
 * GuestListInterface.
 */
package com.brabefen.luna.ui.widgets;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.commons.ResOrString;
import com.brabefen.luna.databinding.CellGuestListNotownerBinding;
import com.brabefen.luna.databinding.CellGuestListOwnerBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.ui.main.house.GuestListInterface;
import com.brabefen.luna.utils.BrabeFenDateFormat;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LocaleUtils;
import com.brabefen.luna.utils.LocaleUtils.AugLocale;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.brabefen.luna.model.credential.CredentialType.FACE;
import static com.brabefen.luna.model.credential.CredentialType.FINGER;
import static com.brabefen.luna.model.credential.CredentialType.INSIDE_DOOR_PIN;
import static com.brabefen.luna.model.credential.CredentialType.PALM;
import static com.brabefen.luna.model.credential.CredentialType.PIN;
import static com.brabefen.luna.model.credential.CredentialType.RF;
import static com.brabefen.luna.utils.LocaleUtils.shouldShowTimeZone;

public class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.GuestViewHolder> {
    /**
     * View types are the layout resource IDs of each row. This lets onCreateViewHolder switch on
     * the value and inflate the matching layout. Because the layouts are distinct resources, the
     * five types never collide.
     */
    @VisibleForTesting protected static final int VIEW_TYPE_HEADER = R.layout.cell_guest_list_header;
    @VisibleForTesting protected static final int VIEW_TYPE_OWNER = R.layout.cell_guest_list_owner;
    @VisibleForTesting protected static final int VIEW_TYPE_GUEST = R.layout.cell_guest_list_notowner;
    @VisibleForTesting protected static final int VIEW_TYPE_INVITE = R.layout.cell_guest_list_invite;
    @VisibleForTesting protected static final int VIEW_TYPE_ANY_USER = R.layout.cell_guest_list_alluser;
    public static final Logger logger = LoggerFactory.getLogger(UserRecyclerAdapter.class);
    /**
     * Section headers are picked by index, so the order here must match applyUserData and
     * classifyUsers: 0 owner, 1 guest, 2 PIN, 3 RFID, 4 fingerprint, 5 invitation, 6 inside-door
     * PIN, 7 face, 8 palm. Adding or reordering a label shifts every section title after it.
     */
    public static final ResOrString userTypeLabels[] = {
            new ResOrString(R.string.user_type_owner),
            new ResOrString(R.string.user_type_guest),
            new ResOrString(R.string.user_type_pin),
            new ResOrString(R.string.user_type_RFID),
            new ResOrString(R.string.user_type_fingerprint),
            new ResOrString(R.string.user_type_invitation),
            new ResOrString(R.string.user_type_inside_door_pin),
            new ResOrString(R.string.user_type_face),
            new ResOrString(R.string.user_type_palm),
    };
    /**
     * Orders guests by their earliest rule through compareUserRules. sortUsersByRule applies it to
     * the users whose access has not ended.
     */
    public static final Comparator<Pair<TreeSet<Rule>, User>> pairComparator = (pair, pair1) -> compareUserRules(pair, pair1);

    /**
     * One list row, built off the main thread and read only during binding. Header rows carry just
     * the header label. Invite rows carry the house ID and the canInvite flags. User rows carry
     * the user plus the precomputed icon state and schedule text.
     */
    public static class GuestItem {
        public String houseID;
        public boolean isHeader;
        public ResOrString header;
        public User user;
        /**
         * These flags default to false, which leaves an icon visible. The update methods set them
         * from the user's credentials, and each credential-only section hides every icon but its
         * own before calling its update method.
         */
        public boolean hidePinIcon;
        public boolean hideRFIDIcon;
        public boolean hideFingerPrintIcon;
        public boolean hideFaceIcon;
        public boolean hidePalmIcon;
        /**
         * At most one of these only-user flags is set per item. It selects which credential type's
         * schedules become ruleString, and it makes the matching bind method write ruleString into
         * the info line.
         */
        public boolean isPinOnlyUser;
        public boolean isHandleCodeOnlyUser;
        public boolean isFaceOnlyUser;
        public boolean isPalmOnlyUser;
        public boolean isRFIDOnlyUser;
        /**
         * Alpha and resource keep their defaults of 0 until an update method sets them. A hidden
         * RFID, fingerprint, face or palm icon leaves them untouched.
         */
        public float rfidIconAlpha;
        public int rfidIconResource;
        public float pinIconAlpha;
        public int pinIconResource;
        public float faceIconAlpha;
        public int faceIconResource;
        public float fingerPrintIconAlpha;
        public float palmIconAlpha;
        public int palmIconResource;
        public int fingerPrintIconResource;
        public boolean isFingerprintOnlyUser;
        /**
         * This holds one of the VIEW_TYPE_ constants. getItemViewType returns it unchanged, so it
         * decides which holder class binds the row.
         */
        public int viewType;
        /**
         * For guests this is the summary of their lock rules. For credential-only users it is the
         * summary of their credentials' schedules. For owners and invited users it stays null.
         */
        public String ruleString;
        /**
         * These three flags are set only on the invite row, from canInviteFingerprint,
         * canInvitePin and canInviteRfid. They travel to the listener's invite call unchanged.
         */
        public boolean canInviteFingerprint;
        public boolean canInvitePIN;
        public boolean canInviteRFID;

        public GuestItem(final boolean isHeader, final ResOrString headerSection, final User guest, final int viewType) {
            this.isHeader = isHeader;
            this.header = headerSection;
            this.user = guest;
            this.viewType = viewType;
        }
    }

    /**
     * Base holder for every row type. It stores the item it was last bound to, so the click
     * listener reads the current item at click time rather than the one from when the listener was
     * created.
     */
    public static class GuestViewHolder extends RecyclerView.ViewHolder {
        public GuestItem item;

        public GuestViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Static accessor used by onItemClick. It returns null until the holder has been bound
         * once.
         */
        public static GuestItem getItem(final GuestViewHolder holder) {
            return holder.item;
        }

        public void setItem(final GuestItem item) {
            this.item = item;
        }
    }

    public class AllUserViewHolder extends GuestViewHolder {
        public AllUserViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a view that already exists in an owner-layout binding. Because the bind methods take
     * an OwnerViewHolder, the views they reach come from this binding.
     */
    public static class OwnerViewHolder extends GuestViewHolder {
        public CellGuestListOwnerBinding binding;

        public OwnerViewHolder(final View view) {
            super(view);

            binding = CellGuestListOwnerBinding.bind(view);
        }
    }

    public class InviteViewHolder extends GuestViewHolder {
        public InviteViewHolder(final View itemView) {
            super(itemView);

        }
    }

    /**
     * This binding hides the parent's field of the same name. Code that sees the holder as an
     * OwnerViewHolder reaches the owner binding. The parent constructor builds that owner binding
     * over this root, so the not-owner layout must hold every view the owner binding looks up.
     * Only a cast to NotOwnerViewHolder reaches the not-owner binding and its guest info text.
     */
    public static class NotOwnerViewHolder extends OwnerViewHolder {
        public CellGuestListNotownerBinding binding;

        public NotOwnerViewHolder(final CellGuestListNotownerBinding cellGuestListNotownerBinding) {
            super(cellGuestListNotownerBinding.getRoot());

            binding = cellGuestListNotownerBinding;
        }
    }

    public static class HeaderViewHolder extends GuestViewHolder {
        public TextView headerText;
        /**
         * Null until the first bind. At that point it records the layout's top margin, so later
         * binds can restore it after position 0 set the margin to zero.
         */
        public Integer defaultTopMargin;
        public HeaderViewHolder(final View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.cell_list_header_text);
            headerText.setEnabled(false);
        }
    }

    /**
     * Stays null when the fragment does not implement GuestListInterface. In that case
     * notifyUserSelected and inviteUser do nothing.
     */
    public GuestListInterface listener;
    /**
     * Collections.emptyList cannot grow, so appendGuestItems would throw an
     * UnsupportedOperationException if it ran before setUserData installed a mutable list.
     * applyUserData posts resetUserData first for this reason.
     */
    public List<GuestItem> guestItems = Collections.emptyList();
    public final boolean showInvited;
    public final boolean showAnyUser;
    public final Resources resources;
    public final AugLocale augLocale;
    /**
     * When false, the not-owner info line is hidden and no credential icon is bound.
     */
    public final boolean showCredentialIcons;

    /**
     * Builds the guest list items off the main thread and hands them to the adapter on the main thread.
     */
    public static final class Util {

        /**
         * Pools the user's PIN and inside-door-PIN credentials from every lock into one set. From
         * that set it derives the icon state and, for PIN-only or handle-code-only users, the
         * schedule text. Owners and guests get both icon fields even though they may hold neither
         * credential.
         */
        @WorkerThread
        public static void updatePinIcon(final Resources resources, final AugLocale augLocale, final GuestItem guestItem, final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            // A HashSet keeps equal credentials reported by several locks only once. The loop adds
            // only credentials that were actually found for a lock.
            final Set<Credential> pinCredentials = new HashSet<>();
            final User user = guestItem.user;

            for (final Pair<Lock, List<Credential>> p : lockAndCredentials) {
                final Lock lock = p.first;
                final List<Credential> credentials = p.second;
                final Credential pinCred = user.getCredentialByType(PIN, credentials);
                final Credential handleCred = user.getCredentialByType(INSIDE_DOOR_PIN, credentials);

                if (pinCred != null) pinCredentials.add(pinCred);
                if (handleCred != null) pinCredentials.add(handleCred);
            }

            // An empty set hides the icon, and then alpha and resource keep their defaults of 0.
            guestItem.hidePinIcon = pinCredentials.isEmpty();
            if (pinCredentials.size() > 0) {
                // With more than one credential, the state comes from whichever element the
                // HashSet yields first. No particular credential is chosen.
                final Credential credential = pinCredentials.iterator().next();
                // DISABLED shows the inactive-code icon at full alpha. LOADED shows the PIN icon
                // at full alpha. Every other state shows the PIN icon at half alpha, so the icon
                // stays visible in each case.
                switch (credential.getState()) {
                    case DISABLED:
                        guestItem.pinIconAlpha = 1;
                        guestItem.pinIconResource = R.drawable.ic_code_inactive;
                        break;
                    case LOADED:
                        guestItem.pinIconAlpha = 1;
                        guestItem.pinIconResource = R.drawable.ic_pin;
                        break;
                    default:
                        guestItem.pinIconAlpha = 0.5F;
                        guestItem.pinIconResource = R.drawable.ic_pin;
                        break;
                }
            }

            // Only PIN-only and handle-code-only rows put schedules in their info line. For owners
            // and guests, ruleString is left as updateGuestRules or the default set it.
            if (guestItem.isPinOnlyUser || guestItem.isHandleCodeOnlyUser) {
                // Equal schedules from several credentials collapse here. summarizeSchedules then
                // sees each distinct schedule once.
                final Set<EntryCodeSchedule> pinSchedules = new HashSet<>(pinCredentials.size());

                for (final Credential pinCode : pinCredentials) {
                    pinSchedules.add(pinCode.getSchedule());
                }

                // schedules are described with the first lock
                guestItem.ruleString = entryCodeSummary(augLocale, lockAndCredentials.get(0).first, new ArrayList<>(pinSchedules), resources.getString(R.string.access_daily).toUpperCase()).resolve(resources);
            }
        }

        /**
         * Works like updatePinIcon for RF credentials. Unlike the PIN case, only LOADED and
         * DELETING keep the icon; every other state hides it.
         */
        @WorkerThread
        public static void updateRfidIcon(final Resources resources, final AugLocale augLocale, final GuestItem guestItem, final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            final Set<Credential> rfidCredentials = new HashSet<>();
            final User user = guestItem.user;

            for (int i = 0, size = lockAndCredentials.size(); i < size; i++) {
                final Pair<Lock, List<Credential>> lockAndCredential = lockAndCredentials.get(i);
                final Lock lock = lockAndCredential.first;
                final List<Credential> credentials = lockAndCredential.second;
                final Credential rfCred = user.getCredentialByType(RF, credentials);

                if (rfCred != null) {
                    rfidCredentials.add(rfCred);
                }
            }

            // This is set first from emptiness and may be overwritten by the state switch below.
            guestItem.hideRFIDIcon = rfidCredentials.isEmpty();
            if (rfidCredentials.size() > 0) {
                final Credential credential = rfidCredentials.iterator().next();
                // LOADED shows the icon at alpha 1 and DELETING at alpha 0.5. Any other state, for
                // example one not yet loaded, hides the icon and logs the state at debug level.
                switch (credential.getState()) {
                    case LOADED:
                        guestItem.hideRFIDIcon = false;
                        guestItem.rfidIconAlpha = 1;
                        guestItem.rfidIconResource = R.drawable.ic_rfid;
                        break;
                    case DELETING:
                        guestItem.hideRFIDIcon = false;
                        guestItem.rfidIconAlpha = 0.5f;
                        guestItem.rfidIconResource = R.drawable.ic_rfid;
                        break;
                    default:
                        logger.debug("the rfid state is {} , hide the RFID icon", credential.getState());
                        guestItem.hideRFIDIcon = true;
                        break;
                }
            }

            // For RFID-only rows the distinct schedules of all RF credentials become the info
            // text.
            if (guestItem.isRFIDOnlyUser) {
                final Set<EntryCodeSchedule> rfidSchedules = new HashSet<>(rfidCredentials.size());

                for (final Credential rfid : rfidCredentials) {
                    rfidSchedules.add(rfid.getSchedule());
                }
                // With no locks there is no timezone to format against, so the text becomes empty.
                if (!lockAndCredentials.isEmpty()) {
                    // schedules are described with the first lock
                    guestItem.ruleString = entryCodeSummary(augLocale, lockAndCredentials.get(0).first, new ArrayList<>(rfidSchedules), resources.getString(R.string.access_daily).toUpperCase()).resolve(resources);
                } else {
                    guestItem.ruleString = "";
                }
            }
        }

        /**
         * Same pattern as updateRfidIcon for FINGER credentials: pool them across locks, take the
         * state of the first one the HashSet yields, keep the icon for LOADED or DELETING and hide
         * it otherwise.
         */
        @WorkerThread
        public static void updateFingerprintIcon(final Resources resources, final AugLocale augLocale, final GuestItem guestItem, final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            final Set<Credential> fingerCredentials = new HashSet<>();
            final User user = guestItem.user;

            for (int i = 0, size = lockAndCredentials.size(); i < size; i++) {
                final Pair<Lock, List<Credential>> lockAndCredential = lockAndCredentials.get(i);
                final Lock lock = lockAndCredential.first;
                final List<Credential> credentials = lockAndCredential.second;
                final Credential fingCred = user.getCredentialByType(FINGER, credentials);

                if (fingCred != null) {
                    fingerCredentials.add(fingCred);
                }
            }
            guestItem.hideFingerPrintIcon = fingerCredentials.isEmpty();
            if (fingerCredentials.size() > 0) {
                final Credential credential = fingerCredentials.iterator().next();
                switch (credential.getState()) {
                    case LOADED:
                        guestItem.hideFingerPrintIcon = false;
                        guestItem.fingerPrintIconAlpha = 1;
                        guestItem.fingerPrintIconResource = R.drawable.icon_finger_print;
                        break;
                    case DELETING:
                        guestItem.hideFingerPrintIcon = false;
                        guestItem.fingerPrintIconAlpha = 0.5f;
                        guestItem.fingerPrintIconResource = R.drawable.icon_finger_print;
                        break;
                    default:
                        logger.debug("the finger print state is {} , hide the Finger icon", credential.getState());
                        guestItem.hideFingerPrintIcon = true;
                        break;
                }
            }
            // For fingerprint-only rows the schedules of the pooled credentials become the info
            // text. The first lock's timezone formats them.
            if (guestItem.isFingerprintOnlyUser) {
                final Set<EntryCodeSchedule> fingerprintSchedules = new HashSet<>(fingerCredentials.size());
                for (final Credential fingerprint : fingerCredentials) {
                    fingerprintSchedules.add(fingerprint.getSchedule());
                }
                if (!lockAndCredentials.isEmpty()) {
                    // schedules are described with the first lock
                    guestItem.ruleString = entryCodeSummary(augLocale, lockAndCredentials.get(0).first, new ArrayList<>(fingerprintSchedules), resources.getString(R.string.access_daily).toUpperCase()).resolve(resources);
                } else {
                    guestItem.ruleString = "";
                }
            }
        }

        /**
         * Same pattern as updateRfidIcon for FACE credentials. Only LOADED and DELETING leave the
         * face icon visible, at alpha 1 and 0.5.
         */
        @WorkerThread
        public static void updateFaceIcon(final Resources resources, final AugLocale augLocale, final GuestItem guestItem, final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            final Set<Credential> faceCredentials = new HashSet<>();
            final User user = guestItem.user;

            for (int i = 0, size = lockAndCredentials.size(); i < size; i++) {
                final Pair<Lock, List<Credential>> lockAndCredential = lockAndCredentials.get(i);
                final Lock lock = lockAndCredential.first;
                final List<Credential> credentials = lockAndCredential.second;
                final Credential faceCred = user.getCredentialByType(FACE, credentials);

                if (faceCred != null) {
                    faceCredentials.add(faceCred);
                }
            }
            guestItem.hideFaceIcon = faceCredentials.isEmpty();
            if (faceCredentials.size() > 0) {
                final Credential credential = faceCredentials.iterator().next();
                switch (credential.getState()) {
                    case LOADED:
                        guestItem.hideFaceIcon = false;
                        guestItem.faceIconAlpha = 1;
                        guestItem.faceIconResource = R.drawable.icon_face;
                        break;
                    case DELETING:
                        guestItem.hideFaceIcon = false;
                        guestItem.faceIconAlpha = 0.5f;
                        guestItem.faceIconResource = R.drawable.icon_face;
                        break;
                    default:
                        logger.debug("the face state is {} , hide the face icon", credential.getState());
                        guestItem.hideFaceIcon = true;
                        break;
                }
            }
            // For face-only rows the distinct face credential schedules feed summarizeSchedules.
            // An empty lock list gives an empty text.
            if (guestItem.isFaceOnlyUser) {
                final Set<EntryCodeSchedule> faceSchedules = new HashSet<>(faceCredentials.size());
                for (final Credential faceCredential : faceCredentials) {
                    faceSchedules.add(faceCredential.getSchedule());
                }
                if (!lockAndCredentials.isEmpty()) {
                    // schedules are described with the first lock
                    guestItem.ruleString = entryCodeSummary(augLocale, lockAndCredentials.get(0).first, new ArrayList<>(faceSchedules), resources.getString(R.string.access_daily).toUpperCase()).resolve(resources);
                } else {
                    guestItem.ruleString = "";
                }
            }
        }

        /**
         * Same pattern as updateRfidIcon for PALM credentials. Only LOADED and DELETING leave the
         * palm icon visible, at alpha 1 and 0.5.
         */
        @WorkerThread
        public static void updatePalmIcon(final Resources resources, final AugLocale augLocale, final GuestItem guestItem, final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            final Set<Credential> palmCredentials = new HashSet<>();
            final User user = guestItem.user;

            for (int i = 0, size = lockAndCredentials.size(); i < size; i++) {
                final Pair<Lock, List<Credential>> lockAndCredential = lockAndCredentials.get(i);
                final Lock lock = lockAndCredential.first;
                final List<Credential> credentials = lockAndCredential.second;
                final Credential palmCred = user.getCredentialByType(PALM, credentials);

                if (palmCred != null) {
                    palmCredentials.add(palmCred);
                }
            }
            guestItem.hidePalmIcon = palmCredentials.isEmpty();
            if (palmCredentials.size() > 0) {
                final Credential credential = palmCredentials.iterator().next();
                switch (credential.getState()) {
                    case LOADED:
                        guestItem.hidePalmIcon = false;
                        guestItem.palmIconAlpha = 1;
                        guestItem.palmIconResource = R.drawable.icon_palm;
                        break;
                    case DELETING:
                        guestItem.hidePalmIcon = false;
                        guestItem.palmIconAlpha = 0.5f;
                        guestItem.palmIconResource = R.drawable.icon_palm;
                        break;
                    default:
                        logger.debug("the palm state is {} , hide the palm icon", credential.getState());
                        guestItem.hidePalmIcon = true;
                        break;
                }
            }
            // For palm-only rows the distinct palm credential schedules feed summarizeSchedules.
            // An empty lock list gives an empty text.
            if (guestItem.isPalmOnlyUser) {
                final Set<EntryCodeSchedule> palmSchedules = new HashSet<>(palmCredentials.size());
                for (final Credential palmCredential : palmCredentials) {
                    palmSchedules.add(palmCredential.getSchedule());
                }
                if (!lockAndCredentials.isEmpty()) {
                    // schedules are described with the first lock
                    guestItem.ruleString = entryCodeSummary(augLocale, lockAndCredentials.get(0).first, new ArrayList<>(palmSchedules), resources.getString(R.string.access_daily).toUpperCase()).resolve(resources);
                } else {
                    guestItem.ruleString = "";
                }
            }
        }

        /**
         * Builds a guest's schedule text from the rules of every lock where the user is a guest or
         * has an invitation. One lock is summarized directly. Rules across several locks are
         * merged and reduced to "always", one description or the multiple-schedules text.
         */
        public static void updateGuestRules(final Resources resources, final AugLocale augLocale, final GuestItem guestItem, final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            final User guest = guestItem.user;
            final List<Lock> locks = new ArrayList<>();

            for (int i = 0, size = lockAndCredentials.size(); i < size; i++) {
                final Pair<Lock, List<Credential>> lockAndCredential = lockAndCredentials.get(i);
                final Lock lock = lockAndCredential.first;
                final List<Credential> credentials = lockAndCredential.second;

                // Only these locks count. A lock where the user is neither guest nor invited adds
                // no rules, even if it appears in the list.
                if (lock.isGuest(guest) || guest.isInvitedToLock(lock)) {
                    locks.add(lock);
                }
            }
            // Upper-cased once and passed down, so every rule description uses the same daily
            // label.
            final String dailyLabel = resources.getString(R.string.access_daily).toUpperCase();
            final String ruleString;
            // With exactly one lock, summarizeRules sees that lock's own rule list and can pick
            // the next upcoming rule among them.
            if (locks.size() == 1) {
                final Lock lock = locks.get(0);
                ruleString = ruleSummary(augLocale, lock, lock.getRulesForUser(guest), dailyLabel).resolve(resources);
            } else {
                // Equal rules from different locks merge in the HashSet. For example, a guest with
                // the same weekday rule on two locks leaves one rule, and so one description
                // instead of the multiple-schedules text.
                final Set<Rule> rules = new HashSet<>();
                for (int i = 0, size = locks.size(); i < size; i++) {
                    rules.addAll(locks.get(i).getRulesForUser(guest));
                }

                // No rules on any matching lock, including the case of no matching lock at all,
                // reads as unrestricted access.
                if (rules.size() == 0) {
                    ruleString = resources.getString(R.string.access_schedule_always).toUpperCase();
                } else if (rules.size() == 1) {
                    //different locks can have same schedule
                    ruleString = ruleSummary(augLocale, locks.get(0), new ArrayList<>(rules), dailyLabel).resolve(resources);
                } else {
                    // Two or more distinct rules across locks are not described one by one; the
                    // row shows a single multiple-schedules text.
                    ruleString = resources.getString(R.string.multiple_schedules);
                }
            }

            guestItem.ruleString = ruleString;
        }

        /**
         * Sorts the users of the given locks and doorbells into the given sets, drops owners from
         * every other set and drops invited users from the credential-only sets.
         */
        @WorkerThread
        public static void classifyUsers(final List<Set<User>> userSets, final List<Pair<Lock, List<Credential>>> lockAndCredentials,
                                  final List<Doorbell> doorbells) {
            // The indices must match the order of the list built in applyUserData. Index 6 is the
            // handle-code set and 5 the invited set, not their position in this declaration.
            final Set<User>
                    owners = userSets.get(0),
                    guests = userSets.get(1),
                    pinUsers = userSets.get(2),
                    handleCodeUsers = userSets.get(6),
                    pinRFIDs = userSets.get(3),
                    fingerprintUser = userSets.get(4),
                    invitedUsers = userSets.get(5),
                    faceUsers = userSets.get(7),
                    palmUsers = userSets.get(8);

            for (final Pair<Lock, List<Credential>> p : lockAndCredentials) {
                final Lock lock = p.first;
                final List<Credential> credentials = p.second;

                // Owners and guests come straight from each lock. The credential-only sets get
                // users whose access on that lock comes only from a credential of the given type,
                // as returned by getEntryCodeOnlyUsersByType for that lock's credentials.
                owners.addAll(lock.getOwners());
                guests.addAll(lock.getGuests());

                invitedUsers.addAll(lock.getInvitedOwnersAndGuests());
                pinRFIDs.addAll(lock.getEntryCodeOnlyUsersByType(RF, credentials));
                fingerprintUser.addAll(lock.getEntryCodeOnlyUsersByType(FINGER, credentials));
                pinUsers.addAll(lock.getEntryCodeOnlyUsersByType(PIN, credentials));
                handleCodeUsers.addAll(lock.getEntryCodeOnlyUsersByType(INSIDE_DOOR_PIN, credentials));
                faceUsers.addAll(lock.getEntryCodeOnlyUsersByType(FACE, credentials));
                palmUsers.addAll(lock.getEntryCodeOnlyUsersByType(PALM, credentials));
            }

            // Doorbells add only owners and invites. No doorbell user lands in the guest or
            // credential-only sets.
            for (final Doorbell doorbell : doorbells) {
                owners.addAll(doorbell.getAllOwners());
                invitedUsers.addAll(doorbell.getAllInvites());
            }

            // This pass must run after every lock and doorbell has been added, so an owner of any
            // one device disappears from every other section. In the TreeSets, removal matches by
            // User.NAME_COMPARATOR; in the guest HashSet it matches by equals.
            for (final User owner : owners) {
                guests.remove(owner);
                invitedUsers.remove(owner);
                pinUsers.remove(owner);
                pinRFIDs.remove(owner);
                fingerprintUser.remove(owner);
                handleCodeUsers.remove(owner);
                faceUsers.remove(owner);
                palmUsers.remove(owner);
            }

            // The 1.4 factor sizes each map so its users fit under HashMap's default 0.75 load
            // factor without a resize. For example, 10 users ask for capacity 14, rounded up to 16
            // buckets with room for 12 entries. Each map keys users by phone number, so two users
            // with the same number keep only the last one put.
            final Map<String, User> pinned = new HashMap<>((int) (pinUsers.size() * 1.4));
            for (final User u : pinUsers) {
                pinned.put(u.getPhoneNumber(), u);
            }
            final Map<String, User> handleCoded = new HashMap<>((int) (handleCodeUsers.size() * 1.4));
            for (final User u : handleCodeUsers) {
                handleCoded.put(u.getPhoneNumber(), u);
            }
            final Map<String, User> rfid = new HashMap<>((int) (pinRFIDs.size() * 1.4));
            for (final User u : pinRFIDs) {
                rfid.put(u.getPhoneNumber(), u);
            }
            final Map<String, User> fingerprint = new HashMap<>((int) (fingerprintUser.size() * 1.4));
            for (final User u : fingerprintUser) {
                fingerprint.put(u.getPhoneNumber(), u);
            }
            final Map<String, User> face = new HashMap<>((int) (faceUsers.size() * 1.4));
            for (final User u : faceUsers) {
                face.put(u.getPhoneNumber(), u);
            }
            final Map<String, User> palm = new HashMap<>((int) (palmUsers.size() * 1.4));
            for (final User u : palmUsers) {
                palm.put(u.getPhoneNumber(), u);
            }
            // An invited user whose phone number matches a credential-only user removes that
            // credential-only user, so the person is listed once, under the invitation. The match
            // is by phone number, not by object, because the credential-only User and the invited
            // User can be different objects.
            for (final User u : invitedUsers) {
                final User pin = pinned.get(u.getPhoneNumber());
                if (pin != null) {
                    logger.debug(String.format(Locale.US, "Pinned user(%s) found in invited list", pin));
                    pinUsers.remove(pin);
                }

                final User handleCode = handleCoded.get(u.getPhoneNumber());
                if (handleCode != null) {
                    logger.debug(String.format(Locale.US, "HandleCode user(%s) found in invited list", handleCode));
                    handleCodeUsers.remove(handleCode);
                }
                final User rfids = rfid.get(u.getPhoneNumber());
                if (rfids != null) {
                    logger.debug(String.format(Locale.US, "rfid user(%s) found in invited list", rfids));
                    pinRFIDs.remove(rfids);
                }

                final User fingerprints = fingerprint.get(u.getPhoneNumber());
                if (fingerprints != null) {
                    logger.debug(String.format(Locale.US, "fingerprint user(%s) found in invited list", fingerprints));
                    fingerprintUser.remove(fingerprints);
                }

                final User faces = face.get(u.getPhoneNumber());
                if (faces != null) {
                    logger.debug(String.format(Locale.US, "face user(%s) found in invited list", faces));
                    faceUsers.remove(faces);
                }
                final User palms = palm.get(u.getPhoneNumber());
                if (palms != null) {
                    logger.debug(String.format(Locale.US, "palm user(%s) found in invited list", palms));
                    palmUsers.remove(palms);
                }
            }
        }

        /**
         * True when any lock supports entry codes, with no check of who owns the lock. An empty
         * list gives false.
         */
        public static boolean canInvitePin(final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            boolean invite = false;
            for (final Pair<Lock, List<Credential>> pairs : lockAndCredentials) {
                invite |= pairs.first.supportsEntryCodes();
            }
            return invite;
        }

        /**
         * Unlike canInvitePin, this requires a lock that the current user owns and that supports
         * RFID-only access. The loop stops at the first lock that satisfies both.
         */
        public static boolean canInviteRfid(final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            for (final Pair<Lock, List<Credential>> pairs : lockAndCredentials) {
                final Lock lock = pairs.first;
                if (lock.hasOwner(User.currentUser()) && lock.supportsRFIDOnlyAccess()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same rule as canInviteRfid, for fingerprint-only access: a lock the current user owns
         * that supports it.
         */
        public static boolean canInviteFingerprint(final List<Pair<Lock, List<Credential>>> lockAndCredentials) {
            for (final Pair<Lock, List<Credential>> pairs : lockAndCredentials) {
                final Lock lock = pairs.first;
                if (lock.hasOwner(User.currentUser()) && lock.supportsFingerprintOnlyAccess()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Classifies the users, builds one section of items per user type and posts each
         * section to the adapter on the main thread.
         */
        @WorkerThread
        public static void applyUserData(final Resources resources, final UserRecyclerAdapter adapter,
                                         final List<Pair<Lock, List<Credential>>> lockAndCredentials, final List<Doorbell> doorbells, final String houseID) {
            // Each posted task runs later on the main thread, in the order posted. Every adapter
            // change goes through here, so the adapter's list is only touched on the main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            final AugLocale augLocale = adapter.getAugLocale();
            // The TreeSets keep each section sorted by name, and a TreeSet keeps only one of two
            // users the comparator ranks equal. Guests use a HashSet because sortUsersByRule
            // orders them afterwards.
            final Set<User>
                    owners = new TreeSet<>(User.NAME_COMPARATOR),
                    guests = new HashSet<>(),
                    pinUsers = new TreeSet<>(User.NAME_COMPARATOR),
                    handleCodeUsers = new TreeSet<>(User.NAME_COMPARATOR),
                    pinRFIDs = new TreeSet<>(User.NAME_COMPARATOR),
                    fingerprintUsers = new TreeSet<>(User.NAME_COMPARATOR),
                    faceUsers = new TreeSet<>(User.NAME_COMPARATOR),
                    palmUsers = new TreeSet<>(User.NAME_COMPARATOR),
                    invitedUsers = new TreeSet<>(User.NAME_COMPARATOR);
            final List<Set<User>> userSets = Arrays.asList(
                    owners, guests, pinUsers, pinRFIDs, fingerprintUsers, invitedUsers, handleCodeUsers, faceUsers, palmUsers);

            // After this call the sets are final, and every count and section below is derived
            // from them.
            classifyUsers(userSets, lockAndCredentials, doorbells);

            final boolean showAnyUser = adapter.shouldShowAnyUser();
            final boolean hasOwners = !owners.isEmpty();
            final boolean hasGuests = !guests.isEmpty();
            final boolean hasPin = !pinUsers.isEmpty();
            final boolean hasHandleCode = !handleCodeUsers.isEmpty();
            final boolean hasRfid = !pinRFIDs.isEmpty();
            final boolean hasFingerprint = !fingerprintUsers.isEmpty();
            final boolean hasFace = !faceUsers.isEmpty();
            final boolean hasPalm = !palmUsers.isEmpty();
            // Invited users are shown only if the adapter was built with showInvited. Otherwise
            // their set is still filled and used in classifyUsers to strip matching
            // credential-only users.
            final boolean hasInvited = adapter.shouldShowInvited() && !invitedUsers.isEmpty();

            // Each non-empty section needs its users plus one header row. For example, 3 owners
            // give ownerInt 4 and an empty guest set gives 0.
            final int
                    showAnyUserInt = showAnyUser ? 1 : 0,
                    ownerInt = hasOwners ? (owners.size() + 1) : 0,
                    guestInt = hasGuests ? (guests.size() + 1) : 0,
                    pinInt = hasPin ? (pinUsers.size() + 1) : 0,
                    rfidInt = hasRfid ? (pinRFIDs.size() + 1) : 0,
                    fingerInt = hasFingerprint ? (fingerprintUsers.size() + 1) : 0,
                    faceInt = hasFace ? (faceUsers.size() + 1) : 0,
                    palmInt = hasPalm ? (palmUsers.size() + 1) : 0,
                    invitedInt = (hasInvited ? invitedUsers.size() + 1 : 0),
                    handleCodeInt = (hasHandleCode ? handleCodeUsers.size() + 1 : 0);

            // Only used as the initial capacity of the new list; the invite row is not counted.
            // For example, any-user shown, 2 owners and 3 guests give 1 + 3 + 4 = 8.
            final int itemCount = showAnyUserInt + ownerInt + guestInt + pinInt + rfidInt + fingerInt + invitedInt + handleCodeInt + faceInt + palmInt;

            // This must be posted before any append. Otherwise appends could go into the immutable
            // empty list or into the previous load's items.
            handler.post(() -> resetUserData(adapter, itemCount));

            // Built every time showInvited is set, even when no user is invited. It is a
            // header-flagged row, so onItemClick ignores it and only the invite listener reacts.
            if (adapter.shouldShowInvited()) {
                final GuestItem inviteItem = new GuestItem(true, null, null, VIEW_TYPE_INVITE);
                inviteItem.houseID = houseID;
                inviteItem.canInvitePIN = canInvitePin(lockAndCredentials);
                inviteItem.canInviteRFID = canInviteRfid(lockAndCredentials);
                inviteItem.canInviteFingerprint = canInviteFingerprint(lockAndCredentials);
                handler.post(() -> appendInviteItem(adapter, inviteItem));
            }

            if (showAnyUser) {
                // A placeholder user carrying the ID "anyuser". bindUserInfo checks that ID to
                // show the multiple-user icon, and a click reports it through notifyUserSelected.
                final User anyUser = new User(resources.getString(R.string.any_user), "");
                anyUser.setUserID("anyuser");
                handler.post(() -> appendAnyUser(adapter, anyUser));
            }

            if (hasOwners) {
                final List<GuestItem> ownerList = new ArrayList<>(ownerInt);
                // Each section list starts with its header item, so the header sits directly above
                // its users in the adapter.
                ownerList.add(new GuestItem(true, getUserTypeLabels()[0], null, VIEW_TYPE_HEADER));
                for (final User owner : owners) {
                    final GuestItem guestItem = new GuestItem(false, null, owner, VIEW_TYPE_OWNER);
                    guestItem.houseID = houseID;
                    // Owners get all five icon computations but no schedule text, since their
                    // isXOnlyUser flags stay false.
                    updatePinIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updateRfidIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updateFingerprintIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updateFaceIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updatePalmIcon(resources, augLocale, guestItem, lockAndCredentials);
                    ownerList.add(guestItem);
                }
                handler.post(() -> appendOwners(adapter, ownerList));
            }

            if (hasGuests) {
                final List<GuestItem> guestList = new ArrayList<>(guestInt);
                guestList.add(new GuestItem(true, getUserTypeLabels()[1], null, VIEW_TYPE_HEADER));
                // Guests have no name order from their HashSet; sortUsersByRule puts users with
                // current or upcoming rules before users whose first rule has expired.
                for (final User guest : sortUsersByRule(guests)) {
                    final GuestItem guestItem = new GuestItem(false, null, guest, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    // Rules come first so that ruleString is set. The icon methods below leave it
                    // alone because guest rows have no only-user flag.
                    updateGuestRules(resources, augLocale, guestItem, lockAndCredentials);
                    updatePinIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updateRfidIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updateFingerprintIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updateFaceIcon(resources, augLocale, guestItem, lockAndCredentials);
                    updatePalmIcon(resources, augLocale, guestItem, lockAndCredentials);
                    guestList.add(guestItem);
                }

                handler.post(() -> appendGuests(adapter, guestList));
            }

            if (hasPin) {
                final List<GuestItem> pinList = new ArrayList<>(pinInt);
                pinList.add(new GuestItem(true, getUserTypeLabels()[2], null, VIEW_TYPE_HEADER));
                for (final User pinned : pinUsers) {
                    final GuestItem guestItem = new GuestItem(false, null, pinned, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    // The flag and the hidden icons are set before updatePinIcon runs, because
                    // that method reads isPinOnlyUser to decide whether to write ruleString.
                    guestItem.isPinOnlyUser = true;
                    guestItem.hideRFIDIcon = true;
                    guestItem.hideFingerPrintIcon = true;
                    guestItem.hideFaceIcon = true;
                    guestItem.hidePalmIcon = true;
                    pinList.add(guestItem);
                    // Only the PIN icon is computed; the other four stay hidden by the flags
                    // above.
                    updatePinIcon(resources, augLocale, guestItem, lockAndCredentials);
                }

                handler.post(() -> appendPinUsers(adapter, pinList));
            }

            if (hasRfid) {
                final List<GuestItem> rfidList = new ArrayList<>(rfidInt);
                rfidList.add(new GuestItem(true, getUserTypeLabels()[3], null, VIEW_TYPE_HEADER));
                for (final User rfid : pinRFIDs) {
                    final GuestItem guestItem = new GuestItem(false, null, rfid, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    guestItem.isRFIDOnlyUser = true;
                    guestItem.hidePinIcon = true;
                    guestItem.hideFingerPrintIcon = true;
                    guestItem.hideFaceIcon = true;
                    guestItem.hidePalmIcon = true;
                    rfidList.add(guestItem);
                    // Only the RFID icon and the RFID schedule text are computed for these rows.
                    updateRfidIcon(resources, augLocale, guestItem, lockAndCredentials);
                }

                handler.post(() -> appendRfidUsers(adapter, rfidList));
            }

            if (hasFingerprint) {
                final List<GuestItem> fingerList = new ArrayList<>(fingerInt);
                fingerList.add(new GuestItem(true, getUserTypeLabels()[4], null, VIEW_TYPE_HEADER));

                for (final User fingerprint : fingerprintUsers) {
                    final GuestItem guestItem = new GuestItem(false, null, fingerprint, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    guestItem.isFingerprintOnlyUser = true;
                    guestItem.hidePinIcon = true;
                    guestItem.hideRFIDIcon = true;
                    guestItem.hideFaceIcon = true;
                    guestItem.hidePalmIcon = true;
                    fingerList.add(guestItem);
                    updateFingerprintIcon(resources, augLocale, guestItem, lockAndCredentials);
                }

                handler.post(() -> appendFingerprintUsers(adapter, fingerList));
            }

            if (hasInvited) {
                final List<GuestItem> invitedList = new ArrayList<>(invitedInt);
                invitedList.add(new GuestItem(true, getUserTypeLabels()[5], null, VIEW_TYPE_HEADER));
                for (final User user : invitedUsers) {
                    // Invited rows use the owner layout and get no icon computation. Their hide
                    // flags stay false and their alpha and resource stay 0.
                    final GuestItem guestItem = new GuestItem(false, null, user, VIEW_TYPE_OWNER);
                    guestItem.houseID = houseID;
                    invitedList.add(guestItem);
                }
                handler.post(() -> appendInvitedUsers(adapter, invitedList));
            }

            if (hasHandleCode) {
                final List<GuestItem> handleCodeList = new ArrayList<>(handleCodeInt);
                handleCodeList.add(new GuestItem(true, getUserTypeLabels()[6], null, VIEW_TYPE_HEADER));
                for (final User handleCodeUser : handleCodeUsers) {
                    final GuestItem guestItem = new GuestItem(false, null, handleCodeUser, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    // Inside-door-PIN users share updatePinIcon with PIN users. The handle-code
                    // flag makes it write their schedule text.
                    guestItem.isHandleCodeOnlyUser = true;
                    guestItem.hideRFIDIcon = true;
                    guestItem.hideFingerPrintIcon = true;
                    guestItem.hideFaceIcon = true;
                    guestItem.hidePalmIcon = true;
                    handleCodeList.add(guestItem);
                    updatePinIcon(resources, augLocale, guestItem, lockAndCredentials);
                }

                handler.post(() -> appendHandleCodeUsers(adapter, handleCodeList));
            }

            if (hasFace) {
                final List<GuestItem> faceList = new ArrayList<>(faceInt);
                faceList.add(new GuestItem(true, getUserTypeLabels()[7], null, VIEW_TYPE_HEADER));
                for (final User face : faceUsers) {
                    final GuestItem guestItem = new GuestItem(false, null, face, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    // Face-only rows: only the face icon and the face schedule text are computed.
                    guestItem.isFaceOnlyUser = true;
                    guestItem.hidePinIcon = true;
                    guestItem.hideRFIDIcon = true;
                    guestItem.hideFingerPrintIcon = true;
                    guestItem.hidePalmIcon = true;
                    faceList.add(guestItem);
                    updateFaceIcon(resources, augLocale, guestItem, lockAndCredentials);
                }

                handler.post(() -> appendFaceUsers(adapter, faceList));
            }

            if (hasPalm) {
                final List<GuestItem> palmList = new ArrayList<>(palmInt);
                palmList.add(new GuestItem(true, getUserTypeLabels()[8], null, VIEW_TYPE_HEADER));
                for (final User palm : palmUsers) {
                    final GuestItem guestItem = new GuestItem(false, null, palm, VIEW_TYPE_GUEST);
                    guestItem.houseID = houseID;
                    // Palm-only rows: only the palm icon and the palm schedule text are computed.
                    guestItem.isPalmOnlyUser = true;
                    guestItem.hidePinIcon = true;
                    guestItem.hideRFIDIcon = true;
                    guestItem.hideFingerPrintIcon = true;
                    guestItem.hideFaceIcon = true;
                    palmList.add(guestItem);
                    updatePalmIcon(resources, augLocale, guestItem, lockAndCredentials);
                }

                handler.post(() -> appendPalmUsers(adapter, palmList));
            }
        }

        /**
         * Installs a fresh, growable list sized by the count from applyUserData and redraws
         * everything.
         */
        public static void resetUserData(final UserRecyclerAdapter adapter, final int itemCount) {
            adapter.setUserData(new ArrayList<>(itemCount));
        }

        public static void appendInviteItem(final UserRecyclerAdapter adapter, final GuestItem inviteItem) {
            adapter.appendGuestItems(Arrays.asList(inviteItem));
        }

        public static void appendAnyUser(final UserRecyclerAdapter adapter, final User user) {
            // The any-user row has its own view type, so it is bound by AllUserViewHolder, which
            // binds no views.
            adapter.appendGuestItems(Collections.singletonList(new GuestItem(false, null, user, VIEW_TYPE_ANY_USER)));
        }

        public static void appendOwners(final UserRecyclerAdapter adapter, final List<GuestItem> ownerItems) {
            adapter.appendGuestItems(ownerItems);
        }

        public static void appendGuests(final UserRecyclerAdapter adapter, final List<GuestItem> guestItems) {
            adapter.appendGuestItems(guestItems);
        }

        public static void appendPinUsers(final UserRecyclerAdapter adapter, final List<GuestItem> pinItems) {
            adapter.appendGuestItems(pinItems);
        }

        public static void appendRfidUsers(final UserRecyclerAdapter adapter, final List<GuestItem> rfidItems) {
            adapter.appendGuestItems(rfidItems);
        }

        public static void appendFingerprintUsers(final UserRecyclerAdapter adapter, final List<GuestItem> fingerprintItems) {
            adapter.appendGuestItems(fingerprintItems);
        }

        public static void appendInvitedUsers(final UserRecyclerAdapter adapter, final List<GuestItem> invitedItems) {
            adapter.appendGuestItems(invitedItems);
        }

        public static void appendHandleCodeUsers(final UserRecyclerAdapter adapter, final List<GuestItem> handleCodeItems) {
            adapter.appendGuestItems(handleCodeItems);
        }

        public static void appendFaceUsers(final UserRecyclerAdapter adapter, final List<GuestItem> faceItems) {
            adapter.appendGuestItems(faceItems);
        }

        public static void appendPalmUsers(final UserRecyclerAdapter adapter, final List<GuestItem> palmItems) {
            adapter.appendGuestItems(palmItems);
        }

        /**
         * Calls first() on both rule sets, which throws NoSuchElementException on an empty set.
         * Only the expired group, where each set has at least one rule, is sorted with it.
         */
        public static int compareFirstRules(Pair<TreeSet<Rule>, User> o1,
                                             Pair<TreeSet<Rule>, User> o2) {
            final Rule rule1 = o1.first.first();
            final Rule rule2 = o2.first.first();

            return rule1.compareTo(rule2);
        }

        /**
         * Splits users into those whose earliest rule is still usable and those whose earliest
         * rule is a temporary one that has ended. Each group is sorted on its own, and the expired
         * group is appended after the rest. An empty input returns an empty list.
         */
        public static List<User> sortUsersByRule(final Set<User> users) {
            final ArrayList<User> rv = new ArrayList<>();

            if (!users.isEmpty()) {
                final List<Pair<TreeSet<Rule>, User>> start = new ArrayList<>(users.size());
                final List<Pair<TreeSet<Rule>, User>> expired = new ArrayList<>(users.size());

                for (final User user : users) {
                    // Rules are ordered by their natural order in a TreeSet, so first() is the
                    // user's earliest rule by Rule.compareTo.
                    final Map<String, Rule> rules = user.getRules();
                    final TreeSet<Rule> all = new TreeSet<>(rules.values());

                    // Users without rules go to the start group. compareUserRules then places them
                    // after users with rules, sorted by full name.
                    if (rules.isEmpty()) {
                        start.add(Pair.create(all, user));
                    } else {
                        final Rule first = all.first();

                        // Only a TEMPORARY first rule can mark a user as expired. A recurring
                        // first rule keeps the user in the start group even if its end time has
                        // passed.
                        if (first.getType() == Rule.Type.TEMPORARY && first.getEndTime().isBeforeNow()) {
                            expired.add(Pair.create(all, user));
                        } else {
                            start.add(Pair.create(all, user));
                        }
                    }
                }

                Collections.sort(start, pairComparator);
                Collections.sort(expired, (o1, o2) -> compareFirstRules(o1, o2));

                rv.ensureCapacity(start.size() + expired.size());
                for (int i = 0, size = start.size(); i < size; i++) {
                    rv.add(start.get(i).second);
                }
                for (int i = 0, size = expired.size(); i < size; i++) {
                    rv.add(expired.get(i).second);
                }
            }

            return rv;
        }

    }

    /**
     * Formats one rule as its access text. Recurring rules show start and end times only; other
     * rules show date and time for both ends. The times are joined by an en dash, and the zone's
     * short name is appended when shouldShowTimeZone asks for it.
     */
    public static String ruleDescription(AugLocale augLocale, Lock lock, Rule rule, @NonNull String dailyLabel) {
        String ruleDescription;
        DateTimeZone timeZone;
        // Without a lock, the device's default zone formats the times.
        if (lock != null) timeZone = BrabeFenUtils.resolveTimezones(lock, rule);
        else timeZone = DateTimeZone.getDefault();
        BrabeFenDateFormat dateFormat = Injector.getAppEntryPoint().provideDateFormat();
        String scheduleTime;
        if (rule.getType() == Rule.Type.RECURRING)
            scheduleTime = dateFormat.getShortTime(rule.getStartTime(), timeZone, shouldShowTimeZone(timeZone)) + " \u2013 " + dateFormat.getShortTime(rule.getEndTime(), timeZone, shouldShowTimeZone(timeZone));
        else
            scheduleTime = dateFormat.getShortDateShortTime(rule.getStartTime(), timeZone, shouldShowTimeZone(timeZone)) + " \u2013 " + dateFormat.getShortDateShortTime(rule.getEndTime(), timeZone, shouldShowTimeZone(timeZone));

        // The zone name is taken at the rule's start instant, so a zone with daylight saving shows
        // the abbreviation in force when the rule starts.
        if (shouldShowTimeZone(timeZone)) scheduleTime += " " + timeZone.getShortName(rule.getStartTime().getMillis());
        // Day names come abbreviated for the given locale and are joined with '/'. The last
        // argument tells getAccessString whether the rule repeats.
        ruleDescription = rule.getAccessString(LocaleUtils.getDayAbbrevMap(augLocale), dailyLabel, '/', scheduleTime, rule.getType() == Rule.Type.RECURRING);
        return ruleDescription;
    }

    public static Comparator<Pair<TreeSet<Rule>, User>> getPairComparator() {
        return pairComparator;
    }

    /**
     * Orders guests by their earliest rule. Users without rules go last and are ordered by full
     * name among themselves. A rule that has not started yet comes before one that already
     * started. For example, rule A starting tomorrow and rule B that started last week give -1, so
     * A's user is listed first.
     */
    public static int compareUserRules(final Pair<TreeSet<Rule>, User> o1,
                                        final Pair<TreeSet<Rule>, User> o2) {
        int rv;
        final TreeSet<Rule> s1 = o1.first;
        final TreeSet<Rule> s2 = o2.first;

        if (s1.isEmpty() && s2.isEmpty()) {
            rv = o1.second.fullName().compareTo(o2.second.fullName());
        } else if (s1.isEmpty()) {
            rv = 1;
        } else if (s2.isEmpty()) {
            rv = -1;
        } else {
            final Rule r1 = s1.first();
            final Rule r2 = s2.first();

            // Two future rules, or two started rules, fall back to the rules' natural order.
            if (r1.getStartTime().isAfterNow() && r2.getStartTime().isAfterNow()) {
                rv = r1.compareTo(r2);
            } else {
                if (r1.getStartTime().isAfterNow()) {
                    rv = -1;
                } else if (r2.getStartTime().isAfterNow()) {
                    rv = 1;
                } else {
                    rv = r1.compareTo(r2);
                }
            }
        }

        return rv;
    }

    public static ResOrString[] getUserTypeLabels() {
        return userTypeLabels;
    }

    public static Logger getLogger() {
        return logger;
    }

    @VisibleForTesting
    public AugLocale getAugLocale() {
        return augLocale;
    }

    /**
     * Resources are taken from the fragment once and reused by every Util call that gets them from
     * the adapter's owner.
     */
    public UserRecyclerAdapter(final Fragment fragment, final AugLocale augLocale, final boolean showInvited, final boolean showCredentialIcons, final boolean showAnyUser) {
        this.showInvited = showInvited;
        this.showCredentialIcons = showCredentialIcons;
        this.showAnyUser = showAnyUser;
        this.augLocale = augLocale;

        resources = fragment.getResources();

        // The listener is optional; clicks are dropped silently when it is missing.
        if (fragment instanceof GuestListInterface) {
            listener = (GuestListInterface) fragment;
        }
    }
    /**
     * Thin entry point that delegates unchanged to summarizeRules.
     */
    public static ResOrString ruleSummary(AugLocale augLocale, Lock lock, List<Rule> rules, @NonNull final String dailyLabel) { return summarizeRules(augLocale, lock, rules, dailyLabel); }

    public static ResOrString entryCodeSummary(AugLocale augLocale, Lock lock, List<EntryCodeSchedule> schedules, final String dailyLabel) { return summarizeSchedules(augLocale, lock, schedules, dailyLabel); }

    /**
     * Reduces credential schedules to one description. Null or empty gives an empty string, and
     * one schedule is described directly. Callers pass a fresh ArrayList built from a set, so
     * sorting it here does not affect their data.
     */
    public static ResOrString summarizeSchedules(AugLocale augLocale, Lock lock, List<EntryCodeSchedule> schedules, String dailyLabel) {
        ResOrString summary;

        if (schedules == null || schedules.isEmpty()) {
            summary = new ResOrString("");
        } else if (schedules.size() == 1) {
            summary = scheduleDescription(augLocale, lock, schedules.get(0), dailyLabel);
        } else {
            boolean allSame = false;
            for (int i = 0, size = schedules.size(); i < size - 1; i++) {
                allSame |= schedules.get(i).equals(schedules.get(i + 1));
            }

            if (allSame) {
                summary = scheduleDescription(augLocale, lock, schedules.get(0), dailyLabel);
            } else {
                // Sorts in place by the schedules' natural order and describes the greatest one.
                Collections.sort(schedules);
                summary = scheduleDescription(augLocale, lock, schedules.get(schedules.size()-1), dailyLabel);
            }
        }
        return summary;
    }

    /**
     * Reduces a user's rules to one description. Null or empty reads as always, one rule or
     * all-equal rules describe that rule, and otherwise the first upcoming rule in sorted order is
     * chosen.
     */
    public static ResOrString summarizeRules(AugLocale augLocale, Lock lock, List<Rule> rules, @NonNull String dailyLabel) {
        ResOrString summary;

        if (rules == null || rules.isEmpty()) {
            summary = new ResOrString(R.string.access_schedule_always_upper);
        } else if (rules.size() == 1) {
            summary = new ResOrString(ruleDescription(augLocale, lock, rules.get(0), dailyLabel));
        } else {
            // Starts true and is cleared by any rule that differs from the first, so it ends true
            // only when every rule equals rules.get(0).
            boolean allSame = true;
            final Rule fRule = rules.get(0);

            for (int i = 1, size = rules.size(); i < size; i++) {
                allSame &= fRule.equals(rules.get(i));
            }

            if (allSame) {
                summary = new ResOrString(ruleDescription(augLocale, lock, fRule, dailyLabel));
            } else {
                // Sorts the caller's list in place. The loop picks the first rule whose next
                // access date exists and is not before now; if none qualifies, the last rule after
                // sorting is described. For example, in sorted rules A, B, C where A's next access
                // has passed and B's lies ahead, B is described.
                Collections.sort(rules);
                final DateTime now = DateTime.now();
                Rule summarizedRule = rules.get(rules.size()-1);
                for (int i = 0, size = rules.size(); i < size; i++) {
                    final Rule rule = rules.get(i);
                    final DateTime nextDate = rule.getNextAccessDate();
                    if (nextDate != null && !now.isAfter(nextDate)) {
                        summarizedRule = rule;
                        break;
                    }
                }

                summary = new ResOrString(ruleDescription(augLocale, lock, summarizedRule, dailyLabel));
            }
        }

        return summary;
    }

    @VisibleForTesting
    public Resources getResource() {
        return resources;
    }

    /**
     * Describes one credential schedule. ALWAYS becomes the upper-case always text. Every other
     * type is formatted like ruleDescription: times only for RECURRING, date and time otherwise,
     * an en dash between them and '/' between day names.
     */
    public static ResOrString scheduleDescription(AugLocale augLocale, Lock lock, EntryCodeSchedule schedule, String dailyLabel) {
        ResOrString description;
        // Always uses the lock's own zone, so lock must not be null here, unlike in
        // ruleDescription.
        DateTimeZone timeZone = lock.getLockTimezone();
        BrabeFenDateFormat dateFormat = Injector.getAppEntryPoint().provideDateFormat();
        switch (schedule.getType()) {
            case ALWAYS:
                description = new ResOrString(R.string.access_schedule_always_upper);
                break;

            default:
                String scheduleTime;
                if (schedule.getType() == EntryCodeSchedule.ScheduleType.RECURRING) {
                    // Whether each time shows a zone is decided from that time value itself;
                    // whether the zone name is appended below is decided from the lock's zone.
                    scheduleTime = dateFormat.getShortTime(schedule.getStartTime(), timeZone, shouldShowTimeZone(schedule.getStartTime())) + " \u2013 " + dateFormat.getShortTime(schedule.getEndTime(), timeZone, shouldShowTimeZone(schedule.getEndTime()));
                } else {
                    scheduleTime = dateFormat.getShortDateShortTime(schedule.getStartTime(), timeZone, shouldShowTimeZone(schedule.getStartTime())) + " \u2013 " + dateFormat.getShortDateShortTime(schedule.getEndTime(), timeZone, shouldShowTimeZone(schedule.getEndTime()));
                }
                if (shouldShowTimeZone(timeZone)) {
                    scheduleTime += " " + timeZone.getShortName(schedule.getStartTime().getMillis());
                }
                description = new ResOrString(schedule.getAccessString(LocaleUtils.getDayAbbrevMap(augLocale), dailyLabel, Character.valueOf('/'), scheduleTime, schedule.getType() == EntryCodeSchedule.ScheduleType.RECURRING));
                break;
        }
        return description;
    }

    /**
     * Appends to the end and reports only the inserted range, so rows already on screen are not
     * rebound. For example, with 5 items present, appending a 3-item section notifies positions 5
     * to 7.
     */
    @MainThread
    public void appendGuestItems(final Collection<UserRecyclerAdapter.GuestItem> guestItems) {
        final int offset = this.guestItems.size();
        final int amount = guestItems.size();

        this.guestItems.addAll(guestItems);

        notifyItemRangeInserted(offset, amount);
    }

    /**
     * Keeps the given list itself rather than a copy, so later appends grow that list. Null
     * becomes a new empty ArrayList, which keeps appendGuestItems usable.
     */
    @MainThread
    public void setUserData(final List<UserRecyclerAdapter.GuestItem> guestItems) {
        this.guestItems = (guestItems == null) ? new ArrayList<>() : guestItems;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return guestItems.size();
    }

    @Override
    public int getItemViewType(final int pos) {
        // Returns the layout ID stored in the item, which onCreateViewHolder then receives as its
        // viewType.
        return guestItems.get(pos).viewType;
    }

    public final void notifyUserSelected(final String userID) {
        if (listener != null) {
            listener.onUser(userID);
        }
    }

    public final void inviteUser(final GuestItem guestItem) {
        if (listener != null) {
            listener.invite(guestItem);
        }
    }

    /**
     * Header rows and rows without a user, such as the invite row, do nothing on click.
     */
    public final void onItemClick(final GuestViewHolder holder, final View view) {
        if (GuestViewHolder.getItem(holder) != null && !GuestViewHolder.getItem(holder).isHeader && GuestViewHolder.getItem(holder).user != null) {
            notifyUserSelected(GuestViewHolder.getItem(holder).user.getUserID());
        }
    }

    public final void onInviteClick(final GuestItem guestItem, final View view) {
        inviteUser(guestItem);
    }

    /**
     * Replaces the generic row listener set in onBindViewHolder, so a tap on the invite row goes
     * to invite instead of onItemClick.
     */
    public final void setClickListener(final InviteViewHolder holder, final UserRecyclerAdapter.GuestItem inviteItem) {
        holder.itemView.setOnClickListener(v -> onInviteClick(inviteItem, v));
    }

    /**
     * Every holder first gets its item and a generic click listener. The branch on holder type
     * then fills the views. NotOwnerViewHolder must be tested before OwnerViewHolder because it is
     * a subclass and would otherwise match the owner branch.
     */
    @Override
    public void onBindViewHolder(@NotNull final GuestViewHolder holder, final int position) {
        final GuestItem guestItem = guestItems.get(position);

        holder.setItem(guestItem);

        // The listener reads the holder's item when clicked, so a recycled holder reports the row
        // it is currently bound to.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));

        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                headerHolder.headerText.setText(guestItem.header.resolve(holder.itemView.getResources()));
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerHolder.itemView.getLayoutParams();
                // The first bind stores the layout's own margin. Later binds restore it after a
                // bind at position 0 zeroed it.
                if (headerHolder.defaultTopMargin == null) {
                    headerHolder.defaultTopMargin = layoutParams.topMargin;
                }
                // The first row loses its top margin only when no any-user row precedes the list;
                // every other header keeps the default spacing.
                layoutParams.topMargin = (!showAnyUser && position == 0) ? 0 : headerHolder.defaultTopMargin;
                headerHolder.itemView.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof InviteViewHolder) {
            setClickListener((InviteViewHolder) holder, guestItem);
        } else if (holder instanceof NotOwnerViewHolder) {
            final NotOwnerViewHolder notOwnerViewHolder = ((NotOwnerViewHolder)holder);
            bindNotOwner(notOwnerViewHolder, guestItem);
            if (showCredentialIcons) {
                bindPinIcon(notOwnerViewHolder, guestItem);
                bindRfidIcon(notOwnerViewHolder,guestItem);
                bindFingerprintIcon(notOwnerViewHolder,guestItem);
                bindFaceIcon(notOwnerViewHolder,guestItem);
                bindPalmIcon(notOwnerViewHolder,guestItem);
            } else {
                // bindNotOwner already hides this line when icons are off; it is set again here.
                notOwnerViewHolder.binding.cellGuestListGuestInfo.setVisibility(View.GONE);
            }
        } else if (holder instanceof OwnerViewHolder) {
            final OwnerViewHolder ownerViewHolder = (OwnerViewHolder)holder;
            bindUserInfo(ownerViewHolder, guestItem);
            if (showCredentialIcons) {
                bindPinIcon(ownerViewHolder, guestItem);
                bindRfidIcon(ownerViewHolder,guestItem);
                bindFingerprintIcon(ownerViewHolder,guestItem);
                bindFaceIcon(ownerViewHolder,guestItem);
                bindPalmIcon(ownerViewHolder,guestItem);
            }
        }
    }
    /**
     * holder.binding is the owner binding even for not-owner rows, because Java picks the field by
     * the parameter's declared type. The cast below is needed to reach the not-owner layout's info
     * text.
     */
    public final void bindPinIcon(final OwnerViewHolder holder, final GuestItem guestItem) {
        holder.binding.cellGuestListPinIcon.setVisibility((guestItem.hidePinIcon) ? View.GONE : View.VISIBLE);
        holder.binding.cellGuestListPinIcon.setAlpha(guestItem.pinIconAlpha);

        holder.binding.cellGuestListPinIcon.setImageResource(guestItem.pinIconResource);

        // Credential-only rows rewrite the info line with their schedule text, the same value
        // bindNotOwner already set.
        if ((guestItem.isPinOnlyUser || guestItem.isHandleCodeOnlyUser) && holder instanceof NotOwnerViewHolder) {
            ((NotOwnerViewHolder)holder).binding.cellGuestListGuestInfo.setText(guestItem.ruleString);
        }
    }

    public final void bindRfidIcon(final OwnerViewHolder holder, final GuestItem guestItem) {
        holder.binding.cellGuestListRfid.setVisibility((guestItem.hideRFIDIcon) ? View.GONE : View.VISIBLE);
        holder.binding.cellGuestListRfid.setAlpha(guestItem.rfidIconAlpha);

        holder.binding.cellGuestListRfid.setImageResource(guestItem.rfidIconResource);

        // Only RFID-only rows on the not-owner layout show the schedule text here.
        if (guestItem.isRFIDOnlyUser && holder instanceof NotOwnerViewHolder) {
            ((NotOwnerViewHolder)holder).binding.cellGuestListGuestInfo.setText(guestItem.ruleString);
        }

    }

    public final void bindFingerprintIcon(final OwnerViewHolder holder, final GuestItem guestItem) {
        holder.binding.cellGuestListFingerPrint.setVisibility((guestItem.hideFingerPrintIcon) ? View.GONE : View.VISIBLE);
        holder.binding.cellGuestListFingerPrint.setAlpha(guestItem.fingerPrintIconAlpha);

        holder.binding.cellGuestListFingerPrint.setImageResource(guestItem.fingerPrintIconResource);

        // Only fingerprint-only rows on the not-owner layout show the schedule text here.
        if (guestItem.isFingerprintOnlyUser && holder instanceof NotOwnerViewHolder) {
            ((NotOwnerViewHolder)holder).binding.cellGuestListGuestInfo.setText(guestItem.ruleString);
        }

    }
    public final void bindFaceIcon(final OwnerViewHolder holder, final GuestItem guestItem) {
        holder.binding.cellGuestListFace.setVisibility((guestItem.hideFaceIcon) ? View.GONE : View.VISIBLE);
        holder.binding.cellGuestListFace.setAlpha(guestItem.faceIconAlpha);

        holder.binding.cellGuestListFace.setImageResource(guestItem.faceIconResource);

        // Only face-only rows on the not-owner layout show the schedule text here.
        if (guestItem.isFaceOnlyUser && holder instanceof NotOwnerViewHolder) {
            ((NotOwnerViewHolder)holder).binding.cellGuestListGuestInfo.setText(guestItem.ruleString);
        }

    }

    public final void bindPalmIcon(final OwnerViewHolder holder, final GuestItem guestItem) {
        holder.binding.cellGuestListPalm.setVisibility((guestItem.hidePalmIcon) ? View.GONE : View.VISIBLE);
        holder.binding.cellGuestListPalm.setAlpha(guestItem.palmIconAlpha);

        holder.binding.cellGuestListPalm.setImageResource(guestItem.palmIconResource);

        // Only palm-only rows on the not-owner layout show the schedule text here.
        if (guestItem.isPalmOnlyUser && holder instanceof NotOwnerViewHolder) {
            ((NotOwnerViewHolder)holder).binding.cellGuestListGuestInfo.setText(guestItem.ruleString);
        }

    }

    /**
     * A row without a user is drawn from an empty User, so the photo and name fall back to their
     * defaults.
     */
    public final void bindUserInfo(final OwnerViewHolder holder, final GuestItem guestItem) {
        final User guest = (guestItem.user != null) ? guestItem.user : new User();
        String url = guest.getThumbnailUrl();

        if (url != null) {
            // Glide loads the thumbnail round-cropped. It shows the blank profile image until the
            // load completes and cross-fades into the photo.
            Glide.with(holder.itemView).load(url).circleCrop().placeholder(R.drawable.ic_blank_profile).transition(DrawableTransitionOptions.withCrossFade()).into(holder.binding.cellGuestListUserPic);
        } else {
            // Matches the ID given to the placeholder user in applyUserData, so the any-user entry
            // gets the multiple-user icon.
            if(Objects.equals(guest.getUserID(),"anyuser")) {
                holder.binding.cellGuestListUserPic.setImageResource(R.drawable.icon_user_multiple);
            } else {
                holder.binding.cellGuestListUserPic.setImageResource(R.drawable.ic_blank_profile);
            }
        }

        String name = guest.fullName();

        // An empty name or the literal text "null null", from two missing name parts, is replaced
        // by the localized unknown-name text.
        if (TextUtils.isEmpty(guest.fullName()) || name.equals("null null")) {
            name = holder.itemView.getResources().getString(R.string.unknown_name);
        }

        holder.binding.cellGuestListUserName.setText(name);
    }

    /**
     * Draws the photo and name, then shows ruleString in the info line only when credential icons
     * are enabled.
     */
    public final void bindNotOwner(final NotOwnerViewHolder holder, final GuestItem guestItem) {
        bindUserInfo(holder, guestItem);

        if (showCredentialIcons) {
            holder.binding.cellGuestListGuestInfo.setVisibility(View.VISIBLE);
            holder.binding.cellGuestListGuestInfo.setText(guestItem.ruleString);
        } else {
            holder.binding.cellGuestListGuestInfo.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public GuestViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final GuestViewHolder rv;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_OWNER:
                final CellGuestListOwnerBinding ownerBinding = CellGuestListOwnerBinding.inflate(inflater, parent, false);
                // OwnerViewHolder binds the inflated root again, so the holder's binding refers to
                // the same views as ownerBinding.
                rv = new OwnerViewHolder(ownerBinding.getRoot());
                break;

            case VIEW_TYPE_GUEST:
                final CellGuestListNotownerBinding notOwnerBinding = CellGuestListNotownerBinding.inflate(inflater, parent, false);
                // The not-owner binding is passed whole, and the parent constructor also binds its
                // root as an owner binding.
                rv = new NotOwnerViewHolder(notOwnerBinding);
                break;

            case VIEW_TYPE_HEADER:
                final View headerView = inflater.inflate(R.layout.cell_guest_list_header, parent, false);
                rv = new HeaderViewHolder(headerView);
                break;

            case VIEW_TYPE_INVITE:
                final View inviteView = inflater.inflate(R.layout.cell_guest_list_invite, parent, false);
                rv = new InviteViewHolder(inviteView);
                break;

            case VIEW_TYPE_ANY_USER:
                final View allUserView = inflater.inflate(R.layout.cell_guest_list_alluser, parent, false);
                rv = new AllUserViewHolder(allUserView);
                break;

            default:
                rv = new GuestViewHolder(null);
                break;
        }

        return rv;
    }

    @VisibleForTesting
    public boolean shouldShowInvited() {
        // Read by applyUserData on the worker thread. The field is final and set in the
        // constructor.
        return showInvited;
    }

    @VisibleForTesting
    public boolean shouldShowAnyUser() { return showAnyUser; }
}
