/*
 * Scans a QR code from the rear camera preview. The camera opens in onResume and is released in
 * onPause, while the preview surface arrives through its own callback. The preview starts only
 * once both the camera and the surface exist, whichever comes second starting it. Each preview
 * frame is decoded whole: a miss waits for the next frame, and a hit releases the camera and
 * returns the text.
 */
package com.meltevik.ht.qrcode.client.speedscan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltevik.library.R;

import java.io.IOException;
import java.util.List;

/**
 * 扫描二维码：打开后置摄像头预览，逐帧识别，识别到后以 RESULT_OK 返回，
 * 结果文字放在 "result" 里；按返回键则是 RESULT_CANCELED
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder holder; // 预览画面，创建好之前为 null

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or unavailable; the
            // screen then shows a toast and closes.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.capture_camera_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // This rotates only the displayed preview; the frame data passed to onPreviewFrame keeps
        // the sensor's orientation.
        camera.setDisplayOrientation(90); // 竖屏
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when the camera supports it; otherwise the default mode is
        // kept.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Set before the preview starts, so every frame from the first one reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // Because the camera is released here, onResume has to reopen it each time the screen
        // returns.
        releaseCamera();
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first, so that no frame arrives on a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    /**
     * 预览帧（NV21，前面是亮度数据）里找二维码，找不到就等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The frame is read at the current preview size, since the data buffer is laid out for
        // that size.
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The crop is the whole frame, and no horizontal flip is applied.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        }
        // Released before finishing, so no later frame runs this decode again.
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }
}
