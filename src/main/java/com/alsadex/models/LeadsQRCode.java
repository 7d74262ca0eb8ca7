/*
 * Static accessors over the QR code configuration stored in the current event's session. Each one
 * takes the last row from a fresh query, or an empty entity when the table is empty. String
 * getters turn null or empty values into an empty string, while the Boolean and Integer getters
 * pass nulls through.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCode extends LeadsQRCodeBase {

    public LeadsQRCode() {
        super();
    }

    public LeadsQRCode(Long id) {
        super(id);
    }

    public LeadsQRCode(Long id, String idModule, String type, String separator, String prefix, String encode, Boolean hasLandingPage, Integer fieldsCount) {
        super(id, idModule, type, separator, prefix, encode, hasLandingPage, fieldsCount);
    }

    /**
     * Runs the list query up to three times per call; an empty table yields a new LeadsQRCode with
     * all fields null.
     */
    public static LeadsQRCode getLeadsQRCode() {
        if (getLeadsQRCodeList().size() > 0) {
            return getLeadsQRCodeList().get(getLeadsQRCodeList().size() - 1);
        } else {
            return new LeadsQRCode();
        }
    }

    public static List<LeadsQRCode> getLeadsQRCodeList() {
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsQRCodeDao().queryBuilder().build().list();
    }

    /**
     * Replaces the base class's lazy, id-filtered lookup. It queries the whole LeadsQRCodeFields
     * table on every call, does not filter by this code's id and does not cache the result.
     */
    @Override
    public List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsQRCodeFieldsDao().queryBuilder().build().list();
    }

    /**
     * Null and empty types both become an empty string, so callers never get null here.
     */
    public static String getQRCodeType() {
        String qrCodeType = !TextUtils.isEmpty(getLeadsQRCode().getType()) ? getLeadsQRCode().getType() : "";
        return qrCodeType;
    }

    public static String getQrCodeSeparator() {
        String qrCodeSeparator = !TextUtils.isEmpty(getLeadsQRCode().getSeparator()) ? getLeadsQRCode().getSeparator() : "";
        return qrCodeSeparator;
    }

    public static String getQRCodePrefix() {
        String qrCodePrefix = !TextUtils.isEmpty(getLeadsQRCode().getPrefix()) ? getLeadsQRCode().getPrefix() : "";
        return qrCodePrefix;
    }

    public static String getQRCodeEncode() {
        String qrCodeEncode = !TextUtils.isEmpty(getLeadsQRCode().getEncode()) ? getLeadsQRCode().getEncode() : "";
        return qrCodeEncode;
    }

    /**
     * May return null (a vcard code or no row), which callers read through BooleanUtils.isTrue.
     */
    public static Boolean getQRCodeHasLandingPage() {
        Boolean qrCodeHasLandingPage = getLeadsQRCode().getHasLandingPage();
        return qrCodeHasLandingPage;
    }

    /**
     * Null when no row exists or the stored count is unset; unboxing the result into an int would
     * then throw NullPointerException.
     */
    public static Integer getQRCodeFieldsCount() {
        Integer qrCodeFieldsCount = getLeadsQRCode().getFieldsCount();
        return qrCodeFieldsCount;
    }
}
