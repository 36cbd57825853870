/*
 * Keeps the sign-up screen state in LiveData fields that the UI observes: the user, profile photo,
 * access token, last error and its category. Updates go through setValue, and checkErrorType sorts
 * a failure into one of three SignUpErrorType buckets. saveState and restoreState copy all five
 * values to and from a Bundle under fixed keys, so both methods must keep the same key strings and
 * value types.
 */
package com.brabefen.luna.viewmodel;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brabefen.luna.model.User;

import java.io.IOException;

import retrofit2.HttpException;

public class UserSignupViewModel extends BaseViewModel {
    public final MutableLiveData<User> userData = new MutableLiveData<>();
    public final MutableLiveData<Uri> userPhotoData = new MutableLiveData<>();
    public final MutableLiveData<String> accessTokenData = new MutableLiveData<>();
    public final MutableLiveData<Throwable> errorData = new MutableLiveData<>();
    public final MutableLiveData<SignUpErrorType> errorTypeData = new MutableLiveData<>();

    public LiveData<User> observeUser() {
        return this.userData;
    }

    public LiveData<Throwable> observeError() {
        return this.errorData;
    }

    public LiveData<SignUpErrorType> observeErrorType() {
        return this.errorTypeData;
    }

    public LiveData<String> getAccessToken() {
        return this.accessTokenData;
    }

    public LiveData<Uri> getUserPhoto() {
        return this.userPhotoData;
    }

    public void updateUser(final User newUser) {
        setValue(userData, newUser);
    }

    public void updateError(final Throwable error) {
        setValue(errorData, error);
    }

    public void setAccessToken(final String newAccessToken) {
        setValue(accessTokenData, newAccessToken);
    }

    public void setUserPhoto(@Nullable final Uri newProfilePhoto) {
        setValue(userPhotoData, newProfilePhoto);
    }

    public void checkErrorType(Throwable e) {
        // Only an HTTP 400 counts as BAD_REQUEST. A 500 HttpException falls through to OTHER,
        // because HttpException is not an IOException.
        if (e instanceof HttpException && ((HttpException) e).code() == 400) {
            setValue(errorTypeData, SignUpErrorType.BAD_REQUEST);
        } else if (e instanceof IOException){
            setValue(errorTypeData, SignUpErrorType.NO_NETWORK);
        } else {
            setValue(errorTypeData, SignUpErrorType.OTHER);
        }
    }

    public void saveState(final Bundle outState) {
        String accessToken = accessTokenData.getValue();
        Throwable throwable = errorData.getValue();
        User user = userData.getValue();
        Uri userProfilePhoto = userPhotoData.getValue();
        SignUpErrorType signUpErrorType = errorTypeData.getValue();

        // Any of these values may be null, and the Bundle stores the null so that restoreState
        // reads it back as null.
        outState.putParcelable("signup-user", user);
        outState.putParcelable("signup-photo", userProfilePhoto);
        // The error is stored as a Serializable, so the Throwable and everything it references
        // must be serializable for the saved state to be written.
        outState.putSerializable("signup-error", throwable);
        outState.putString("signup-token", accessToken);
        outState.putSerializable("signup-error-type", signUpErrorType);
    }

    public void restoreState(final Bundle savedInstanceState) {
        // The loader is set before the first get so the Bundle can unparcel the app's User class
        // when it reads its contents.
        savedInstanceState.setClassLoader(User.class.getClassLoader());

        User user = savedInstanceState.getParcelable("signup-user");
        setValue(userData, user);

        savedInstanceState.setClassLoader(Uri.class.getClassLoader());

        Uri userProfilePhoto = savedInstanceState.getParcelable("signup-photo");
        setValue(userPhotoData, userProfilePhoto);

        Throwable error = (Throwable) savedInstanceState.getSerializable("signup-error");
        setValue(errorData, error);

        String token = savedInstanceState.getString("signup-token");
        setValue(accessTokenData, token);

        // A missing key restores null, which leaves errorTypeData empty rather than set to OTHER.
        SignUpErrorType signUpErrorType = (SignUpErrorType) savedInstanceState.getSerializable("signup-error-type");
        setValue(errorTypeData, signUpErrorType);
    }
}
