/*
 * Holds one page of a category-grouped sticker response. Gson fills the outer object from the keys
 * alldata, totalpage, currentpage, message and error, and each category entry carries its own list
 * of sticker entries typed as LetterHeadStickerModel.Alldata. Both levels can also be flattened
 * into an Android Parcel and rebuilt through their CREATOR fields, with each writeToParcel writing
 * in exactly the order its Parcel constructor reads.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadStickerCategoryModel implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<LetterHeadStickerCategoryModel> CREATOR = new Creator<LetterHeadStickerCategoryModel>() {

        public LetterHeadStickerCategoryModel createFromParcel(Parcel in) {
            return new LetterHeadStickerCategoryModel(in);
        }

        public LetterHeadStickerCategoryModel[] newArray(int size) {
            return new LetterHeadStickerCategoryModel[size];
        }

    };
    /**
     * The JSON key is given explicitly, so the m-prefixed field name can change freely, but
     * changing the key string breaks Gson's mapping of the response.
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
     * Reads in the same order writeToParcel writes: category list, two ints, message, then one
     * byte. Parcel values carry no names, so swapping any two steps on either side misreads every
     * later value.
     */
    public LetterHeadStickerCategoryModel(Parcel in) {
        mAlldata = in.createTypedArrayList(Alldata.CREATOR);
        mTotalpage = in.readInt();
        mCurrentpage = in.readInt();
        mMessage = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, so true is written as 1 and read
        // back as 1 != 0, which is true.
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
         * Each category nests full sticker entries from LetterHeadStickerModel, so a change to
         * that class's parcel order or JSON keys also changes what this list holds.
         */
        @SerializedName("cat_data")
        private List<LetterHeadStickerModel.Alldata> mCatData;
        @SerializedName("cat_name")
        private String mCatName;
        @SerializedName("cat_id")
        private String mCatId;
        @SerializedName("id")
        private String mId;

        public Alldata(Parcel in) {
            // A list written as null comes back null here, so callers of getCatData must handle
            // null as well as an empty list.
            mCatData = in.createTypedArrayList(LetterHeadStickerModel.Alldata.CREATOR);
            mCatName = in.readString();
            mCatId = in.readString();
            mId = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public List<LetterHeadStickerModel.Alldata> getCatData() {
            return mCatData;
        }

        public void setCatData(List<LetterHeadStickerModel.Alldata> catData) {
            mCatData = catData;
        }

        public String getCatId() {
            return mCatId;
        }

        public void setCatId(String catId) {
            mCatId = catId;
        }

        public String getCatName() {
            return mCatName;
        }

        public void setCatName(String catName) {
            mCatName = catName;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(mCatData);
            dest.writeString(mCatName);
            dest.writeString(mCatId);
            dest.writeString(mId);
        }
    }
}
