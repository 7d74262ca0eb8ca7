/*
 * Holds one scanned lead for syncing, in two shapes: flat string fields such as lastname, phone
 * and email, or a name with three lists of SyncLeadsTypeData for addresses, phones and mails.
 * Jackson and Gson annotations map the fields to JSON keys, and most fields are left out of
 * Jackson output when null or empty. Setters turn null or empty strings into "", while the
 * constructors store values as given. The list fields can also be filled from packed strings,
 * where entries are split on char 29 and the two parts of each entry on char 30.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncLeadsContent {

    /**
     * Has only a Gson name and no NON_EMPTY rule, so Jackson writes it under the mapper's default
     * inclusion.
     */
    @SerializedName("date_scan")
    public String date_scan;

    /**
     * The three lists start empty so the add methods can append at once; the list constructor and
     * the list setters replace them by reference.
     */
    @JsonProperty("addresses")
    @SerializedName("addresses")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SyncLeadsTypeData> addresses = new ArrayList<>();

    @JsonProperty("tel")
    @SerializedName("tel")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SyncLeadsTypeData> tels = new ArrayList<>();

    @JsonProperty("mail")
    @SerializedName("mail")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<SyncLeadsTypeData> mails = new ArrayList<>();

    /**
     * The scalar fields below carry only Jackson names; NON_EMPTY drops both null and "", so a
     * value cleared through its setter is not written.
     */
    @JsonProperty("lastname")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String lastname;

    @JsonProperty("firstname")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String firstname;

    @JsonProperty("function")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String function;

    @JsonProperty("company")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String company;

    @JsonProperty("address")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String address;

    @JsonProperty("country")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String country;

    @JsonProperty("phone")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String phone;

    @JsonProperty("email")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String email;

    @JsonProperty("region")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String region;

    @JsonProperty("sign")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String sign;

    @JsonProperty("store_code")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String store_code;

    @JsonProperty("rpps")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String rpps;

    @JsonProperty("name")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String name;

    /**
     * Leaves every string null and every list empty, giving deserializers an instance to fill.
     */
    public SyncLeadsContent() {}

    /**
     * Fills the flat fields without the setters' null-to-"" mapping, so null arguments stay null;
     * name and the lists keep their defaults.
     */
    public SyncLeadsContent(String date_scan, String lastname, String firstname, String function, String company, String address, String country, String phone, String email, String region, String sign, String store_code, String rpps) {
        this.date_scan = date_scan;
        this.lastname = lastname;
        this.firstname = firstname;
        this.function = function;
        this.company = company;
        this.address = address;
        this.country = country;
        this.phone = phone;
        this.email = email;
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
        this.rpps = rpps;
    }

    /**
     * Stores the three lists as the same objects passed in, so later add calls change the caller's
     * lists too, and a null argument replaces the empty default with null.
     */
    public SyncLeadsContent(String date_scan, String name, String function, String company, List<SyncLeadsTypeData> addresses, List<SyncLeadsTypeData> tels, List<SyncLeadsTypeData> mails) {
        this.date_scan = date_scan;
        this.name = name;
        this.function = function;
        this.company = company;
        this.addresses = addresses;
        this.tels = tels;
        this.mails = mails;
    }

    public String getDate_scan() {
        return date_scan;
    }

    public void setDate_scan(String date_scan) {
        // Like every string setter in this class, maps null and "" to "", so after a setter call
        // the matching getter returns a non-null value.
        this.date_scan = TextUtils.isEmpty(date_scan) ? "" : date_scan;
    }

    public String getLastname() {
        return this.lastname;
    }

    public void setLastname(String name) {
        this.lastname = TextUtils.isEmpty(name) ? "" : name;
    }

    public String getFirstname() {
        return this.firstname;
    }

    public void setFirstname(String name) {
        this.firstname = TextUtils.isEmpty(name) ? "" : name;
    }

    public String getFunction() {
        return this.function;
    }

    public void setFunction(String function) {
        this.function = TextUtils.isEmpty(function) ? "" : function;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = TextUtils.isEmpty(company) ? "" : company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = TextUtils.isEmpty(address) ? "" : address;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = TextUtils.isEmpty(country) ? "" : country;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = TextUtils.isEmpty(phone) ? "" : phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = TextUtils.isEmpty(email) ? "" : email;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = TextUtils.isEmpty(region) ? "" : region;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = TextUtils.isEmpty(sign) ? "" : sign;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = TextUtils.isEmpty(store_code) ? "" : store_code;
    }

    public String getRPPS() {
        return this.rpps;
    }

    public void setRPPS(String rpps) {
        this.rpps = TextUtils.isEmpty(rpps) ? "" : rpps;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = TextUtils.isEmpty(name) ? "" : name;
    }

    @JsonIgnore
    public List<SyncLeadsTypeData> getVCardAddresses() {
        return this.addresses;
    }

    public void addVCardAddress(SyncLeadsTypeData address) {
        // A null item is skipped rather than stored.
        if(address != null) {
            this.addresses.add(address);
        }
    }

    // Two parts separated by the record separator (char 30)
    public void addVCardAddress(String address) {
        // For "A" + (char) 30 + "B" the parts are "A" and "B", passed in that order to
        // SyncLeadsTypeData. Parts after the second are ignored; with no separator, or a trailing
        // separator whose empty part split drops, only one part remains and reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        if(!TextUtils.isEmpty(address)) {
            String[] addressItem = address.split(String.valueOf((char) 30));
            SyncLeadsTypeData item = new SyncLeadsTypeData(addressItem[0], addressItem[1]);
            addresses.add(item);
        }
    }

    public void setVCardAddresses(ArrayList<SyncLeadsTypeData> addresses) {
        // A null list is replaced by a new empty one, so the field stays non-null on this path; a
        // non-null list is kept by reference.
        if(addresses != null) {
            this.addresses = addresses;
        } else {
            this.addresses = new ArrayList<>();
        }
    }

    // Entries separated by the group separator (char 29), parts by the record separator (char 30)
    @JsonIgnore
    public void setVCardAddresses(String addresses) {
        // Null or "" leaves the current list untouched instead of clearing it. Otherwise the old
        // entries are discarded: "A" + (char) 30 + "B" + (char) 29 + "C" + (char) 30 + "D" gives
        // the two items (A, B) and (C, D). The new list is assigned before parsing, so an entry
        // without char 30 throws mid-loop and leaves only the items parsed before it.
        if(!TextUtils.isEmpty(addresses)) {
            this.addresses = new ArrayList<>();
            String[] temp = addresses.split(String.valueOf((char) 29));
            for(int i=0; i<temp.length; i++) {
                String[] addressItem = temp[i].split(String.valueOf((char) 30));
                SyncLeadsTypeData item = new SyncLeadsTypeData(addressItem[0], addressItem[1]);
                this.addresses.add(item);
            }
        }
    }

    public List<SyncLeadsTypeData> getTels() {
        return this.tels;
    }

    public void addTel(SyncLeadsTypeData phone) {
        if(phone != null) {
            this.tels.add(phone);
        }
    }

    public void addTel(String phone) {
        // Same two-part format and failure cases as addVCardAddress(String).
        if(!TextUtils.isEmpty(phone)) {
            String[] tel = phone.split(String.valueOf((char) 30));
            SyncLeadsTypeData item = new SyncLeadsTypeData(tel[0], tel[1]);
            tels.add(item);
        }
    }

    public void setTels(ArrayList<SyncLeadsTypeData> phones) {
        if(phones != null) {
            this.tels = phones;
        } else {
            this.tels = new ArrayList<>();
        }
    }

    public void setTels(String phones) {
        // Parsed like setVCardAddresses(String): empty input keeps the current list, otherwise the
        // list is rebuilt entry by entry.
        if(!TextUtils.isEmpty(phones)) {
            this.tels = new ArrayList<>();
            String[] temp = phones.split(String.valueOf((char) 29));
            for(int i=0; i<temp.length; i++) {
                String[] phone = temp[i].split(String.valueOf((char) 30));
                SyncLeadsTypeData item = new SyncLeadsTypeData(phone[0], phone[1]);
                this.tels.add(item);
            }
        }
    }

    public List<SyncLeadsTypeData> getMails() {
        return this.mails;
    }

    public void addMail(SyncLeadsTypeData mail) {
        if(mail != null) {
            this.mails.add(mail);
        }
    }

    public void addMail(String mail) {
        // Same two-part format and failure cases as addVCardAddress(String).
        if(!TextUtils.isEmpty(mail)) {
            String[] mailItem = mail.split(String.valueOf((char) 30));
            SyncLeadsTypeData item = new SyncLeadsTypeData(mailItem[0], mailItem[1]);
            mails.add(item);
        }
    }

    public void setMails(ArrayList<SyncLeadsTypeData> mails) {
        if(mails != null) {
            this.mails = mails;
        } else {
            this.mails = new ArrayList<>();
        }
    }

    public void setMails(String mails) {
        // Same packed format and partial-result behavior as setVCardAddresses(String).
        if(!TextUtils.isEmpty(mails)) {
            this.mails = new ArrayList<>();
            String[] temp = mails.split(String.valueOf((char) 29));
            for(int i=0; i<temp.length; i++) {
                String[] mailItem = temp[i].split(String.valueOf((char) 30));
                SyncLeadsTypeData item = new SyncLeadsTypeData(mailItem[0], mailItem[1]);
                this.mails.add(item);
            }
        }
    }
}
