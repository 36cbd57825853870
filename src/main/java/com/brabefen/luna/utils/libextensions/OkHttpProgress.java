/*
 * Reports the download progress of OkHttp responses to an RxJava FlowableSubscriber.
 * ProgressNetworkInterceptor replaces each response body with a ProgressResponseBody. That body's
 * source counts bytes as the caller reads them, emits (bytes read so far, content length) pairs,
 * and completes the subscriber when the underlying source returns end of stream. Progress is
 * emitted only as the body is consumed, so a body that is never read produces no events.
 */
package com.brabefen.luna.utils.libextensions;

import androidx.core.util.Pair;

import io.reactivex.FlowableSubscriber;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpProgress {
    public static final Logger logger = LoggerFactory.getLogger(OkHttpProgress.class);

    /**
     * The same subscriber receives events for every response this interceptor handles, so
     * concurrent calls interleave their pairs on it.
     */
    public static class ProgressNetworkInterceptor implements Interceptor {

        public final FlowableSubscriber<Pair<Long, Long>> subscriber;

        public ProgressNetworkInterceptor(FlowableSubscriber<Pair<Long, Long>> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Proceeds with the request first and only then wraps the body; newBuilder() keeps the
            // status and headers of the original response.
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), subscriber))
                    .build();
        }
    }

    public static class ProgressResponseBody extends ResponseBody {

        public final FlowableSubscriber<Pair<Long, Long>> subscriber;
        public final ResponseBody responseBody;
        /**
         * Created lazily by source() and reused, so every read goes through one wrapped source and
         * one byte counter.
         */
        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, FlowableSubscriber<Pair<Long, Long>> subscriber) {
            this.responseBody = responseBody;
            this.subscriber = subscriber;
        }

        /**
         * Static accessors that the anonymous ForwardingSource below uses to reach the enclosing
         * body's fields.
         */
        public static FlowableSubscriber getSubscriber(ProgressResponseBody body) {
            return body.subscriber;
        }

        public static ResponseBody getResponseBody(ProgressResponseBody body) {
            return body.responseBody;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            // This is -1 when the length is unknown, and subscribers then receive -1 as the total
            // in each pair.
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }

            return bufferedSource;
        }

        public final Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running total for this body only; each call to wrapSource starts a fresh
                // counter.
                public long bytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // An IOException from the underlying read propagates to the caller before any
                    // event is emitted, and the subscriber never receives onError.
                    long read = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing, so the total stays at the final byte count.
                    // Example: reads of 8192, 8192 and 3616 bytes followed by -1 emit (8192,L),
                    // (16384,L), (20000,L), (20000,L) and then onComplete.
                    bytesRead += read != -1 ? read : 0;

                    if (getSubscriber(ProgressResponseBody.this) != null) {
                        getSubscriber(ProgressResponseBody.this).onNext(Pair.create(bytesRead, getResponseBody(ProgressResponseBody.this).contentLength()));
                        // Completion is signalled only by a read that reaches end of stream, so a
                        // body closed before that never completes the subscriber.
                        if (read == -1) {
                            getSubscriber(ProgressResponseBody.this).onComplete();
                        }
                    }

                    return read;
                }
            };
        }
    }
}
