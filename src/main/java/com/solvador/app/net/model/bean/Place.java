/*
 * A location record holding city, country and name strings, a numeric type, coordinates and a
 * radius. Lombok @Data generates its accessors, equals, hashCode and toString. Parcelable lets it
 * travel between Android components: writeToParcel flattens the fields and the Parcel constructor
 * restores them in the same order.
 */
package com.solvador.app.net.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class Place implements Parcelable {

    private boolean isSelectPlace;
    /**
     * The empty defaults keep a new Place free of null strings, but setters or a parcel can still
     * bring in null.
     */
    private String cityID = "";
    private String code = "";
    private String ctryname = "";
    private String ctyname = "";
    private String ename = "";
    private String name = "";
    private int typ;
    /**
     * Latitude starts at -1 while longitude and radius start at 0.
     */
    private double latitude = -1;
    private double longitude;
    private String cityename = "";
    private double radius;
    private String ctryshortname = "";
    private String vicinity = "";


    public Place() {
    }

    /**
     * Reads must follow writeToParcel field for field in type and order. Any mismatch shifts every
     * later value.
     */
    protected Place(Parcel in) {
        // A boolean is stored as one byte, so any nonzero byte reads back as true.
        isSelectPlace = in.readByte() != 0;
        cityID = in.readString();
        code = in.readString();
        ctryname = in.readString();
        ctyname = in.readString();
        ename = in.readString();
        name = in.readString();
        typ = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        cityename = in.readString();
        radius = in.readDouble();
        ctryshortname = in.readString();
        vicinity = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a Place or an array of them from
     * a Parcel.
     */
    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelectPlace ? 1 : 0));
        dest.writeString(cityID);
        dest.writeString(code);
        dest.writeString(ctryname);
        dest.writeString(ctyname);
        dest.writeString(ename);
        dest.writeString(name);
        dest.writeInt(typ);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(cityename);
        dest.writeDouble(radius);
        dest.writeString(ctryshortname);
        dest.writeString(vicinity);
    }


}
