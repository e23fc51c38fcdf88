/*
 * Scans QR codes from the camera preview. onResume opens the camera and registers this activity
 * for preview frames, the surface callbacks keep the current holder, and surfaceChanged binds the
 * camera to that holder and starts the preview. Each frame goes to onPreviewFrame, which decodes
 * it and finishes with the text on the first success. onPause detaches and releases the camera, so
 * every resume opens a fresh one.
 */
package com.dralaren.warman.setting.act;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner: decodes the camera's preview frames and returns the first QR code's text as the
 * "result" extra with RESULT_OK.
 */
public class MicaAct extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Opened in onResume and released in onPause; only valid between the two.
     */
    Camera camera;
    /**
     * Non-null only while the surface exists; onResume uses it to restart the preview.
     */
    SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        if (surfaceHolder != null) {
            // After a pause the surface survives but the camera is new, so no surface callback
            // comes; this replays one to bind and start the preview.
            surfaceChanged(surfaceHolder, 0, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared first so that no frame reaches the camera after release.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read per frame so the luminance source matches the buffer's dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is NV21: its first width x height bytes are the luminance the reader needs.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            // Finishing after the first decoded frame ends the scan; later frames are not
            // delivered once the camera is released in onPause.
            finish();
        } catch (ReaderException e) {
            // No QR code in this frame; the next frame is tried.
        }
    }
}
