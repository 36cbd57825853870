package com.brabefen.luna.ui.main.doorbell;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceEglRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import java.util.concurrent.CountDownLatch;

/**
 * Zoomable texture view that a WebRTC video track renders into. Frames go to an EGL renderer
 * drawing on this view's SurfaceTexture; when the frame size changes, the zoom matrix is fitted
 * to the new size.
 */
public class TextureViewRenderer extends IVZoomTextureView implements VideoSink, TextureView.SurfaceTextureListener, RendererCommon.RendererEvents {

    public final SurfaceEglRenderer eglRenderer;

    @Nullable
    public RendererCommon.RendererEvents rendererEvents;

    public int rotatedFrameWidth;
    public int rotatedFrameHeight;

    public TextureViewRenderer(Context context) {
        super(context);
        eglRenderer = new SurfaceEglRenderer(getResourceName());
        setSurfaceTextureListener(this);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        eglRenderer = new SurfaceEglRenderer(getResourceName());
        setSurfaceTextureListener(this);
    }

    /**
     * Must be called on the main thread before frames arrive; a released renderer can be
     * initialised again.
     */
    public void init(EglBase.Context sharedContext, @Nullable RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        ThreadUtils.checkIsOnMainThread();
        this.rendererEvents = rendererEvents;
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
        eglRenderer.init(sharedContext, this, configAttributes, drawer);
        // The texture may already be there when the renderer is (re)initialised.
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        if (isAvailable() && surfaceTexture != null) {
            eglRenderer.createEglSurface(surfaceTexture);
        }
    }

    public void release() {
        eglRenderer.release();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        eglRenderer.onFrame(frame);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        eglRenderer.createEglSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // The zoom matrix follows the layout through IVZoomTextureView's layout listener.
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // The EGL surface must be gone before the texture is released.
        CountDownLatch completionLatch = new CountDownLatch(1);
        eglRenderer.releaseEglSurface(completionLatch::countDown);
        ThreadUtils.awaitUninterruptibly(completionLatch);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
        // Quarter turns swap the sides the view shows.
        final int width = (rotation == 0 || rotation == 180) ? videoWidth : videoHeight;
        final int height = (rotation == 0 || rotation == 180) ? videoHeight : videoWidth;
        post(() -> {
            rotatedFrameWidth = width;
            rotatedFrameHeight = height;
            update(width, height, false);
        });
    }

    public String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId());
        } catch (Exception e) {
            return "";
        }
    }
}
