/*
 * Carries one country search result in four string fields, which Gson fills from the JSON keys
 * countryEname, fullPinYin, countryName and countryCode. The object can also be passed through an
 * Android Parcel. equals and hashCode both use all four fields and treat two nulls as equal.
 * canEqual keeps equals symmetric when a subclass narrows it.
 */
package com.solvador.app.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 国家搜索返回类
 */
public class SearchCountryResp implements Parcelable {
    /**
     * Gson reads the key named in the annotation, not the field name. Renaming a field leaves
     * parsing unchanged, but editing an annotation changes which JSON key fills it.
     */
    @SerializedName("countryEname")
    private String ctryename;
    @SerializedName("fullPinYin")
    private String ctrypyname;
    @SerializedName("countryName")
    private String ctryname;
    @SerializedName("countryCode")
    private String ctryshortname;

    /**
     * Reads the four strings in the order writeToParcel writes them: ctryename, ctrypyname,
     * ctryname, ctryshortname.
     */
    protected SearchCountryResp(Parcel in) {
        ctryename = in.readString();
        ctrypyname = in.readString();
        ctryname = in.readString();
        ctryshortname = in.readString();
    }

    public static final Creator<SearchCountryResp> CREATOR = new Creator<SearchCountryResp>() {
        @Override
        public SearchCountryResp createFromParcel(Parcel in) {
            return new SearchCountryResp(in);
        }

        @Override
        public SearchCountryResp[] newArray(int size) {
            return new SearchCountryResp[size];
        }
    };

    public SearchCountryResp() {
    }

    /**
     * equals asks the other object's canEqual about this one. A subclass that overrides canEqual
     * to require its own type therefore never equals a plain instance, in either direction.
     */
    public boolean canEqual(Object other) {
        return other instanceof SearchCountryResp;
    }

    /**
     * Compares the fields one by one and returns false at the first mismatch; a null field matches
     * only another null field.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SearchCountryResp)) {
            return false;
        }
        SearchCountryResp other = (SearchCountryResp) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisEname = getCtryename();
        String otherEname = other.getCtryename();
        if (thisEname == null ? otherEname != null : !thisEname.equals(otherEname)) {
            return false;
        }
        String thisPyname = getCtrypyname();
        String otherPyname = other.getCtrypyname();
        if (thisPyname == null ? otherPyname != null : !thisPyname.equals(otherPyname)) {
            return false;
        }
        String thisName = getCtryname();
        String otherName = other.getCtryname();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        String thisShortname = getCtryshortname();
        String otherShortname = other.getCtryshortname();
        if (thisShortname == null ? otherShortname != null : !thisShortname.equals(otherShortname)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the first field's hash plus 59, then multiplies by 59 before adding each next
     * field, with 0 for null. With all four fields null, the result goes 59, 3481, 205379 and ends
     * at 12117361. Equal objects always get equal hashes because both methods read the same
     * fields.
     */
    @Override
    public int hashCode() {
        String ename = getCtryename();
        int result = (ename == null ? 0 : ename.hashCode()) + 59;
        String pyname = getCtrypyname();
        result = result * 59 + (pyname == null ? 0 : pyname.hashCode());
        String name = getCtryname();
        result = result * 59 + (name == null ? 0 : name.hashCode());
        String shortname = getCtryshortname();
        return result * 59 + (shortname == null ? 0 : shortname.hashCode());
    }

    /**
     * Builds the text through the getters, so a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "SearchCountryResp(ctryename=" + getCtryename() +
                ", ctrypyname=" + getCtrypyname() +
                ", ctryname=" + getCtryname() +
                ", ctryshortname=" + getCtryshortname() +
                ")";
    }

    public String getCtryename() {
        return ctryename;
    }

    public void setCtryename(String ctryename) {
        this.ctryename = ctryename;
    }

    public String getCtrypyname() {
        return ctrypyname;
    }

    public void setCtrypyname(String ctrypyname) {
        this.ctrypyname = ctrypyname;
    }

    public String getCtryname() {
        return ctryname;
    }

    public void setCtryname(String ctryname) {
        this.ctryname = ctryname;
    }

    public String getCtryshortname() {
        return ctryshortname;
    }

    public void setCtryshortname(String ctryshortname) {
        this.ctryshortname = ctryshortname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: ctryename, ctrypyname, ctryname, ctryshortname.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ctryename);
        dest.writeString(ctrypyname);
        dest.writeString(ctryname);
        dest.writeString(ctryshortname);
    }
}
