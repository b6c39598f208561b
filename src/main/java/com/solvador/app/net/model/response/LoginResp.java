/*
 * Login or registration result that can be passed between screens as a Parcelable. writeToParcel
 * and the Parcel constructor must write and read the same six fields in the same order and with
 * the same types; each boolean travels as one byte.
 */
package com.solvador.app.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录 / 注册结果。Parcelable，注册后经 Intent（"loginInfo"）交给设置密码页。
 */
public class LoginResp implements Parcelable {

    private String mobile;
    private String token;
    private String profileNo;
    private long expire;
    /**
     * 个人信息是否有效，未下发时视为有效
     */
    private boolean isInformationValiD = true;
    /**
     * Unlike isInformationValiD this has no initializer, so it stays false until set or read from
     * a parcel.
     */
    private boolean hasPassword;

    public LoginResp() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: three strings, one long, then two bytes;
     * reordering either side shifts every later value.
     */
    protected LoginResp(Parcel in) {
        mobile = in.readString();
        token = in.readString();
        profileNo = in.readString();
        expire = in.readLong();
        // Any nonzero byte counts as true; writeToParcel writes 1 or 0.
        isInformationValiD = in.readByte() != 0;
        hasPassword = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild the object from a Parcel, for example when it is taken out of an Intent
     * extra.
     */
    public static final Creator<LoginResp> CREATOR = new Creator<LoginResp>() {
        @Override
        public LoginResp createFromParcel(Parcel in) {
            return new LoginResp(in);
        }

        @Override
        public LoginResp[] newArray(int size) {
            return new LoginResp[size];
        }
    };

    /**
     * Zero, because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(profileNo);
        dest.writeLong(expire);
        dest.writeByte((byte) (isInformationValiD ? 1 : 0));
        dest.writeByte((byte) (hasPassword ? 1 : 0));
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProfileNo() {
        return profileNo;
    }

    public void setProfileNo(String profileNo) {
        this.profileNo = profileNo;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public boolean isInformationValiD() {
        return isInformationValiD;
    }

    public void setInformationValiD(boolean informationValiD) {
        isInformationValiD = informationValiD;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    @Override
    public String toString() {
        return "LoginResp{" +
                "mobile='" + mobile + '\'' +
                ", token='" + token + '\'' +
                ", profileNo='" + profileNo + '\'' +
                ", expire=" + expire +
                ", isInformationValiD=" + isInformationValiD +
                ", hasPassword=" + hasPassword +
                '}';
    }
}
