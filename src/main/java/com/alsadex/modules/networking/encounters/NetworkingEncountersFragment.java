package com.alsadex.modules.networking.encounters;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Cette fragment permet d'afficher la liste des rencontre. Un clic sur un des éléments de la liste permet d'accéder aux détails
 * 
 * Un clic sur le bouton QR Code permet d'accéder à la fenêtre de QR Code
 * 
 */
public class NetworkingEncountersFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {
	private ListView list;
	private View emptyView;
	private EncounterListAdapter adapter; // adapter de notre liste de contenu

	@Override
	public DesignTheme createViewModel() {
		return getNetworkingTheme();
	}

	@Override
	public ModuleBase createDataModel() {
		return getDataHelper();
	}
	
	@Override
	protected void findAdvertViews(View view) {
		super.findAdvertViews(view);
		list = (ListView) view.findViewById(R.id.listView_list);
		emptyView = view.findViewById(android.R.id.empty);
	}

	/**
	 * charge automatiquement les publicités et surcharge l'OnItemClickListener avec le fragment courant
	 */
	@Override
	protected void loadAdverts() {
		list.setOnItemClickListener(this);
		// Starts with an empty list; the real data arrives in onResume through loadEncounters.
		adapter = new EncounterListAdapter(this, new ArrayList<Encounter>(), NetworkingTheme.getNetworkingTheme());
		list.setAdapter(adapter);
		list.setEmptyView(emptyView);
		super.loadAdverts();
	}
	
	@Override
	protected boolean shouldShowAdverts() {
		return true;
	}

	@Override
	protected boolean shouldShowBackground() {
		return true;
	}
	
	@Override
	public void onResume() {
		// Reloaded before super.onResume so the list is up to date on every return to the screen.
		// This relies on loadAdverts having already created the adapter.
		loadEncounters();
		super.onResume();
	}

	/**
	 * Charge la liste des rencontres et l'ajoute à l'adapter
	 */
	public void loadEncounters() {
		List<Encounter> list = SocialCardManager.getInstance().getContacts();
		adapter.setEncounters(list);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.list_layout_help;
	}
	
	public NetworkingTheme getNetworkingTheme() {
		return NetworkingTheme.getNetworkingTheme();
	}
	
	public SocialCardManager getDataHelper() {
		return SocialCardManager.getInstance();
	}

	/**
	 * Gère le clic sur un des éléments de la liste<br>
	 * Envoie vers la page de détails de l'item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is looked up in the adapter's current list. getActivity is assumed to be a
		// GEMainActivity.
		EncounterDetailsFragment infoFragment = EncounterDetailsFragment.newInstanceForId(adapter.getEncounter(position).getId());
		((GEMainActivity) getActivity()).addFragment(infoFragment, "enc_det");
	}

	/**
	 * Ouvre l'écran de QR Code en affichant un dialogue de chargement
	 */
	private void startQrCodeActivity() {
		// The loading dialog is shown on the UI thread before the background work and dismissed in
		// onPostExecute. The short sleep lets the dialog appear before startActivity runs.
		new ThreadPoolAsyncTask<Void, Void, Void>() {
			
			private LoadingDialog loadingDialog;
			private Intent intent;
			@Override
			protected void onPreExecute() {
				loadingDialog = LoadingDialog.newInstance(null, Application.getInstance().getString(R.string.loading));
				loadingDialog.show(getFragmentManager(), null);
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				Thread.currentThread();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				intent = new Intent(getActivity(), QrCodeActivity.class);
				// The scanner keeps these in static fields, so they are always set, as from home.
				intent.putExtra("qrCodeType", LeadsQRCode.getQRCodeType());
				intent.putExtra("fromLeads", false);
				// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
				// background thread using the activity's Intent.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// If the fragment is gone by now, dismiss may act on a detached dialog.
				loadingDialog.dismiss();
			}
		}.runTask();
	}
	
	/**
	 * Crée le menu du fragment, auquel est ajouté le bouton vers l'écran de QR Code
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Always shown in the action bar. The icon variant is picked by the activity's dark or
		// light theme.
		menu.add(0, R.id.menu_qrcode, 0, R.string.qrcode).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_barcode_holo_dark, R.drawable.ic_action_barcode_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Gère le clic sur le bouton de QR Code
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case R.id.menu_qrcode:
			startQrCodeActivity();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		StatsTracker.getInstance().trackEncountersOpen(getEventId());
		// Page statistics are sent once, at initialization, not on each resume.
		XitiTracker.getInstance(getActivity()).sendPageStat("3", "Rencontres");
	}
}
