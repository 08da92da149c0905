/*
 * Scans a device QR code from the camera preview and passes the decoded text to
 * ContorPassActivity. The camera opens only once a surface exists. onResume opens it directly when
 * hasSurface is set, otherwise it waits for surfaceCreated, and onPause always releases it. Frames
 * arrive one at a time through a one-shot callback: a frame that fails to decode asks for the next
 * one, and a decoded frame ends the loop. The manual-entry button and the scan path both forward
 * this screen's "id" extra.
 */
package com.lanlevio.CouldKeyDrive.activity.regist.bind;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanlevio.CouldKeyDrive.R;
import com.lanlevio.CouldKeyDrive.activity.regist.ContorPassActivity;
import com.lanlevio.CouldKeyDrive.applocation.MyApplication;
import com.lanlevio.CouldKeyDrive.base.BaseActivity;
import com.lanlevio.CouldKeyDrive.listener.DialogCallBack;
import com.lanlevio.CouldKeyDrive.listener.NoCameraCallBack;
import com.lanlevio.CouldKeyDrive.utils.CommonUtil;
import com.lanlevio.CouldKeyDrive.utils.PermissUtil;

import java.io.IOException;
import java.util.List;

/**
 * 扫描控制设备的二维码：相机预览帧交给 zxing 解码，得到设备号后和手动输入一样去设置控车密码
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        NoCameraCallBack, View.OnClickListener {
    private SurfaceView capture_preview;
    private Button capture_input;
    private Camera camera;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. It decides whether onResume can open
     * the camera right away.
     */
    private boolean hasSurface = false;
    /**
     * A single reader is reused for every frame, and decode resets it after each attempt.
     */
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        initView();
        // Registered so that MyApplication.removeActivity can close this screen along with the
        // rest of the binding flow.
        MyApplication.addActivity(this);
    }

    private void initView() {
        title_text.setText(CommonUtil.getString(R.string.scan_title));
        capture_preview = getViewById(R.id.capture_preview);
        capture_input = getViewById(R.id.capture_input);
        capture_input.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = capture_preview.getHolder();
        // When resuming after a pause the surface may still exist, and then no new surfaceCreated
        // call would arrive to open the camera.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Releasing here frees the camera, which only one client can hold, while paused. onResume
        // opens it again.
        closeCamera();
        super.onPause();
    }

    /**
     * 打开相机开始预览，每次只取一帧去解码
     */
    private void initCamera(SurfaceHolder holder) {
        // No camera hardware or no camera permission shows the dialog, and no camera is opened.
        if (!PermissUtil.checkCameraHardWare(this) || !PermissUtil.isCamera(this)) {
            failCamera();
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Turns only the on-screen preview 90 degrees for portrait. The bytes passed to
            // onPreviewFrame stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is used only where the camera supports it. Otherwise the default
            // focus mode stays.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // Asks for one frame. onPreviewFrame asks again only when that frame held no code.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            closeCamera();
            failCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Removes any preview callback before stopping, so no frame arrives after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code != null) {
            // No new callback is requested after a successful decode. Scanning resumes only when
            // onResume reopens the camera on return.
            handleDecode(code);
        } else {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 解码一帧 NV21 预览数据（只用亮度部分），没有二维码时返回 null
     */
    public String decode(byte[] data, int width, int height) {
        // An NV21 frame starts with width*height brightness bytes, which is all this source reads.
        // It covers the whole frame with no crop or mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // ReaderException covers frames with no code, bad checksums and bad formats, and all
            // of them return null.
            return reader.decode(bitmap).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs for both success and failure, so the next frame starts from a clean reader.
            reader.reset();
        }
    }

    /**
     * 扫到设备号：和手动输入一样去设置控车密码
     */
    public void handleDecode(String code) {
        Intent intent = new Intent(this, ContorPassActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("registtype", "console");
        // Forwards the "id" extra this screen received, just as the manual-entry path does.
        intent.putExtra("id", getIntent().getStringExtra("id"));
        startActivity(intent);
    }

    /**
     * 没有相机或没有相机权限
     */
    @Override
    public void failCamera() {
        // Both callbacks are empty, so the dialog only informs and takes no action.
        PermissUtil.CameraDialog(this, new DialogCallBack() {
            @Override
            public void okCallback() {
            }

            @Override
            public void cancleCallback() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_input:// 手动输入设备号
                Intent intent = new Intent(this, DeviceInputActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone, the next onResume waits for surfaceCreated instead of opening
        // the camera.
        hasSurface = false;
    }
}
