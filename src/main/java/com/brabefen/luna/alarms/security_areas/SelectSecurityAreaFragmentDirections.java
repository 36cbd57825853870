/*
 * Builds the navigation actions that leave the select-security-area screen. Each static method
 * returns a NavDirections object. Its getActionId names a navigation action, and its getArguments
 * packs the values from its HashMap into a Bundle for the destination. The two banner actions
 * carry one boolean and differ only in action id. The remove and warning actions carry strings,
 * and the warning adds a string array. Constructors and setters reject null with
 * IllegalArgumentException, so every key is present once an action is built. Setters return this,
 * so calls can be chained.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.util.Arrays;
import java.util.HashMap;

public class SelectSecurityAreaFragmentDirections {
  @NonNull
  public static ActionSensors actionSensors(boolean showBanner) {
    return new ActionSensors(showBanner);
  }

  @NonNull
  public static ActionNoSensors actionNoSensors(boolean showBanner) {
    return new ActionNoSensors(showBanner);
  }

  @NonNull
  public static ActionRemoveArea actionRemoveArea(@NonNull String securityAreaName,
      @NonNull String securityAreaId) {
    return new ActionRemoveArea(securityAreaName, securityAreaId);
  }

  @NonNull
  public static ActionAutodeleteSecurityAreaWarning actionAutodeleteSecurityAreaWarning(
      @NonNull String securityAreaName, @NonNull String securityAreaId,
      @NonNull String[] securityAreasThatWillBecomeEmpty, @NonNull String title,
      @NonNull String buttonTitle) {
    return new ActionAutodeleteSecurityAreaWarning(securityAreaName, securityAreaId, securityAreasThatWillBecomeEmpty, title, buttonTitle);
  }

  /**
   * Navigation action whose only argument is the boolean showBanner.
   */
  public static class ActionSensors implements NavDirections {
    /**
     * Keys match the Bundle keys, so getArguments copies entries across without renaming them.
     */
    public final HashMap arguments = new HashMap();

    public ActionSensors(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSensors setShowBanner(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always adds the key, so this check only skips the value if code has
      // removed it from the public map.
      if (arguments.containsKey("showBanner")) {
        boolean showBanner = (boolean) arguments.get("showBanner");
        __result.putBoolean("showBanner", showBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id that the navigation controller looks up in the graph. equals and hashCode
      // include it, so actions with the same argument but different ids stay distinct.
      return R.id.action_sensors;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBanner() {
      return (boolean) arguments.get("showBanner");
    }

    @Override
    @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Compares getClass rather than using instanceof, so an object of a subclass never equals an
      // ActionSensors.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSensors that = (ActionSensors) object;
      if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
        return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: showBanner true gives 31*1+1 = 32, then 31*32 plus the action id. int arithmetic
      // wraps on overflow.
      result = 31 * result + (getShowBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSensors(actionId=" + getActionId() + "){"
          + "showBanner=" + getShowBanner()
          + "}";
    }
  }

  /**
   * Same shape as ActionSensors, with a single boolean argument. Only getActionId differs, so an
   * ActionNoSensors never equals an ActionSensors even with the same showBanner.
   */
  public static class ActionNoSensors implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionNoSensors(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNoSensors setShowBanner(boolean showBanner) {
      // Replaces the stored value and returns this for chaining, just as ActionSensors does.
      this.arguments.put("showBanner", showBanner);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is added by the constructor, so it is present unless someone has removed it from
      // the public map.
      if (arguments.containsKey("showBanner")) {
        boolean showBanner = (boolean) arguments.get("showBanner");
        __result.putBoolean("showBanner", showBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Distinct id from ActionSensors, and this value is what separates the two actions in equals
      // and hashCode.
      return R.id.action_no_sensors;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBanner() {
      return (boolean) arguments.get("showBanner");
    }

    @Override
    @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNoSensors that = (ActionNoSensors) object;
      if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
        return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowBanner() ? 1 : 0);
      // Example: showBanner false gives 31*1+0 = 31, then 31*31 = 961 plus the action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNoSensors(actionId=" + getActionId() + "){"
          + "showBanner=" + getShowBanner()
          + "}";
    }
  }

  /**
   * Navigation action carrying an area's name and id as two required strings.
   */
  public static class ActionRemoveArea implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionRemoveArea(@NonNull String securityAreaName, @NonNull String securityAreaId) {
      // Checks run in parameter order, so when both values are null the message names
      // securityAreaName.
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaName", securityAreaName);
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaId", securityAreaId);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionRemoveArea setSecurityAreaName(@NonNull String securityAreaName) {
      // Applies the same null rule as the constructor, so the public methods never put null under
      // this key.
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaName", securityAreaName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionRemoveArea setSecurityAreaId(@NonNull String securityAreaId) {
      // Rejects null before writing, so a failed call leaves the previous id in place.
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaId", securityAreaId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Both strings go in with putString under their argument names, which are the keys the
      // destination reads.
      if (arguments.containsKey("securityAreaName")) {
        String securityAreaName = (String) arguments.get("securityAreaName");
        __result.putString("securityAreaName", securityAreaName);
      }
      if (arguments.containsKey("securityAreaId")) {
        String securityAreaId = (String) arguments.get("securityAreaId");
        __result.putString("securityAreaId", securityAreaId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_remove_area;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecurityAreaName() {
      // The cast holds because the constructor and setters store only Strings under this key.
      return (String) arguments.get("securityAreaName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecurityAreaId() {
      return (String) arguments.get("securityAreaId");
    }

    @Override
    @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRemoveArea that = (ActionRemoveArea) object;
      // A presence mismatch ends the comparison first. Otherwise String.equals compares the
      // values, and the null branch applies only to a map edited directly.
      if (arguments.containsKey("securityAreaName") != that.arguments.containsKey("securityAreaName")) {
        return false;
      }
      if (getSecurityAreaName() != null ? !getSecurityAreaName().equals(that.getSecurityAreaName()) : that.getSecurityAreaName() != null) {
        return false;
      }
      if (arguments.containsKey("securityAreaId") != that.arguments.containsKey("securityAreaId")) {
        return false;
      }
      if (getSecurityAreaId() != null ? !getSecurityAreaId().equals(that.getSecurityAreaId()) : that.getSecurityAreaId() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // A null value hashes as 0, and any other value uses String.hashCode, so equal names and ids
      // give equal hashes.
      result = 31 * result + (getSecurityAreaName() != null ? getSecurityAreaName().hashCode() : 0);
      result = 31 * result + (getSecurityAreaId() != null ? getSecurityAreaId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRemoveArea(actionId=" + getActionId() + "){"
          + "securityAreaName=" + getSecurityAreaName()
          + ", securityAreaId=" + getSecurityAreaId()
          + "}";
    }
  }

  /**
   * Navigation action with five required arguments: an area name and id, an array of area names, a
   * title and a button title.
   */
  public static class ActionAutodeleteSecurityAreaWarning implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionAutodeleteSecurityAreaWarning(@NonNull String securityAreaName,
        @NonNull String securityAreaId, @NonNull String[] securityAreasThatWillBecomeEmpty,
        @NonNull String title, @NonNull String buttonTitle) {
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaName", securityAreaName);
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaId", securityAreaId);
      if (securityAreasThatWillBecomeEmpty == null) {
        throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
      }
      // The array object itself is stored, not a copy, so changing its elements later changes what
      // getArguments puts in the Bundle.
      this.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      if (buttonTitle == null) {
        throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("buttonTitle", buttonTitle);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAutodeleteSecurityAreaWarning setSecurityAreaName(
        @NonNull String securityAreaName) {
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaName", securityAreaName);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAutodeleteSecurityAreaWarning setSecurityAreaId(@NonNull String securityAreaId) {
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      // Rejects null before writing, so a failed call keeps the earlier value under this key.
      this.arguments.put("securityAreaId", securityAreaId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAutodeleteSecurityAreaWarning setSecurityAreasThatWillBecomeEmpty(
        @NonNull String[] securityAreasThatWillBecomeEmpty) {
      // Applies the same null rule as the constructor. The new array replaces the old reference
      // without copying it.
      if (securityAreasThatWillBecomeEmpty == null) {
        throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAutodeleteSecurityAreaWarning setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      // Rejects null before the write, so the stored title is never null through this method.
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionAutodeleteSecurityAreaWarning setButtonTitle(@NonNull String buttonTitle) {
      if (buttonTitle == null) {
        throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
      }
      // Same null rule as the other setters, and it returns this for chaining.
      this.arguments.put("buttonTitle", buttonTitle);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Copies each of the five entries with the Bundle method for its type.
      Bundle __result = new Bundle();
      if (arguments.containsKey("securityAreaName")) {
        String securityAreaName = (String) arguments.get("securityAreaName");
        __result.putString("securityAreaName", securityAreaName);
      }
      if (arguments.containsKey("securityAreaId")) {
        String securityAreaId = (String) arguments.get("securityAreaId");
        __result.putString("securityAreaId", securityAreaId);
      }
      if (arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
        String[] securityAreasThatWillBecomeEmpty = (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
        // putStringArray keeps the element type, so the destination can read the value back as
        // String[].
        __result.putStringArray("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      }
      if (arguments.containsKey("buttonTitle")) {
        String buttonTitle = (String) arguments.get("buttonTitle");
        __result.putString("buttonTitle", buttonTitle);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the warning action. equals and hashCode compare it last.
      return R.id.action_autodelete_security_area_warning;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecurityAreaName() {
      return (String) arguments.get("securityAreaName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecurityAreaId() {
      return (String) arguments.get("securityAreaId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getSecurityAreasThatWillBecomeEmpty() {
      // Returns the stored array itself, so a caller that edits it edits this action's argument.
      return (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getButtonTitle() {
      return (String) arguments.get("buttonTitle");
    }

    @Override
    @SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAutodeleteSecurityAreaWarning that = (ActionAutodeleteSecurityAreaWarning) object;
      // Each argument is checked in the same order as in the constructor: presence first, then
      // value. The first difference ends the comparison.
      if (arguments.containsKey("securityAreaName") != that.arguments.containsKey("securityAreaName")) {
        return false;
      }
      if (getSecurityAreaName() != null ? !getSecurityAreaName().equals(that.getSecurityAreaName()) : that.getSecurityAreaName() != null) {
        return false;
      }
      if (arguments.containsKey("securityAreaId") != that.arguments.containsKey("securityAreaId")) {
        return false;
      }
      if (getSecurityAreaId() != null ? !getSecurityAreaId().equals(that.getSecurityAreaId()) : that.getSecurityAreaId() != null) {
        return false;
      }
      if (arguments.containsKey("securityAreasThatWillBecomeEmpty") != that.arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
        return false;
      }
      if (getSecurityAreasThatWillBecomeEmpty() != null ? !getSecurityAreasThatWillBecomeEmpty().equals(that.getSecurityAreasThatWillBecomeEmpty()) : that.getSecurityAreasThatWillBecomeEmpty() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("buttonTitle") != that.arguments.containsKey("buttonTitle")) {
        return false;
      }
      if (getButtonTitle() != null ? !getButtonTitle().equals(that.getButtonTitle()) : that.getButtonTitle() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSecurityAreaName() != null ? getSecurityAreaName().hashCode() : 0);
      result = 31 * result + (getSecurityAreaId() != null ? getSecurityAreaId().hashCode() : 0);
      // Arrays.hashCode combines the element hashes. It gives 0 for a null array, so two arrays
      // holding the same names hash alike.
      result = 31 * result + Arrays.hashCode(getSecurityAreasThatWillBecomeEmpty());
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getButtonTitle() != null ? getButtonTitle().hashCode() : 0);
      // The action id is mixed in last, after the five arguments.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAutodeleteSecurityAreaWarning(actionId=" + getActionId() + "){"
          + "securityAreaName=" + getSecurityAreaName()
          + ", securityAreaId=" + getSecurityAreaId()
          + ", securityAreasThatWillBecomeEmpty=" + getSecurityAreasThatWillBecomeEmpty()
          + ", title=" + getTitle()
          + ", buttonTitle=" + getButtonTitle()
          + "}";
    }
  }
}
