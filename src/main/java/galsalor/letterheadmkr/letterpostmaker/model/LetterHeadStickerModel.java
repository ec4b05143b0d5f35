/*
 * Models one page of a sticker list response and each sticker in it. Gson maps the JSON keys named
 * in the @SerializedName annotations onto the private fields; the outer page object holds a list
 * of Alldata entries, the totalpage and currentpage numbers, a message and an error flag. Both
 * classes also implement Parcelable: writeToParcel flattens the fields into a Parcel, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 * LetterHeadStickerCategoryModel reuses the nested Alldata type and stores lists of these entries
 * inside each category.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadStickerModel implements Parcelable {
    /**
     * Used by Parcel.readParcelable and similar calls to rebuild a page; it delegates to the
     * Parcel constructor, so all field order rules live there.
     */
    public static final Creator<LetterHeadStickerModel> CREATOR = new Creator<LetterHeadStickerModel>() {

        public LetterHeadStickerModel createFromParcel(Parcel in) {
            return new LetterHeadStickerModel(in);
        }

        public LetterHeadStickerModel[] newArray(int size) {
            return new LetterHeadStickerModel[size];
        }

    };
    /**
     * Gson can create this object without running a constructor, so keys absent from the JSON
     * leave fields at their defaults: null for the list and message, 0 for both page numbers, and
     * false for error.
     */
    @SerializedName("alldata")
    private List<Alldata> mAlldata;
    @SerializedName("totalpage")
    private int mTotalpage;
    @SerializedName("currentpage")
    private int mCurrentpage;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("error")
    private boolean mError;

    /**
     * Reads the sticker list, totalpage, currentpage, message and error in that order. Parcel data
     * has no field tags, so this sequence must stay identical to writeToParcel.
     */
    public LetterHeadStickerModel(Parcel in) {
        // createTypedArrayList reads the count that writeTypedList stored first. A count of -1
        // yields null, 0 yields an empty list, and 3 yields three entries, each rebuilt through
        // Alldata.CREATOR.
        mAlldata = in.createTypedArrayList(Alldata.CREATOR);
        mTotalpage = in.readInt();
        mCurrentpage = in.readInt();
        mMessage = in.readString();
        // A stored byte of 1 gives true and 0 gives false; any nonzero byte would also read as
        // true.
        mError = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public List<Alldata> getAlldata() {
        return mAlldata;
    }

    public void setAlldata(List<Alldata> alldata) {
        mAlldata = alldata;
    }

    public int getCurrentpage() {
        return mCurrentpage;
    }

    public void setCurrentpage(int currentpage) {
        mCurrentpage = currentpage;
    }

    public boolean getError() {
        return mError;
    }

    public void setError(boolean error) {
        mError = error;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getTotalpage() {
        return mTotalpage;
    }

    public void setTotalpage(int totalpage) {
        mTotalpage = totalpage;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as the count -1, so it survives the round trip as null rather
        // than turning into an empty list.
        dest.writeTypedList(mAlldata);
        dest.writeInt(mTotalpage);
        dest.writeInt(mCurrentpage);
        dest.writeString(mMessage);
        dest.writeByte((byte) (mError ? 1 : 0));
    }

    @Keep
    public static class Alldata implements Parcelable {
        public static final Creator<Alldata> CREATOR = new Creator<Alldata>() {

            public Alldata createFromParcel(Parcel in) {
                return new Alldata(in);
            }

            public Alldata[] newArray(int size) {
                return new Alldata[size];
            }

        };
        /**
         * Every sticker field is a String, including size, width, height, premium and active.
         * Gson's String adapter also accepts JSON numbers and booleans as text, so a width of 600
         * arrives as "600" and callers must parse it before doing arithmetic.
         */
        @SerializedName("sticker_updated")
        private String mStickerUpdated;
        @SerializedName("sticker_created")
        private String mStickerCreated;
        @SerializedName("sticker_premium")
        private String mStickerPremium;
        @SerializedName("sticker_width")
        private String mStickerWidth;
        @SerializedName("sticker_height")
        private String mStickerHeight;
        @SerializedName("sticker_active")
        private String mStickerActive;
        @SerializedName("sticker_thumbnail_url")
        private String mStickerThumbnailUrl;
        @SerializedName("sticker_size")
        private String mStickerSize;
        @SerializedName("sticker_url")
        private String mStickerUrl;
        @SerializedName("sticker_category")
        private String mStickerCategory;
        @SerializedName("sticker_tag")
        private String mStickerTag;
        @SerializedName("sticker_keyword")
        private String mStickerKeyword;
        @SerializedName("sticker_name")
        private String mStickerName;
        /**
         * sticker_id and id are separate keys held in separate fields; nothing here derives one
         * from the other.
         */
        @SerializedName("sticker_id")
        private String mStickerId;
        @SerializedName("id")
        private String mId;

        /**
         * Reads the fifteen strings in the exact order writeToParcel writes them, from updated to
         * id. A new field must be added at the same position in both methods, or every later
         * string shifts by one.
         */
        public Alldata(Parcel in) {
            mStickerUpdated = in.readString();
            mStickerCreated = in.readString();
            mStickerPremium = in.readString();
            mStickerWidth = in.readString();
            mStickerHeight = in.readString();
            mStickerActive = in.readString();
            mStickerThumbnailUrl = in.readString();
            mStickerSize = in.readString();
            mStickerUrl = in.readString();
            mStickerCategory = in.readString();
            mStickerTag = in.readString();
            mStickerKeyword = in.readString();
            mStickerName = in.readString();
            mStickerId = in.readString();
            mId = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getStickerUpdated() {
            return mStickerUpdated;
        }

        public void setStickerUpdated(String stickerUpdated) {
            mStickerUpdated = stickerUpdated;
        }

        public String getStickerCreated() {
            return mStickerCreated;
        }

        public void setStickerCreated(String stickerCreated) {
            mStickerCreated = stickerCreated;
        }

        public String getStickerPremium() {
            return mStickerPremium;
        }

        public void setStickerPremium(String stickerPremium) {
            mStickerPremium = stickerPremium;
        }

        public String getStickerWidth() {
            return mStickerWidth;
        }

        public void setStickerWidth(String stickerWidth) {
            mStickerWidth = stickerWidth;
        }

        public String getStickerHeight() {
            return mStickerHeight;
        }

        public void setStickerHeight(String stickerHeight) {
            mStickerHeight = stickerHeight;
        }

        public String getStickerActive() {
            return mStickerActive;
        }

        public void setStickerActive(String stickerActive) {
            mStickerActive = stickerActive;
        }

        public String getStickerThumbnailUrl() {
            return mStickerThumbnailUrl;
        }

        public void setStickerThumbnailUrl(String stickerThumbnailUrl) {
            mStickerThumbnailUrl = stickerThumbnailUrl;
        }

        public String getStickerSize() {
            return mStickerSize;
        }

        public void setStickerSize(String stickerSize) {
            mStickerSize = stickerSize;
        }

        public String getStickerUrl() {
            return mStickerUrl;
        }

        public void setStickerUrl(String stickerUrl) {
            mStickerUrl = stickerUrl;
        }

        public String getStickerCategory() {
            return mStickerCategory;
        }

        public void setStickerCategory(String stickerCategory) {
            mStickerCategory = stickerCategory;
        }

        public String getStickerTag() {
            return mStickerTag;
        }

        public void setStickerTag(String stickerTag) {
            mStickerTag = stickerTag;
        }

        public String getStickerKeyword() {
            return mStickerKeyword;
        }

        public void setStickerKeyword(String stickerKeyword) {
            mStickerKeyword = stickerKeyword;
        }

        public String getStickerName() {
            return mStickerName;
        }

        public void setStickerName(String stickerName) {
            mStickerName = stickerName;
        }

        public String getStickerId() {
            return mStickerId;
        }

        public void setStickerId(String stickerId) {
            mStickerId = stickerId;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        /**
         * Each writeString stores either the text or a null marker, so a null field is read back
         * as null by the matching readString in the constructor.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mStickerUpdated);
            dest.writeString(mStickerCreated);
            dest.writeString(mStickerPremium);
            dest.writeString(mStickerWidth);
            dest.writeString(mStickerHeight);
            dest.writeString(mStickerActive);
            dest.writeString(mStickerThumbnailUrl);
            dest.writeString(mStickerSize);
            dest.writeString(mStickerUrl);
            dest.writeString(mStickerCategory);
            dest.writeString(mStickerTag);
            dest.writeString(mStickerKeyword);
            dest.writeString(mStickerName);
            dest.writeString(mStickerId);
            dest.writeString(mId);
        }
    }
}
