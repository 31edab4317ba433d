/*
 * Scans a QR code from the camera preview in portrait. The camera opens only once the surface
 * exists and the decode thread is running, whichever of onResume or surfaceCreated comes second.
 * Frames are requested one at a time: each preview frame is decoded on the HandlerThread, and the
 * result comes back to the main thread, which either returns the text or asks for the next frame.
 * onPause closes the camera and stops the thread, and a late result is dropped when the camera is
 * already gone.
 */
package com.bellazo.obnorio.cqrecode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallatec.xiaolin.R;

import java.util.List;

/**
 * 扫描二维码：打开相机预览，逐帧解码，解出后把文字放在 extras 的 "result" 里以 RESULT_OK 返回。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set by the surface callbacks; tells onResume whether it may open the camera now or must wait
	 * for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Preview frame size, read after opening the camera and needed to interpret the raw frame
	 * bytes.
	 */
	private int previewWidth;
	private int previewHeight;

	/**
	 * Used only from the decode thread, one frame at a time, and reset after each frame.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Created on the main thread, so Runnables posted to it run on the UI thread, where camera
	 * state is touched.
	 */
	private final Handler mainHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is started on each resume because onPause quits the previous one.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		decodeThread.quit();
		decodeThread = null;
		// Clearing the handler makes onPreviewFrame drop any frame that arrives after pause.
		decodeHandler = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (decodeHandler != null) {
				openCamera();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			// Opens the first back-facing camera; it returns null when the device has none.
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read back after setting parameters, so the size matches what the camera actually
			// delivers.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// Rotates only the on-screen preview to match portrait; frame data keeps the sensor
			// orientation and its width and height.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// One-shot delivers a single frame; the next is requested only after a decode fails,
			// so at most one frame is being decoded at a time.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure releases the camera if it was opened and closes the screen without
			// setting a result.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback stops frames from arriving after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 在主线程收到一帧预览，交给解码线程 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (decodeHandler == null || data == null) {
			return;
		}
		// Copied into final locals so the decode uses the size in effect when this frame arrived.
		final int width = previewWidth;
		final int height = previewHeight;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The camera is null if the screen paused or a result was already returned
						// in the meantime; the decode result is then ignored.
						if (camera == null) {
							return;
						}
						if (text != null) {
							returnResult(text);
						} else {
							camera.setOneShotPreviewCallback(MipcaActivityCapture.this);
						}
					}
				});
			}
		});
	}

	/** 解码一帧 NV21 预览数据中的二维码，解不出返回null */
	private String decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame as the scan area, reading the luminance plane at the start of
			// the data.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
					height, 0, 0, width, height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} catch (IllegalArgumentException e) {
			// 数据和预览大小不符
			return null;
		} finally {
			// Clears the reader's state so the next frame starts fresh, whether this one decoded
			// or not.
			reader.reset();
		}
	}

	private void returnResult(String text) {
		// The camera is released before finishing so no more frames are delivered.
		closeCamera();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
