/*
 * Holds a response payload as six lists of nested item types, each list set and read through a
 * plain setter and getter pair. The item types share one shape of text, image link, target link
 * and share strings, and most add an int ord. Only OperatorEntity can also be written to an
 * Android Parcel and rebuilt from one, field by field in one fixed order. No method here
 * validates, sorts or copies data: every getter returns the stored reference, which stays null
 * until its setter runs.
 */
package com.solvador.app.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeResp {

    /**
     * Each of these six lists is null until its setter runs, so callers must check for null as
     * well as for an empty list before iterating; nothing here substitutes an empty list.
     */
    private List<BannersEntity> banners;
    private List<EventEntity> event;
    private List<MenuEntity> menu;
    private List<SupplierEntity> supplier;
    private List<OperatorEntity> operator;
    private List<BusinessModule> businessModule;


    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getBanners; the same holds for each list setter in this class.
     */
    public void setBanners(List<BannersEntity> banners) {
        this.banners = banners;
    }

    public void setEvent(List<EventEntity> event) {
        this.event = event;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }

    /**
     * Returns the stored list, not a copy, so edits a caller makes to it change this response's
     * contents.
     */
    public List<BannersEntity> getBanners() {
        return banners;
    }

    public List<EventEntity> getEvent() {
        return event;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public List<SupplierEntity> getSupplier() {
        return supplier;
    }
    public void setSupplier(List<SupplierEntity> supplier) {
        this.supplier = supplier;
    }

    public List<OperatorEntity> getOperator() {
        return operator;
    }

    public void setOperator(List<OperatorEntity> operator) {
        this.operator = operator;
    }

    public List<BusinessModule> getBusinessModule() {
        return businessModule;
    }

    public void setBusinessModule(List<BusinessModule> businessModule) {
        this.businessModule = businessModule;
    }

    /**
     * 业务专区
     */

    public class BusinessModule {
        /**
         * BusinessModule is declared without static, unlike the other nested types, so every
         * instance holds a hidden reference to an enclosing HomeResp and can only be created
         * through one, as in outer.new BusinessModule().
         */
        private String des;
        private String imgurl;
        private String lnkurl;
        /**
         * Primitive int, so an item whose ord is never set reads back as 0 rather than null; the
         * same default applies to ord in the other item types.
         */
        private int ord;
        private String sharedes;
        private String sharepic;
        private String sharettl;
        private String ttl;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public int getOrd() {
            return ord;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public String getSharedes() {
            return sharedes;
        }

        public void setSharedes(String sharedes) {
            this.sharedes = sharedes;
        }

        public String getSharepic() {
            return sharepic;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public String getSharettl() {
            return sharettl;
        }

        public void setSharettl(String sharettl) {
            this.sharettl = sharettl;
        }

        public String getTtl() {
            return ttl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }
    }

    /**
     * Unlike EventEntity, it has no sharedes or sharettl field, so sharepic is the only share
     * field available when building a share from it.
     */
    public static class BannersEntity {
        private String des;
        private String imgurl;
        private String lnkurl;
        private int ord;
        private String sharepic;
        private String ttl;

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getDes() {
            return des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public int getOrd() {
            return ord;
        }

        public String getSharepic() {
            return sharepic;
        }

        public String getTtl() {
            return ttl;
        }
    }

    /**
     * Carries eight fields that match BusinessModule field for field, but as a static nested type
     * it can be created without a HomeResp.
     */
    public static class EventEntity {
        private String des;
        private String imgurl;
        private String lnkurl;
        private int ord;
        private String sharedes;
        private String sharepic;
        private String sharettl;
        private String ttl;

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public void setSharedes(String sharedes) {
            this.sharedes = sharedes;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public void setSharettl(String sharettl) {
            this.sharettl = sharettl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getDes() {
            return des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public int getOrd() {
            return ord;
        }

        public String getSharedes() {
            return sharedes;
        }

        public String getSharepic() {
            return sharepic;
        }

        public String getSharettl() {
            return sharettl;
        }

        public String getTtl() {
            return ttl;
        }
    }

    /**
     * Same eight fields as EventEntity; the two are separate classes, so a value of one cannot be
     * passed where the other is expected.
     */
    public static class MenuEntity {
        private String des;
        private String imgurl;
        private String lnkurl;
        private int ord;
        private String sharedes;
        private String sharepic;
        private String sharettl;
        private String ttl;

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public void setSharedes(String sharedes) {
            this.sharedes = sharedes;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public void setSharettl(String sharettl) {
            this.sharettl = sharettl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getDes() {
            return des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public int getOrd() {
            return ord;
        }

        public String getSharedes() {
            return sharedes;
        }

        public String getSharepic() {
            return sharepic;
        }

        public String getSharettl() {
            return sharettl;
        }

        public String getTtl() {
            return ttl;
        }
    }

    /**
     * Has no ord field, unlike the other item types, so it carries no ordering number; its seven
     * string fields match those of EventEntity.
     */
    public static class YokoEntity {
        private String des;
        private String imgurl;
        private String lnkurl;
        private String sharedes;
        private String sharepic;
        private String sharettl;
        private String ttl;

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public void setSharedes(String sharedes) {
            this.sharedes = sharedes;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public void setSharettl(String sharettl) {
            this.sharettl = sharettl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getDes() {
            return des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public String getSharedes() {
            return sharedes;
        }

        public String getSharepic() {
            return sharepic;
        }

        public String getSharettl() {
            return sharettl;
        }

        public String getTtl() {
            return ttl;
        }
    }

    /**
     * Same eight fields as EventEntity, held in its own static type for the supplier list.
     */
    public static class SupplierEntity {
        private String des;
        private String imgurl;
        private String lnkurl;
        private int ord;
        private String sharedes;
        private String sharepic;
        private String sharettl;
        private String ttl;

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public void setSharedes(String sharedes) {
            this.sharedes = sharedes;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public void setSharettl(String sharettl) {
            this.sharettl = sharettl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getDes() {
            return des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public int getOrd() {
            return ord;
        }

        public String getSharedes() {
            return sharedes;
        }

        public String getSharepic() {
            return sharepic;
        }

        public String getSharettl() {
            return sharettl;
        }

        public String getTtl() {
            return ttl;
        }
    }

    /**
     * Same eight fields as EventEntity, and also Parcelable so an instance can travel inside an
     * Android Intent or Bundle; the Parcel code below must list the fields in one shared order.
     */
    public static class OperatorEntity implements Parcelable {
        private String des;
        private String imgurl;
        private String lnkurl;
        private int ord;
        private String sharedes;
        private String sharepic;
        private String sharettl;
        private String ttl;

        /**
         * Declared explicitly because the Parcel constructor below removes Java's implicit
         * no-argument constructor; without it new OperatorEntity() would no longer compile.
         */
        public OperatorEntity() {
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public void setSharedes(String sharedes) {
            this.sharedes = sharedes;
        }

        public void setSharepic(String sharepic) {
            this.sharepic = sharepic;
        }

        public void setSharettl(String sharettl) {
            this.sharettl = sharettl;
        }

        public void setTtl(String ttl) {
            this.ttl = ttl;
        }

        public String getDes() {
            return des;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public int getOrd() {
            return ord;
        }

        public String getSharedes() {
            return sharedes;
        }

        public String getSharepic() {
            return sharepic;
        }

        public String getSharettl() {
            return sharettl;
        }

        public String getTtl() {
            return ttl;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor or other special object that Android
            // must track.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the eight fields in declaration order; the Parcel constructor reads them back
            // in exactly this sequence, so adding, removing or reordering a field needs the same
            // change in both places or values land in the wrong fields.
            dest.writeString(this.des);
            dest.writeString(this.imgurl);
            dest.writeString(this.lnkurl);
            // ord is written with writeInt in fourth position, so the reader must call readInt at
            // that same position; reading a string there instead would shift every later field.
            dest.writeInt(this.ord);
            dest.writeString(this.sharedes);
            dest.writeString(this.sharepic);
            dest.writeString(this.sharettl);
            dest.writeString(this.ttl);
        }

        /**
         * Rebuilds an instance from a Parcel filled by writeToParcel; readString yields null where
         * a null string was written, so null fields survive the round trip.
         */
        protected OperatorEntity(Parcel in) {
            this.des = in.readString();
            this.imgurl = in.readString();
            this.lnkurl = in.readString();
            this.ord = in.readInt();
            this.sharedes = in.readString();
            this.sharepic = in.readString();
            this.sharettl = in.readString();
            this.ttl = in.readString();
        }

        /**
         * Android looks up this public static field named CREATOR to unparcel the type;
         * createFromParcel delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator<OperatorEntity> CREATOR = new Parcelable.Creator<OperatorEntity>() {
            @Override
            public OperatorEntity createFromParcel(Parcel source) {
                return new OperatorEntity(source);
            }

            @Override
            public OperatorEntity[] newArray(int size) {
                // Returns an array of nulls of the requested length for Android to fill when
                // unparceling arrays.
                return new OperatorEntity[size];
            }
        };
    }
}
