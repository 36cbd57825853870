/*
 * Lets the user pick one device in one house to pair a new accessory with. init chooses a display
 * name, then initDeviceList builds a house-to-device map, shows it through HouseAndDeviceAdapter
 * and creates selectionSubject. Each valid pick from the adapter is stored and enables Continue,
 * and pressing Continue pushes the stored pair into the subject that signal() returns. init must
 * run before signal(), which otherwise returns null.
 */
package com.brabefen.luna.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.databinding.LayoutChooseDeviceBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.HardwareProfile;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.common.HouseAndDeviceAdapter;
import com.brabefen.luna.utils.BrabeFenUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChooseFlagshipDeviceView extends RelativeLayout {
  public static final Logger LOG = LoggerFactory.getLogger(ChooseFlagshipDeviceView.class);

  public Disposable disposable;
  public LayoutChooseDeviceBinding binding;
  /**
   * Replays up to the last three pushed selections to each new subscriber, and completes at once
   * when there is nothing to choose.
   */
  public ReplaySubject<Pair<House, ? extends AAEDevice>> selectionSubject;
  public Pair<House, ? extends AAEDevice> selectedPair;

  public ChooseFlagshipDeviceView(Context context) {
    super(context);
    initBinding();
  }

  public ChooseFlagshipDeviceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBinding();
  }

  public ChooseFlagshipDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initBinding();
  }

  /**
   * False when a keypad is already present; otherwise true only when capabilities exist and list
   * KEYPAD among the valid accessories.
   */
  public static boolean canAddKeypad(Lock lock) {
    if (lock.hasKeypad()) {
      LOG.debug("There is already a keypad added to this device {}", lock.getSerial());
      return false;
    }

    boolean isExternalKaypadAccessory =
        lock.getCapabilities() != null
            && lock.getCapabilities().getValidAccessories().contains(HardwareProfile.KEYPAD);
    LOG.debug(
        "The device {} has an external keypad as a valid accessory={}",
        lock.getSerial(),
        isExternalKaypadAccessory);

    return isExternalKaypadAccessory;
  }

  /**
   * Keeps a house only when it is eligible for the accessory type and has at least one qualifying
   * lock, so no list in the map is empty. A lock qualifies when the current user is among its
   * owners and the predicate accepts it. For KEYPAD it must also still be able to take a keypad,
   * and for BRIDGE it must lack remote connect. Exceptions from the predicate propagate to the
   * caller.
   */
  @NonNull
  public static Map<House, List<Lock>> getLocksForDevice(
      AAEDeviceType deviceType, Predicate<AAEDevice> predicate) throws Exception {
    final User currentUser = User.currentUser();

    TreeMap<House, List<Lock>> houseListMap = new TreeMap<>(House.STANDARD_HOUSE_COMPARATOR);
    for (House house : currentUser.getHouses()) {
      if (!isEligibleForType(deviceType, house, currentUser)) {
        continue;
      }

      List<Lock> locks = new ArrayList<>();
      for (Lock lock : house.houseLocks()) {
        if (!lock.getOwners().contains(currentUser) || !predicate.test(lock)) {
          continue;
        }

        if (deviceType == AAEDeviceType.KEYPAD && !canAddKeypad(lock)) {
          continue;
        }

        if (deviceType == AAEDeviceType.BRIDGE && lock.hasRemoteConnect()) {
          continue;
        }

        locks.add(lock);
      }

      if (!locks.isEmpty()) {
        houseListMap.put(house, locks);
      }
    }
    return houseListMap;
  }

  public static boolean isEligibleForType(
      AAEDeviceType deviceType, House house, User currentUser) {
    // A house without locks is never eligible, even for a doorbell.
    if (!house.hasLocks()) {
      return false;
    }
    // KEYPAD and BRIDGE need only calculated ownership. DOORBELL needs the user to be a defined
    // owner and the house to count the user as calculated owner. Any other type is rejected.
    switch (deviceType) {
      case KEYPAD:
      case BRIDGE:
        return currentUser.isCalculatedOwnerOf(house);
      case DOORBELL:
        return currentUser.isDefinedOwnerOf(house) && house.isCalculatedOwner(currentUser);
      default:
        return false;
    }
  }

  /**
   * Returns true at the first lock the user owns that can still take a keypad; null arguments or
   * no such lock give false.
   */
  public static boolean ifUserCanInstallKeypad(LockRepository lockRepository, User currentUser) {
    if (lockRepository == null || currentUser == null) return false;
    for (House house : currentUser.getHouses()) {
      for (final Lock lock : house.houseLocks()) {
        if (lock.getOwners().contains(currentUser)
            && !lock.hasKeypad()
            && lock.getCapabilities() != null
            && canAddKeypad(lock)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Used as a filter on the adapter signal, so pairs with no device are dropped. The raw Pair is
   * assumed to hold a House first and an AAEDevice second.
   */
  public static boolean isSelectionValid(Pair makePair) throws Exception {
    if (makePair.second == null) {
      return false;
    }
    LOG.debug("Selected {} in {}", ((AAEDevice) makePair.second).getID(), ((House) makePair.first).getHouseID());
    return true;
  }

  /**
   * Each supported accessory type is paired with locks; any other type returns false without
   * building the list or the subject.
   */
  public boolean init(AAEDeviceType flagshipType, Predicate<AAEDevice> predicate) {
    final Resources resources = getResources();
    switch (flagshipType) {
      case KEYPAD:
        return initDeviceList(
            resources.getString(R.string.product_keypad), flagshipType, AAEDeviceType.LOCK, predicate);
      case DOORBELL:
        return initDeviceList(
            resources.getString(R.string.product_doorbell_cam), flagshipType, AAEDeviceType.LOCK, predicate);
      case BRIDGE:
        return initDeviceList(resources.getString(R.string.product_connect), flagshipType, AAEDeviceType.LOCK, predicate);
      default:
        return false;
    }
  }

  public final boolean initDeviceList(
      String deviceName,
      AAEDeviceType flagshipType,
      AAEDeviceType primaryDeviceType,
      Predicate<AAEDevice> predicate) {
    Map deviceMap;
    try {
      if (primaryDeviceType == AAEDeviceType.LOCK) {
        deviceMap = getLocksForDevice(flagshipType, predicate);
      } else {
        deviceMap = getDoorbellsForDevice(predicate);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    HouseAndDeviceAdapter<AAEDevice> houseAndDeviceAdapter = new HouseAndDeviceAdapter<>(deviceMap);

    binding.chooseDeviceMessage.setText(
        getContext()
            .getString(
                R.string.setup_pair_lock,
                deviceName,
                getResources().getString(
                    primaryDeviceType == AAEDeviceType.LOCK
                        ? R.string.product_smart_lock
                        : R.string.product_doorbell_cam)));

    selectionSubject = ReplaySubject.createWithSize(3);

    // With no devices the subject completes at once, so subscribers end without a value; the list
    // and button are left unwired and false is returned.
    if (deviceMap.isEmpty()) {
      selectionSubject.onComplete();
    } else {
      binding.chooseDeviceList.setAdapter(houseAndDeviceAdapter);
      binding.chooseDeviceList.addItemDecoration(
          new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
      binding.btnContinue.setOnClickListener(this::onContinueClicked);
      // The subscription's Disposable is captured by onSubscribed so that onDetachedFromWindow can
      // dispose it.
      houseAndDeviceAdapter
          .getSignal()
          .doOnSubscribe(this::onSubscribed)
          .filter(ChooseFlagshipDeviceView::isSelectionValid)
          .subscribe(this::onDeviceSelected);
    }
    return !deviceMap.isEmpty();
  }

  public boolean init(AAEDeviceType deviceType) {
    return init(deviceType, Functions.alwaysTrue());
  }

  @NonNull
  public final Map<House, List<Doorbell>> getDoorbellsForDevice(Predicate<AAEDevice> predicate) throws Exception {
    TreeMap<House, List<Doorbell>> houseListMap = new TreeMap<>(House.STANDARD_HOUSE_COMPARATOR);
    User currentUser = User.currentUser();
    for (House house : currentUser.getHouses()) {
      List<Doorbell> doorbells = new ArrayList<>();
      for (Doorbell doorbell : house.houseDoorbells()) {
        if (!predicate.test(doorbell) || !doorbell.getAllOwners().contains(currentUser)) {
          continue;
        }

        doorbells.add(doorbell);
      }
      if (!doorbells.isEmpty()) {
        houseListMap.put(house, doorbells);
      }
    }
    return houseListMap;
  }

  /**
   * Called from every constructor, so binding exists before init uses it.
   */
  public final void initBinding() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    binding = LayoutChooseDeviceBinding.inflate(inflater, this);
  }

  /**
   * Pushes the last pair stored by onDeviceSelected.
   */
  public final void onContinueClicked(View button) {
    selectionSubject.onNext(selectedPair);
  }

  public final void onSubscribed(Disposable disposable) throws Exception {
    this.disposable = disposable;
  }

  public final void onDeviceSelected(Pair deviceHousePair) throws Exception {
    selectedPair = deviceHousePair;
    binding.btnContinue.setEnabled(true);
  }

  @Override
  public void onDetachedFromWindow() {
    // After this, signal() returns null.
    binding = null;
    BrabeFenUtils.safeUnsubscribe(disposable);
    selectionSubject = null;
    super.onDetachedFromWindow();
  }

  public Observable<Pair<House, ? extends AAEDevice>> signal() {
    return selectionSubject;
  }
}
