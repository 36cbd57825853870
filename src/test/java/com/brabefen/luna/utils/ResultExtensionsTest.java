/*
 * Checks how mapToErrorOf sorts failure causes into the error shown on setup screens. It maps an
 * UnknownHostException to NetworkError, a Retrofit HttpException to ServerError and any other
 * exception to UnknownError. Each result is compared by identity to the singleton INSTANCE.
 */
package com.brabefen.luna.utils;

import static org.junit.Assert.assertSame;

import android.app.Application;

import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.HttpException;
import retrofit2.Response;

/** Setup error screens tell a lost connection from a server error by the failure's cause. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultExtensionsTest {

    @Test
    public void failureCauseGivesTheErrorShown() {
        // A real Retrofit error response with status 500 and an empty JSON body, wrapped as the
        // HttpException Retrofit raises for non-2xx calls.
        HttpException serverError = new HttpException(
                Response.error(500, ResponseBody.create("{}", MediaType.get("application/json"))));

        assertSame(Error.NetworkError.INSTANCE, ResultExtensionsKt.mapToErrorOf(new UnknownHostException("api")));
        assertSame(Error.ServerError.INSTANCE, ResultExtensionsKt.mapToErrorOf(serverError));
        assertSame(Error.UnknownError.INSTANCE, ResultExtensionsKt.mapToErrorOf(new IllegalStateException()));
    }
}
