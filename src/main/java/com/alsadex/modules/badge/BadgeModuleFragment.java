/*
 * Badge screen: it shows the current event's stored badge as a barcode image with a caption, and
 * lets the user submit a new badge id. Loading starts in loadAdverts, which runs a BadgeLoadTask.
 * That task fills the package-private badge field, calls back into renderQrCode or renderBarcode,
 * then writes badgeImage and badgeText. The edit menu opens a BadgeDialog whose submit sends the
 * id through BadgeScanTask, and a successful fetch reloads the badge the same way.
 */
package com.alsadex.modules.badge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.eventinit.MenuManager;
import com.alsadex.lns.data.BadgeModule;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.BadgeButton;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.badge.scan.BadgeScanTask;
import com.alsadex.modules.badge.scan.ResultCallback;
import com.alsadex.modules.stats.StatsTracker;

import timber.log.Timber;

public class BadgeModuleFragment extends GEBasicFragment{

	/**
	 * These fields are shared with BadgeLoadTask. The views are bound in findAdvertViews and
	 * written by the task when a load finishes, and badge is replaced on every load.
	 */
	ImageView badgeImage;
	TextView badgeText;
	BadgeData badge;

	@Override
	public DesignTheme createViewModel() {
		return fadeInView();
	}

	@Override
	public ModuleBase createDataModel() {
		return pauseAdverts();
	}

	@Override
	protected void findAdvertViews(View root) {
		super.findAdvertViews(root);
		badgeImage = (ImageView) root.findViewById(R.id.imageView_badge_QR);
		badgeText = (TextView) root.findViewById(R.id.textView_badge_QR);
	}

	@Override
	protected void loadAdverts() {
		loadBadge();
		super.loadAdverts();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The edit action's icon is picked from the activity's themed drawables, and its item id
		// routes to showEditDialog.
		menu.add(0, R.id.menu_edit, 0, formatTitle(getString(R.string.edit))).
			setIcon(((GEBaseActivity)getActivity()).getThemedDrawable(R.drawable.ic_action_edit_holo_dark, R.drawable.ic_action_edit_holo_light));
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.menu_edit:
				showEditDialog();
				result = true;
				break;
	
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	

	@Override
	protected String getTitleString() {
		return MenuManager.getInstance().findTopButton("badge").getTitle(); 
	}
	
	private void showEditDialog() {
		BadgeDialog dialog;
		// The dialog is prefilled with the badge id stored for the current event, or left empty
		// when none is saved.
		dialog = BadgeDialog.newInstance("Badge",
				Application.getInstance().getPrefs().getString( String.format("badge_id_evt%1$s", Application.getInstance().getCurrentEventId()), ""));
		dialog.setEditable(true);
		dialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new BadgeCancelCallback());
		dialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new BadgeSubmitCallback(dialog));
		dialog.show(getFragmentManager(), "badge_dialog");
	}

	private class BadgeCancelCallback implements DialogCallback {
		@Override
		public void onDialogEvent(Dialog dialog) {
			dialog.dismiss();
		}
	}

	private class BadgeSubmitCallback implements DialogCallback {
		BadgeDialog dialog;

		public BadgeSubmitCallback(BadgeDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onDialogEvent(Dialog bdg) {
			// Only submit when a badge id was entered
			if (dialog.getInputText() != null && dialog.getInputText().length() > 0) {
				sendBadge(getActivity(), dialog.getInputText().toString());
				bdg.dismiss();
			}
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.module_badge_fragment;
	}

	@Override
	protected Object releaseResources() {
		super.releaseResources();
		return null;
	}

	/**
	 * fadeInView and pauseAdverts return the BadgeButton and BadgeModule singletons used as view
	 * and data models. BadgeLoadTask casts getDataModel() to BadgeModule and relies on this.
	 */
	public BadgeButton fadeInView() {
		return BadgeButton.getInstance();
	}

	public BadgeModule pauseAdverts() {
		return BadgeModule.getInstance();
	}

	public void loadBadge() {
		BadgeLoadTask task = new BadgeLoadTask(this);
		// Each call creates a new task, so repeated loads, such as after a successful submit,
		// start fresh.
		task.runTask(new Void[0]);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		StatsTracker.getInstance().trackBadgeOpen(getEventId());
	}

	Bitmap renderQrCode(SharedPreferences prefs) {
		Bitmap b = null;
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Example: a 1080 by 1920 display gives 1080 * 7 / 8 = 945 for both sides. Multiplying
		// before dividing keeps integer rounding small.
		int width = display.getWidth();
		int height = display.getHeight();
		// Square code sized to 7/8 of the smaller screen side
		int smallerDimension = (width >= height ? height : width) * 7 / 8;
		// The stored code is recorded with StatsTracker before encoding, so it is tracked even if
		// encoding fails.
		StatsTracker.getInstance().trackBadge(getEventId(), prefs.getString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		try {
			// Any encoding failure is caught and leaves b null, which BadgeLoadTask treats as
			// nothing to show.
			b = ContactEncoder.encodeAsBitmap(badge.getCode(), BarcodeFormat.QR_CODE, smallerDimension, smallerDimension);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Timber.d(e, "Could not encode barcode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	Bitmap renderBarcode(SharedPreferences prefs) {
		Bitmap bitmap = null;
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		// Only the screen width counts here: a width of 1080 requests 945 wide and 945 / 3 = 315
		// high for the linear code.
		int smallerDimension = width * 7 / 8;
		StatsTracker.getInstance().trackBadge(getEventId(), prefs.getString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		Code39Writer writer = new Code39Writer();
		BitMatrix bitMatrix;
		try {
			bitMatrix = writer.encode(badge.getCode(), BarcodeFormat.CODE_39, smallerDimension, smallerDimension / 3);
			// Width and height are reread from the matrix, since the writer may size it
			// differently from the request.
			width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			// Pixels are row-major with one ARGB int per module, black where the matrix bit is set
			// and white elsewhere. setPixels below uses width as the stride to match.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (Exception e) {
			Timber.d(e, "Could not encode barcode");
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Background and adverts are both switched off for this screen.
	 */
	@Override
	protected boolean shouldShowBackground() {
		return false;
	}

	@Override
	protected boolean shouldShowAdverts() {
		return false;
	}

	public void sendBadge(FragmentActivity activity, String code) {
		BadgeScanTask task = new BadgeScanTask(activity, true);
		task.setErrorCallback(new ResultCallback<ApiRequestException>() {
			@Override
			public void onResult(ApiRequestException badgeApiException) {
				// API errors surface as an error dialog with the exception's code and message, and
				// the current badge stays displayed.
				showErrorDialog(badgeApiException.getErrorCode(), badgeApiException.getMessage());
			}
		});
		task.setSuccessCallback(new ResultCallback<Void>() {
			@Override
			public void onResult(Void arg) {
				// On success the badge is reloaded from preferences, so the screen shows whatever
				// is stored now.
				loadBadge();
			}
		});
		task.fetchBadge(code);
	}

}
