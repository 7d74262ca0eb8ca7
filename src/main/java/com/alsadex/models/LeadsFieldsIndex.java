/*
 * Reads the column-position record from the current event's database session and exposes each
 * position as a static int, with -1 when a position is unset. Every static getter calls
 * getLeadsFieldsIndex, which runs a fresh query, so each result reflects the stored row at the
 * moment of the call. writeToParcel flattens the id and the thirteen positions in one fixed order.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;

import java.util.List;

/**
 * Unknown JSON properties are skipped during deserialization, so extra keys in a payload do not
 * make the mapping fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsFieldsIndex extends LeadsFieldsIndexBase {


    public LeadsFieldsIndex() {
        super();
    }

    public LeadsFieldsIndex(Long id) {
        super(id);
    }

    /**
     * Arguments go straight to the base constructor in the same order; swapping two Integer
     * arguments still compiles but stores the positions under the wrong fields.
     */
    public LeadsFieldsIndex(Long id, Integer badgeIndex , Integer lastnameIndex , Integer firstnameIndex , Integer functionIndex , Integer companyIndex , Integer mailIndex , Integer phoneIndex , Integer addressIndex , Integer countryIndex , Integer regionIndex , Integer signIndex , Integer storeCodeIndex , Integer rppsIndex){
        super (id, badgeIndex , lastnameIndex , firstnameIndex , functionIndex , companyIndex , mailIndex , phoneIndex , addressIndex , countryIndex , regionIndex , signIndex , storeCodeIndex , rppsIndex );
    }


    /**
     * Takes the last element of the query result, which has no explicit ordering, so with several
     * stored rows the choice follows the order the database returns. With no rows it returns a new
     * detached entity whose fields are all null.
     */
    public static LeadsFieldsIndex getLeadsFieldsIndex() {
        List<LeadsFieldsIndex> listIndex = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsFieldsIndexDao().queryBuilder().build().list();
        if (listIndex.size() > 0) {
            return listIndex.get(listIndex.size() - 1);
        } else {
            return new LeadsFieldsIndex();
        }
    }


    /**
     * Returns the stored badge position, or -1 when no row exists or the field is null; a stored
     * value of 3 returns 3. When the field is set, the record is queried twice in one call.
     */
    public static int getFieldBadgeIndex() {
        int index = getLeadsFieldsIndex().getBadgeIndex() != null ? getLeadsFieldsIndex().getBadgeIndex() : -1;
        return index;
    }

    public static int getFieldLastnameIndex() {
        int index = getLeadsFieldsIndex().getLastnameIndex() != null ? getLeadsFieldsIndex().getLastnameIndex() : -1;
        return index;
    }

    public static int getFieldFirstnameIndex() {
        int index = getLeadsFieldsIndex().getFirstnameIndex() != null ? getLeadsFieldsIndex().getFirstnameIndex() : -1;
        return index;
    }

    public static int getFieldFunctionIndex() {
        int index = getLeadsFieldsIndex().getFunctionIndex() != null ? getLeadsFieldsIndex().getFunctionIndex() : -1;
        return index;
    }

    public static int getFieldCompanyIndex() {
        int index = getLeadsFieldsIndex().getCompanyIndex() != null ? getLeadsFieldsIndex().getCompanyIndex() : -1;
        return index;
    }

    public static int getFieldMailIndex() {
        int index = getLeadsFieldsIndex().getMailIndex() != null ? getLeadsFieldsIndex().getMailIndex() : -1;
        return index;
    }

    public static int getFieldPhoneIndex() {
        int index = getLeadsFieldsIndex().getPhoneIndex() != null ? getLeadsFieldsIndex().getPhoneIndex() : -1;
        return index;
    }

    public static int getFieldAddressIndex() {
        int index = getLeadsFieldsIndex().getAddressIndex() != null ? getLeadsFieldsIndex().getAddressIndex() : -1;
        return index;
    }

    public static int getFieldCountryIndex() {
        int index = getLeadsFieldsIndex().getCountryIndex() != null ? getLeadsFieldsIndex().getCountryIndex() : -1;
        return index;
    }

    public static int getFieldRegionIndex() {
        int index = getLeadsFieldsIndex().getRegionIndex() != null ? getLeadsFieldsIndex().getRegionIndex() : -1;
        return index;
    }

    public static int getFieldSignIndex() {
        int index = getLeadsFieldsIndex().getSignIndex() != null ? getLeadsFieldsIndex().getSignIndex() : -1;
        return index;
    }

    public static int getFieldStoreCodeIndex() {
        int index = getLeadsFieldsIndex().getStoreCodeIndex() != null ? getLeadsFieldsIndex().getStoreCodeIndex() : -1;
        return index;
    }

    /**
     * Applies the same null-to-minus-one rule as the other getters, here to rppsIndex.
     */
    public static int getFieldRPPSIndex() {
        int index = getLeadsFieldsIndex().getRppsIndex() != null ? getLeadsFieldsIndex().getRppsIndex() : -1;
        return index;
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue keeps nulls, so unset positions survive the round trip. Any code reading this
     * parcel must read the same fourteen values in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(badgeIndex);
        dest.writeValue(lastnameIndex);
        dest.writeValue(firstnameIndex);
        dest.writeValue(functionIndex);
        dest.writeValue(companyIndex);
        dest.writeValue(mailIndex);
        dest.writeValue(phoneIndex);
        dest.writeValue(addressIndex);
        dest.writeValue(countryIndex);
        dest.writeValue(regionIndex);
        dest.writeValue(signIndex);
        dest.writeValue(storeCodeIndex);
        dest.writeValue(rppsIndex);
    }

}
