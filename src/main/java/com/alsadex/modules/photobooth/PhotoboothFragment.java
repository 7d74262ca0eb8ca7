/*
 * Runs a camera preview behind a pager of frame pictures and turns each shot into an upload. The
 * camera opens on resume (the last used one, else the front one) and is released on pause. The
 * preview starts when both the camera and the surface exist, whichever comes last. The terms
 * dialog runs after the pager is set up. takePicture hides the shutter until onComplete. The JPEG
 * goes to a PhotoSaveTask thread, and a FileUpload event queues the upload and calls onComplete,
 * which restores the button and restarts the preview.
 */
package com.alsadex.modules.photobooth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alsadex.common.notedownload.PhotoboothUploadTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.home.button.DefaultButton;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.PhotoboothStore;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.FileUpload;
import com.alsadex.services.UploadTaskService;

import java.io.IOException;

import com.alsadex.logging.Logger;

/**
 * Photobooth: the camera preview under the chosen frame (a pager over the photobooth's
 * pictures). The shutter closes the mask and takes the picture; PhotoSaveTask saves it, the
 * processing service frames it, and the framed picture is queued for upload.
 */
public class PhotoboothFragment extends GEBasicFragment implements SurfaceHolder.Callback, Camera.PictureCallback, ShutterCallback {

	Photobooth photobooth;
	ViewPager viewPager;
	final Handler handler = new Handler();
	/**
	 * Shows the shutter button. It is posted with a delay when a loaded frame is selected, and
	 * removed on pause so it cannot run while paused.
	 */
	final Runnable pictureRunnable = new Runnable() {
		@Override
		public void run() {
			takeButton.setVisibility(View.VISIBLE);
		}
	};

	private PhotoPagerAdapter adapter;
	private ShutterLayerView shutterLayer;
	private SurfaceHolder surfaceHolder;
	private View takeButton;
	private View loadingView;
	private ShutterSoundPlayer soundPlayer;

	private Camera camera;
	/**
	 * -1 means no camera has opened yet, so onResume picks the front camera.
	 */
	private int cameraId = -1;
	/**
	 * mirrored and rotation are set each time a camera opens and are passed with every picture to
	 * PhotoSaveTask.
	 */
	private boolean mirrored;
	private int rotation;

	public static PhotoboothFragment newInstance(String moduleId) {
		PhotoboothFragment fragment = new PhotoboothFragment();
		Bundle args = new Bundle();
		args.putString("ARGS_MODULE_ID", moduleId);
		fragment.setArguments(args);
		return fragment;
	}

	String getModuleId() {
		return getArguments().getString("ARGS_MODULE_ID");
	}

	@Override
	public DesignTheme createViewModel() {
		return DefaultButton.getInstance();
	}

	@Override
	public ModuleBase createDataModel() {
		return new PhotoboothStore(getEventId(), getModuleId());
	}

	@Override
	public int getLayoutResource() {
		return R.layout.module_photobooth;
	}

	@Override
	protected boolean shouldShowAdverts() {
		return false;
	}

	@Override
	protected String getTitleString() {
		return photobooth != null ? photobooth.getName() : super.getTitleString();
	}

	Fragment getHostFragment() {
		return getRootFragment();
	}

	@Override
	protected void findAdvertViews(View v) {
		super.findAdvertViews(v);
		shutterLayer = (ShutterLayerView) v.findViewById(R.id.photobooth_shutter);
		viewPager = (ViewPager) v.findViewById(R.id.photobooth_frames);
		loadingView = v.findViewById(R.id.photobooth_loading);
		takeButton = v.findViewById(R.id.photobooth_take);
		surfaceHolder = ((SurfaceView) v.findViewById(R.id.photobooth_preview)).getHolder();
		surfaceHolder.addCallback(this);

		takeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				takePicture();
			}
		});

		View switchButton = v.findViewById(R.id.photobooth_switch);
		// The switch button appears only with two or more cameras. With two cameras, id 1 moves to
		// (1 + 1) % 2 = 0. The current camera is released first because only one is kept open at a
		// time.
		if (Camera.getNumberOfCameras() > 1) {
			switchButton.setVisibility(View.VISIBLE);
			switchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					releaseCamera();
					openCamera((cameraId + 1) % Camera.getNumberOfCameras());
				}
			});
		}
	}

	@Override
	protected void loadAdverts() {
		super.loadAdverts();
		soundPlayer = new ShutterSoundPlayer(getActivity());
		photobooth = ((PhotoboothStore) getDataModel()).getPhotobooth();
		adapter = new PhotoPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A frame already loaded is ready at once; otherwise its load callback enables
				// the shutter.
				if (adapter.getViewAt(position) != null) {
					// Removing the pending run first keeps a single delayed run, so quick swipes
					// show the button 250 ms after the last loaded page.
					handler.removeCallbacks(pictureRunnable);
					handler.postDelayed(pictureRunnable, 250);
				}
			}
		});
		checkTerms();
	}

	/**
	 * The terms are accepted once per event before the camera is used; declining leaves the
	 * module.
	 */
	private void checkTerms() {
		final long eventId = getEventId();
		if (PhotoboothPreferences.isCguAccepted(eventId)) {
			showIntro(eventId);
			return;
		}
		// The dialog cannot be cancelled, so the user must either accept or decline.
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.photobooth_terms)
				.setCancelable(false)
				.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PhotoboothPreferences.setCguAccepted(eventId);
						showIntro(eventId);
					}
				})
				.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((GEMainActivity) getActivity()).removeLastFragment();
					}
				})
				.show();
	}

	private void showIntro(long eventId) {
		// The intro toast appears only once per event and is recorded right after being shown.
		if (!PhotoboothPreferences.isIntroShown(eventId)) {
			Toast.makeText(getActivity(), R.string.photobooth_intro, Toast.LENGTH_LONG).show();
			PhotoboothPreferences.setIntroShown(eventId);
		}
	}

	void onCurrentPictureLoaded() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A camera chosen with the switch button is reopened after a pause instead of going back
		// to the front camera.
		openCamera(cameraId >= 0 ? cameraId : findFrontCamera());
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(pictureRunnable);
		releaseCamera();
		super.onPause();
	}

	/**
	 * Returns the first front-facing camera, or 0 when none faces front.
	 */
	private int findFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return 0;
	}

	private void openCamera(int id) {
		if (Camera.getNumberOfCameras() == 0) {
			return;
		}
		try {
			camera = Camera.open(id);
		} catch (RuntimeException e) {
			Logger.error(e, "Cannot open camera %d", id);
			return;
		}
		// cameraId must be set before getPictureRotation, which reads camera info for cameraId.
		cameraId = id;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(id, info);
		// The front camera's preview is a mirror; the saved picture is mirrored the same way.
		mirrored = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		rotation = getPictureRotation();
		camera.setDisplayOrientation(rotation);
		// If the surface is not ready yet, surfaceCreated starts the preview later.
		if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			Logger.error(e, "Cannot start camera preview");
		}
	}

	private void releaseCamera() {
		// Does nothing when no camera is open, so onPause and the switch button may both call it.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Degrees the camera image turns to stand upright on the display.
	 */
	private int getPictureRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees;
		switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
		}
		// Front camera with orientation 270 on a display turned 90 gives (360 - 0) % 360 = 0. The
		// extra flip offsets the mirrored preview.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Back camera with orientation 90 on an unrotated display gives (90 - 0 + 360) % 360 = 90.
		// Adding 360 keeps the result non-negative.
		return (info.orientation - degrees + 360) % 360;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	void takePicture() {
		// With no camera or no frames there is nothing to shoot or frame, so the tap is ignored.
		if (camera == null || adapter.getCount() == 0) {
			return;
		}
		// The button stays hidden until onComplete, which prevents a second shot while one is
		// still being processed.
		takeButton.setVisibility(View.INVISIBLE);
		soundPlayer.playShutter();
		shutterLayer.animateMaskScale();
		// Only the JPEG callback is requested. Taking a picture stops the preview, and onComplete
		// restarts it.
		camera.takePicture(null, null, this);
	}

	/**
	 * The camera's JPEG: saved off the UI thread with the current frame, then composed by the
	 * processing service.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The frame is the picture on the pager page shown when the JPEG arrives.
		String frame = adapter.getPicture(viewPager.getCurrentItem());
		new Thread(new PhotoSaveTask(this, data, 1, rotation, mirrored, frame, 0, 0)).start();
	}

	/**
	 * A framed picture is ready: it is queued for upload to the photobooth wall.
	 */
	public void onEventMainThread(FileUpload upload) {
		// A FileUpload without a uri queues nothing, but onComplete still runs so the UI returns
		// to ready.
		if (upload.uri != null) {
			// addIfAbsent avoids queueing the same upload twice. The current time is passed as the
			// task's time value.
			TaskManager.getInstance().addIfAbsent(new PhotoboothUploadTask(getEventId(), getModuleId(),
					upload.uri.toString(), upload.name, System.currentTimeMillis()));
			UploadTaskService.start(getActivity());
		}
		onComplete();
	}

	@Override
	public void onComplete() {
		// Resets the mask closed by the shutter animation, shows the button again, and restarts
		// the preview if the camera is still open.
		shutterLayer.setCurrentMaskScale(0);
		takeButton.setVisibility(View.VISIBLE);
		if (camera != null) {
			camera.startPreview();
		}
	}
}
