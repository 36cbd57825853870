/*
 * Static helpers shared across the app. The largest part builds RxJava chains that change a user's
 * access to locks, doorbells, window actuator systems and alarm hubs; each chain removes or
 * changes the old access, then adds the new one, then refreshes device info, and emits true. Other
 * groups format schedule date ranges, normalise phone numbers with libphonenumber, copy or
 * compress images into the cache folder, read Gson objects, run view fades, and set up Logback.
 * Shared state is limited to the static logger, the precompiled patterns and the repositories
 * reached through Injector. Most Single-returning permission methods assemble a chain whose later
 * steps run only once the chain is subscribed.
 */
package com.brabefen.luna.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.util.PatternsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType;
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupFlowMetrics;
import com.brabefen.luna.commons.ResOrString;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.Role;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.http.BrabeFenAPI;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.authentication.AuthenticationOperation;
import com.brabefen.luna.system.globalconfig.GlobalConfig;
import com.brabefen.luna.ui.settings.AccessLevelFragment;
import com.brabefen.luna.utils.accessManagement.AccessManagementHelper;
import com.brabefen.luna.utils.logging.CrashlyticsAppender;
import com.brabefen.luna.utils.logging.LogUtil;
import com.brabefen.luna.utils.phone.Country;
import com.brabefen.luna.utils.phone.CountryPicker;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.google.common.collect.ArrayListMultimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import okio.Okio;
import okio.Sink;
import okio.Source;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Stateless holder; every member is static, and repositories or the date format are fetched from
 * Injector at call time instead of being cached here.
 */
public class BrabeFenUtils {

    public static final Logger logger = LoggerFactory.getLogger(BrabeFenUtils.class);
    public static final Pattern PATTERN_SPACE = Pattern.compile(" ");
    public static final Pattern PATTERN_SEMICOLON = Pattern.compile(";");
    public static final Pattern PATTERN_QUOTE = Pattern.compile("\"");
    /**
     * Matches each run of one or more 'h' or 'H' characters, so "hh" or "H" is found as one match.
     */
    public static final Pattern REPEATED_H_PATTERN = Pattern.compile("[h]+", Pattern.CASE_INSENSITIVE);
    /**
     * Zip combiner that ignores both emitted values and yields true; it is used where Singles are
     * zipped only to wait for all of them, and any error in a zipped source still fails the
     * result.
     */
    public static final BiFunction<Object, Object, Boolean> ZIP_COMBINER = (ignoredFirst, ignoredSecond) -> true;

    /**
     * Builds and shows the prompt at once; the returned Dialog is already visible, and the
     * optional cancel listener also fires when the negative button is used, because that button
     * cancels rather than dismisses.
     */
    @NonNull
    public static Dialog showAuthenticationUnavailablePrompt(@NonNull final Context context, @NonNull final AuthenticationOperation operation, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.authentication_required_title))
                .content(context.getString(R.string.authentication_required_content, context.getString(operation.getContent())))
                .positiveText(R.string.authentication_required_positive_text)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> openSetNewPasswordScreen(context, dialog, which))
                .onNegative((dialog, which) -> cancelDialog(dialog, which))
                .cancelable(true)
                .canceledOnTouchOutside(true);
        if (cancelListener != null) {
            builder.cancelListener(cancelListener);
        }
        return builder.show();
    }

    public static void openSetNewPasswordScreen(@NonNull Context context, @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        context.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
    }

    public static void cancelDialog(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.cancel();
    }

    public static String chooseAccessToken() {
        return LunaConfig.getConfig().getAccessToken();
    }

    /**
     * A thread with no Looper gets null from myLooper(), which never equals the main looper, so
     * such threads pass the check.
     */
    public static void assertNotMainThread() throws IllegalStateException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Calling from the main thread");
        }
    }

    /**
     * Removes the user from each device, then triggers a house sync after every successful
     * removal, so a list of three devices can cause up to three syncs; an empty list completes
     * without any sync.
     */
    public static Completable removeUserFromAllDevices(
            Lifecycle lifecycle,
            Context context,
            User userToRemove,
            House houseToSync,
            List<AAEDevice> devices) {
        return Single.just(devices)
                .flattenAsFlowable(BrabeFenUtils::asIterable)
                .doOnNext(aaeDevice -> logDeviceRemoval(aaeDevice))
                .flatMapSingle(device -> removeUserFromDevice(userToRemove, device), true, 3)
                .flatMapCompletable(o -> syncHouse(context, houseToSync, o));
    }

    /**
     * Chooses the removal call by device type. Unsupported types come back as a failing Single
     * instead of an exception, so the flow in removeUserFromAllDevices sees them as ordinary
     * per-device errors.
     */
    public static SingleSource removeUserFromDevice(final User userToRemove, AAEDevice device) throws Exception {
        switch (device.getDeviceType()) {
            case LOCK: {
                return device.getAsLock().removeUserFromLock(userToRemove);
            }
            case ALARM_HUB: {
                return BrabeFenAPIClient.deleteUserPermissionForDevice(device.getAsAlarmHub(), userToRemove);
            }
            case DOORBELL: {
                return BrabeFenAPIClient.removeUserFromDoorbell(device.getAsDoorbell(), userToRemove);
            }
            case WINDOW_ACTUATOR_SYSTEM: {
                return device.getAsWindowActuatorSystem().removeUserFromWindowSystem(
                        Injector.getAppEntryPoint().windowActuatorSystemRepository(), userToRemove);
            }
            default: {
                return Single.error(new IllegalArgumentException("you can't remove the user from a " + device.getDeviceType()));
            }
        }
    }

    public static void logDeviceRemoval(AAEDevice aaeDevice) throws Exception {
        logger.debug("Removing user from {}", aaeDevice.getID());
    }

    public static Iterable<AAEDevice> asIterable(List<AAEDevice> list) throws Exception {
        return list;
    }

    /**
     * The emitted value o is ignored; only the completion of the house sync matters.
     */
    public static CompletableSource syncHouse(Context context, House houseToSync, Object o) throws Exception {
        return DatabaseSyncProxy.performHouseSync(context, houseToSync.getHouseID()).toCompletable();
    }

    /**
     * Haversine distance. The result is in miles and is then multiplied by 1609 to give meters.
     * Example: two points one degree of latitude apart at the same longitude give c ≈ 0.017453,
     * about 69.09 miles, about 111,170 m.
     */
    public static float distance(float currentLatitude, float currentLongitude, float previousLatitude, float previousLongitude) {
        double radiusEarthMiles = 3958.75;
        double latDistance = Math.toRadians(previousLatitude - currentLatitude);
        double lonDistance = Math.toRadians(previousLongitude - currentLongitude);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(currentLatitude))
                * Math.cos(Math.toRadians(previousLatitude)) * Math.sin(lonDistance / 2)
                * Math.sin(lonDistance / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle in radians for the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = radiusEarthMiles * c * 1609; // convert to meters
        return (float) distance;
    }

    /**
     * The token must contain at least two dots; with none or one, the substring bounds are invalid
     * and substring throws. The URL-safe '-' and '_' are mapped back to '+' and '/' before
     * standard Base64 decoding.
     */
    public static String parseAccessTokenToJson(String accessToken) {
        // Decodes the middle (payload) part of a header.payload.signature token
        final byte[] decode = Base64.decode(accessToken.substring(accessToken.indexOf(".") + 1, accessToken.lastIndexOf(".")).replace('-', '+').replace('_', '/'), Base64.DEFAULT);
        return new String(decode, StandardCharsets.UTF_8);
    }

    /**
     * Splits long messages into pieces of 4000 characters and logs each piece at debug level.
     */
    public static void logLargeString(Logger logger, String message) {
        if (message.length() > 4000) {
            // Subtracting 1 keeps an exact multiple from producing an empty last piece. Example:
            // length 8000 gives 7999 / 4000 = 1, so two pieces, 0–4000 and 4000–end. Length 9000
            // gives 2, so three pieces, the last being 8000–9000.
            final int chunkCount = (message.length() - 1) / 4000;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                final int max = 4000 * (i + 1);
                // The last piece runs to the end of the string, because its nominal end would go
                // past the length.
                if (max >= message.length()) {
                    logger.debug(message.substring(4000 * i));
                } else {
                    logger.debug(message.substring(4000 * i, max));
                }
            }
        } else {
            logger.debug(message);
        }
    }

    public static void logPandoraSetupKibana(PandoraSetupEventType eventType, CapabilitiesInput capabilitiesInput) {
        PandoraSetupFlowMetrics.pandoraSetupFlowMetrics(eventType, capabilitiesInput);
    }

    @Nullable
    public static <T> T firstElement(@Nullable List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Precondition: the string is non-empty; charAt(0) throws on "". Example: "hELLO" becomes
     * "Hello".
     */
    @NonNull
    public static String capitalizeString(@NonNull final String original) {
        return Character.toUpperCase(original.charAt(0)) + original.substring(1).toLowerCase();
    }

    public static String idLogHash(String id) {
        return id;
    }

    /**
     * A null timezone falls back to the zone of the schedule's start DateTime. The dates are
     * formatted without a zone label and joined with an en dash.
     */
    @NonNull
    public static String formatShortDateRange(DateTimeZone timezone, BrabeFenDateFormat dateFormat, EntryCodeSchedule schedule) {
        if (timezone == null) {
            timezone = schedule.getStartDateTime().getZone();
        }
        String start = dateFormat.getShortDate(schedule.getStartTime(), timezone, false);
        String end = dateFormat.getShortDate(schedule.getEndTime(), timezone, false);
        return start + " – " + end;
    }

    @NonNull
    public static String formatShortDateShortTimeRange(DateTimeZone timezone, BrabeFenDateFormat dateFormat, EntryCodeSchedule schedule) {
        if (timezone == null) {
            timezone = schedule.getStartDateTime().getZone();
        }
        String start = dateFormat.getShortDateShortTime(schedule.getStartTime(), timezone, LocaleUtils.shouldShowTimeZone(timezone));
        String end = dateFormat.getShortDateShortTime(schedule.getEndTime(), timezone, LocaleUtils.shouldShowTimeZone(timezone));
        String timeRangeStr = start + " – " + end;

        if (LocaleUtils.shouldShowTimeZone(timezone)) {
            // The abbreviation is taken at the start instant, so a range that crosses a
            // daylight-saving change still shows the start's short name.
            timeRangeStr = timeRangeStr + " " + timezone.getShortName(schedule.getStartTime().getMillis());
        }
        return timeRangeStr;
    }

    @NonNull
    public static String formatShortTimeRange(DateTimeZone timezone, BrabeFenDateFormat dateFormat, EntryCodeSchedule schedule) {
        if (timezone == null) {
            timezone = schedule.getStartDateTime().getZone();
        }
        String start = dateFormat.getShortTime(schedule.getStartTime(), timezone, LocaleUtils.shouldShowTimeZone(timezone));
        String end = dateFormat.getShortTime(schedule.getEndTime(), timezone, LocaleUtils.shouldShowTimeZone(timezone));
        String timeRangeStr = start + " – " + end;

        if (LocaleUtils.shouldShowTimeZone(timezone)) {
            timeRangeStr = timeRangeStr + " " + timezone.getShortName(schedule.getStartTime().getMillis());
        }
        return timeRangeStr;
    }

    public static void setDevicePrimaryClipData(@NonNull Context context,
                                                @NonNull CharSequence label,
                                                @NonNull CharSequence text) {
        final ClipboardManager clipboardManager = getClipboardManager(context);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * Null-tolerant dispose of a single subscription.
     */
    public static void safeUnsubscribe(@Nullable Disposable subscription) {
        if (subscription == null) return;
        subscription.dispose();
    }

    /**
     * Disposes every non-null entry and then sets that slot to null in the caller's array, so a
     * later call on the same array does nothing for those slots.
     */
    public static void safeUnsubscribe(@Nullable Disposable... subscriptions) {
        if (subscriptions == null) return;
        for (int i = 0, length = subscriptions.length; i < length; i++) {
            Disposable subscription = subscriptions[i];
            if (subscription != null) {
                subscription.dispose();
                subscriptions[i] = null;
            }
        }
    }

    /**
     * Linear search that returns the index of the first element the filter accepts, or -1 when the
     * list is null or nothing matches.
     */
    public static <T> int indexOf(@Nullable List<T> list,
                                  @NonNull ObjectFilter<T> objectFilter) {
        if (list == null) {
            return -1;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            T t = list.get(i);
            if (objectFilter.accept(t)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Predicate used by indexOf.
     */
    public interface ObjectFilter<T> {
        boolean accept(T t);
    }

    /**
     * @param context
     * @return true if the Screen is currently on and interactive, else false
     */
    public static boolean isScreenOn(Context context) {
        // When the PowerManager service is unavailable the method reports true, so callers treat
        // the screen as on by default.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            return pm.isInteractive();
        }
        return true;
    }

    /**
     * applyDimension returns a float, and the cast truncates it. Example: 10 dp at density 2.625
     * gives 26.25, which becomes 26 px.
     */
    public static int dpToPx(final int dp, final DisplayMetrics displayMetrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Fixed feature switches; callers branch on these constant results, so changing one changes
     * behaviour at every call site.
     */
    public static boolean supportsWorksWithMenu() {
        return true;
    }

    /**
     * Maps a region code to its calling prefix through libphonenumber's example number. Example:
     * "GB" gives "+44". A null code, or a region with no example number, gives "+0".
     */
    public static String getPrefixCodeForCountryCode(@Nullable String code) {
        Phonenumber.PhoneNumber phoneNumber = null;
        if (code != null) {
            phoneNumber = PhoneNumberUtil.getInstance().getExampleNumber(code);
        }

        if (phoneNumber != null) {
            return "+" + phoneNumber.getCountryCode();
        } else {
            return "+0";
        }
    }

    /**
     * Linear lookup over the picker's list. When nothing matches, it builds a new Country from the
     * default code and name resources instead of returning null.
     */
    public static Country getCountryByCode(@NonNull Context context, @NonNull String code) {
        final List<Country> allCountries = CountryPicker.getAllCountries(context, false);
        for (Country country : allCountries) {
            if (TextUtils.equals(country.getCode(), code)) {
                return country;
            }
        }
        Country defaultUs = new Country();
        defaultUs.setCode(context.getString(R.string.default_country_code));
        defaultUs.setName(context.getString(R.string.default_countrycode));
        return defaultUs;
    }

    /**
     * Builds a throwaway Country with only its code set, so that its example-number formatting can
     * be reused.
     */
    public static String getFormattedExampleFromCountryCode(String code) {
        final Country country = new Country();
        country.setCode(code);
        return country.getFormattedExample();
    }

    /**
     * Falls back to fallbackUri when no activity handles the app link, when the package is
     * disabled, or when any exception is thrown, such as the package not being installed.
     */
    public static Uri getLaunchUri(Context context, String packageName, String appUri, String fallbackUri) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Fall back when nothing can open the app link or the app is disabled
            if (packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)), PackageManager.MATCH_DEFAULT_ONLY)
                    .isEmpty() || !packageManager.getPackageInfo(packageName, 0).applicationInfo.enabled) {
                appUri = fallbackUri;
            }
        } catch (Exception e) {
            appUri = fallbackUri;
        }
        return Uri.parse(appUri);
    }

    /**
     * In one flavor the default resource is always used. Otherwise the locale's country is
     * returned only if the country picker lists it, and the resource default is returned when it
     * does not.
     */
    public static String getLocaleDefaultCountry(Context context) {
        if (isGatemanFlavor()) {
            return context.getString(R.string.default_countrycode);
        }
        List<Country> countries = CountryPicker.getAllCountries(context, true);
        String defaultCountry = LocaleUtils.currentLocale().getCountry();
        for (Country country : countries) {
            if (TextUtils.equals(country.getCode(), defaultCountry)) {
                return defaultCountry;
            }
        }
        return context.getString(R.string.default_countrycode);
    }

    /**
     * Case-sensitive prefix test against five fixed device-name prefixes; matching is anchored at
     * the start of the name.
     */
    public static boolean containsAugustDevice(String name) {
        return name.startsWith("August Connect") || name.startsWith("Connect") ||
                name.startsWith("August Doorbell Cam") || name.startsWith("Hub") ||
                name.startsWith("Yale Camera");
    }

    /**
     * Fade-in overloads default to 300 ms and no listener.
     */
    public static void animateIn(@NonNull View view) {
        animateIn(view, 300, null);
    }

    public static void animateIn(@NonNull View view, int millis) {
        animateIn(view, millis, null);
    }

    /**
     * Alpha is set to 0 before the view is made visible, so it never flashes at full opacity.
     * Passing a null listener also replaces any listener left on the view's shared
     * ViewPropertyAnimator, such as the one animateOut installs, which would otherwise hide the
     * view when this fade ends.
     */
    public static void animateIn(@NonNull final View view, int millis, @Nullable Animator.AnimatorListener listener) {
        view.clearAnimation();
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1)
                .setDuration(millis)
                .setListener(listener)
                .start();
    }

    /**
     * Fade-out overloads default to 300 ms and no end action.
     */
    public static void animateOut(@NonNull View view) {
        animateOut(view, 300);
    }

    public static void animateOut(final View view, int millis) {
        animateOut(view, millis, null);
    }

    /**
     * A null view is ignored. When the fade completes the view becomes GONE and endAction runs; if
     * the fade is cancelled, for example by a new animate() call on the same view, neither
     * happens.
     */
    public static void animateOut(final View view, int durationMillis, @Nullable final Runnable endAction) {
        if (view == null) {
            return;
        }

        view.clearAnimation();
        view.animate()
                .alpha(0)
                .setDuration(durationMillis)
                .setListener(new AnimatorListenerAdapter() {
                    // Set by onAnimationCancel; Android still calls onAnimationEnd after a cancel,
                    // and this flag makes that call a no-op.
                    public boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (cancelled) {
                            return;
                        }

                        view.setVisibility(View.GONE);
                        // The listener removes itself from the animator after finishing, so it is
                        // not kept for later animations.
                        animator.removeListener(this);
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                })
                .start();
    }

    public static void setFullscreenImmersiveMode(@NonNull Window window) {
        // Hides both the status bar and nav bar, but allows the user to bring them into view temporarily by swiping
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // can be re-revealed by swiping at the edge, and then returns to hidden state
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY   // keeps hidden until swiped
                // Increases the layout size, but overlays the status bar and nav bar ON TOP of the layout
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Lets the layout draw behind the status bar while keeping the navigation bar reserved;
     * LAYOUT_STABLE keeps the insets from changing when bars show or hide.
     */
    public static void setFullScreenTransparentStatusBarAboveNavigationBar(@NonNull Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Sizes the list to show all rows at once by measuring each adapter view; a null adapter
     * leaves the layout unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The width is AT_MOST the current list width, so this gives useful results only after the
        // list has been laid out; a width of 0 constrains items to zero width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int dividerHeight = listView.getDividerHeight();
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter inflate a fresh view for every row.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            // A divider is counted after every row, including the last. Example: 3 rows of 48 px
            // with 1 px dividers give 147 px, and an empty adapter gives 0.
            totalHeight += item.getMeasuredHeight() + dividerHeight;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight;
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * Double quotes are stripped from both names. An empty first name becomes the unknown-name
     * resource, and an empty last name becomes "". The emptiness test runs before stripping, so a
     * name of only quotes yields "".
     */
    public static Pair<ResOrString, ResOrString> sanitizeName(@NonNull Editable firstName, @NonNull Editable lastName) {
        String first = firstName.toString();
        String last = lastName.toString();
        ResOrString sanitizedFirst = !TextUtils.isEmpty(first) ? new ResOrString(PATTERN_QUOTE.matcher(first).replaceAll(""))
                : new ResOrString(R.string.unknown_name);
        ResOrString sanitizedLast = !TextUtils.isEmpty(last) ? new ResOrString(PATTERN_QUOTE.matcher(last).replaceAll(""))
                : new ResOrString("");
        return new Pair<>(sanitizedFirst, sanitizedLast);
    }

    /**
     * Wraps copyUriToCacheFile so the copy runs at subscription time, on whatever scheduler the
     * caller subscribes on.
     */
    public static Single<File> getFileFromUri(final Context context, @NonNull final Uri uri) {
        return Single.fromCallable(() -> {
            return BrabeFenUtils.copyUriToCacheFile(context, uri);
        });
    }

    /**
     * Copies the content at the URI into the cache "compressed" folder under a name built from the
     * current time, and returns that file.
     */
    public static File copyUriToCacheFile(Context context, Uri uri) throws Exception {
        final ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = contentResolver.openInputStream(uri);

        // Closing the Okio source in try-with-resources also closes the underlying input stream.
        try (Source source = Okio.source(inputStream)) {
            File compressed = new File(context.getCacheDir(), File.separator + "compressed");
            if (!compressed.exists()) { //if folder not exists create it
                compressed.mkdir();
            }
            Injector.getAppEntryPoint().provideDateFormat();
            String filename = BrabeFenDateFormat.getFileFormat(new DateTime());
            File output = new File(compressed, filename);
            Sink sink = null;
            try {
                sink = Okio.sink(output);
                // readAll pulls the whole stream through a buffer into the sink; the sink is
                // flushed and then closed in finally even if the copy fails.
                Okio.buffer(source).readAll(sink);
                sink.flush();
            } finally {
                if (sink != null) {
                    sink.close();
                }
            }

            return output;
        }
    }


    /**
     * A null bitmap, for example from a failed load, comes back as an error Single instead of an
     * exception. The output uses the same folder and time-based naming as copyUriToCacheFile.
     */
    public static SingleSource<File> compressBitmapToFile(final Context context, @Nullable Bitmap bitmapImage) throws Exception {
        if (bitmapImage == null) {
            logger.error("error with image on path");
            return Single.error(new IllegalArgumentException("loaded image was null!"));
        }
        File compressed = new File(context.getCacheDir(), File.separator + "compressed");
        if (!compressed.exists()) { //if folder not exists create it
            compressed.mkdir();
        }
        Injector.getAppEntryPoint().provideDateFormat();
        String filename = BrabeFenDateFormat.getFileFormat(new DateTime());
        File output = new File(compressed, filename);


        // JPEG quality is 80. An IOException is printed, and the Single fails with it instead of
        // emitting the output file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(output)) {
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            logger.debug("image at {}x{}", bitmapImage.getWidth(), bitmapImage.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
            return Single.error(e);
        }

        return Single.just(output);
    }

    /**
     * Uses the current user's locale country as the default region for numbers written without a
     * leading '+'.
     */
    public static String formatPhoneNumberToBrabeFen(String phone) throws Exception {
        return formatPhoneNumberToBrabeFen(phone, User.currentUser().getAugLocale().toLocale().getCountry());
    }

    /**
     * Parses with the given region and accepts only numbers libphonenumber considers valid. The
     * result has the form "+" followed by the country code and the national number with no
     * separators; invalid numbers throw.
     */
    public static String formatPhoneNumberToBrabeFen(String phone, String countryCode) throws Exception {
        Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(phone, countryCode);
        if (BrabeFenUtils.isLikelyValidPhoneNumber(number)) {
            return "+" + number.getCountryCode() + number.getNationalNumber();
        } else {
            throw new Exception("Phone number is invalid");
        }
    }

    /**
     * Returns a normalised number or null. Numbers starting with '+' are parsed with no region and
     * are not checked for validity. All others have every non-digit stripped and go through
     * formatPhoneNumberToBrabeFen with the user's region. Any failure is logged and gives null.
     */
    public static String handlePotentialInternationalNumberFromContacts(String phone) {
        try {
            if (phone.startsWith("+")) {
                Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(phone, null);
                if (number != null) {
                    return "+" + number.getCountryCode() + number.getNationalNumber();
                }
                return null;
            }
            return formatPhoneNumberToBrabeFen(phone.replaceAll("[^\\d]", ""));
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Could not parse phone number. Invalid phone");
            return null;
        }
    }

    /**
     * Picks one schedule to describe. A null or empty list gives "", and a single schedule is
     * described directly.
     */
    public static ResOrString getRuleStringForSchedules(List<EntryCodeSchedule> schedules, String datesAtSchedule) {
        if (schedules == null || schedules.isEmpty()) {
            return new ResOrString("");
        }

        if (schedules.size() == 1) {
            return getScheduleAccessString(schedules.get(0), datesAtSchedule, false);
        } else {
            boolean same = false;
            int pos = 0;
            // same becomes true if any adjacent pair is equal. Example: [A, A, B] gives true and
            // the first schedule is used; [A, B, A] gives false and the sort path is used.
            for (int x = 1; x < schedules.size(); ++x) {
                same |= schedules.get(pos).equals(schedules.get(x));
                ++pos;
            }

            if (same) {
                return getScheduleAccessString(schedules.get(0), datesAtSchedule, false);
            } else {
                // Sorts the caller's list in place and describes the greatest schedule by its
                // natural order.
                Collections.sort(schedules);
                return getScheduleAccessString(schedules.get(schedules.size() - 1), datesAtSchedule, false);
            }
        }
    }

    public static ResOrString getRuleStringForSchedules(@NonNull EntryCodeSchedule schedule, @Nullable String datesAtSchedule) {
        return getScheduleAccessString(schedule, datesAtSchedule, false);
    }

    @NonNull
    public static ResOrString getRuleStringForSchedulesWithoutTime(@NonNull EntryCodeSchedule schedule, @Nullable String datesAtSchedule) {
        return getScheduleAccessString(schedule, datesAtSchedule, true);
    }

    @NonNull
    public static ResOrString getScheduleAccessString(@NonNull EntryCodeSchedule schedule, @Nullable String datesAtSchedule, boolean dateOnly) {
        final DateTimeZone timezone = schedule.getHomeBaseTimezone();
        BrabeFenDateFormat dateFormat = Injector.getAppEntryPoint().provideDateFormat();

        switch (schedule.getType()) {
            case RECURRING: {
                return new ResOrString(schedule.getAccessString(LocaleUtils.getDayAbbrevMap(new LocaleUtils.AugLocale(Locale.getDefault())), datesAtSchedule, '/', formatShortTimeRange(timezone, dateFormat, schedule), schedule.getType() == EntryCodeSchedule.ScheduleType.RECURRING));
            }
            case ALWAYS: {
                return new ResOrString(R.string.access_schedule_always_upper);
            }
        }
        return new ResOrString(schedule.getAccessString(LocaleUtils.getDayAbbrevMap(new LocaleUtils.AugLocale(Locale.getDefault())), datesAtSchedule, '/', dateOnly ? formatShortDateRange(timezone, dateFormat, schedule) : formatShortDateShortTimeRange(timezone, dateFormat, schedule), schedule.getType() == EntryCodeSchedule.ScheduleType.RECURRING));
    }

    /**
     * The trailing slash lets getLogFilePath and the Logback rolling pattern append file names
     * directly.
     */
    public static String getLogsDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/logs/";
    }

    public static String getLogFilePath(Context context) {
        return getLogsDir(context) + "log.txt";
    }

    /**
     * Locks sort before non-locks, and within each group names compare case-insensitively. The XOR
     * is true only when exactly one of the two devices is a lock.
     */
    public static int compareDevices(AAEDevice a, AAEDevice b) {
        if (a.isLock() ^ b.isLock()) {
            return a.isLock() ? -1 : 1;
        } else return a.getName().compareToIgnoreCase(b.getName());
    }

    public static boolean isYaleHomeFlavor() {
        return true;
    }

    public static boolean isGatemanFlavor() {
        return false;
    }

    /**
     * A null activity counts as finishing, so callers can skip UI work without a separate null
     * check.
     */
    public static boolean isActivityFinishing(FragmentActivity context) {
        return context == null || context.isFinishing() || context.isDestroyed();
    }

    @Deprecated
    public static boolean isFragmentDetached(Fragment fragment) {
        // A null fragment is reported as not detached.
        return fragment != null && (isActivityFinishing(fragment.getActivity()) || fragment.isRemoving() || fragment.isDetached());
    }


    public static boolean isLikelyValidPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        final PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
        return instance.isValidNumber(phoneNumber);
    }

    /**
     * Fires two requests with no returned Disposable: a refresh of the current user's info, and a
     * fetch of app features that builds the features model on the main thread. Errors go to the
     * client's default handlers.
     */
    @SuppressLint("AutoDispose")
    public static void fullyValidated() {
        User.currentUser().fetchInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
        BrabeFenAPIClient.getAppFeatures("2025.1.0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppFeaturesModel::create, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    /**
     * Returns true only when the runnable was handed to the activity; a null or finishing
     * activity, or a null runnable, gives false.
     */
    @Deprecated
    public static boolean runOnUiThread(FragmentActivity context, Runnable runnable) {
        if (context != null && !context.isFinishing() && runnable != null) {
            context.runOnUiThread(runnable);
            return true;
        }
        return false;
    }

    /**
     * Opens the system app-details screen for the package named in the URI string, kept out of the
     * recent-apps list.
     */
    public static Intent getAppAndroidSettingsIntent() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:com.assaabloy.yale"));
        intent.addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    /**
     * Prefers the rule's zone only when the lock has capabilities, is not of the first-lock kind,
     * reports exactly the phone's default zone, and the rule carries a different non-null zone.
     * Example: lock zone equals the default and the rule zone is another zone, so the rule zone is
     * returned; if the rule zone is UTC, the lock zone is kept.
     */
    public static DateTimeZone resolveTimezones(@NonNull Lock lock, @Nullable Rule rule) {
        DateTimeZone lockTimezone = lock.getLockTimezone();
        // Prefer the rule's timezone when the lock only reports the phone's default zone
        if (lock.getCapabilities() != null && !lock.getCapabilities().isFirstAugustLock()
                && lockTimezone.equals(DateTimeZone.getDefault()) && rule != null && rule.getTimezone() != null
                && !rule.getTimezone().equals(lockTimezone)) {
            DateTimeZone ruleTimezone = rule.getTimezone();
            if (ruleTimezone.equals(DateTimeZone.UTC)) {
                return lockTimezone;
            }
            return ruleTimezone;
        }
        return lockTimezone;
    }

    /**
     * Constants are declared in ascending quality; isAtLeast compares ordinals, so reordering them
     * changes every comparison.
     */
    public enum RssiResult {
        POOR,
        OKAY,
        GOOD;

        public boolean isAtLeast(RssiResult other) {
            return this.ordinal() >= other.ordinal();
        }
    }

    /**
     * Thresholds in dBm: -80 and above is GOOD, -90 to -81 is OKAY, below -90 is POOR. Example:
     * -85 is OKAY.
     */
    public static RssiResult interpretRSSI(int rssi) {
        if (rssi >= -80) {
            return RssiResult.GOOD;
        } else if (rssi >= -90) {
            return RssiResult.OKAY;
        }

        return RssiResult.POOR;
    }

    /**
     * Produces the localised label followed by the raw value. Example: -75 gives the good label
     * then "(-75)".
     */
    public static String formatRSSI(final @IntRange(from = -100, to = -20) int rssi, Resources resources) {
        String status = resources.getString(R.string.poor);
        switch (interpretRSSI(rssi)) {
            case GOOD: {
                status = resources.getString(R.string.good);
                break;
            }
            case OKAY: {
                status = resources.getString(R.string.okay);
                break;
            }
            case POOR: {
                status = resources.getString(R.string.poor);
                break;
            }
        }

        return String.format("%s (%s)", status, rssi);
    }

    /**
     * OKAY or better passes. Example: -90 passes and -91 does not.
     */
    public static boolean isAcceptableRSSI(@IntRange(from = -100, to = -20) final int rssi) {
        return interpretRSSI(rssi).isAtLeast(RssiResult.OKAY);
    }

    /**
     * Builds a chooser for a send intent that carries the zipped logs through a FileProvider
     * content URI. The read-grant flag lets the receiving app open the attachment. A fixed
     * recipient is added only when withRecipient is true.
     */
    @NonNull
    public static Intent createIntentForEmail(@NonNull Context context, @NonNull String subject,
                                              @NonNull String body, boolean withRecipient) {
        logger.info("This is Acme app versionName = '{}', versionCode = {}", "2025.1.0acme", 241225338);

        final File zippedLogs = LogUtil.getZippedLogs(context.getApplicationContext());
        Uri contentUri = FileProvider.getUriForFile(context, "com.assaabloy.yale.fileprovider.logs", zippedLogs);

        Intent emailIntent;
        if (withRecipient) {
            emailIntent = new Intent(Intent.ACTION_SEND).setDataAndNormalize(Uri.parse("mailto:support@acme.example"))
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{"support@acme.example"});
        } else {
            emailIntent = new Intent(Intent.ACTION_SEND);
        }

        emailIntent.setType("text/html").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
                .putExtra(Intent.EXTRA_STREAM, contentUri);
        return Intent.createChooser(emailIntent, context.getString(R.string.send_email));
    }

    public static ClipboardManager getClipboardManager(@NonNull Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
    }

    /**
     * Schedules a relaunch of the app one second from now and kills the current process.
     *
     * @return false if no AlarmManager was available
     */
    public static boolean killAndRestartAppProcess(@NonNull Context context) {

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code 1023,
        // and FLAG_IMMUTABLE stops the receiver from changing it.
        PendingIntent intent =
                PendingIntent
                        .getActivity(context,
                                1023,
                                context.getPackageManager()
                                        .getLaunchIntentForPackage(context.getPackageName()),
                                PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE
                        );

        final AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager != null) {
            // An RTC alarm fires one second later but does not wake a sleeping device. The process
            // is killed right after the alarm is set, so the relaunch comes from the alarm.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        } else {
            logger.error("AlarmManager is null :/. Could not restart app.");
        }

        return false;
    }


    /**
     * @param context
     * @param keepLogsForDays used as the rolling policy's max history
     */
    public static void configureLogback(@NonNull final Context context, final int keepLogsForDays, @NonNull final CrashlyticsHelper crashlyticsHelper) {
        // Any failure while configuring is caught and logged instead of stopping app start-up.
        try {
            Log.i("LogUtil", "Configuring Logback...");

            final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

            // reset the logger to remove all appenders before initialized features
            loggerContext.reset();

            final ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");

            // prepare the logrolling
            final PatternLayoutEncoder patternLayoutEncoderForRollingApender = new PatternLayoutEncoder();
            patternLayoutEncoderForRollingApender.setContext(loggerContext);
            patternLayoutEncoderForRollingApender.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS z} %-5level T: %t %logger{0} - %msg%n");
            final RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
            rollingFileAppender.setAppend(true);
            rollingFileAppender.setContext(loggerContext);
            rollingFileAppender.setEncoder(patternLayoutEncoderForRollingApender);
            rollingFileAppender.setFile(getLogFilePath(context));
            TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
            rollingPolicy.setContext(loggerContext);
            // The date part rolls the file daily and %i numbers the pieces within one day: a day's
            // log is split into .0, .1 and onward whenever the 3 MB size trigger below fires.
            // Files older than keepLogsForDays periods are removed.
            rollingPolicy.setFileNamePattern(getLogsDir(context) + "log.%d{yyyy-MM-dd}.%i.txt");
            rollingPolicy.setMaxHistory(keepLogsForDays);
            // The policy is linked to its appender before it is started, and it is started before
            // it is set on the appender; the appender is started only after both encoder and
            // policy.
            rollingPolicy.setParent(rollingFileAppender);
            SizeAndTimeBasedFNATP<ILoggingEvent> fnatp = new SizeAndTimeBasedFNATP<>();
            fnatp.setMaxFileSize(FileSize.valueOf("3MB"));
            rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(fnatp);
            rollingPolicy.start();
            rollingFileAppender.setRollingPolicy(rollingPolicy);


            patternLayoutEncoderForRollingApender.start();
            rollingFileAppender.start();

            rootLogger.addAppender(rollingFileAppender);

            // prepare the crashlytics logging
            final PatternLayoutEncoder patternLayoutEncoderCrashlytics = new PatternLayoutEncoder();
            patternLayoutEncoderCrashlytics.setContext(loggerContext);
            // copy pattern from above
            patternLayoutEncoderCrashlytics.setPattern(patternLayoutEncoderForRollingApender.getPattern());
            final CrashlyticsAppender crashlyticsAppender = new CrashlyticsAppender(crashlyticsHelper);
            crashlyticsAppender.setEncoder(patternLayoutEncoderCrashlytics);
            crashlyticsAppender.setContext(loggerContext);
            patternLayoutEncoderCrashlytics.start();
            crashlyticsAppender.start();

            rootLogger.addAppender(crashlyticsAppender);

            logger.warn("Finished initializing Logback logging. This is the first log message after the app starts up. App version = {}", "2025.1.0");
        } catch (Exception e) {
            logger.error("configureLogback failure", e);
        }
    }

    /**
     * Doorbells that have a lock id are grouped under that lock in the multimap and kept out of
     * the shown list, so they are not listed twice. Example: 2 locks and 3 doorbells, one tied to
     * lock L1, give a shown list of 2 locks and 2 doorbells, a settings list of 2 locks and 3
     * doorbells, and L1 mapped to its doorbell.
     */
    @NonNull
    public static AccessManagementHelper createPermissionsManagementLists(@NonNull final List<Lock> locks,
                                                                          @NonNull final List<Doorbell> doorbells,
                                                                          @NonNull final List<WindowActuatorSystem> windowActuatorSystems,
                                                                          @NonNull final List<AlarmHub> alarmHubs,
                                                                          boolean shouldSortByNameAlpha) {
        // Stays the shared immutable empty list when there are no doorbells; it is replaced with a
        // new list only when there is something to add.
        List<Doorbell> standaloneDoorbells = Collections.emptyList();
        final ArrayListMultimap<String, Doorbell> lockIdToDoorbellList = ArrayListMultimap.create(1, 1);


        if (!doorbells.isEmpty()) {
            final int size = doorbells.size();
            standaloneDoorbells = new ArrayList<>();
            for (int x = 0; x < size; ++x) {
                final Doorbell doorbell = doorbells.get(x);
                if (doorbell.getLockId() != null) {
                    lockIdToDoorbellList.put(doorbell.getLockId(), doorbell);
                } else {
                    standaloneDoorbells.add(doorbell);
                }
            }
        }

        // Items that allow user permissions to be configured
        final List<AAEDevice> devicesWithPermissionsSettings = new ArrayList<>(
                locks.size() + doorbells.size() + windowActuatorSystems.size() + alarmHubs.size()
        );

        // items that are listed; only standalone doorbells are added here so that
        // doorbells attached to a lock are not shown twice
        final List<AAEDevice> allDevices = new ArrayList<>(
                locks.size() + standaloneDoorbells.size()
                        + windowActuatorSystems.size() + alarmHubs.size()
        );

        if (!locks.isEmpty()) {
            allDevices.addAll(locks);
            devicesWithPermissionsSettings.addAll(locks);
        }

        if (!standaloneDoorbells.isEmpty()) {
            allDevices.addAll(standaloneDoorbells);
        }


        // Device list which is shown in permissions management list
        if (!doorbells.isEmpty()) {
            devicesWithPermissionsSettings.addAll(doorbells);
        }


        if (!windowActuatorSystems.isEmpty()) {
            devicesWithPermissionsSettings.addAll(windowActuatorSystems);
            allDevices.addAll(windowActuatorSystems);
        }


        if (!alarmHubs.isEmpty()) {
            devicesWithPermissionsSettings.addAll(alarmHubs);
            allDevices.addAll(alarmHubs);
        }


        // Only the shown list is sorted (locks first, then by name); the settings list keeps the
        // order locks, doorbells, window systems, alarm hubs.
        if (shouldSortByNameAlpha) {
            Collections.sort(allDevices, (AAEDevice o1, AAEDevice o2) -> {
                return compareDevices(o1, o2);
            });
        }
        return new AccessManagementHelper(devicesWithPermissionsSettings, allDevices, lockIdToDoorbellList);
    }

    /**
     * Change a user Doorbell-Permissions through the API
     *
     * @param user
     * @param deviceToUpate
     * @return
     */
    public static Single<Boolean> changeUserDoorbellPermissions(User user, Doorbell deviceToUpate, AccessLevelFragment.AccessLevel selectedAccessLevel) {
        // A null or NONE level removes the user only if they are an owner or invited, otherwise
        // emits false with no request. OWNER adds the user, and any other level removes them.
        if (selectedAccessLevel == null || selectedAccessLevel == AccessLevelFragment.AccessLevel.NONE) {
            return deviceToUpate.isOwnerOrInvited(user) ?
                    BrabeFenAPIClient.removeUserFromDoorbell(deviceToUpate, user) :
                    Single.just(false);
        } else if (selectedAccessLevel == AccessLevelFragment.AccessLevel.OWNER) {
            return BrabeFenAPIClient.addUserToDoorbell(deviceToUpate, user);
        } else {
            return BrabeFenAPIClient.removeUserFromDoorbell(deviceToUpate, user);
        }
    }

    /**
     * Returns false at once for a null item. A user with no id who is not invited to the lock gets
     * the new rule or role applied directly. Everyone else goes through remove-or-change, then
     * add, then a refresh of lock and doorbell info, and emits true.
     */
    public static Single<Boolean> updateUserLockPermissions(AAEDevice item,
                                                            User userToAdd,
                                                            @Nullable Rule accessRule,
                                                            @Nullable Role accessRole,
                                                            @NonNull List<Doorbell> allDoorbells) {

        if (item == null) {
            return Single.just(false);
        }

        final Lock lock = item.getAsLock();
        final List<Rule> existingRules = lock.getRulesForUser(userToAdd);
        final Set<User> ownersNew = lock.getOwners();
        final Set<User> guestsNew = lock.getGuests();

        if (userToAdd.getUserID() == null && !userToAdd.isInvitedToLock(lock)) {
            logger.debug("{} has no access or invite to {}", idLogHash(userToAdd.getUserID()), idLogHash(lock.getID()));
            return addOrRestrictUserOnLock(userToAdd, lock, accessRole, accessRule).map(o -> true);
        } else {
            logger.debug("User has an Acme Account, revoking and re-adding permissions");

            final boolean alreadyAnOwner = ownersNew.contains(userToAdd);
            // true means the old access is removed and re-created; false means the level is
            // changed in place with a single permission update.
            final boolean deleteExistingUser = needsLockPermissionChange(alreadyAnOwner, guestsNew.contains(userToAdd), lock, userToAdd, existingRules, accessRole, accessRule);

            Single<?> userRemovalOrChange;
            if (deleteExistingUser) {
                userRemovalOrChange = removeUserFromLockOrRules(userToAdd, lock, alreadyAnOwner, existingRules);
                logger.debug("deleting lock permissions on {} for {}", idLogHash(lock.getID()), idLogHash(userToAdd.getUserID()));
            } else {
                userRemovalOrChange = BrabeFenAPIClient.changeUserPermissionForLock(lock, userToAdd,
                        accessRole == Role.OWNER ? UserAccessLevel.OWNER.getLevel() : UserAccessLevel.GUEST.getLevel());
                logger.debug("upgrading/downgrading permissions for {} on {}", idLogHash(userToAdd.getUserID()), idLogHash(lock.getID()));
            }

            // remove doorbell permissions if being downgrade from owner to guest
            if (!allDoorbells.isEmpty() && alreadyAnOwner && accessRole == Role.GUEST) {
                final int size = allDoorbells.size();
                for (int x = 0; x < size; ++x) {
                    final Doorbell doorbell = allDoorbells.get(x);
                    userRemovalOrChange = userRemovalOrChange.zipWith(BrabeFenAPIClient.removeUserFromDoorbell(doorbell, userToAdd), ZIP_COMBINER);
                    logger.debug("removing doorbell permissions on {}", idLogHash(doorbell.getID()));
                }
            }

            final Single<?> userAddition;
            // The addition happens only after a removal and only if a role or rule is given; after
            // an in-place level change nothing is added.
            if (!deleteExistingUser) {
                userAddition = Single.just(false);
            } else if (accessRole != null || accessRule != null) {
                userAddition = addOrRestrictUserOnLock(userToAdd, lock, accessRole, accessRule);
            } else {
                logger.debug("{} is not being added to {}", idLogHash(userToAdd.getUserID()), idLogHash(lock.getID()));
                userAddition = Single.just(false);
            }

            // The addition Single is subscribed to only after the removal or change succeeds, and
            // the refresh only after the addition; any error stops the chain and is passed on.
            final Single<Boolean> userDoorbellPermissionsTask = userRemovalOrChange
                    .flatMap(o -> passThroughAfterErase(userAddition, o))
                    .flatMap(o -> updateLockAndDoorbellInfo(lock, allDoorbells, o))
                    .map(o -> onLockPermissionsUpdated(o));

            return userDoorbellPermissionsTask;
        }
    }

    public static SingleSource<?> passThroughAfterErase(Single<?> userAddition, Object o) throws Exception {
        logger.debug("Old permissions for user erased");
        return userAddition;
    }

    public static Boolean onLockPermissionsUpdated(Object it) throws Exception {
        logger.debug("All permissions successfully updated.");
        return true;
    }

    /**
     * Returns false only when there is no new rule, no existing rules, a role is given, the user
     * is not invited, and they are already an owner or guest with the role OWNER or GUEST.
     * Example: a guest becoming owner with no rules gives false, so a level change. Any case with
     * a rule gives true.
     */
    public static boolean needsLockPermissionChange(boolean alreadyAnOwner, boolean alreadyAGuest, Lock lock, User userToAdd, List<Rule> existingRules, @Nullable Role accessRole, @Nullable Rule accessRule) {
        if (accessRule == null &&
                (existingRules == null || existingRules.isEmpty())) {
            if (accessRole != null) {
                if (userToAdd.isInvitedToLock(lock)) {
                    return true;
                } else if ((alreadyAnOwner || alreadyAGuest) &&
                        (accessRole == Role.OWNER || (accessRole == Role.GUEST))) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Starts with the lock info refresh and zips on one refresh per doorbell, so the result
     * succeeds only when all of them do.
     */
    public static SingleSource<?> updateLockAndDoorbellInfo(final Lock lock, final List<Doorbell> doorBells,
                                                            Object o) throws Exception {
        logger.debug("New permissions set");
        FireAnalytics.spike("BrabeFenUtils.updateUserLockPermissions");

        Single<?> result = Injector.getAppEntryPoint().
                lockRepository().updateLockInfo(lock);
        for (Doorbell doorbell : doorBells) {
            result =
                    result
                            .zipWith(Injector.getAppEntryPoint()
                                    .doorbellRepository().updateDoorbellInfo(doorbell), ZIP_COMBINER);
        }

        return result;
    }

    /**
     * Precondition: userRulesOnLock is non-null. Since the list must be non-empty to enter the
     * branch, the condition reduces to a non-owner with rules who is not an invitation; that user
     * loses each rule, and everyone else is removed from the lock.
     */
    public static Single<?> removeUserFromLockOrRules(@NonNull User userToUpdate, @NonNull Lock lock, boolean isUserLockOwner, List<Rule> userRulesOnLock) {
        // owners are removed from the lock entirely; other users with rules only lose those rules
        if (!isUserLockOwner && !userRulesOnLock.isEmpty() && (!userToUpdate.isInvitation() || userRulesOnLock.isEmpty())) {
            final int size = userRulesOnLock.size();
            final ArrayList<SingleSource<?>> ruleRemovals = new ArrayList<>(size);
            for (int x = 0; x < size; ++x) {
                final Rule rule = userRulesOnLock.get(x);
                logger.debug("Removing {} rule", idLogHash(userToUpdate.getUserID()));
                ruleRemovals.add(BrabeFenAPIClient.removeUserFromRule(userToUpdate, rule));
            }
            // The removals are zipped so they all run and must all succeed; the combined value is
            // true.
            return Single.zip(ruleRemovals, o -> true);
        }

        return lock.removeUserFromLock(userToUpdate);
    }

    /**
     * A rule takes precedence over a role, so passing both creates only the rule. With neither, a
     * placeholder object is emitted and no request is made.
     */
    public static Single<?> addOrRestrictUserOnLock(@NonNull User userToUpdate, @NonNull Lock lock, @Nullable Role accessRole, @Nullable Rule accessRule) {
        final Single<?> userAddition;
        if (accessRule != null) {
            userAddition = BrabeFenAPIClient.createRuleForLockUser(userToUpdate, lock, accessRule);
            logger.debug("{} is being restricted by rule {} for {}", idLogHash(userToUpdate.getUserID()), idLogHash(lock.getID()), accessRule);
        } else if (accessRole != null) {
            // Any role other than OWNER maps to the guest level.
            final String accessLevel = accessRole == Role.OWNER ? UserAccessLevel.OWNER.getLevel() : UserAccessLevel.GUEST.getLevel();
            userAddition = BrabeFenAPIClient.addUserToLock(userToUpdate, lock, accessLevel);
            logger.debug("{} is being added to {} as a: {}", idLogHash(userToUpdate.getUserID()), idLogHash(lock.getID()), accessLevel);
        } else {
            // Neither a rule nor a role: nothing to add
            logger.debug("{} is not being added to {}", idLogHash(userToUpdate.getUserID()), idLogHash(lock.getID()));
            userAddition = Single.just(new Object());
        }

        return userAddition;
    }

    /**
     * Same shape as updateUserLockPermissions. A user with no id who is not invited is invited
     * directly. Otherwise, a non-member given a role gets no removal step, a member given a role
     * has the level changed in place, and a null role removes the user. Then the invite runs if
     * needed, then a window system refresh, and the chain emits true.
     */
    public static Single<Boolean> updateWindowSystemPermissions(AAEDevice item, User userToAdd, @Nullable Rule accessRule,
                                                                @Nullable WindowActuatorSystem.Role accessRole) {
        if (item == null) {
            return Single.just(false);
        }

        final WindowActuatorSystem windowActuatorSystem = item.getAsWindowActuatorSystem();
        final Set<User> ownersNew = windowActuatorSystem.getOwners();
        final Set<User> guestsNew = windowActuatorSystem.getGuests();

        if (userToAdd.getUserID() == null && !userToAdd.isInvitedToWindowSystem(windowActuatorSystem)) {
            logger.debug("{} has no access or invite to {}", idLogHash(userToAdd.getUserID()), idLogHash(windowActuatorSystem.getID()));
            return inviteUserToWindowSystemOrRule(userToAdd, windowActuatorSystem, accessRole, accessRule).map(o -> true);
        } else {
            logger.debug("User has an Acme Account, revoking and re-adding window permissions");
            final boolean windowOwner = ownersNew.contains(userToAdd);
            final boolean windowGuest = guestsNew.contains(userToAdd);

            boolean accessLevelChanged = false;
            final Single<?> userRemoval;
            if (!windowOwner && !windowGuest && accessRole != null) {
                userRemoval = Single.just(false);
            } else if (!isNullWindowRole(accessRole)) {
                final UserAccessLevel userAccessLevel = accessRole == WindowActuatorSystem.Role.OWNER ? UserAccessLevel.OWNER : UserAccessLevel.GUEST;
                userRemoval = BrabeFenAPIClient.changeUserPermissionForDevice(windowActuatorSystem, userToAdd, userAccessLevel);
                logger.debug("upgrading/downgrading window system permissions for {} on {}", idLogHash(userToAdd.getUserID()), idLogHash(windowActuatorSystem.getID()));
                accessLevelChanged = true;
            } else {
                userRemoval = removeUserFromWindowSystem2(userToAdd, windowActuatorSystem);
                logger.debug("deleting window system permissions on {} for {}", idLogHash(windowActuatorSystem.getID()), idLogHash(userToAdd.getUserID()));
            }

            final Single<?> userAddition;
            // After an in-place level change nothing is invited; the non-member and removal paths
            // invite when a role or rule is given.
            if (accessLevelChanged) {
                userAddition = Single.just(false);
            } else if (accessRole != null || accessRule != null) {
                userAddition = inviteUserToWindowSystemOrRule(userToAdd, windowActuatorSystem, accessRole, accessRule);
            } else {
                logger.debug("{} is not being added to {}", idLogHash(userToAdd.getUserID()), idLogHash(windowActuatorSystem.getID()));
                userAddition = Single.just(false);
            }

            final Single<Boolean> deviceTask =
                    userRemoval.flatMap(o -> passThroughAfterWindowErase(userAddition, o))
                            .flatMap(o -> updateWindowSystemInfoAfterPermissions(windowActuatorSystem, o))
                            .map(o -> onWindowPermissionsUpdated(o));

            return deviceTask;
        }
    }

    public static SingleSource<?> passThroughAfterWindowErase(Single<?> userAddition, Object o) throws Exception {
        logger.debug("Old window permissions for user erased");
        return userAddition;
    }

    public static SingleSource<?> updateWindowSystemInfoAfterPermissions(final WindowActuatorSystem windowSystem, Object o) throws Exception {
        logger.debug("New window permissions set");
        FireAnalytics.spike("BrabeFenUtils.updateWindowSystemPermissions");
        return Injector.getAppEntryPoint().
                windowActuatorSystemRepository().updateWindowSystemInfo(windowSystem);
    }

    public static Single<?> removeUserFromWindowSystem2(User userToUpdate,
                                                        WindowActuatorSystem windowActuatorSystem) {
        return windowActuatorSystem.removeUserFromWindowSystem(
                Injector.getAppEntryPoint().windowActuatorSystemRepository(),
                userToUpdate);
    }

    /**
     * A rule always invites at the guest level together with that rule; otherwise the role decides
     * owner or guest. With neither, a placeholder is emitted and no request is made.
     */
    public static Single<?> inviteUserToWindowSystemOrRule(@NonNull User userToUpdate, @NonNull WindowActuatorSystem windowSystem, @Nullable WindowActuatorSystem.Role accessRole, @Nullable Rule accessRule) {
        final Single<?> userAddition;
        final String accessLevel;

        if (accessRule != null) {
            accessLevel = UserAccessLevel.GUEST.getLevel();
            logger.debug("{} is being restricted by rule {} for {}", idLogHash(userToUpdate.getUserID()), idLogHash(windowSystem.getID()), accessRule);
        } else if (accessRole != null) {
            accessLevel = accessRole == WindowActuatorSystem.Role.OWNER ? UserAccessLevel.OWNER.getLevel() : UserAccessLevel.GUEST.getLevel();
            logger.debug("{} is being added to {} as a: {}", idLogHash(userToUpdate.getUserID()), idLogHash(windowSystem.getID()), accessLevel);
        } else {
            // Neither a rule nor a role: nothing to add
            logger.debug("{} is not being added to {}", idLogHash(userToUpdate.getUserID()), idLogHash(windowSystem.getID()));
            return Single.just(new Object());

        }
        userAddition = BrabeFenAPIClient.inviteUserToWindowSystem(windowSystem, accessLevel, userToUpdate, accessRule);
        return userAddition;
    }

    public static Boolean onWindowPermissionsUpdated(Object it) throws Exception {
        logger.debug("All permissions successfully updated.");
        return true;
    }

    public static boolean isNullWindowRole(@Nullable WindowActuatorSystem.Role role) {
        return role == null;
    }

    /**
     * isOwner, isGuest and alarmAccessLevel come from the caller rather than the hub;
     * alarmAccessLevel is used only for the in-place update. A user with no id is added directly,
     * with a null role treated as guest, and the result is mapped to true.
     */
    public static Single<Boolean> updateAlarmPermissions(AAEDevice item, User userToAdd, @Nullable Rule accessRule, @Nullable AlarmHub.Role accessRole, boolean isOwner, boolean isGuest, String alarmAccessLevel) {
        if (item == null) {
            return Single.just(false);
        }

        final AlarmHub alarm = item.getAsAlarmHub();

        if (userToAdd.getUserID() == null) {
            logger.debug("{} has no access or invite to {}", idLogHash(userToAdd.getUserID()), idLogHash(alarm.getID()));
            return BrabeFenAPIClient.addUserPermissionForDevice(alarm, userToAdd,
                    accessRole == AlarmHub.Role.OWNER ? UserAccessLevel.OWNER : UserAccessLevel.GUEST)
                    .map(response -> true);
        } else {
            logger.debug("User has an Acme Account, revoking and re-adding alarm permissions");

            boolean accessLevelChanged = false;
            final Single<?> userRemoval;
            // Same three paths as the window flow: no removal step for a non-member given a role,
            // an in-place update for a member given a role, a delete when the role is null.
            if (!isOwner && !isGuest && accessRole != null) {
                userRemoval = Single.just(false);
            } else if (!isNullAlarmRole(accessRole)) {
                userRemoval = BrabeFenAPIClient.updateUserPermissionForDevice(alarm, userToAdd,
                        accessRole == AlarmHub.Role.OWNER ? UserAccessLevel.OWNER : UserAccessLevel.GUEST, alarmAccessLevel);
                logger.debug("upgrading/downgrading alarm permissions for {} on {}", idLogHash(userToAdd.getUserID()), idLogHash(alarm.getID()));
                accessLevelChanged = true;
            } else {
                userRemoval = BrabeFenAPIClient.deleteUserPermissionForDevice(alarm, userToAdd);
                logger.debug("deleting alarm permissions on {} for {}", idLogHash(alarm.getID()), idLogHash(userToAdd.getUserID()));
            }

            final Single<?> userAddition;
            if (accessLevelChanged) {
                userAddition = Single.just(false);
            } else if (accessRole == null && accessRule == null) {
                logger.debug("{} is not being added to {}", idLogHash(userToAdd.getUserID()), idLogHash(alarm.getID()));
                userAddition = Single.just(false);
            } else {
                userAddition = BrabeFenAPIClient.addUserPermissionForDevice(alarm, userToAdd,
                        accessRole == AlarmHub.Role.OWNER ? UserAccessLevel.OWNER : UserAccessLevel.GUEST);
            }

            // Runs the removal or update, then the addition, then a credentials fetch for the user
            // on this hub, and emits true.
            final Single<Boolean> lockTask = userRemoval.flatMap(o -> passThroughAfterAlarmErase(userAddition, o))
                    .flatMap(o -> refreshAlarmPermissions(alarm, userToAdd, o))
                    .map(o -> onAlarmPermissionsUpdated(o));

            return lockTask;
        }
    }

    public static SingleSource<?> passThroughAfterAlarmErase(Single<?> userAddition, Object o) throws Exception {
        logger.debug("Old alarm permissions for user erased");
        return userAddition;
    }

    public static boolean isNullAlarmRole(@Nullable AlarmHub.Role role) {
        return role == null;
    }

    public static Boolean onAlarmPermissionsUpdated(Object it) throws Exception {
        logger.debug("All permissions successfully updated.");
        return true;
    }

    /**
     * Fetches the user's credentials for this hub as the final step; its value is ignored by the
     * mapping that follows.
     */
    public static SingleSource<?> refreshAlarmPermissions(AlarmHub alarm, User userToAdd, Object o) throws Exception {
        logger.debug("New alarm permissions set");
        FireAnalytics.spike("BrabeFenUtils.updateAlarmPermissions");
        return Injector.getAppEntryPoint().alarmRepository().
                getUserCredentialsFromSuspendToRxSingle(alarm.getAlarmId(), userToAdd.getUserID());
    }

    /**
     * Glide decodes the image at a size that fits within 1920 by 1080 without upscaling and skips
     * the disk cache. The blocking future wait runs on the io scheduler, and the bitmap is then
     * written as an 80-quality JPEG by compressBitmapToFile.
     */
    public static Single<File> safeCompressImage(final Uri uri, final Context context) {
        final RequestBuilder<Bitmap> uriRequestBuilder = Glide.with(context)
                .asBitmap()
                .load(uri)
                .downsample(DownsampleStrategy.AT_MOST);
        final FutureTarget<Bitmap> futureTarget = uriRequestBuilder
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(1920, 1080);
        return Single.fromFuture(futureTarget)
                .subscribeOn(Schedulers.io())
                .flatMap(x -> compressBitmapToFile(context, x));
    }


    /**
     * SHA-512 of the UTF-8 bytes as lowercase hex: the 64-byte digest becomes 128 characters. If
     * the algorithm is unavailable, the error is logged and "" is returned.
     */
    public static String encryptPassword(String password) {
        String sha512 = "";
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-512");
            crypt.reset();
            crypt.update(password.getBytes(StandardCharsets.UTF_8));
            sha512 = toHexString(crypt.digest());
        } catch (NoSuchAlgorithmException e) {
            logger.error("Error: ", e);
        }
        return sha512;
    }

    public static String toHexString(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            // For a Byte argument, %x formats negative values as unsigned, so each byte becomes
            // exactly two digits. Example: bytes 0x0A and -1 give "0aff".
            formatter.format("%02x", b);
        }
        String result = formatter.toString();
        formatter.close();
        return result;
    }

    /**
     * Rotates ASCII letters by 13 places and keeps case, leaving every other character as is; null
     * gives null. Example: "Abz!" becomes "Nom!", and applying it twice restores the input.
     */
    public static String rot13(String val) {
        if (val != null) {
            StringBuilder builder = new StringBuilder(val.length());
            for (int i = 0; i < val.length(); i++) {
                char c = val.charAt(i);

                if ((c >= 'a' && c <= 'm') || (c >= 'A' && c <= 'M')) {
                    c += 13;
                } else if ((c >= 'n' && c <= 'z') || (c >= 'N' && c <= 'Z')) {
                    c -= 13;
                }
                builder.append(c);
            }
            return builder.toString();
        }

        return null;
    }

    /**
     * True when the capabilities string contains any of the four mode markers, so
     * "[WPA2-PSK-CCMP][ESS]" is secured and "[ESS]" alone is open. The search order does not
     * affect the result.
     */
    public static boolean getScanResultSecurity(ScanResult scanResult) {
        final String cap = scanResult.capabilities;
        final String[] securityModes = {"WEP", "PSK", "EAP", "SAE"};
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as the ScanResult overload, for a raw capabilities string; a null string throws.
     */
    public static boolean getScanResultSecurity(String capabilities) {
        for (String securityMode : Collections.unmodifiableList(Arrays.asList("WEP", "PSK", "EAP", "SAE"))) {
            if (capabilities.contains(securityMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Anything but a successful response with a body becomes an HttpException carrying that
     * response.
     */
    public static String getStringFromResponse(Response<ResponseBody> response) throws Exception {
        if (response != null && response.isSuccessful() && response.body() != null) {
            return getStringFromResponse(response.body());
        } else {
            throw new HttpException(response);
        }
    }

    /**
     * A response body can be read only once, so callers must not read it again afterwards.
     * Failures are logged and then rethrown unchanged.
     */
    public static String getStringFromResponse(ResponseBody body) throws Exception {
        try {
            return body.string();
        } catch (Exception e) {
            logger.error("Error getting string from response", e);
            throw e;
        }
    }

    /**
     * Reads the error body of a failed call; a null exception or one with no response gives null.
     */
    public static String getStringFromResponse(HttpException exception) throws Exception {
        if (exception == null) {
            return null;
        }
        Response<?> response = (exception).response();
        if (response == null) {
            return null;
        }
        ResponseBody errorBody = response.errorBody();
        return getStringFromResponse(errorBody);
    }

    /**
     * When value is null, only the key's presence counts, even if it maps to JSON null. Otherwise
     * the element's string form must equal value exactly.
     */
    public static boolean jsonHas(@NonNull JsonObject object, @NonNull String key, @Nullable String value) {
        boolean has = object.has(key);
        boolean result = false;
        if (has) {
            JsonElement element = object.get(key);
            if (value == null || element != null && !element.isJsonNull() && value.equals(element.getAsString())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when the key exists, is not JSON null, and its boolean value equals the expected
     * one.
     */
    public static boolean jsonHas(@NonNull JsonObject object, @NonNull String key, boolean value) {
        boolean has = object.has(key);
        boolean result = false;
        if (has) {
            JsonElement element = object.get(key);
            if (element != null && !element.isJsonNull() && element.getAsBoolean() == value) {
                result = true;
            }
        }
        return result;
    }

    /**
     * With no values the key's presence alone counts, including JSON null. With values, a JSON
     * null gives false, and otherwise the string form must equal one of them.
     */
    public static boolean jsonHas(@NonNull JsonObject object, @NonNull String key, @Nullable String... values) {
        if (object.has(key)) {
            if (values != null && values.length != 0) {
                JsonElement element = object.get(key);
                if (element.isJsonNull()) {
                    return false;
                }
                String asString = element.getAsString();
                for (String value : values) {
                    if (value.equals(asString)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Unlike the varargs overload, a key mapped to JSON null gives false even when no values are
     * given, because get() is checked for null and JSON null.
     */
    public static boolean jsonHas(@NonNull JsonObject object, @NonNull String key, @Nullable List<String> values) {
        JsonElement element = object.get(key);
        if (element != null && !element.isJsonNull()) {
            if (values != null && !values.isEmpty()) {
                return values.contains(element.getAsString());
            }
            return true;
        }
        return false;
    }

    /**
     * Each call creates a new empty default, so changes to a returned default never affect other
     * callers.
     */
    public static JsonObject jsonOptGetAsJsonObject(@NonNull JsonObject object, String key) {
        return jsonOptGetAsJsonObject(object, key, new JsonObject());
    }

    /**
     * Returns the default for a null object, a missing key, or a value that is not a JSON object.
     */
    public static JsonObject jsonOptGetAsJsonObject(@NonNull JsonObject object, @NonNull String key, JsonObject defaultValue) {
        if (object != null && object.has(key)) {
            JsonElement element = object.get(key);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return defaultValue;
    }

    /**
     * Only primitives are converted; objects, arrays and JSON null give the default.
     */
    public static String jsonOptGetAsString(@NonNull JsonObject object, @NonNull String key, String defaultValue) {
        if (object != null && object.has(key)) {
            JsonElement element = object.get(key);
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }
        return defaultValue;
    }

    public static boolean emailAutoVerfication() {
        return false;
    }

    /**
     * Null or empty input gives false; otherwise the whole string must match the standard email
     * pattern.
     */
    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return PatternsCompat.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean supportsM2IRegistrationInstructions() {
        return false;
    }

    /**
     * Uses the global config's API root unless that config is missing or disabled, then falls back
     * to the stored API root with "" as default. A new client is built on every call.
     */
    public static BrabeFenAPI getBrabeFenAPI() {
        final GlobalConfig globalConfig = Prefs.getGlobalConfig();
        final boolean globalConfigDisabled = Prefs.getIsGlobalConfigDisabled();
        final String apiRoot = globalConfig == null || globalConfigDisabled ? Prefs.getApiRoot("") : globalConfig.getApi();
        return BrabeFenAPIRestAdapter.createClient(new BrabeFenAPIRestAdapter.Builder().withApiRoot(apiRoot));
    }

    public static boolean supportCheckRegion() {
        return false;
    }

}
