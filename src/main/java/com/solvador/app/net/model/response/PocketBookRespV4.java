/*
 * Wraps a list of book entries; only the entry type is Serializable, so an entry can go through
 * Java serialization on its own while the wrapper cannot. The wrapper defines no equals or
 * hashCode, so two instances compare by identity.
 */
package com.solvador.app.net.model.response;

import java.io.Serializable;
import java.util.List;

public class PocketBookRespV4 {
    private List<BooklistBean> booklist;

    public List<BooklistBean> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<BooklistBean> booklist) {
        this.booklist = booklist;
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or retyping a field changes it and makes previously serialized entries fail to
     * deserialize.
     */
    public static class BooklistBean implements Serializable{

        private String bigPicture;
        /**
         * Primitive fields such as bookiD, readers and sequence default to 0 and the booleans to
         * false when never set, so an unset value cannot be told apart from a real 0 or false.
         */
        private int bookiD;
        private String introduction;
        private boolean isnew;
        private String lnkurl;
        private String name;
        private boolean published;
        private int readers;
        private int sequence;
        private String smPicture;
        private long lastUpdateTime;
        private String viewPic;


        public String getBigPicture() {
            return bigPicture;
        }

        public void setBigPicture(String bigPicture) {
            this.bigPicture = bigPicture;
        }

        public int getBookiD() {
            return bookiD;
        }

        public void setBookiD(int bookiD) {
            this.bookiD = bookiD;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * The is prefix plus the field name isnew gives isIsnew; bean introspection therefore
         * reports the property as isnew.
         */
        public boolean isIsnew() {
            return isnew;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
        }

        public String getLnkurl() {
            return lnkurl;
        }

        public void setLnkurl(String lnkurl) {
            this.lnkurl = lnkurl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * This boolean getter uses get rather than is; JavaBeans introspection accepts both forms
         * for a boolean.
         */
        public boolean getPublished() {
            return published;
        }

        public void setPublished(boolean published) {
            this.published = published;
        }

        public int getReaders() {
            return readers;
        }

        public void setReaders(int readers) {
            this.readers = readers;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public String getSmPicture() {
            return smPicture;
        }

        public void setSmPicture(String smPicture) {
            this.smPicture = smPicture;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public String getViewPic() {
            return viewPic;
        }

        public void setViewPic(String viewPic) {
            this.viewPic = viewPic;
        }
    }
}
