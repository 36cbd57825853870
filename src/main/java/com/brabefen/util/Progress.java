package com.brabefen.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A static nesting class for implementing an hierarchical progress calculator
 *
 * A {@link Step} is a piece of work that has an elapsed duration.  {@link Step}'s can
 * be added in sequential order to a {@link Calculator}, which will compute the overall
 * progress. {@link Step}'s must be added in order.  A {@link Step} can also be a {@link Calculator}.
 */
public class Progress
{
	/**
	 * Main interface used to compute progress
	 */
	public interface Step
	{
		/**
		 * @return the expected duration of this step
		 */
		long getExpectedDuration();
	}

	/**
	 * Interface to listen for progress change events
	 */
	public interface Listener
	{
		/**
		 * Called when calculator is finished (i.e. when 100% progress has been reached)
		 */
		void onDone();

		/**
		 * Called to notify {@link Listener} when progress changes
		 */
		void onProgressEvent(Event progressEvent);
	}

	/**
	 * Interface implemented by more complicated steps (such as a {@link Calculator}
	 * so the outer {@link Calculator} can react to changes in inner one
	 */
	public interface ListenableStep extends Step
	{
		/**
		 * Adds a listener to listen for progress change events
		 *
		 * @param listener the {@link Listener} to add
		 */
		void addListener(Listener listener);

		/**
		 * Removes a listener
		 *
		 * @param listener the {@link Listener} to remove
		 */
		void removeListener(Listener listener);
	}

	/**
	 * Used to update progress automatically (in case the application has not reached the next
	 * step but is still working on the current step and want to give a progress indication)
	 */
	public static class AutoUpdater implements Runnable
	{
		/**
		 * Used when nothing calls setUpdateRateMs; 500 ms gives two updates per second.
		 */
		public final static long DEFAULT_UPDATE_RATE_MS = 500;

		public final Calculator calculator;

		public final static Logger logger = LoggerFactory.getLogger(AutoUpdater.class);

		public final Step step;

		public long updateRateMs = DEFAULT_UPDATE_RATE_MS;

		public AutoUpdater(Calculator calculator, Step step)
		{
			this.calculator = calculator;
			this.step = step;
		}

		public long getUpdateRateMs() {
			return updateRateMs;
		}

		@Override
		public void run()
		{
			try {
				// By default, run the loop twice/second
				int numUpdates = (int)(step.getExpectedDuration() / updateRateMs);
				for (int i = 0; i < numUpdates; i++) {
					float progress = (float)i / (float)numUpdates;
					logger.debug("progress = {}, i= {}, numUpdates= {}", progress, i, numUpdates);
					// Throws IllegalStateException once the calculator is done; that ends the loop
					// through the generic catch.
					calculator.setProgress(step, progress);
					Thread.sleep(updateRateMs);
				}
			}
			catch ( InterruptedException e ) {
				// Interrupting the thread is how the loop is stopped early.
				;//Nothing. Just drop out of loop
			}
			catch ( Exception e ) {
				logger.error("Progress.AutoUpdater failed", e);
			}
		}

		public void setUpdateRateMs(long updateRateMs) {
			this.updateRateMs = updateRateMs;
		}
	}

	/**
	 * A class that represents an event used by a progress calculator
	 */
	public static class Event
	{
		public int getCurStepIndex() {
			return curStepIndex;
		}

		public long getElapsedDuration() {
			return elapsedDuration;
		}

		public long getExpectedDuration() {
			return expectedDuration;
		}

		public int getNumSteps() {
			return numSteps;
		}

		public float getProgress() {
			return progress;
		}

		public long getRemainingDuration() { return expectedDuration - elapsedDuration; }

		public Step getStep() {
			return step;
		}

		public boolean isDone() {
			return done;
		}

		@Override
		@NonNull
		public String toString()
		{
			return "Event{" +
					"expectedDuration=" + expectedDuration +
					", elapsedDuration=" + elapsedDuration +
					", progress=" + progress +
					", step=" + step +
					", curStepIndex=" + curStepIndex +
					", numSteps=" + numSteps +
					", isDone=" + done +
					'}';
		}

		/**
		 * The expected duration in milliseconds
		 */
		public long expectedDuration;

		/**
		 * The elapsed duration in milliseconds
		 */
		public long elapsedDuration;

		/**
		 * Progress expressed as float in [0:1]
		 */
		public float progress;

		/**
		 * The current step
		 */
		public Step step;

		/**
		 * The current step index
		 */
		public int curStepIndex;

		/**
		 * The total number of steps
		 */
		public int numSteps;

		/**
		 * Whether the progress is complete
		 */
		public boolean done;
	}

	/**
	 * Class to hold progress values, which composed of lots of {@link Progress.Step}
	 */
	public static class Calculator implements ListenableStep
	{
		public final static Logger logger = LoggerFactory.getLogger(Calculator.class);

		/**
		 * How to indicate that the current step index is unset
		 */
		protected static int STEP_INDEX_NOT_STARTED = -1;

		/**
		 * What to set startTime to to indicate that we have not started
		 */
		protected static long START_TIME_NOT_STARTED = -1;

		/**
		 * What to set endTime to to indicate that we are not finished
		 */
		protected static long END_TIME_NOT_FINISHED = -1;

		/**
		 * The list of steps that comprise all work doing to complete the task
		 */
		protected List<Step> stepList = new ArrayList<>();

		/**
		 * Object listeners listen to progress change events
		 */
		protected Set<Listener> listenerSet = new HashSet<>();

		/**
		 * The current step
		 */
		protected int curStepIndex = STEP_INDEX_NOT_STARTED;

		/**
		 * The start time (in ms).
		 */
		protected long startTime = START_TIME_NOT_STARTED;

		/**
		 * The end time (in ms).
		 */
		protected long endTime = END_TIME_NOT_FINISHED;

		/**
		 * The start time (in ms) of the current step
		 */
		protected long curStepStartTime = START_TIME_NOT_STARTED;

		/**
		 * The name of this Calculator. Helps with debugging
		 */
		protected String name;

		/**
		 * The current step intra-progress (i.e. the progress inside a step)
		 */
		protected float curStepProgress;

		/**
		 * Used for ensuring progress always increases and never decreases (because elapsed time is still
		 * bounded by overall expected duration).
		 */
		protected float maxProgressAchieved;

		/**
		 * Creates a new {@link Calculator} with the given name
		 * @param name the name of the new object
		 */
		public Calculator(String name) {
			this.name = name;
		}

		/**
		 * {@inheritDoc}
		 * This {@link ListenableStep} implementation allows a dependent {@link Calculator}
		 * to attach itself as a {@link Listener} so that it can react to changes in this {@link Calculator}
		 */
		@Override
		public synchronized void addListener(Listener listener) {
			listenerSet.add(listener);
		}

		/**
		 *
		 * Adds a step. Steps must be added in time order.
		 *
		 * @param step the {@link Step} to add
		 */
		public synchronized void addStep(Step step)
		{
			if ( isStarted() )
				logger.warn("Adding step {} after Calculator.setProgress has already been called (curStepIndex = {})." +
							"You might see backwards progress.", step, curStepIndex);

			// A done calculator is frozen; adding steps would change durations after progress was
			// reported as 1.0.
			if ( isDone() )
				throw new IllegalStateException(String.format("Can't add step %s after the Calculator is already done", step.toString()));

			logger.debug("Adding step {} to {} with expected duration {}ms", step, this, step.getExpectedDuration());
			stepList.add(step);
		}

		/**
		 * @return the currently-running step
		 *
		 */
		public synchronized Step getCurStep()
		{
			// Null before the first setProgress, while curStepIndex is still -1.
			if ( curStepIndex < 0 || curStepIndex >= stepList.size() )
				return null;
			else
				return stepList.get(curStepIndex);
		}

		/**
		 * @return the current step's elapsed duration in milliseconds
		 *
		 */
		public synchronized long getCurStepElapsedDuration()
		{
			if ( curStepStartTime == START_TIME_NOT_STARTED )
				return 0L;
			else
				return System.currentTimeMillis() - curStepStartTime;
		}

		/**
		 * @return the current step index
		 */
		public synchronized int getCurStepIndex() {
			return curStepIndex;
		}

		/**
		 * @return the current step inter-progress (i.e. the progress within a step)
		 */
		public synchronized float getCurStepProgress() { return curStepProgress; }

		/**
		 * @return the elapsed duration in milliseconds
		 */
		public synchronized long getElapsedDuration()
		{
			// The not-started check comes first, so a calculator set done without ever getting
			// progress still reports 0.
			if ( !isStarted() )
				return 0L;
			else if ( isDone() )
				return endTime - startTime;
			else
				return System.currentTimeMillis() - startTime;
		}

		/**
		 * @return the expected duration in milliseconds
		 */
		@Override
		public synchronized long getExpectedDuration()
		{
			// Before the start, the estimate is the sum of declared step durations; negative
			// values count as 0.
			if ( !isStarted() ) {
				// We have not started.  Just add up what's on the steps already added
				long duration = 0;
				for ( Step step : stepList ) {
					long curStepExpectedDuration = step.getExpectedDuration();

					if ( curStepExpectedDuration < 0 ) {
						logger.warn("Step {} is reporting a negative duration ({}).  This is disallowed and will be ignored", step, curStepExpectedDuration);
						curStepExpectedDuration = 0;
					}

					duration += curStepExpectedDuration;
				}
				return duration;
			}
			else if ( isDone() )
				// We are done.  We know the duration, which is elapsed duration
				return getElapsedDuration();

			else {
				// We are in progress.  Compute a meaningful expected duration
				// Sum up elapsed and total durations from last completed step and then just
				// re-use what's been added already.
				long elapsedDuration = getElapsedDuration();
				long curStepCurrentDuration = getCurStepElapsedDuration();
				long durationApproximation = elapsedDuration;

				// Extrapolate current step to full duration
				long curStepDuration = curStepProgress > Float.MIN_NORMAL ?  Math.round(curStepCurrentDuration / curStepProgress) :
							getCurStep().getExpectedDuration();

				durationApproximation += curStepDuration - curStepCurrentDuration;

				// Only steps after the current one are added, since earlier ones are already
				// inside the elapsed time.
				for ( int i = curStepIndex + 1; i < stepList.size(); i++ ) {
					long curStepExpectedDuration = stepList.get(i).getExpectedDuration();

					if ( curStepExpectedDuration < 0 ) {
						logger.warn("Step {} is reporting a negative duration ({}).  This is disallowed and will be ignored", stepList.get(i), curStepExpectedDuration);
						curStepExpectedDuration = 0;
					}

					durationApproximation += curStepExpectedDuration;
				}

				return durationApproximation;
			}
		}

		/**
		 * @param step the {@link Step} to look for
		 * @return the index of the passed-in {@link Step}
		 */
		public synchronized int getIndexOfStep(Step step)
		{
			return stepList.indexOf(step);
		}

		/**
		 * @return the number of steps
		 */
		public synchronized int getNumSteps()
		{
			return stepList.size();
		}

		/**
		 * @return the current progress expressed as float in [0:1]
		 */
		public synchronized float getProgress()
		{
			if ( !isStarted() )
				return 0.0f;

			if ( isDone() )
				return 1.0f;

			long expectedDuration = getExpectedDuration();
			long elapsedDuration = getElapsedDuration();

			// This check runs before the one for zero, so an expected duration of 0 with any
			// elapsed time reports 1.0.
			if ( elapsedDuration > expectedDuration ) {
				logger.warn("Elapsed duration {} is longer than expected duration {}. Returning progress=1.0 (finished)", elapsedDuration, expectedDuration);
				return 1.0f;
			}

			if ( expectedDuration <= 0 ) {
				logger.warn("Expected duration is {}.  Returning progress=0 to avoid division by zero error or negative progress", expectedDuration);
				return 0.0f;
			}

			float result;

			float rawProgress = elapsedDuration / (float)expectedDuration;
			if ( rawProgress < 0.0f ) {
				logger.warn("Calculated progress {} is not allowed.  Rounding up to 0.0", rawProgress);
				result = 0.0f;
			}
			else if ( rawProgress > 1.0f ) {
				logger.warn("Calculated progress {} is not allowed.  Rounding down to 1.0", rawProgress);
				result = 1.0f;
			}
			else {
				result = rawProgress;
			}

			if ( result > maxProgressAchieved )
				maxProgressAchieved = result;

			return maxProgressAchieved;
		}

		/**
		 * @return a non-null {@link Event} instance containing progress info
		 */
		public synchronized Event getProgressEvent()
		{
			// curStepIndex and numSteps on the event are copied from this calculator.
			Event event = new Event();
			event.step = getCurStep();
			event.curStepIndex = curStepIndex;
			event.numSteps = getNumSteps();
			event.expectedDuration = getExpectedDuration();
			event.elapsedDuration = getElapsedDuration();
			event.progress = getProgress();
			event.done = isDone();
			return event;
		}

		/**
		 * @param stepIndex the index of the requested {@link Step}
		 * @return the {@link Step} requested
		 */
		public synchronized Step getStep(int stepIndex)
		{
			return stepList.get(stepIndex);
		}

		/**
		 * @return {@code true} if the final step is complete, {@code false} otherwise
		 */
		public synchronized boolean isDone()
		{
			return endTime != END_TIME_NOT_FINISHED;
		}

		/**
		 * @return {@code true} if this {@link Calculator} has started to report, {@code false} otherwise
		 */
		public synchronized boolean isStarted()
		{
			return startTime != START_TIME_NOT_STARTED;
		}

		/**
		 * This allows nested {@link Calculator}'s to publish their progress to all listeners
		 */
		public void publishProgress()
		{
			// One snapshot is taken, so every listener gets the same Event. Delivery is queued on
			// the main thread, not made during this call.
			Event event = getProgressEvent();
			logger.debug("{} Progress is {}%, elapsedDuration = {}ms, expectedDuration = {}ms, remainingDuration = {}ms, isDone = {}",
							this, event.progress * 100, event.elapsedDuration, event.expectedDuration, event.getRemainingDuration(), event.done);

			for ( Listener listener : listenerSet ) {
				ThreadUtil.runLaterOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onProgressEvent(event);
					}
				});
			}
		}

		/**
		 * {@inheritDoc}
		 * This method allows a nested {@link Calculator} to be informed when it should
		 * stop listen for progress change events
		 */
		@Override
		public synchronized void removeListener(Listener listener) {
			listenerSet.remove(listener);
		}

		/**
		 * Marks this calculator as done and notifies the listeners
		 */
		public synchronized void setDone()
		{
			if ( isDone() ) {
				logger.debug("Call to setDone when the calculator {} is already done. This call will be ignored", this);
				return;
			}

			logger.debug("Setting {} to be 'Done'", this);
			// endTime is set before publishing, so the final event has done = true and progress
			// 1.0.
			endTime = System.currentTimeMillis();
			publishProgress();

			// Posted after the progress events, so on the main thread each listener's final
			// onProgressEvent runs before its onDone.
			for ( Listener listener : listenerSet ) {
				ThreadUtil.runLaterOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onDone();
					}
				});
			}
		}

		/**
		 * Sets the current step to be 0% complete
		 */
		public synchronized void setProgress(Step step)
		{
			setProgress(step, 0.0f);
		}

		@Override
		public String toString()
		{
			return name;
		}

		/**
		 * Sets the current step with a certain progress expressed as a float in [0:1]
		 *
		 * @param step the step to set progress for
		 * @param progress the progress expresses as float in [0:1]
		 */
		public synchronized void setProgress(Step step, float progress)
		{
			// indexOf matches by equals; if a step was added twice, the first index is used.
			int newCurStepIndex = stepList.indexOf(step);
			// Unknown steps are rejected before any state changes.
			if ( newCurStepIndex == -1 ) {
				throw new IllegalArgumentException(
						String.format("Step %s is not known to this calculator.  Perhaps you forgot to call addStep?", step));
			}

			if ( progress < 0.0f || progress > 1.0f ) {
				logger.error("Progress {} is not allowed.  The permissible range is 0.0 (just starting) to 1.0 (finished)", progress);
				// Out-of-range values are clamped rather than rejected, e.g. 1.2 becomes 1.0.
				progress = progress < 0.0f ? 0.0f : 1.0f;
			}

			if ( isDone() )
				throw new IllegalStateException("Can't set progress when calculator is already done");

			if ( !isStarted() )
				// This is the first time setProgress called.  Set the start time
				startTime = System.currentTimeMillis();

			// Setting progress again on the same step keeps its start time, which the
			// extrapolation in getExpectedDuration depends on.
			if ( curStepIndex != newCurStepIndex ) {
				// We are now on a new step.  Set the current step start time
				curStepStartTime = System.currentTimeMillis();
			}

			curStepIndex = newCurStepIndex;
			curStepProgress = progress;

			logger.debug("{}: Inside step {} (index {} of {}), we are {}% done", this, step, newCurStepIndex, stepList.size() - 1, curStepProgress * 100);

			publishProgress();
		}

		/**
		 * This {@link ListenableStep} implementation ensures that when the nested {@link Calculator}
		 * progress changes, that is always reflected on this {@link Calculator}
		 */
		public synchronized void addStep(final ListenableStep listenableStep)
		{
			if ( isStarted() )
				logger.warn("Adding step {} after Calculator.setProgress has already been called (curStepIndex = {})." +
						"You might see backwards progress.", listenableStep, curStepIndex);

			if ( isDone() )
				throw new IllegalStateException(String.format("Can't add step %s after the Calculator is already done", listenableStep.toString()));

			logger.debug("Adding step {} to {}", listenableStep, this);
			stepList.add(listenableStep);

			// This listener runs on the main thread through publishProgress. The nested onDone
			// needs nothing, because the nested calculator's last progress event already carries
			// 1.0.
			listenableStep.addListener(new Listener() {
				@Override
				public void onDone() { ; }

				@Override
				public void onProgressEvent(Event progressEvent) {
					// Once the outer calculator is done, setProgress would throw, so late nested
					// events are dropped.
					if ( !isDone() )
						// Update this calculator to be the nested calculator progress
						setProgress(listenableStep, progressEvent.getProgress());
				}
			});
		}
	}
}
