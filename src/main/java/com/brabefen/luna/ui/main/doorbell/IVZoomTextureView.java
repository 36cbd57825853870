/*
 * Shows a picture in a TextureView that the user can pinch, pan and double-tap to zoom while its
 * aspect ratio is kept, and reports which part of the picture is visible. update runs on layout
 * change or when a new image size arrives; it rebuilds imageMatrix and the size fields derived
 * from the view and image sizes. The touch listener, the double-tap animation and the forced scale
 * types then change that matrix through applyScale. After each change, updateCenter clamps panning
 * to the picture's edges, turns the translation into normalized center and left/top values and
 * informs the OnZoomChangedListener, and setTransform pushes the matrix to the view. Scale 1 fits
 * the whole picture in the view; minScale is the scale that fills it.
 */
package com.brabefen.luna.ui.main.doorbell;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IVZoomTextureView extends TextureView {
    public static final Logger logger = LoggerFactory.getLogger(IVZoomTextureView.class);
    public static final int ZOOM_ANIMATION_DURATION_MS = 750;
    /**
     * applyScale clamps currentScale to [MIN_SCALE, MAX_SCALE], so zoom runs from the fitted
     * picture up to four times that size.
     */
    public static final float MAX_SCALE = 4f;
    public static final float MIN_SCALE = 1f;
    @Nullable
    public OnSingleTapUpListener singleTapUpListener;
    public float centerX, centerY;
    public OnZoomChangedListener zoomChangedListener;
    /**
     * Kept in a field so remove can detach the same listener object that setupListeners added.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = this::onLayoutChanged;
    public boolean touchEnabled = true;
    @NonNull
    public ScaleType scaleType = ScaleType.NONE;

    /**
     * NONE animates from fill to fit when a new image is laid out, FILL keeps the fill scale, and
     * FIT goes straight to scale 1; see update.
     */
    public enum ScaleType {NONE, FILL, FIT}

    /**
     * Null until the first update with nonzero image and view sizes; the touch listener and
     * setForcedScale do nothing while it is null, and each update that passes its early return
     * replaces it with a new Matrix.
     */
    public Matrix imageMatrix;

    public float imageWidth;
    public float imageHeight;

    public float viewWidth;
    public float viewHeight;

    /**
     * Displayed picture size in pixels, which is contentWidth and contentHeight times
     * currentScale, refreshed whenever currentScale changes.
     */
    public float scaledWidth;
    public float scaledHeight;

    /**
     * Picture size in view pixels at scale 1, where it fits the view; one of the two equals the
     * matching view size.
     */
    public float contentWidth;
    public float contentHeight;

    /**
     * Share of the view each fitted dimension occupies; update sets one of them to 1, so 1 /
     * min(widthRatio, heightRatio) is the scale that fills the view.
     */
    public float widthRatio;
    public float heightRatio;

    public float scaleX;
    public float scaleY;

    /**
     * Point in view pixels that update scales around, reused by the update animation and the
     * forced scale methods.
     */
    public float pivotX;
    public float pivotY;

    /**
     * Reused buffer for Matrix.getValues so updateCenter does not allocate on each touch event.
     */
    public float[] matrixValues = new float[9];
    /**
     * Previous value of update's fill-to-fit animation, so each frame applies only the ratio to
     * the frame before; separate from applyScale's local of the same name.
     */
    public float lastScale;

    /**
     * Written from gesture callbacks and animation frames; 1 means the picture fits the view.
     */
    public volatile float currentScale = 1f;
    /**
     * Holds the fill scale computed by update.
     */
    public float minScale;

    /**
     * Left and top edges of the visible region as fractions of the displayed picture, set to 0
     * when the picture is narrower or shorter than the view.
     */
    public float rectLeft;
    public float rectTop;

    /**
     * Each constructor calls setupListeners after the superclass constructor; the detector fields
     * it uses already exist by then, because field initializers run right after super().
     */
    public IVZoomTextureView(Context context) {
        super(context);
        setupListeners();
    }

    /**
     * A null scaleType keeps the default NONE.
     */
    public IVZoomTextureView(Context context, AttributeSet attrs, @Nullable ScaleType scaleType) {
        this(context, attrs);
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
    }

    public IVZoomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public IVZoomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    public interface OnSingleTapUpListener {
        boolean onSingleTapUp(MotionEvent e);
    }

    /**
     * Multiplies currentScale by scaleFactor, clamps it, and scales the matrix about the focus
     * point by the factor that actually reaches the clamped value. Example: at scale 3 a factor of
     * 2 gives 6, which is clamped to 4, so the matrix is scaled by 4 / 3. Requires imageMatrix to
     * be set; translation is left for updateCenter to correct.
     */
    public final void applyScale(float scaleFactor, float focusX, float focusY) {
        float lastScale = currentScale;

        currentScale *= scaleFactor;

        if (currentScale > MAX_SCALE) {
            currentScale = MAX_SCALE;
            scaleFactor = MAX_SCALE / lastScale;
        } else if (currentScale < MIN_SCALE) {
            currentScale = MIN_SCALE;
            scaleFactor = MIN_SCALE / lastScale;
        }

        logger.debug("currentScale:" + currentScale);

        scaledHeight = contentHeight * currentScale;
        scaledWidth = contentWidth * currentScale;

        imageMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
    }

    /**
     * First shifts the matrix so the picture is centered or covers the view edge to edge, then
     * reads the final translation back to derive the normalized center and left/top values. It
     * ends by notifying the listener, so every scale or pan that passes through here is reported.
     */
    public final void updateCenter() {
        imageMatrix.getValues(matrixValues);
        float xTranslate = matrixValues[Matrix.MTRANS_X];
        float yTranslate = matrixValues[Matrix.MTRANS_Y];
        float dx = computeTranslation(xTranslate, viewWidth, scaledWidth);
        float dy = computeTranslation(yTranslate, viewHeight, scaledHeight);
        if (dx != 0 || dy != 0) {
            imageMatrix.postTranslate(dx, dy);
        }

        imageMatrix.getValues(matrixValues);
        xTranslate = matrixValues[Matrix.MTRANS_X];
        yTranslate = matrixValues[Matrix.MTRANS_Y];
        // A positive translation means the picture is narrower than the view and was centered
        // above, so its whole width is visible.
        if (xTranslate > 0) {
            centerX = 0.5f;
            rectLeft = 0f;
        } else {
            // contentWidth / widthRatio equals viewWidth, so centerX is the picture position under
            // the view's middle. Example: view 1000, scaledWidth 1778 and translation -389 give
            // rectLeft 0.219 and centerX (500 + 389) / 1778 = 0.5.
            float w = contentWidth / widthRatio;
            rectLeft = -xTranslate / scaledWidth;
            centerX = (w / 2f - xTranslate) / scaledWidth;
        }
        if (yTranslate > 0) {
            centerY = 0.5f;
            rectTop = 0f;
        } else {
            float h = contentHeight / heightRatio;
            rectTop = -yTranslate / scaledHeight;
            centerY = (h / 2f - yTranslate) / scaledHeight;
        }
        notifyZoomChanged();
        logger.debug("centerX:" + centerX + ",\t centerY:" + centerY);
    }

    /**
     * Returns the shift that keeps one axis in bounds. When the picture is larger than the view,
     * the translation is held within [length - scaled, 0] so no gap shows at either edge. Example:
     * view 1000 and picture 1778 turn a translation of -900 into a shift of 122 to reach -778; a
     * translation of 50 gives -50, and one already in range gives 0.
     */
    public final float computeTranslation(float current, float length, float scaled) {
        float delta = 0;
        if (scaled <= length) {
            // Align center if view is wider/taller than the scaled image
            delta = (length - scaled) / 2 - current;
        } else {
            float l = length - scaled;
            if (current < l) {
                delta = l - current;
            } else if (current > 0) {
                delta = -current;
            }
        }
        return delta;
    }


    /**
     * Pinch gestures go straight to applyScale with the detector's per-event factor and focus
     * point; the touch listener then clamps and applies the result.
     */
    public final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            applyScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    });

    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

        // Running product for the double-tap animation; it is reset to 1 before each animation so
        // the ratios between frames multiply out to the chosen factor.
        public float previousScale;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = 1;
            if (currentScale == MIN_SCALE) {
                scale = 1 / Math.min(widthRatio, heightRatio);
            } else if (currentScale > MIN_SCALE && currentScale < 1f / Math.min(widthRatio, heightRatio)) {
                scale = 1 / Math.min(widthRatio, heightRatio) / currentScale;
            } else {
                scale = MIN_SCALE / currentScale;
            }

            previousScale = MIN_SCALE;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(MIN_SCALE, scale);
            valueAnimator.setDuration(ZOOM_ANIMATION_DURATION_MS);
            valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                float aniValue = previousScale;
                previousScale = (float) animation.getAnimatedValue();
                logger.debug("animatedValue:" + previousScale);
                float stepScaleFactor = previousScale / aniValue;
                logger.debug("stepScaleFactor:" + stepScaleFactor);
                applyScale(stepScaleFactor, e.getX(), e.getY());
                updateCenter();
                setTransform(imageMatrix);
                logger.debug("currentScale:" + currentScale);
            });
            // Started through post, so the first frame runs after the current touch event has been
            // handled.
            post(() -> valueAnimator.start());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are old position minus new position, hence the negation; the touch
            // listener then clamps the result through updateCenter.
            imageMatrix.postTranslate(-distanceX, -distanceY);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean result = false;
            if (singleTapUpListener != null) {
                result = singleTapUpListener.onSingleTapUp(e);
            }
            // When the listener returns false, or no listener is set, the base handler's result is
            // returned instead.
            if (!result) {
                return super.onSingleTapConfirmed(e);
            } else {
                return result;
            }
        }

    });

    public final void setupListeners() {
        addOnLayoutChangeListener(layoutChangeListener);
        // Feeds each event to both detectors, then clamps and applies the matrix. It returns true
        // even when touch is disabled or no matrix exists yet, so the view consumes all touch
        // events.
        setOnTouchListener((view, event) -> {
            if (imageMatrix != null && touchEnabled) {
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                updateCenter();
                setTransform(imageMatrix);
            }
            return true;
        });
    }

    /**
     * Stops layout changes from calling update; the touch listener stays attached.
     */
    public void remove() {
    removeOnLayoutChangeListener(layoutChangeListener);
}

    public final void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft,
                                 int oldTop, int oldRight, int oldBottom) {
        // Records the new view size and calls update with animate set to true, so the matrix is
        // rebuilt even when the image size is unchanged; before any image size is known, update
        // returns early.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        update(imageWidth, imageHeight, true);
    }

    /**
     * Stores the type for the next update; when a matrix exists, FILL and FIT apply at once, while
     * NONE changes nothing now.
     */
    public void setForcedScale(@NonNull ScaleType scaleType) {
        this.scaleType = scaleType;
        if (imageMatrix != null) {
            switch (scaleType) {
                case FILL:
                    scaleToFill();
                    break;
                case FIT:
                    scaleToFit();
                    break;
            }
        }
    }

    public void setOnSingleTapUpListener(@Nullable OnSingleTapUpListener singleTapUpListener) {
        this.singleTapUpListener = singleTapUpListener;
    }

    public void setOnZoomChangedListener(OnZoomChangedListener listener) {
        this.zoomChangedListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Both methods push imageMatrix to the view; update and onZoomAnimationUpdate pass them to
     * post so the transform is set on a later pass of the UI thread.
     */
    public final void applyTransform() {
        setTransform(imageMatrix);
    }

    public final void applyTransformDeferred() {
        setTransform(imageMatrix);
    }

    /**
     * && binds tighter than ||, so animate only affects the same-size check. Zero image sizes
     * return only when both dimensions are 0; a zero view size in either dimension returns.
     */
    public void update(float imageWidth, float imageHeight, boolean animate) {
        if (!animate
                && (imageWidth == this.imageWidth && imageHeight == this.imageHeight)
                || imageHeight == 0 && imageWidth == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // A non-null matrix means an earlier image was laid out, so its zoom level and center are
        // carried over instead of starting again.
        boolean restoreZoomLevel = imageMatrix != null;
        imageMatrix = new Matrix();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Compares aspect ratios to find which side limits the fit. Example: a 1000x1000 view and
        // a 1920x1080 image give ratios 1 and 1.778, so heightRatio is 0.5625, widthRatio is 1 and
        // minScale is 1.778; the picture fits at 1000x562.5 and fills at 1778x1000.
        float contentViewRatio = viewWidth / viewHeight;
        float imageContentRatio = imageWidth / imageHeight;
        scaledHeight = viewHeight;
        scaledWidth = viewWidth;
        if (contentViewRatio < imageContentRatio) {
            heightRatio = contentViewRatio / imageContentRatio;
            widthRatio = 1;
        } else {
            heightRatio = 1;
            widthRatio = imageContentRatio / contentViewRatio;
        }
        minScale = 1 / Math.min(widthRatio, heightRatio);
        float lastScale = currentScale;
        currentScale = minScale;
        contentHeight = heightRatio * viewHeight;
        contentWidth = widthRatio * viewWidth;
        scaledHeight = contentHeight * currentScale;
        scaledWidth = contentWidth * currentScale;
        // TextureView stretches its content to the view bounds, and these per-axis factors undo
        // that stretch; in the example scaleX is 1.778 and scaleY is 1, which makes the picture
        // fill the view.
        scaleX = widthRatio * currentScale;
        scaleY = heightRatio * currentScale;

        if (restoreZoomLevel) {
            // One ratio is 1, so the larger of scaleX and scaleY equals minScale and rescale is
            // lastScale / minScale, which returns currentScale to lastScale. The scale pivots at
            // the old center fractions of the view.
            float rescale = lastScale / Math.max(scaleX, scaleY);

            pivotX = viewWidth * centerX;
            pivotY = viewHeight * centerY;
            scaleX *= rescale;
            scaleY *= rescale;
            currentScale *= rescale;
            scaledHeight = contentHeight * currentScale;
            scaledWidth = contentWidth * currentScale;
            imageMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
            updateCenter();
            post(this::applyTransform);

        } else {
            pivotX = viewWidth / 2f;
            pivotY = viewHeight / 2f;
            imageMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

            // The matrix starts at fill scale, and lastScale records that as the first frame
            // value.
            float from = this.lastScale = currentScale;
            float to = 1;
            if (scaleType == ScaleType.FILL) {
                // The matrix above is already at fill scale.
                updateCenter();
                setTransform(imageMatrix);
            } else if (scaleType != ScaleType.NONE) {
                setForcedScale(scaleType);
            } else {
                // NONE animates from the fill scale down to 1, so a new picture first fills the
                // view and then settles to fit.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
                valueAnimator.setDuration(ZOOM_ANIMATION_DURATION_MS);
                valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                logger.debug("ZoomTexture", "Animate zoom trigger");
                valueAnimator.addUpdateListener(this::onZoomAnimationUpdate);
                post(() -> valueAnimator.start());
            }
        }
    }


    /**
     * Applies only the ratio between this frame and the previous one, so after the last frame
     * currentScale equals the end value unless it was clamped. Example: values 1.778, 1.5 and 1
     * give factors 0.844 and then 0.667.
     */
    public final void onZoomAnimationUpdate(ValueAnimator animation) {
        float newValue = (float) animation.getAnimatedValue();
        float diff = newValue / lastScale;
        applyScale(diff, pivotX, pivotY);
        updateCenter();
        post(this::applyTransformDeferred);
        lastScale = newValue;
    }


    /**
     * Call listener as a result of modifying rect
     */
    public final void notifyZoomChanged() {
        // Passes imageWidth and imageHeight as last given to update, not the displayed size.
        if (zoomChangedListener != null) {
            zoomChangedListener.onRectChanged(imageWidth, imageHeight, centerX, centerY, rectLeft, rectTop);
        }
    }

    /**
     * Multiplies the current scale by the fill factor, so it reaches the fill scale when called at
     * scale 1.
     */
    public final void scaleToFill() {
        logger.debug("zoom: Scale to FIT/FILL", "currentScale before = " + currentScale);
        float scaleFactor = 1 / Math.min(widthRatio, heightRatio);
        logger.debug("zoom: Scale to FILL", "scale to scalefactor = " + scaleFactor);
        applyScale(scaleFactor, pivotX, pivotY);
        updateCenter();
        setTransform(imageMatrix);
    }

    /**
     * Between 1 and the fill scale it moves to fill, otherwise it moves to 1. update's FIT path
     * calls it at fill scale, so there it goes to 1; at scale 1 the factor is 1 and nothing
     * changes.
     */
    public final void scaleToFit() {
        logger.debug("zoom: Scale to FIT/FILL", "currentScale before = " + currentScale);
        float scaleFactor = 1;
        if (currentScale > MIN_SCALE && currentScale < 1f / Math.min(widthRatio, heightRatio)) {
            scaleFactor = 1 / Math.min(widthRatio, heightRatio) / currentScale;
        } else {
            scaleFactor = MIN_SCALE / currentScale;
        }
        logger.debug("zoom: Scale to FIT", "scale to scalefactor = " + scaleFactor);
        applyScale(scaleFactor, pivotX, pivotY);
        updateCenter();
        setTransform(imageMatrix);
    }
}
