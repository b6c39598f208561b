/*
 * Holds a list of chapters, each with its own list of content items, and lets each chapter and
 * item be written to and rebuilt from an Android Parcel. The outer holder is not Parcelable, so
 * only BookChaptersBean objects, or lists of them, can go through a Parcel. Each Parcelable class
 * writes its fields in writeToParcel and reads them back in its protected Parcel constructor,
 * which its CREATOR calls. Those two sequences must stay in the same order. A chapter's content
 * list travels inline inside the chapter's parcel, rebuilt through the item class's CREATOR.
 */
package com.solvador.app.net.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PocketbookFirstResp {

    /**
     * Nothing here initializes this list, so it stays null until setBookChapters is called;
     * callers that iterate it should check for null.
     */
    private List<BookChaptersBean> bookChapters;

    public List<BookChaptersBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChaptersBean> bookChapters) {
        this.bookChapters = bookChapters;
    }

    /**
     * One chapter with scalar fields plus its content items. It is written to a Parcel in the
     * fixed order chapteriD, chaptername, ename, display_num, sequence, type, bookcontent.
     */
    public static class BookChaptersBean implements Parcelable {

        private int chapteriD;
        private String chaptername;
        private String ename;
        private int display_num;
        private int sequence;
        private int type;
        private List<BookcontentBean> bookcontent;

        /**
         * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
         * names, so swapping two ints or two strings would load them into the wrong fields without
         * any error.
         */
        protected BookChaptersBean(Parcel in) {
            chapteriD = in.readInt();
            chaptername = in.readString();
            ename = in.readString();
            display_num = in.readInt();
            sequence = in.readInt();
            type = in.readInt();
            // createTypedArrayList rebuilds each item through BookcontentBean.CREATOR; a list that
            // was written as null comes back as null, not as an empty list.
            bookcontent = in.createTypedArrayList(BookcontentBean.CREATOR);
        }

        /**
         * Android looks up this static field to rebuild chapters and chapter arrays from a Parcel,
         * so it must stay public, static, final and named CREATOR.
         */
        public static final Creator<BookChaptersBean> CREATOR = new Creator<BookChaptersBean>() {
            @Override
            public BookChaptersBean createFromParcel(Parcel in) {
                return new BookChaptersBean(in);
            }

            @Override
            public BookChaptersBean[] newArray(int size) {
                return new BookChaptersBean[size];
            }
        };

        /**
         * The no-argument constructor lets code build a chapter and fill it through setters, apart
         * from the Parcel path.
         */
        public BookChaptersBean() {
        }

        public int getChapteriD() {
            return chapteriD;
        }

        public void setChapteriD(int chapteriD) {
            this.chapteriD = chapteriD;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public int getDisplay_num() {
            return display_num;
        }

        public void setDisplay_num(int display_num) {
            this.display_num = display_num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<BookcontentBean> getBookcontent() {
            return bookcontent;
        }

        public void setBookcontent(List<BookcontentBean> bookcontent) {
            this.bookcontent = bookcontent;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them. A new field must be
         * added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(chapteriD);
            dest.writeString(chaptername);
            dest.writeString(ename);
            dest.writeInt(display_num);
            dest.writeInt(sequence);
            dest.writeInt(type);
            // Writes a count and then each item through that item's own writeToParcel; a null list
            // is written as a marker that reads back as null.
            dest.writeTypedList(bookcontent);
        }

        /**
         * One content entry of a chapter. Its Parcel order (contentiD, contentname, imgurl,
         * lnkurl, sequence, sharedes, sharepic, sharettl) differs from the field declaration
         * order; only the write and read sequences have to match each other.
         */
        public static class BookcontentBean implements Parcelable {

            private int contentiD;
            private int sequence;
            private String imgurl;
            private String contentname;
            private String sharettl;
            private String lnkurl;
            private String sharepic;
            private String sharedes;

            /**
             * Mirrors writeToParcel value for value. For example, the fifth value read is the int
             * sequence, matching the fifth value written.
             */
            protected BookcontentBean(Parcel in) {
                contentiD = in.readInt();
                contentname = in.readString();
                imgurl = in.readString();
                lnkurl = in.readString();
                sequence = in.readInt();
                sharedes = in.readString();
                sharepic = in.readString();
                sharettl = in.readString();
            }

            /**
             * The chapter class's writeTypedList and createTypedArrayList calls depend on this
             * CREATOR to rebuild each item.
             */
            public static final Creator<BookcontentBean> CREATOR = new Creator<BookcontentBean>() {
                @Override
                public BookcontentBean createFromParcel(Parcel in) {
                    return new BookcontentBean(in);
                }

                @Override
                public BookcontentBean[] newArray(int size) {
                    return new BookcontentBean[size];
                }
            };

            /**
             * Lets items be built empty and filled through setters, apart from the Parcel path.
             */
            public BookcontentBean() {
            }

            public int getContentiD() {
                return contentiD;
            }

            public void setContentiD(int contentiD) {
                this.contentiD = contentiD;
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

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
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

            public String getContentname() {
                return contentname;
            }

            public void setContentname(String contentname) {
                this.contentname = contentname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Keep this order in step with the Parcel constructor above. These values sit inline
             * in the chapter's parcel, so a mismatch would also shift every later item.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(contentiD);
                dest.writeString(contentname);
                dest.writeString(imgurl);
                dest.writeString(lnkurl);
                dest.writeInt(sequence);
                dest.writeString(sharedes);
                dest.writeString(sharepic);
                dest.writeString(sharettl);
            }
        }
    }
}
