/*
 * Handler for retryWhen: each error from the source either starts a timer, whose tick makes the
 * source resubscribe, or is passed on to end the stream. The nested subclass retries only
 * IOException. Example with maxRetries 3 and a delay of 2 seconds: errors one to three each cause
 * a resubscribe 2000 ms later, and the fourth error is passed on.
 */
package com.brabefen.luna.utils.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Flowable<?>> {

    protected static final Logger LOG = LoggerFactory.getLogger(RetryWithDelay.class);

    protected final int maxRetries;
    protected final long retryDelayMillis;
    /**
     * Kept on the instance and only ever increased, so the retry budget is shared across every
     * stream this instance handles.
     */
    protected int retryCount;

    public RetryWithDelay(final int maxRetries, final long retryDelay, final TimeUnit timeUnit) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = timeUnit.toMillis(retryDelay);
        this.retryCount = 0;
    }

    private Publisher retryAfterDelay(Throwable throwable) throws Exception {
        LOG.error("Error thrown!", throwable);

        if (++retryCount <= maxRetries) {
            // When this Observable calls onNext, the original
            // Observable will be retried (i.e. re-subscribed).
            return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
        }

        // Max retries hit. Pass through the error.
        return Flowable.error(throwable);
    }

    @Override
    public Flowable<?> apply(Flowable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(this::retryAfterDelay);
    }

    public static class RetryNetworkWithDelay extends RetryWithDelay {

        public RetryNetworkWithDelay(int maxRetries, long retryDelay, TimeUnit timeUnit) {
            super(maxRetries, retryDelay, timeUnit);
        }

        /**
         * Other error types are passed on at once and use none of the retry budget.
         */
        public final Publisher retryAfterDelay(Throwable throwable) throws Exception {
            LOG.error("Error thrown!", throwable);
            if (throwable instanceof IOException) {
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
            }

            // Not a network error or max retries hit. Pass through the error.
            return Flowable.error(throwable);
        }

        @Override
        public Flowable<?> apply(Flowable<? extends Throwable> observable) {
            // Overridden so the subclass check is used; the base class's retryAfterDelay is
            // private, so the inherited apply would call that one instead.
            return observable.flatMap(this::retryAfterDelay);
        }
    }
}
