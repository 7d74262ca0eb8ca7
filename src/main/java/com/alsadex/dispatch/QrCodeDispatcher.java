/*
 * Turns a scanned ZXing barcode into an action in the app. dispatch parses the result and branches
 * on its type: address-book codes and plain text become Encounter records, and when scanning from
 * the leads screen they also become LeadsEncounter records that are de-duplicated and queued with
 * LeadsSyncTask. URIs go to UriRouter first, then the gevt/gemodule/gedata query scheme, and last
 * a browser view. isDuplicateLead stores the matched row id in leadId, which the duplicate
 * branches read right after, so it has to run first.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.alsadex.Application;
import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dispatch2.BaseDispatcher;
import com.alsadex.dispatch2.DispatcherRegistry;
import com.alsadex.dispatch2.EncounterDispatcher;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.utils.BooleanUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class QrCodeDispatcher {

	private Context context;
	private long eventId;
	/**
	 * Written only by isDuplicateLead on a match and read by the duplicate branches of
	 * handleAddressBook and handleText; it holds 0 until the first match.
	 */
	private long leadId;
	/**
	 * Static, so a value set through any instance can be read with getLastScanned without an
	 * instance.
	 */
	private static String lastScanned;

	public QrCodeDispatcher(Context context, long eventId) {
		this.context = context;
		this.eventId = eventId;
	}

	/**
	 * Returns true when a handler took the scan; a code that is neither text, an address book nor
	 * a valid URL only sends a page stat and returns false.
	 */
	public boolean dispatch(Result scanned) {
		boolean handled = false;
		ParsedResult result = ResultParser.parseResult(scanned);

		if (result.getType() == ParsedResultType.ADDRESSBOOK) {
			handled = handleAddressBook((AddressBookParsedResult) result, scanned);
		} else if (result.getType() == ParsedResultType.TEXT) {
			handled = handleText(result, scanned);

		} else {
			// We open the URL in the companion
			Uri uri = null;
			if (result.getType() == ParsedResultType.URI) {
				String sURI = result.toString();
				// Check if URL is a Lead/Badge URL
				if (LeadsQRCode.getLeadsQRCodeList().size() > 0
						&& BooleanUtils.isTrue(LeadsQRCode.getQRCodeHasLandingPage())
						&& sURI.startsWith("http://app.vendor.example/")) {
					String[] arrURL = sURI.split("/");

					String sEventIdToCompare = String.valueOf(Application.getInstance().getCurrentEventId());
					// Check if the url is a lead/Badge url
					if (arrURL[arrURL.length - 1].startsWith(sEventIdToCompare + "?f=lead&qr=")) {
						// Fetch string from end of URL
						String sLeadBadge = arrURL[arrURL.length - 1].replace(sEventIdToCompare + "?f=lead&qr=", "");

						// If URL contains encoded text of "="
						if (sLeadBadge.contains("%3D")) {
							// Only the "%3D" escape is turned back into "=", e.g. "AB%3D" becomes
							// "AB=".
							sLeadBadge = sLeadBadge.replaceAll("%3D", "=");
						}

						// Create new parsedresult and call handle text. This will take care if the Lead/Badge does not exist in the app to create one.
						com.google.zxing.Result scanBadge = new com.google.zxing.Result(sLeadBadge, scanned.getRawBytes(), scanned.getResultPoints(), scanned.getBarcodeFormat());
						return handleText(ResultParser.parseResult(scanBadge), scanBadge);
					}
				}

				// The cast holds because this branch runs only for results of type URI.
				uri = Uri.parse(((URIParsedResult) result).getURI());
			}

			if (uri == null) {
				String scannedStr = scanned.getText();
				if (URLUtil.isValidUrl(scannedStr)) {
					scannedStr = scannedStr.replace(" ", "%20");
					uri = Uri.parse(scannedStr);
				}
			}

			if (uri != null) {
				// UriRouter gets the first chance, and handleEventUri runs only when no route
				// launched.
				handled = handleGUri(uri) || handleEventUri(uri);
			} else {
				XitiTracker.getInstance(context).sendPageStat("13", "Capture");
			}
		}

		return handled;
	}

	private boolean handleGUri(Uri uri) {
		boolean handled;
		UriRouter router = UriRouter.fromUri(uri);
		if (router.hasMatch()) {
			Timber.d("Scanned GUri %s", uri.toString());
			handled = router.launch(context);
		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * Returns true for any non-null uri, whether or not an action was started.
	 */
	private boolean handleEventUri(Uri uri) {
		boolean handled = false;
		if (uri == null) {
			handled = false;
		} else {
			String eventStr = null, module = null, data = null, action = null;
			boolean isDispatched = false;
			try {
				eventStr = uri.getQueryParameter("gevt");
				module = uri.getQueryParameter("gemodule");
				data = uri.getQueryParameter("gedata");
				action = uri.getQueryParameter("geaction");

				// A non-empty "v" parameter holds a Base64 encounter and, when it dispatches,
				// takes the place of the gevt/gemodule/gedata route.
				String base64Data = uri.getQueryParameter("v");
				if (!TextUtils.isEmpty(base64Data)) {
					isDispatched = saveBase64Encounter(base64Data);
				}

				if (!isDispatched && eventStr != null && module != null && data != null) {
					// gevt must be a decimal number equal to the current event id, e.g.
					// "?gevt=42&gemodule=url&gedata=..." for event 42; non-numeric text throws and
					// is caught below.
					int qrevent = Integer.parseInt(eventStr);
					if (qrevent == Application.getInstance().getCurrentEventId()) {
						StatsTracker.getInstance().trackQrCode(qrevent, uri.toString(), "vendor", uri.toString());
						isDispatched = handleAction(module, data, action);
					}
				}
			} catch (Exception e) {
				// Any failure here, including bad Base64, counts as not dispatched, so an http or
				// https URI still opens in a browser view.
				isDispatched = false;
			}

			// Only http and https URIs fall back to a browser view; other schemes just return
			// true.
			if (!isDispatched && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))) {
				StatsTracker.getInstance().trackQrCode(Application.getInstance().getCurrentEventId(), "url", "url", uri.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Decodes the Base64 text as UTF-8 query-string data, stores it as a new Encounter for the
	 * current event, and returns what EncounterDispatcher reports for it; empty decoded text
	 * returns false.
	 */
	private boolean saveBase64Encounter(String base64Data) {
		String data = null;
		try {
			data = new String(Base64.decode(base64Data, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(data)) {
			return false;
		}

		// Prefixing a fixed base URL lets Uri read the decoded text as query parameters, e.g.
		// "i=7&p=Ann" gives i "7" and p "Ann".
		Uri uri = Uri.parse("http://test.com/?" + data);
		if (uri != null) {
			String badge = uri.getQueryParameter("i");
			String firstname = uri.getQueryParameter("p");
			String lastname = uri.getQueryParameter("n");
			String company = uri.getQueryParameter("s");
			String badge2 = uri.getQueryParameter("c");
			String address = uri.getQueryParameter("a");
			String mail = uri.getQueryParameter("e");
			String phone = uri.getQueryParameter("t");
			Encounter encounter = new Encounter();
			encounter.setMyCarte(false);
			encounter.setEvt_id(Application.getInstance().getCurrentEventId());
			encounter.setDate(new Date());

			// The badge joins i and c: with i=7 and c=9 it is "7\n9", with only i it is "7", and
			// without i the value of c is used as is.
			if (!TextUtils.isEmpty(badge)) {
				if (TextUtils.isEmpty(badge2)) {
					badge2 = badge;
				} else {
					badge2 = badge + "\n" + badge2;
				}
			}

			encounter.setBadge(badge2);
			encounter.setFirstname(firstname);
			encounter.setLastname(lastname);
			encounter.setCompany(company);
			encounter.setDate(new Date());
			encounter.setAddress(address);
			encounter.setMail(mail);
			encounter.setPhone(phone);

			DaoSession s = Application.getInstance().getCurrentSession();
			EncounterDao encounterDao = s.getEncounterDao();
			// The insert comes before dispatch so the encounter already has its stored id.
			encounterDao.insert(encounter);

			EncounterDispatcher encounterDispatcher = new EncounterDispatcher(context, eventId);
			return encounterDispatcher.dispatchEncounter(encounter.getId());
		}
		return false;
	}

	/**
	 * "url" opens gedata in a browser view, "confi" expects a "vote" record, and any other module
	 * goes to a registry dispatcher with the action name and QR flag set.
	 */
	private boolean handleAction(String module, String data, String action) {
		if (module.equals("url")) {
			Uri uri = Uri.parse(data);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
			return true;
		} else if ("confi".equals(module)) {
			DelimitedRecord d = null;
			try {
				d = new DelimitedRecord(data);
			} catch (IllegalArgumentException e) {
			}
			if (d != null && "vote".equals(d.getFirst())) {
				Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_action_vote");
				intent.putExtra("key_vote", d);
				context.startActivity(intent);
				return true;
			} else {
				return false;
			}
		} else {
			BaseDispatcher dispatcher = DispatcherRegistry.createDispatcher(context, module, eventId);
			if (dispatcher != null) {
				return dispatcher.setActionName(action).setQrCode(true).dispatch(data);
			} else {
				return false;
			}
		}
	}

	/**
	 * With QR type "vcard", a new lead is stored, while a duplicate either becomes a fresh
	 * Encounter outside the leads flow or overwrites the matched lead. Any other type stores and
	 * dispatches an Encounter.
	 */
	private boolean handleAddressBook(AddressBookParsedResult result, Result scanned) {
		StatsTracker.getInstance().trackQrCode(Application.getInstance().getCurrentEventId(), "mecard", "mecard", null);
		boolean isHandled = false;
		if (result != null) {
			Encounter encounter = new Encounter(result);

			LeadsEncounter leadsEncounter = new LeadsEncounter(result);

			DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
			EncounterDao encounterDao = session.getEncounterDao();
			LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();

			String sQRCodeType = LeadsQRCode.getQRCodeType();

			EncounterDispatcher encounterDispatcher = new EncounterDispatcher(context, eventId);

			if (sQRCodeType.equals("vcard")) {
				// This call also sets leadId, which the duplicate branch below relies on.
				if (!isDuplicateLead(leadsEncounter, session)) {
					encounterDao.insert(encounter);
					// Outside the leads flow the scan is a plain encounter; from the leads screen
					// it is saved as a lead, remembered with setLastScanned and queued for sync,
					// and isHandled stays false.
					if (!QrCodeActivity.isFromLeads()) {
						isHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
					} else {
						leadsEncounterDao.insert(leadsEncounter);

						// Reset badge after insert to set the id as the badge
						if (TextUtils.isEmpty(leadsEncounter.getBadge())) {
							// A lead without a badge gets its own row id as its badge, e.g. id 15
							// gives "15"; the id exists only after the insert, hence the update
							// that follows.
							leadsEncounter.setBadge(String.valueOf(leadsEncounter.getId()));
						}

						leadsEncounterDao.update(leadsEncounter);

						setLastScanned(leadsEncounter.getId().toString());

						LeadsSyncTask.addEncounter(leadsEncounter, eventId);
					}
				} else {
					if (!QrCodeActivity.isFromLeads()) {
						encounterDao.insert(encounter);
						isHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
					} else {
						// Looks up the row that isDuplicateLead matched, by the id it stored in
						// leadId.
						LeadsEncounter existingLeadsEncounter = (LeadsEncounter) leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(leadId)).build().unique();

						if (existingLeadsEncounter != null) {
							// Reusing the matched id makes insertOrReplace overwrite that row, and
							// the copied comments and qualifiers keep what was noted on the
							// earlier scan.
							leadsEncounter.setId(leadId);
							leadsEncounter.setComments(existingLeadsEncounter.getComments());
							leadsEncounter.setQualifiersId(existingLeadsEncounter.getQualifiersId());

							leadsEncounterDao.insertOrReplace(leadsEncounter);
							LeadsSyncTask.addEncounter(leadsEncounter, eventId);
						}
						
						setLastScanned(String.valueOf(this.leadId));
					}

				}
			} else {
				encounterDao.insert(encounter);
				isHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
			}

		}
		return isHandled;
	}

	/**
	 * Reads the type from QrCodeActivity.qrCodeType rather than LeadsQRCode, and only "custom"
	 * goes through the lead logic.
	 */
	private boolean handleText(ParsedResult result, Result scanned) {
		boolean isHandled = false;

		String qrCodeType = QrCodeActivity.qrCodeType;
		if (result != null) {
			Encounter encounter = new Encounter(result);

			LeadsEncounter leadsEncounter = new LeadsEncounter(result);

			DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
			EncounterDao encounterDao = session.getEncounterDao();
			LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();

			EncounterDispatcher encounterDispatcher = new EncounterDispatcher(context, eventId);

			if (qrCodeType.equals("custom")) {
				if (!isDuplicateLead(leadsEncounter, session)) {

					encounterDao.insert(encounter);
					if (!QrCodeActivity.isFromLeads()) {
						isHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
					} else {
						leadsEncounterDao.insert(leadsEncounter);

						setLastScanned(leadsEncounter.getId().toString());

						LeadsSyncTask.addEncounter(leadsEncounter, eventId);
					}
				} else {
					if (QrCodeActivity.isFromLeads()) {

						LeadsEncounter existingLeadsEncounter = (LeadsEncounter) leadsEncounterDao.queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(leadId)).build().unique();

						if (existingLeadsEncounter != null) {
							leadsEncounter.setId(leadId);
							leadsEncounter.setComments(existingLeadsEncounter.getComments());
							leadsEncounter.setQualifiersId(existingLeadsEncounter.getQualifiersId());

							leadsEncounterDao.insertOrReplace(leadsEncounter);
							LeadsSyncTask.addEncounter(leadsEncounter, eventId);
						}
						setLastScanned(String.valueOf(this.leadId));
					} else {
						encounterDao.insert(encounter);
						isHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
					}
				}
			} else {
				// Any other type dispatches straight away and then resumes the scanner.
				isHandled = encounterDispatcher.dispatchEncounter(encounter.getId());
				QrCodeActivity.resumeScanning();
			}
		}
		return isHandled;
	}

	/***
	 * Method used to set the value of the last lead/badge scanned
	 * 
	 * @param leadBadgeId
	 *            Lead/Badge Id of the lead scanned
	 */
	public void setLastScanned(String leadBadgeId) {
		lastScanned = leadBadgeId;
	}

	/***
	 * Method used to get the value of the last lead/badge scanned
	 * 
	 * @return Id of last lead/badge scanned
	 */
	public static String getLastScanned() {
		return lastScanned;
	}

	/*
	 * Method used to check if the lead is duplicate
	 */
	private boolean isDuplicateLead(LeadsEncounter compareLeadsEncounter, DaoSession session) {
		boolean isDuplicateLeadEncounter = false;
		LeadsEncounterDao leadsEncounterDao = session.getLeadsEncounterDao();

		List<LeadsEncounter> iListExistingLeads = (List<LeadsEncounter>) leadsEncounterDao.queryBuilder().build().list();
		String sOldQRCodeType = LeadsQRCode.getQRCodeType();

		// Checking if Custom QR Code/Badge
		if (sOldQRCodeType.equals("custom")) {
			// Compare Badge
			for (int indCount = 0; indCount < iListExistingLeads.size(); indCount++) {
				if (emptyIfNull(iListExistingLeads.get(indCount).getBadge()).equals(emptyIfNull(compareLeadsEncounter.getBadge()))) {
					setLeadId(iListExistingLeads.get(indCount).getId());
					return true;
				}
			}
		}

		// Checking if it is VCard/MeCard
		if (sOldQRCodeType.equals("vcard") || sOldQRCodeType.equals(null)) {
			// Compare Name,Function,Company
			for (int indCount = 0; indCount < iListExistingLeads.size(); indCount++) {
				if (emptyIfNull(iListExistingLeads.get(indCount).getName()).equals(emptyIfNull(compareLeadsEncounter.getName()))
						&& emptyIfNull(iListExistingLeads.get(indCount).getFunction()).equals(emptyIfNull(compareLeadsEncounter.getFunction()))
						&& emptyIfNull(iListExistingLeads.get(indCount).getCompany()).equals(emptyIfNull(compareLeadsEncounter.getCompany()))) {
					setLeadId(iListExistingLeads.get(indCount).getId());
					return true;
				}
			}
		}

		return isDuplicateLeadEncounter;
	}

	private void setLeadId(Long leadId) {
		this.leadId = leadId;
	}

	/**
	 * Maps null and "" both to "", so a stored null badge matches an empty scanned one.
	 */
	private String emptyIfNull(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		} else {
			return s;
		}
	}
}
