package cw.cex.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelberix.cex.module.R;

import java.io.IOException;

/**
 * Scans the device's QR code from the camera preview and returns its text in the extra
 * "planarcode" (for example "[IMEI:…][ICCID:…]"). Leaving without a code returns "".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    private static final String RESULT_KEY = "planarcode";
    private Camera mCamera;
    private QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android throws when a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // One frame at a time: the next is only requested after this one is decoded or fails.
            mCamera.setOneShotPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
            returnResult("");
        } catch (RuntimeException e) {
            // No camera, or it is in use by another application.
            e.printStackTrace();
            returnResult("");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * The preview frame is NV21: its first width*height bytes are the luminance plane, which is
     * all the QR reader needs. A frame without a code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame, so it matches the buffer the camera filled.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // No crop and no mirroring: the whole frame is searched.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            returnResult(result.getText());
        } catch (ReaderException e) {
            // reset clears reader state left by the failed attempt before the next frame.
            mReader.reset();
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RegisterActivity reads the extra from the returned intent, so one is always sent.
            returnResult("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void returnResult(String text) {
        // Releases the camera before finish; onPause and surfaceDestroyed call closeCamera again,
        // which does nothing once mCamera is null.
        closeCamera();
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, text);
        // An empty text is reported as cancelled, but the extra is still attached.
        setResult(text.length() != 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    private void closeCamera() {
        if (mCamera != null) {
            // Clears any pending one-shot callback, so no frame is delivered to a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
