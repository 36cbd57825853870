/*
 * Drives the keychain screen by splitting the current user's houses into ordinary and empty ones,
 * publishing both lists through LiveData, and choosing a view state when there is no ordinary
 * house. Blocking work runs on one single-thread executor, so those tasks run one after another in
 * submission order. That work is house loading, the local-versus-server house comparison, the
 * partner lookup and starting the EULA request. Rx streams for upgrade info, the account-setup
 * flag, user info and database sync are all held in one CompositeDisposable. keychainLiveData and
 * userLiveData are created lazily by their getters, and getKeychainLiveData must run before any
 * load posts to keychainLiveData. onCleared shuts the executor down and disposes every
 * subscription.
 */
package com.brabefen.luna.ui.main.keychain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brabefen.luna.Luna;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.database.DatabaseSyncService;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.UpgradeCheckMode;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.keychain.KeychainViewState;
import com.brabefen.luna.model.livedata.Resource;
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse;
import com.brabefen.luna.model.upgrade.UpgradeType;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository;
import com.brabefen.luna.system.debug.DebugModeManager;
import com.brabefen.luna.ui.setup.PartnersListWrapper;
import com.brabefen.luna.ui.setup.PartnersRepository;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.brabefen.luna.viewmodel.ViewModelUtil;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HiltViewModel
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast",
        "deprecation"
})
public class KeychainViewModel extends ViewModel {
  public final Logger logger = LoggerFactory.getLogger(KeychainViewModel.class);
  // Null until getKeychainLiveData runs; that getter creates it in a loading state and starts the
  // first load.
  public MutableLiveData<Resource<ArrayList<House>>> keychainLiveData;
  public MutableLiveData<Resource<ArrayList<House>>> emptyHouseLiveData = new MutableLiveData();
  // Created by getUserLiveData on its first call, which also starts the only user fetch.
  public MutableLiveData<User> userLiveData;
  public final MutableLiveData<Boolean> isRefreshingSwipeRefreshLayoutLiveData = new MutableLiveData();
  public final MutableLiveData<Boolean> isShowSnackBarLiveData = new MutableLiveData();
  // Holds HAS_HOUSES when at least one ordinary house exists, otherwise one of the NO_HOUSES
  // states chosen by the account-setup flag.
  public final MutableLiveData<KeychainViewState> newUILiveData = new MutableLiveData();
  @Inject
  public HouseRepository houseRepository;
  @Inject
  public PartnersRepository partnersRepository;
  @Inject
  public UpgradeInfoRepository upgradeInfoRepository;
  @Inject
  public DebugModeManager debugModeManager;
  // One named worker thread, so tasks from loadKeychain, syncInBackground, getAirBnbAccessPartner
  // and getEulaStatus never overlap and run in the order submitted.
  public final ExecutorService executor = Executors.newSingleThreadExecutor((new ThreadFactoryBuilder()).setNameFormat("keychain-worker-%d").build());
  public final MutableLiveData<UpgradeInfoResponse> upgradeLiveData = new MutableLiveData();
  // Only stored and read back through its accessors; nothing in this class branches on it.
  public boolean networkConnected = false;
  public CompositeDisposable disposables = new CompositeDisposable();

  // zipWith emits only once both the upgrade info and the debug check mode have emitted. The pair
  // passes through applyDisabledCheck on the io scheduler, and the result or error is delivered on
  // the main thread.
  private void checkUpgradeInfo() {
    this.disposables.add(this.upgradeInfoRepository.getUpgradeInfoRx().zipWith(this.debugModeManager.getUpgradeCheckModeRx(), (r, m) -> {
      return this.applyDisabledCheck(r, m);
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((r) -> {
      this.onUpgradeInfo(r);
    }, (e) -> {
      this.onUpgradeCheckError(e);
    }));
  }
  // Usually runs on the worker thread via loadKeychain. Example: houses A (ordinary), B (empty,
  // owned by the current user) and C (empty, owned by someone else) give validHouses [A] and
  // emptyHouses [B], so C appears in neither list.
  public final void loadHouses(boolean refresh) {
    List<House> houses = User.currentUser().getHouses();
    ArrayList<House> emptyHouses = new ArrayList();
    ArrayList<House> validHouses = new ArrayList();

    for (House house : houses) {
      if (!house.isEmptyHouse()) {
        validHouses.add(house);
      } else if (house.hasOwner(User.currentUser())) {
        emptyHouses.add(house);
      }
    }

    // With no ordinary house, the view state waits on an asynchronous flag and is posted later by
    // onAccountSetupFlag; otherwise HAS_HOUSES is posted right away.
    if (validHouses.isEmpty()) {
      this.disposables.add(this.debugModeManager.isAccountSetupV2DisabledRx("2025.1.0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((b) -> {
        this.onAccountSetupFlag(b);
      }, (e) -> {
        this.onAccountSetupError(e);
      }));
    } else {
      this.newUILiveData.postValue(KeychainViewState.HAS_HOUSES);
    }

    // Sorting happens before posting, so observers only ever receive the ordered list.
    Collections.sort(validHouses, House.STANDARD_HOUSE_COMPARATOR);
    this.postKeychainResource(Resource.success(validHouses));
    // When the feature is off, an empty list is still posted, so observers get a value on every
    // load.
    if (AppFeaturesModel.isDeleteEmptyHouseEnabled()) {
      this.postEmptyHouses(Resource.success(emptyHouses));
    } else {
      this.postEmptyHouses(Resource.success(new ArrayList()));
    }

    // A refresh also queues the local-versus-server comparison on the same executor, where it runs
    // after the current task finishes.
    if (refresh) {
      this.syncInBackground();
    }

  }
  public final void onRefreshComplete(Boolean complete) throws Exception {
    this.setRefreshingSwipeRefreshLayout(false);
  }
  public final void onAccountSetupFlag(Boolean disable) throws Exception {
    // true maps to NO_HOUSES_OLD and false to NO_HOUSES_V2.
    KeychainViewState newUIFlag = disable ? KeychainViewState.NO_HOUSES_OLD : KeychainViewState.NO_HOUSES_V2;
    this.newUILiveData.postValue(newUIFlag);
  }
  private void postKeychainResource(Resource<ArrayList<House>> resources) {
    // setValue is only allowed on the main thread, so other threads use postValue; on the main
    // thread setValue makes the value visible at once.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      this.keychainLiveData.postValue(resources);
    } else {
      this.keychainLiveData.setValue(resources);
    }

  }
  // Posts whatever user value arrives, even when error is set; the error itself is never
  // inspected.
  public final void onUserInfo(User user, Throwable error) throws Exception {
    this.userLiveData.postValue(user);
  }
  public final void onAccountSetupError(Throwable e) throws Exception {
    logger.error("get account setup flag error:{}", e.toString());
  }
  public final void loadKeychain(boolean refresh) {
    this.executor.submit(() -> {
      KeychainViewModel.this.loadHouses(refresh);
    });
  }
  // Blocks on the server call, so it must stay off the main thread, which is why it runs through
  // syncInBackground. Comparing sets ignores order and relies on House equals and hashCode.
  // Example: local {A,B} and remote {B,A} match, so no sync starts; local {A} and remote {A,C}
  // differ, so all tables are synced. Any exception is only logged.
  public final void syncHousesIfChanged() {
    try {
      Set<House> storedHouses = new HashSet(this.houseRepository.housesFromDB());
      Set<House> remoteHouses = new HashSet((Collection) BrabeFenAPIClient.getUserHouses().blockingGet());
      if (storedHouses.size() != remoteHouses.size() || !storedHouses.equals(remoteHouses)) {
        DatabaseSyncProxy.performSync(Luna.getApp().getApplicationContext(), DatabaseSyncService.allTables());
      }
    } catch (Exception e) {
      Log.e("Error", e.getLocalizedMessage());
    }

  }
  // For DISABLE_CHECK the response is changed in place to UpgradeType.OK; any other mode returns
  // it untouched.
  public final UpgradeInfoResponse applyDisabledCheck(UpgradeInfoResponse
      upgradeInfoResponse, UpgradeCheckMode disabledUpdatesMode) throws Exception {
    if (disabledUpdatesMode == UpgradeCheckMode.DISABLE_CHECK) {
      logger.debug("disabled upgrade updates");
      upgradeInfoResponse.setUpgradeType(UpgradeType.OK);
    }

    return upgradeInfoResponse;
  }
  public final void syncInBackground() {
    this.executor.submit(() -> {
      KeychainViewModel.this.syncHousesIfChanged();
    });
  }
  public final void postEmptyHouses(Resource<ArrayList<House>> resource) {
    if (Looper.getMainLooper() != Looper.myLooper()) {
      this.emptyHouseLiveData.postValue(resource);
    } else {
      this.emptyHouseLiveData.setValue(resource);
    }

  }
  // Each call returns a new LiveData that the worker thread fills later, so every call starts its
  // own partner lookup.
  public LiveData<AuResult<BrabeFenAccessPartner>> getAirBnbAccessPartner() {
    MutableLiveData<AuResult<BrabeFenAccessPartner>> result = new MutableLiveData();
    this.executor.submit(() -> fetchAirbnbPartner(result));
    return result;
  }
  public LiveData<Resource<ArrayList<House>>> getEmptyHouseLiveData() {
    return this.emptyHouseLiveData;
  }

  // Like the partner lookup, each call creates its own result LiveData and queues its own request.
  @SuppressLint("CheckResult")
  public LiveData<ViewModelResult<EulaViewState>> getEulaStatus() {
    MutableLiveData<ViewModelResult<EulaViewState>> statusResult = new MutableLiveData();
    this.executor.submit(() -> this.fetchEulaStatus(statusResult));
    return statusResult;
  }
  public LiveData<Boolean> getIsRefreshingSwipeRefreshLayoutLiveData() {
    return this.isRefreshingSwipeRefreshLayoutLiveData;
  }
  public LiveData<Boolean> getIsShowSnackBarLiveData() {
    return this.isShowSnackBarLiveData;
  }
  // Only the first call creates the LiveData and starts a load with refresh true; later calls
  // return the same object without reloading.
  public LiveData<Resource<ArrayList<House>>> getKeychainLiveData() {
    if (this.keychainLiveData == null) {
      this.keychainLiveData = new MutableLiveData(Resource.loading(new ArrayList<>(), null));
      this.loadKeychain(true);
    }

    return this.keychainLiveData;
  }
  public LiveData<KeychainViewState> getNewUILiveData() {
    return this.newUILiveData;
  }
  public final void fetchAirbnbPartner(MutableLiveData result) {
    try {
      // Blocks on the future from getAvailablePartnersAsync, which is why this runs on the
      // executor.
      BrabeFenAccessPartner airBnbAccessPartner = (new PartnersListWrapper(this.partnersRepository.getAvailablePartnersAsync().get())).getAirbnbPartner();
      // A null partner becomes a Failure carrying the not-found exception, so observers can tell
      // an absent partner from a thrown error, which is wrapped as its own Failure.
      if (airBnbAccessPartner != null) {
        ViewModelUtil.setValue(result, new AuResult.Success(airBnbAccessPartner));
      } else {
        ViewModelUtil.setValue(result, new AuResult.Failure(new AirBnbAccessPartnerNotFoundException()));
      }
    } catch (Exception e) {
      ViewModelUtil.setValue(result, new AuResult.Failure(e));
    }
  }
  public final void onEulaStatusError(MutableLiveData result, Throwable throwable) throws Exception {
    logger.error("Eula status failed, the error is {}", throwable.toString());
    // Code 0 marks request errors, apart from the code-1 outcomes posted by onEulaStatus.
    ViewModelUtil.setValue(result, ViewModelResult.Failure.Factory.forEvent(throwable.toString(), 0, null));
  }
  // The catch covers only failures while building or subscribing to the request; errors the stream
  // emits go to onEulaStatusError.
  public final void fetchEulaStatus(MutableLiveData statusResult) {
    try {
      this.disposables.add(BrabeFenAPIClient.getEulaStatus().subscribe((eula) -> this.onEulaStatus(statusResult, eula), (err) -> this.onEulaStatusError(statusResult, err)));
    } catch (Exception e) {
      logger.error("Eula status failed, throw exception, the error is {}", e.toString());
      ViewModelUtil.setValue(statusResult, ViewModelResult.Failure.Factory.forEvent(e.toString(), 0, null));
    }

  }
  // Starts a new upgrade check on every call while returning the same LiveData, so each call adds
  // another subscription to disposables.
  public LiveData<UpgradeInfoResponse> getUpgradeLiveData() {
    checkUpgradeInfo();
    return this.upgradeLiveData;
  }
  public LiveData<User> getUserLiveData() {
    if (this.userLiveData == null) {
      this.userLiveData = new MutableLiveData<>();
      this.fetchUserInfo();
    }

    return this.userLiveData;
  }
  // There are three outcomes. A null body gives a code-1 Failure. An approved EULA also gives a
  // code-1 Failure, so the caller moves on to the announcement check. An unapproved EULA gives a
  // Success whose enableMarketing is true only if eula.optional holds exactly "marketing".
  // Example: approved false with optional [marketing, news] yields Success with enableMarketing
  // true.
  public final void onEulaStatus(MutableLiveData statusResult, BrabeFenAPIClient.Eula eula) throws Exception {
    if (eula == null) {
      logger.debug("Eula status api empty body");
      ViewModelUtil.setValue(statusResult, ViewModelResult.Failure.Factory.forEvent("api empty body", 1, null));
    } else {
      if (!eula.approved) {
        logger.debug("Eula status is not approved");
        KeychainViewModel.EulaViewState viewState = new KeychainViewModel.EulaViewState();
        viewState.enableMarketing = Arrays.asList(eula.optional).contains("marketing");
        ViewModelUtil.setValue(statusResult, ViewModelResult.Success.Factory.forEvent(viewState, null));
      } else {
        logger.debug("Eula status has been approved, don't need to do anything");
        ViewModelUtil.setValue(statusResult, ViewModelResult.Failure.Factory.forEvent("still need check announcement", 1, null));
      }
    }
  }
  public boolean isNetworkConnected() {
    return this.networkConnected;
  }
  // Empty because the dependencies are field-injected after construction, so they are still null
  // inside this constructor.
  @Inject
  public KeychainViewModel() {
  }
  // Same as loadKeychain, so getKeychainLiveData must already have created keychainLiveData.
  public void reloadKeychain(boolean refresh) {
    this.loadKeychain(refresh);
  }
  @Override
  public void onCleared() {
    super.onCleared();
    this.executor.shutdown();
    this.disposables.dispose();
  }
  public final void onUpgradeInfo(UpgradeInfoResponse r) throws Exception {
    this.upgradeLiveData.postValue(r);
  }
  public final void onUpgradeCheckError(Throwable e) throws Exception {
    logger.error("check app version error: {}", e.toString());
  }
  // Does nothing when there is no current user, which leaves userLiveData without a value.
  public final void fetchUserInfo() {
    User user = User.currentUser();
    if (user != null) {
      this.disposables.add(user.fetchInfo().observeOn(AndroidSchedulers.mainThread()).subscribe((u, e) -> {
        this.onUserInfo(u, e);
      }));
    }

  }
  public void setNetworkConnected(boolean networkConnected) {
    this.networkConnected = networkConnected;
  }
  // postValue lets this be called from any thread, including the executor.
  public void setRefreshingSwipeRefreshLayout(boolean refreshing) {
    this.isRefreshingSwipeRefreshLayoutLiveData.postValue(refreshing);
  }
  public void showSnackBar(boolean show) {
    this.isShowSnackBarLiveData.postValue(show);
  }
  public static class AirBnbAccessPartnerNotFoundException extends Exception {
  }
  // Filled only by onEulaStatus, for an EULA that is not yet approved.
  public static class EulaViewState {
    public boolean enableMarketing;
  }
  // Unlike syncHousesIfChanged, this always syncs all tables and clears the refresh indicator
  // through onRefreshComplete on success; errors go to DEFAULT_SUBSCRIBE_ERROR, so the indicator
  // is not cleared on failure.
  public void syncDatabase(final Context context) {
    logger.debug("sync Database");
    disposables.add(DatabaseSyncProxy.performSync(context, DatabaseSyncService.allTables()).observeOn(AndroidSchedulers.mainThread())
        .subscribe((r) -> this.onRefreshComplete(r), BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR));
  }
}
