/*
 * Builds a lead record from a scanned code and writes it out as CSV. One constructor maps a parsed
 * contact card's names, title, organization, addresses, emails, phones and first URL onto the
 * fields, packing each multi-valued list into one string. Another splits QR text by position and
 * maps coded values through per-field lookup lists. The CSV methods read the current event's QR
 * field settings, export settings and qualifiers from the database; the header and each row must
 * come from the same sorted field list and the same visibility test to keep columns aligned.
 */
package com.alsadex.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Extra keys in incoming JSON are ignored rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsEncounter extends LeadsEncounterBase {

    public LeadsEncounter() {
    }

    public LeadsEncounter(Long id) {
        super(id);
    }

    public LeadsEncounter(Long id, Long evt_id, String badge, String lastname, String firstname, String function, String company, String mail, String phone, String address, String site, String country, String region, String sign, String store_code, String rpps, Date date, Boolean myCarte, String comment1, String comment2, String comment3, String comment4, String comment5, String qualifiers) {
        super(id, evt_id, badge, lastname, firstname, function, company, mail, phone, address, site, country, region, sign, store_code, rpps, date, myCarte, comment1, comment2, comment3, comment4, comment5, qualifiers);
    }

    /**
     * Fills a lead from a parsed contact card for the current event, stamped with the present
     * time; fields absent from the card stay unset, and myCarte is set to false.
     */
    public LeadsEncounter(AddressBookParsedResult result) {
        setEvt_id(Application.getInstance().getCurrentEventId());
        setDate(new Date());

        String[] names = result.getNames();
        String lastname = null;
        String firstname = null;

        // A last name exists only when names.length > 1: entry 1 is the last name and every other
        // entry joins the first name. For names {"Jane", "Doe", "Ann"} the loop appends Jane (pos
        // 0), skips Doe (pos 1) and appends Ann (pos 2), giving first name "Jane Ann" and last
        // name "Doe"; a single entry gives that first name and a null last name.
        if (names != null) {
            if (names.length > 1) {
                lastname = names[1];
            }

            StringBuilder builder = new StringBuilder();
            int pos = 0;
            for (String name : names) {
                if (pos != 1) { // exclude le lastname via sa position récupérée
                    builder.append(name).append(' ');
                }
                pos++;
            }

            // trim drops the trailing space left by the last append.
            firstname = builder.toString().trim();
            setFirstname(firstname);
            setLastname(lastname);
        }

        setFunction(result.getTitle());

        setCompany(result.getOrg());


        // Each address becomes its type, character 30, then the value, and the entries are joined
        // with character 29, so types {"WORK", null} and two addresses give WORK, 30, address one,
        // 29, 30, address two; generateCSVString splits on the same two characters, so both sides
        // must stay in step.
        String[] addresses = result.getAddresses();
        if (!CollectionUtils.isEmpty(addresses)) {
            String[] addressesTypes = result.getAddressTypes();
            List<String> addressArray = new ArrayList<String>();
            for (int i = 0; i < addresses.length; i++) {
                // This assumes a non-null types array is at least as long as the addresses array;
                // a shorter one throws here. A null types array gives empty types.
                addressArray.add((addressesTypes != null && addressesTypes[i] != null ? addressesTypes[i] : "") + String.valueOf((char) 30) + addresses[i]);
            }
            String address = CollectionUtils.join(String.valueOf((char) 29), addressArray);
            setAddress(address);
        }

        // Emails are packed the same way as addresses, a missing type giving an empty prefix.
        String[] emails = result.getEmails();
        if (!CollectionUtils.isEmpty(emails)) {
            String[] emailTypes = result.getEmailTypes();
            List<String> emailArray = new ArrayList<String>();
            for (int i = 0; i < emails.length; i++) {
                emailArray.add((emailTypes != null && emailTypes[i] != null ? emailTypes[i] : "") + String.valueOf((char) 30) + emails[i]);
            }
            String email = CollectionUtils.join(String.valueOf((char) 29), emailArray);
            setMail(email);
        }

        // Phones follow the same packing, the types array again indexed by the phone's position.
        String[] phones = result.getPhoneNumbers();
        if (!CollectionUtils.isEmpty(phones)) {
            String[] phonesTypes = result.getPhoneTypes();
            List<String> phoneArray = new ArrayList<String>();
            for (int i = 0; i < phones.length; i++) {
                phoneArray.add((phonesTypes != null && phonesTypes[i] != null ? phonesTypes[i] : "") + String.valueOf((char) 30) + phones[i]);
            }
            String phone = CollectionUtils.join(String.valueOf((char) 29), phoneArray);
            setPhone(phone);
        }

        setMyCarte(false);

        // Only the first URL is kept; further ones are dropped.
        String[] urls = result.getURLs();
        if (!CollectionUtils.isEmpty(urls)) {
            setSite(urls[0]);
        }
    }


    /**
     * Fills a lead from raw scanned text laid out by the event's QR settings: optional base64
     * decoding, optional prefix removal, then a split where each position maps to one field.
     */
    public LeadsEncounter(ParsedResult result) {
        setMyCarte(false);
        setEvt_id(Application.getInstance().getCurrentEventId());
        setDate(new Date());

        String txt = result.toString();

        // Decoding happens only when the encode setting is exactly "base64"; the bytes are read as
        // UTF-8, and if that charset were unsupported the undecoded text would be kept.
        if (!TextUtils.isEmpty(LeadsQRCode.getQRCodeEncode()) && LeadsQRCode.getQRCodeEncode().equals("base64")) {
            byte[] data = Base64.decode(txt, Base64.DEFAULT);
            try {
                txt = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The prefix is removed only when the text starts with it; replaceFirst reads the prefix
        // as a regular expression and removes its first match.
        if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix())) {
            if (txt.startsWith(LeadsQRCode.getQRCodePrefix()))
                txt = txt.replaceFirst(LeadsQRCode.getQRCodePrefix(), "");
        }

        // split also reads the separator as a regular expression; limit -1 keeps trailing empty
        // strings so later positions still line up. With separator ";" the text "B12;Doe;Jane;;"
        // gives five entries, the last two empty.
        String[] stringSplit = txt.split(LeadsQRCode.getQrCodeSeparator(), -1);

        // Each position is checked against each field's configured index in turn and the first
        // match wins; a position matching no index is ignored, and a field whose index lies past
        // the end stays unset.
        for (int i = 0; i < stringSplit.length; i++) {
            if (i == LeadsFieldsIndex.getFieldBadgeIndex()) {
                setBadge(stringSplit[i]);
            } else if (i == LeadsFieldsIndex.getFieldLastnameIndex()) {
                setLastname(stringSplit[i]);
            } else if (i == LeadsFieldsIndex.getFieldFirstnameIndex()) {
                setFirstname(stringSplit[i]);
            } else if (i == LeadsFieldsIndex.getFieldFunctionIndex()) {
                // Function, company, country, region, sign and store code go through getFieldType
                // so a coded value is replaced by its display value; the other fields are stored
                // as scanned.
                setFunction(getFieldType(LeadsFieldsIndex.getFieldFunctionIndex(), stringSplit[i]));
            } else if (i == LeadsFieldsIndex.getFieldCompanyIndex()) {
                setCompany(getFieldType(LeadsFieldsIndex.getFieldCompanyIndex(), stringSplit[i]));
            } else if (i == LeadsFieldsIndex.getFieldMailIndex()) {
                setMail(stringSplit[i]);
            } else if (i == LeadsFieldsIndex.getFieldPhoneIndex()) {
                setPhone(stringSplit[i]);
            } else if (i == LeadsFieldsIndex.getFieldAddressIndex()) {
                setAddress(stringSplit[i]);
            } else if (i == LeadsFieldsIndex.getFieldCountryIndex()) {
                setCountry(getFieldType(LeadsFieldsIndex.getFieldCountryIndex(), stringSplit[i]));
            } else if (i == LeadsFieldsIndex.getFieldRegionIndex()) {
                setRegion(getFieldType(LeadsFieldsIndex.getFieldRegionIndex(), stringSplit[i]));
            } else if (i == LeadsFieldsIndex.getFieldSignIndex()) {
                setSign(getFieldType(LeadsFieldsIndex.getFieldSignIndex(), stringSplit[i]));
            } else if (i == LeadsFieldsIndex.getFieldStoreCodeIndex()) {
                setStore_code(getFieldType(LeadsFieldsIndex.getFieldStoreCodeIndex(), stringSplit[i]));
            } else if (i == LeadsFieldsIndex.getFieldRPPSIndex()) {
                setRpps(stringSplit[i]);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory Android uses to rebuild a lead from a parcel, relying on the value order set in
     * writeToParcel.
     */
    public static final Parcelable.Creator<LeadsEncounter> CREATOR = new Parcelable.Creator<LeadsEncounter>() {
        @Override
        public LeadsEncounter createFromParcel(Parcel parcel) {
            return new LeadsEncounter(parcel);
        }

        @Override
        public LeadsEncounter[] newArray(int size) {
            return new LeadsEncounter[size];
        }
    };

    /**
     * writeValue stores a type tag with each value, so nulls and boxed types round-trip; the
     * Parcel constructor must read these thirteen values in this same order, and any value added
     * here must be read there at the same place.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.id);
        parcel.writeValue(this.evt_id);
        parcel.writeValue(this.badge);
        parcel.writeValue(this.lastname);
        parcel.writeValue(this.firstname);
        parcel.writeValue(this.function);
        parcel.writeValue(this.company);
        parcel.writeValue(this.mail);
        parcel.writeValue(this.phone);
        parcel.writeValue(this.address);
        parcel.writeValue(this.site);
        parcel.writeValue(this.date);
        parcel.writeValue(this.myCarte);
    }

    /**
     * Reads values back with this class's loader; each cast must match the type written at that
     * position.
     */
    private LeadsEncounter(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        this.id = (Long) in.readValue(classLoader);
        this.evt_id = (Long) in.readValue(classLoader);
        this.badge = (String) in.readValue(classLoader);
        this.lastname = (String) in.readValue(classLoader);
        this.firstname = (String) in.readValue(classLoader);
        this.function = (String) in.readValue(classLoader);
        this.company = (String) in.readValue(classLoader);
        this.mail = (String) in.readValue(classLoader);
        this.phone = (String) in.readValue(classLoader);
        this.address = (String) in.readValue(classLoader);
        this.site = (String) in.readValue(classLoader);
        this.date = (Date) in.readValue(classLoader);
        this.myCarte = (Boolean) in.readValue(classLoader);
    }

    /**
     * Builds a multi-line summary: badge, then first and last name on one line, then phone, mail,
     * site and address, each non-empty value ending in a newline. For badge "B12", first name
     * "Jane", last name null and mail "j@x" it returns "B12\nJane \nj@x\n"; packed phone, mail and
     * address strings are shown unsplit.
     */
    @Override
    public String toString() {
        String leadsToString = "";
        leadsToString += (this.badge != null && this.badge.length() > 0) ? (this.badge + "\n") : "";
        leadsToString += (this.firstname == null ? "" : this.firstname + " ");
        leadsToString += (this.lastname == null ? "" : this.lastname);
        leadsToString += (leadsToString.length() > 0) ? "\n" : "";
        leadsToString += (this.phone != null && this.phone.length() > 0) ? (this.phone + "\n") : "";
        leadsToString += (this.mail != null && this.mail.length() > 0) ? (this.mail + "\n") : "";
        leadsToString += (this.site != null && this.site.length() > 0) ? (this.site + "\n") : "";
        leadsToString += (this.address != null && this.address.length() > 0) ? (this.address + "\n") : "";
        return leadsToString;
    }

    /**
     * Joins non-empty first and last names with one space; either alone comes back without
     * padding, and both empty give an empty string.
     */
    public String getName() {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(this.firstname)) {
            builder.append(this.firstname);
        }
        if (!TextUtils.isEmpty(this.lastname)) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(this.lastname);
        }

        return builder.toString();
    }

    /**
     * Returns the last name before the first name, skipping empty ones, so the list holds zero to
     * two items.
     */
    public Iterable<String> getIterableNames() {
        List<String> names = new ArrayList<String>();

        final String lastname = this.getLastname();
        if (!TextUtils.isEmpty(lastname)) {
            names.add(lastname);
        }

        final String firstname = this.getFirstname();
        if (!TextUtils.isEmpty(firstname)) {
            names.add(firstname);
        }

        return names;
    }

    /**
     * The stored address is returned whole as one item, not split into its packed entries.
     */
    public Iterable<String> getIterableAddresses() {
        List<String> addresses = new ArrayList<String>();

        final String address = this.address;
        if (!TextUtils.isEmpty(address)) {
            addresses.add(address);
        }

        return addresses;
    }

    /**
     * At most one item, holding the whole packed phone string.
     */
    public Iterable<String> getIterablePhones() {
        List<String> phones = new ArrayList<String>();

        final String phone = this.phone;
        if (!TextUtils.isEmpty(phone)) {
            phones.add(phone);
        }

        return phones;

    }

    /**
     * At most one item, holding the whole packed mail string.
     */
    public Iterable<String> getIterableEmails() {
        List<String> emails = new ArrayList<String>();

        final String email = this.mail;
        if (!TextUtils.isEmpty(email)) {
            emails.add(email);
        }

        return emails;
    }

    /**
     * Loads every QR field definition from the current event's session on each call; getFieldType
     * and getLabel depend on the order this query returns.
     */
    private List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        return Application.getInstance()
                .getSession(Application.getInstance().getCurrentEventId())
                .getLeadsQRCodeFieldsDao().queryBuilder().build().list();
    }

    /**
     * Takes the field definition at list index pos, which the constructor passes as the field's
     * position in the scanned text, and returns the value of the first list entry whose key equals
     * txt. With an entry keyed "FR" holding "France", "FR" becomes "France"; text matching no key
     * is returned unchanged.
     */
    private String getFieldType(int pos, String txt) {
        List<LeadsQRCodeFieldsList> leadsQRCodeFieldsListList = getLeadsQRCodeFieldsList().get(pos).getLeadsQRCodeFieldsListList();
        for (int j = 0; j < leadsQRCodeFieldsListList.size(); j++) {
            if (leadsQRCodeFieldsListList.get(j).getKey().equals(txt)) {
                txt = leadsQRCodeFieldsListList.get(j).getValue();
                break;
            }
        }
        return txt;
    }

    /**
     * Comment column count, read from the lead settings on every call; 0 to 5 change the output,
     * and anything above 5 acts as 5.
     */
    private int getCommentsNumber() {
        return LeadsSettings.getLeadsCommentsNumber();
    }

    /**
     * Delegates to the current event's export settings; header and rows both call it, so they
     * agree while the settings are unchanged.
     */
    private boolean getExportDates() {
        return LeadsExport.getLeadsExportDates();
    }

    private boolean getExportComments() {
        return LeadsExport.getLeadsExportComments();
    }

    /**
     * Builds the CSV header line; a non-empty separator contributes only its first character,
     * otherwise the default is used. The standard layout has twelve fixed columns (first name,
     * position, company, then three each for address, phone and email); the other layout lists the
     * labels of displayable QR fields in export order. Date and comment titles follow when
     * configured, then the qualifiers title.
     */
    public String generateCSVHeader(String separator, boolean isStandardExport) {
        char sep;
        if (!TextUtils.isEmpty(separator)) {
            sep = separator.charAt(0);
        } else {
            sep = StringUtils.getDefaultSeparator();
        }

        StringBuilder builder = new StringBuilder();

        if (isStandardExport) {
            builder.append(this.getResourcesString(R.string.firstname)).append(sep)
                    .append(this.getResourcesString(R.string.position)).append(sep)
                    .append(this.getResourcesString(R.string.company)).append(sep)
                    .append(this.getResourcesString(R.string.address)).append(sep)
                    .append(this.getResourcesString(R.string.leads_address_extra) + " 1").append(sep)
                    .append(this.getResourcesString(R.string.leads_address_extra) + " 2").append(sep)
                    .append(this.getResourcesString(R.string.phone_number)).append(sep)
                    .append(this.getResourcesString(R.string.leads_phone_extra) + " 1").append(sep)
                    .append(this.getResourcesString(R.string.leads_phone_extra) + " 2").append(sep)
                    .append(this.getResourcesString(R.string.email)).append(sep)
                    .append(this.getResourcesString(R.string.leads_email_extra) + " 1").append(sep)
                    .append(this.getResourcesString(R.string.leads_email_extra) + " 2").append(sep);
        } else {
            // Labels come from this.daoSession with the same sort used in generateCSVString, so
            // each label sits above its value.
            List<LeadsQRCodeFields> leadsQRCodeFieldsList = this.daoSession.getLeadsQRCodeFieldsDao().queryBuilder().build().list();
            sortByOrderExport(leadsQRCodeFieldsList);

            for (int i = 0; i < leadsQRCodeFieldsList.size(); i++) {
                appendLabel(builder, leadsQRCodeFieldsList.get(i), sep);
            }
        }

        if (getExportDates()) {
            builder.append(this.getResourcesString(R.string.date)).append(sep);
        }

        if (getExportComments()) {
            // Comment titles are numbered from 1 up to the configured count, at most five.
            if (getCommentsNumber() > 0) {
                builder.append(this.getResourcesString(R.string.comment_x, 1)).append(sep);
            }
            if (getCommentsNumber() > 1) {
                builder.append(this.getResourcesString(R.string.comment_x, 2)).append(sep);
            }
            if (getCommentsNumber() > 2) {
                builder.append(this.getResourcesString(R.string.comment_x, 3)).append(sep);
            }
            if (getCommentsNumber() > 3) {
                builder.append(this.getResourcesString(R.string.comment_x, 4)).append(sep);
            }
            if (getCommentsNumber() > 4) {
                builder.append(this.getResourcesString(R.string.comment_x, 5));
            }
        }

        // The qualifiers column is always last and gets no trailing separator.
        builder.append(this.getResourcesString(R.string.qualifiers));

        return builder.toString();
    }

    /**
     * Builds one CSV row matching generateCSVHeader when the same flag is passed: true gives the
     * twelve fixed columns, false the displayable QR fields in export order. Date, comments and
     * qualifiers then follow under the same settings as the header.
     */
    public String generateCSVString(String separator, boolean isFirst) {
        char sep;
        if (!TextUtils.isEmpty(separator)) {
            sep = separator.charAt(0);
        } else {
            sep = StringUtils.getDefaultSeparator();
        }

        StringBuilder builder = new StringBuilder();

        if (isFirst) {
            appendVCardValue(builder, this.getFirstname(), sep);
            appendVCardValue(builder, this.getFunction(), sep);
            appendVCardValue(builder, this.getCompany(), sep);
            // Packed address, phone and mail strings are split on character 29 into entries that
            // fill three columns each; a null value yields three empty columns.
            appendVCardValue(builder, this.getAddress() != null ? this.getAddress().split(String.valueOf((char) 29)) : new String[0], sep);
            appendVCardValue(builder, this.getPhone() != null ? this.getPhone().split(String.valueOf((char) 29)) : new String[0], sep);
            appendVCardValue(builder, this.getMail() != null ? this.getMail().split(String.valueOf((char) 29)) : new String[0], sep);
        } else {
            // Each field's type picks the property that fills its column; a type not named below
            // adds no column.
            List<LeadsQRCodeFields> leadsQRCodeFieldsList = this.daoSession.getLeadsQRCodeFieldsDao().queryBuilder().build().list();
            sortByOrderExport(leadsQRCodeFieldsList);

            for (int i = 0; i < leadsQRCodeFieldsList.size(); i++) {
                switch (leadsQRCodeFieldsList.get(i).getType()) {
                    case "badge":
                        appendValue(builder, this.getBadge(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "lastname":
                        appendValue(builder, this.getLastname(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "firstname":
                        appendValue(builder, this.getFirstname(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "function":
                        appendValue(builder, this.getFunction(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "company":
                        appendValue(builder, this.getCompany(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "address":
                        // Newlines in the address and in comments are replaced with spaces so that
                        // one lead stays on one CSV line; a value holding the separator is quoted.
                        appendValue(builder, this.getAddress() != null ? this.getAddress().replaceAll("\n", " ") : null, leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "country":
                        appendValue(builder, this.getCountry(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "region":
                        appendValue(builder, this.getRegion(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "sign":
                        appendValue(builder, this.getSign(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "store_code":
                        appendValue(builder, this.getStore_code(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "rpps":
                        appendValue(builder, this.getRpps(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "phone":
                        appendValue(builder, this.getPhone(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    case "email":
                        appendValue(builder, this.getMail(), leadsQRCodeFieldsList.get(i), sep);
                        break;
                    default:
                        break;
                }
            }
        }

        if (getExportDates()) {
            // The date is written with Date.toString and no quoting.
            builder.append(this.getDate()).append(sep);
        }
        if (getExportComments()) {
            if (getCommentsNumber() > 0) {
                // Each comment has newlines turned into spaces and is quoted when needed; a null
                // comment leaves an empty column.
                builder.append(this.getComment1() != null ? quote(this.getComment1().replaceAll("\n", " "), sep) : "").append(sep);
            }
            if (getCommentsNumber() > 1) {
                builder.append(this.getComment2() != null ? quote(this.getComment2().replaceAll("\n", " "), sep) : "").append(sep);
            }
            if (getCommentsNumber() > 2) {
                builder.append(this.getComment3() != null ? quote(this.getComment3().replaceAll("\n", " "), sep) : "").append(sep);
            }
            if (getCommentsNumber() > 3) {
                builder.append(this.getComment4() != null ? quote(this.getComment4().replaceAll("\n", " "), sep) : "").append(sep);
            }
            if (getCommentsNumber() > 4) {
                builder.append(this.getComment5() != null ? quote(this.getComment5().replaceAll("\n", " "), sep) : "");
            }
        }

        // Qualifier ids are resolved to their values, empty or unknown ones dropped, and the rest
        // joined with " / " into one quoted column; two ids whose values are Hot and Cold give
        // "Hot / Cold".
        List<String> qualifiers = new ArrayList<>();
        String[] qualifiersIdArray = this.getQualifiersIdArray();
        for (String qualifierId : qualifiersIdArray) {
            String qualifier = getQualifierById(qualifierId);
            if (!TextUtils.isEmpty(qualifier)) {
                qualifiers.add(qualifier);
            }
        }
        builder.append(quote(CollectionUtils.join(" / ", qualifiers), sep));

        return builder.toString();
    }

    /**
     * Returns the label of the first field whose type equals type, blanked when shouldDisplay
     * rejects it; an unknown type gives an empty string.
     */
    private String getLabel(String type) {
        List<LeadsQRCodeFields> leadsQRCodeFieldsList = getLeadsQRCodeFieldsList();

        String label = "";
        for (int i = 0; i < leadsQRCodeFieldsList.size(); i++) {
            LeadsQRCodeFields field = leadsQRCodeFieldsList.get(i);
            if (field.getType().equals(type)) {
                label = shouldDisplay(field) ? field.getLabel() : "";
                break;
            }
        }

        return label;
    }

    /**
     * A field is shown only when it is exported and displayed and also either in the QR code or
     * editable; a null in either of those last two flags counts as passing, so exported,
     * displayed, isInQrcode false and isEditable false is hidden.
     */
    private boolean shouldDisplay(final LeadsQRCodeFields field) {
        return field.getIsExported()
                && field.getIsDisplayed()
                && (
                field.getIsInQrcode() == null
                        || field.getIsEditable() == null
                        || field.getIsInQrcode()
                        || field.getIsEditable()
        );
    }

    /**
     * Reads a string resource from the application context; the two-argument form below formats x
     * into it, as the numbered comment titles need.
     */
    private String getResourcesString(int id) {
        Context context = Application.getInstance().getApplicationContext();
        return context.getResources().getString(id);
    }

    private String getResourcesString(int id, int x) {
        Context context = Application.getInstance().getApplicationContext();
        return context.getResources().getString(id, x);
    }

    /**
     * A hidden field adds nothing, not even a separator, just as appendValue does, so header and
     * rows drop the same columns; a displayed field with no label still adds an empty column.
     */
    private StringBuilder appendLabel(StringBuilder builder, final LeadsQRCodeFields field, final char sep) {
        if (shouldDisplay(field)) {
            String label = field.getLabel();
            if (!TextUtils.isEmpty(label)) {
                builder = builder.append(label).append(sep);
            } else {
                builder = builder.append("").append(sep);
            }
        }

        return builder;
    }

    /**
     * Writes exactly three columns from the first three entries, padding with empty columns and
     * dropping any past the third. Each entry's type and value, split on character 30, are joined
     * with a space and newlines become spaces, so type WORK with value 1 Main St is written as
     * WORK 1 Main St.
     */
    private StringBuilder appendVCardValue(StringBuilder builder, final String[] vCardValue, final char sep) {
        for (int i = 0; i < 3; i++) {
            if (vCardValue.length > i) {
                appendVCardValue(builder, CollectionUtils.join(" ", Arrays.asList(vCardValue[i].split(String.valueOf((char) 30)))).replaceAll("\n", " "), sep);
            } else {
                appendVCardValue(builder, "", sep);
            }
        }

        return builder;
    }

    /**
     * A null or empty value gives an empty column; others are quoted when needed, and every column
     * ends with the separator.
     */
    private StringBuilder appendVCardValue(StringBuilder builder, final String vCardValue, final char sep) {
        if (!TextUtils.isEmpty(vCardValue)) {
            builder = builder.append(quote(vCardValue, sep)).append(sep);
        } else {
            builder = builder.append("").append(sep);
        }

        return builder;
    }

    /**
     * Same column rule as appendVCardValue, but a hidden field is skipped entirely, so the column
     * count follows shouldDisplay.
     */
    private StringBuilder appendValue(StringBuilder builder, final String value, final LeadsQRCodeFields field, final char sep) {
        if (shouldDisplay(field)) {
            if (!TextUtils.isEmpty(value)) {
                builder = builder.append(quote(value, sep)).append(sep);
            } else {
                builder = builder.append("").append(sep);
            }
        }

        return builder;
    }

    /**
     * A value holding the separator or a double quote is put in double quotes, its own quotes
     * doubled, so that it stays one column.
     */
    private static String quote(String value, char sep) {
        // With sep ';', a;b becomes "a;b" and say "hi" becomes "say ""hi"""; a value holding
        // neither comes back as is.
        return value.indexOf(sep) < 0 && value.indexOf('"') < 0 ? value : "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /**
     * Sorts in place by ascending orderExport; Collections.sort is stable, so equal orders keep
     * the query order.
     */
    public void sortByOrderExport(List<LeadsQRCodeFields> list) {
        Collections.sort(list, new Comparator<LeadsQRCodeFields>() {
            @Override
            public int compare(final LeadsQRCodeFields lhs, final LeadsQRCodeFields rhs) {
                return lhs.getOrderExport() - rhs.getOrderExport();
            }
        });
    }

    /**
     * Loads all qualifiers on every call and returns the value of the first whose id equals
     * qualifierId, or an empty string when none match; the row builder calls this once per id.
     */
    public String getQualifierById(final String qualifierId) {
        List<LeadsQualifierQualifiers> leadsQualifierQualifiers = this.daoSession.getLeadsQualifierQualifiersDao().queryBuilder().build().list();

        for (LeadsQualifierQualifiers qualifier : leadsQualifierQualifiers) {
            if (qualifier.get_id().equals(qualifierId)) {
                return qualifier.getValue();
            }
        }
        return "";
    }

}
