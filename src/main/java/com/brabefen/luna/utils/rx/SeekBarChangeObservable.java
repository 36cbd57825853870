/*
 * Turns a SeekBar's user interactions into a stream of SeekBarRxEvent values, each holding an
 * event type code and a progress. Subscribing creates one SeekBarListenerDisposable that serves
 * both as the bar's change listener and as the subscriber's disposable. It forwards progress
 * changes made by the user and the end of each touch drag, and disposing it removes it from the
 * bar. The stream never completes or errors on its own.
 */
package com.brabefen.luna.utils.rx;

import android.widget.SeekBar;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class SeekBarChangeObservable extends Observable<SeekBarChangeObservable.SeekBarRxEvent> {

    public final SeekBar seekBar;

    public SeekBarChangeObservable(SeekBar seekBar) {
        super();
        this.seekBar = seekBar;
    }

    @Override
    public void subscribeActual(Observer<? super SeekBarRxEvent> observer) {
        SeekBarListenerDisposable seekBarDisposable = new SeekBarListenerDisposable(seekBar, observer);
        // The observer gets its disposable before the listener is attached, so it can dispose
        // before any event arrives.
        observer.onSubscribe(seekBarDisposable);
        // Setting the listener replaces whatever listener the bar already had, so only the latest
        // subscription receives events.
        seekBar.setOnSeekBarChangeListener(seekBarDisposable);
    }

    public static class SeekBarListenerDisposable extends MainThreadDisposable implements SeekBar.OnSeekBarChangeListener {

        public final SeekBar seekBar;
        public final Observer<? super SeekBarRxEvent> observer;

        public SeekBarListenerDisposable(SeekBar seekBar, Observer<? super SeekBarRxEvent> observer) {
            super();
            this.seekBar = seekBar;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            // MainThreadDisposable runs this on the main thread, detaching the listener so no
            // further events reach the observer.
            seekBar.setOnSeekBarChangeListener(null);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set from code is skipped, so only drags and taps by the user emit
            // PROGRESS_CHANGED.
            if (!fromUser) {
                return;
            }
            observer.onNext(new SeekBarRxEvent(SeekBarRxEvent.EventType.PROGRESS_CHANGED, progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //no-op
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reads the bar's progress at release, so a drag from 10 to 40 ends with a
            // STOP_TRACKING event carrying 40.
            observer.onNext(new SeekBarRxEvent(SeekBarRxEvent.EventType.STOP_TRACKING, seekBar.getProgress()));
        }
    }

    public static class SeekBarRxEvent {

        @IntDef({
                EventType.PROGRESS_CHANGED,
                EventType.STOP_TRACKING,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface EventType {
            int PROGRESS_CHANGED = 1;
            int STOP_TRACKING = 2;
        }

        public final int type;
        public final Integer progress;

        public SeekBarRxEvent(int eventType, @NonNull Integer progress) {
            this.type = eventType;
            this.progress = progress;
        }

        @NonNull
        public Integer getProgress() {
            return progress;
        }

        public int getType() {
            return type;
        }
    }
}
