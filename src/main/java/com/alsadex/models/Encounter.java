/*
 * Holds one contact captured at an event, built from the text of a scanned code in one of two
 * ways: from a standard address-book result, or from a custom payload split on a separator, where
 * LeadsFieldsIndex gives each field's position and coded values are turned into labels through
 * lists loaded from the current session's database. Both scan constructors stamp the current event
 * id and the current time and set myCarte to false. The class also writes to and reads from an
 * Android Parcel and builds display text and small lists of its name, address, phone and mail.
 * Jackson ignores unknown JSON properties when binding it.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.alsadex.Application;
import com.alsadex.utils.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Encounter extends EncounterBase {

	public Encounter() {}

	public Encounter(Long id) {
		super(id);

	}

	public Encounter(Long id, Long evt_id, String firstname, String lastname,
					 String phone, String mail, String address, String badge, String site,
					 String company, String function, Date date, Boolean myCarte) {
		super(id, evt_id, firstname, lastname, phone, mail, address, badge, site,
				company, function, date, myCarte);
	}

	/**
	 * Maps an address-book result: all addresses are joined with newlines, only the first email,
	 * phone and URL are kept, the note becomes the badge and the title becomes the function.
	 */
	public Encounter(AddressBookParsedResult result) {
		setMyCarte(false);
		setEvt_id(Application.getInstance().getCurrentEventId());
		setDate(new Date());
		String addresses[] = result.getAddresses();
		if (!CollectionUtils.isEmpty(addresses)) {
			setAddress(CollectionUtils.join("\n", Arrays.asList(addresses)));
		}

		String[] names = result.getNames();
		if (names != null) {
			// Example: names ["Anna","Smith","Marie"] gives lastname "Smith" and firstname "Anna
			// Marie"; a single name leaves lastname null and uses that name as the first name.
			String lastname = names.length > 1 ? names[1] : null;
			int i = 0;
			StringBuilder firstnames = new StringBuilder();
			for (String name : names) {
				// Skips only index 1, the element already taken as the last name.
				if (i++ != 1) {
					firstnames.append(name).append(' ');
				}
			}
			// trim drops the space appended after the last first name.
			setFirstname(firstnames.toString().trim());
			setLastname(lastname);
		}
		setCompany(result.getOrg());

		String[] emails = result.getEmails();
		if (!CollectionUtils.isEmpty(emails)) {
			setMail(emails[0]);
		}

		String[] phones = result.getPhoneNumbers();
		if (!CollectionUtils.isEmpty(phones)) {
			setPhone(phones[0]);
		}

		String[] urls = result.getURLs();
		if (!CollectionUtils.isEmpty(urls)) {
			setSite(urls[0]);
		}

		setBadge(result.getNote());
		setFunction(result.getTitle());
	}

	public Encounter(ParsedResult result) {

		setMyCarte(false);
		setEvt_id(Application.getInstance().getCurrentEventId());
		setDate(new Date());

		// Decoding below depends on the session-wide settings in LeadsQRCode, so those must be
		// loaded before a scan is turned into an Encounter.
		String QRCodeContent = result.toString();

		// Decoding happens only when the encoding setting is exactly "base64"; the decoded bytes
		// are then read as UTF-8.
		if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode()) && LeadsQRCode.getQRCodeEncode().equals("base64")) {
			byte[] data = Base64.decode(QRCodeContent,Base64.DEFAULT);
			try {
				QRCodeContent = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix()) && QRCodeContent.startsWith(LeadsQRCode.getQRCodePrefix())) {
			// replaceFirst reads the prefix as a regular expression, so any regex metacharacters
			// in it keep their regex meaning.
			QRCodeContent = QRCodeContent.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
		}

		// The separator is also read as a regular expression, and the limit -1 keeps trailing
		// empty fields so positions stay aligned; for example, with separator ";", the text
		// "B1;Doe;;" splits into 4 elements, not 2.
		String[] splitResult = QRCodeContent.split(LeadsQRCode.getQrCodeSeparator(), -1);

		// Each position is tested against the configured indexes in this order and the first match
		// wins, so if two fields share an index only the earlier one is set; positions that match
		// no index are ignored.
		for (int i = 0; i < splitResult.length; i++) {

			if (i == LeadsFieldsIndex.getFieldBadgeIndex()) {
				setBadge(splitResult[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldLastnameIndex()) {
				setLastname(splitResult[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldFirstnameIndex()) {
				setFirstname(splitResult[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldFunctionIndex()) {
				// Function, company and country hold codes that are turned into labels; a code
				// with no entry yields "" rather than the raw value, and the country label is
				// stored as the address.
				setFunction(getFieldType(LeadsFieldsIndex.getFieldFunctionIndex(), splitResult[i]));
			}
			else if (i == LeadsFieldsIndex.getFieldCompanyIndex()) {
				setCompany(getFieldType(LeadsFieldsIndex.getFieldCompanyIndex(), splitResult[i]));
			}
			else if (i == LeadsFieldsIndex.getFieldMailIndex()) {
				setMail(splitResult[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldPhoneIndex()) {
				setPhone(splitResult[i]);
			}
			else if (i == LeadsFieldsIndex.getFieldCountryIndex()) {
				setAddress(getFieldType(LeadsFieldsIndex.getFieldCountryIndex(), splitResult[i]));
			}
		}
	}

	/**
	 * The array has one slot per non-null value, with function before company; it is empty when
	 * both are null.
	 */
	public String[] getDescriptions() {
		int i = 0;
		if (function != null) i++;
		if (company != null) i++;
		int index = 0;
		String[] result = new String[i];
		if (function != null) result[index++] = function;
		if (company != null) result[index++] = company;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here must match the reading order in the private Parcel constructor;
		// writeValue records each value's type, so null fields come back as null.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(firstname);
		dest.writeValue(lastname);
		dest.writeValue(phone);
		dest.writeValue(mail);
		dest.writeValue(address);
		dest.writeValue(badge);
		dest.writeValue(site);
		dest.writeValue(date);
		dest.writeValue(company);
		dest.writeValue(myCarte);
	}

	public static final Parcelable.Creator<Encounter> CREATOR = new Parcelable.Creator<Encounter>() {
		@Override
		public Encounter createFromParcel(Parcel source) {
			return new Encounter(source);
		}

		@Override
		public Encounter[] newArray(int size) {
			return new Encounter[size];
		}
	};

	private Encounter(Parcel in) {
		// The class loader is passed to readValue to resolve the stored values.
		ClassLoader cl = getClass().getClassLoader();
		this.id = (Long) in.readValue(cl);
		this.evt_id = (Long) in.readValue(cl);
		this.firstname = (String) in.readValue(cl);
		this.lastname = (String) in.readValue(cl);
		this.phone = (String) in.readValue(cl);
		this.mail = (String) in.readValue(cl);
		this.address = (String) in.readValue(cl);
		this.badge = (String) in.readValue(cl);
		this.site = (String) in.readValue(cl);
		this.date = (Date) in.readValue(cl);
		this.company = (String) in.readValue(cl);
		this.myCarte = (Boolean) in.readValue(cl);
	}

	@Override
	public String toString() {
		String ret = "";

		// Example: firstname "Ann", lastname null and phone "123", with everything else empty,
		// give "Ann \n123\n".
		String firstname = this.firstname == null ? "" : this.firstname + " ";
		String lastname = this.lastname == null ? "" : this.lastname;

		ret = firstname + lastname;
		ret += ret.length() > 0 ? "\n" : "";

		if (this.phone != null && this.phone.length() > 0) ret += this.phone + "\n";
		if (this.mail != null && this.mail.length() > 0) ret += this.mail + "\n";
		if (this.site != null && this.site.length() > 0) ret += this.site + "\n";
		if (this.address != null && this.address.length() > 0) ret += this.address + "\n";
		if (this.badge != null && this.badge.length() > 0) ret += this.badge + "\n";

		return ret;
	}

	/**
	 * A space is added only when both the first name and the last name are non-empty.
	 */
	public String getName() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(getFirstname()))
			sb.append(getFirstname());

		if (!TextUtils.isEmpty(getLastname())) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(getLastname());
		}
		return sb.toString();
	}

	/**
	 * The last name comes before the first name, and empty values are left out, so the list may be
	 * empty.
	 */
	public Iterable<String> getIterableNames() {
		List<String> list = new ArrayList<String>();
		String name = getLastname();
		if (!TextUtils.isEmpty(name)) {
			list.add(name);
		}
		name = getFirstname();
		if (!TextUtils.isEmpty(name)) {
			list.add(name);
		}
		return list;
	}

	public Iterable<String> getIterableAddresses() {
		List<String> list = new ArrayList<String>();
		String address = getAddress();
		if (!TextUtils.isEmpty(address)) {
			list.add(address);
		}
		return list;
	}

	public Iterable<String> getIterablePhones() {
		List<String> list = new ArrayList<String>();
		String phone = getPhone();
		if (!TextUtils.isEmpty(phone)) {
			list.add(phone);
		}
		return list;
	}

	public Iterable<String> getIterableEmails() {
		List<String> list = new ArrayList<String>();
		String email = getMail();
		if (!TextUtils.isEmpty(email)) {
			list.add(email);
		}
		return list;
	}

	private List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
		// Queries every LeadsQRCodeFields row from the session's database on each call; the result
		// is not cached.
		return Application.getInstance().getCurrentSession().getLeadsQRCodeFieldsDao().queryBuilder().build().list();
	}

	// Looks up the label mapped to the given raw value in the key/value list of the field at the given index
	private String getFieldType(int index, String value) {
		// The field index is used as a position in the loaded rows, so the row order must follow
		// the field indexes; an index past the end throws IndexOutOfBoundsException.
		List<LeadsQRCodeFieldsList> list = getLeadsQRCodeFieldsList().get(index).getLeadsQRCodeFieldsListList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getKey().equals(value)) {
				return list.get(i).getValue();
			}
		}
		return "";
	}
}
