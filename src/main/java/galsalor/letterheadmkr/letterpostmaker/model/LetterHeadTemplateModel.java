/*
 * Models one page of a template list response and each template in it. Gson fills the outer object
 * from the keys alldata, totalpage, currentpage, message and error, and fills each Alldata entry
 * with sixteen string fields such as template_zip_url and template_thumbnail_url. Both classes
 * implement Parcelable, so writeToParcel can write a page or a single template to a Parcel, and
 * its CREATOR rebuilds it by calling the Parcel constructor. Each read sequence mirrors its write
 * sequence exactly, value for value.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadTemplateModel implements Parcelable {
    public static final Creator<LetterHeadTemplateModel> CREATOR = new Creator<LetterHeadTemplateModel>() {

        public LetterHeadTemplateModel createFromParcel(Parcel in) {
            return new LetterHeadTemplateModel(in);
        }

        public LetterHeadTemplateModel[] newArray(int size) {
            return new LetterHeadTemplateModel[size];
        }

    };
    /**
     * Gson may allocate this object without any constructor, so a response lacking a key leaves
     * that field at null, 0 or false rather than failing the parse.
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

    @Keep
    public LetterHeadTemplateModel(Parcel in) {
        // Reads the template list, totalpage, currentpage, message and error in that order. The
        // sequence must stay identical to writeToParcel, since a Parcel holds values back to back
        // with no names.
        mAlldata = in.createTypedArrayList(Alldata.CREATOR);
        mTotalpage = in.readInt();
        mCurrentpage = in.readInt();
        mMessage = in.readString();
        // The error flag is read as one byte: 1 becomes true and 0 becomes false, matching the
        // ternary in writeToParcel.
        mError = in.readByte() != 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this flag
     * reports.
     */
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
        // writeTypedList stores the list size and then each entry through Alldata.writeToParcel. A
        // size of -1 marks null, so a page with no alldata key parcels and unparcels as null, not
        // as an empty list.
        dest.writeTypedList(mAlldata);
        dest.writeInt(mTotalpage);
        dest.writeInt(mCurrentpage);
        dest.writeString(mMessage);
        dest.writeByte((byte) (mError ? 1 : 0));
    }

    /**
     * Alldata holds one template. Nothing in this class converts its string values, so widths,
     * flags and URLs stay exactly as they arrived in the JSON.
     */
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
         * All sixteen fields are Strings. Gson's String adapter turns JSON numbers and booleans
         * into text, so a template_width of 1240 is stored as "1240" and needs parsing before use
         * as a number.
         */
        @SerializedName("template_updated")
        private String mTemplateUpdated;
        @SerializedName("template_created")
        private String mTemplateCreated;
        @SerializedName("template_width")
        private String mTemplateWidth;
        @SerializedName("template_height")
        private String mTemplateHeight;
        @SerializedName("template_zip_url")
        private String mTemplateZipUrl;
        @SerializedName("template_thumbnail_url")
        private String mTemplateThumbnailUrl;
        @SerializedName("template_active")
        private String mTemplateActive;
        @SerializedName("template_premium")
        private String mTemplatePremium;
        @SerializedName("template_category")
        private String mTemplateCategory;
        @SerializedName("template_tag")
        private String mTemplateTag;
        @SerializedName("template_keyword")
        private String mTemplateKeyword;
        @SerializedName("template_size")
        private String mTemplateSize;
        @SerializedName("template_url")
        private String mTemplateUrl;
        @SerializedName("template_name")
        private String mTemplateName;
        /**
         * template_id and id come from two separate JSON keys and are kept in separate fields.
         */
        @SerializedName("template_id")
        private String mTemplateId;
        @SerializedName("id")
        private String mId;

        /**
         * Reads sixteen strings in the order writeToParcel writes them. This order differs from
         * the sticker model's, with width and height placed before the URLs, so the two Alldata
         * types do not share a parcel layout.
         */
        public Alldata(Parcel in) {
            mTemplateUpdated = in.readString();
            mTemplateCreated = in.readString();
            mTemplateWidth = in.readString();
            mTemplateHeight = in.readString();
            mTemplateZipUrl = in.readString();
            mTemplateThumbnailUrl = in.readString();
            mTemplateActive = in.readString();
            mTemplatePremium = in.readString();
            mTemplateCategory = in.readString();
            mTemplateTag = in.readString();
            mTemplateKeyword = in.readString();
            mTemplateSize = in.readString();
            mTemplateUrl = in.readString();
            mTemplateName = in.readString();
            mTemplateId = in.readString();
            // Adding a field means inserting one readString here and one writeString at the same
            // spot in writeToParcel. A mismatch shifts every later value, so a URL could land in
            // the thumbnail field.
            mId = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getTemplateUpdated() {
            return mTemplateUpdated;
        }

        public void setTemplateUpdated(String templateUpdated) {
            mTemplateUpdated = templateUpdated;
        }

        public String getTemplateCreated() {
            return mTemplateCreated;
        }

        public void setTemplateCreated(String templateCreated) {
            mTemplateCreated = templateCreated;
        }

        public String getTemplateWidth() {
            return mTemplateWidth;
        }

        public void setTemplateWidth(String templateWidth) {
            mTemplateWidth = templateWidth;
        }

        public String getTemplateHeight() {
            return mTemplateHeight;
        }

        public void setTemplateHeight(String templateHeight) {
            mTemplateHeight = templateHeight;
        }

        public String getTemplateZipUrl() {
            return mTemplateZipUrl;
        }

        public void setTemplateZipUrl(String templateZipUrl) {
            mTemplateZipUrl = templateZipUrl;
        }

        public String getTemplateThumbnailUrl() {
            return mTemplateThumbnailUrl;
        }

        public void setTemplateThumbnailUrl(String templateThumbnailUrl) {
            mTemplateThumbnailUrl = templateThumbnailUrl;
        }

        public String getTemplateActive() {
            return mTemplateActive;
        }

        public void setTemplateActive(String templateActive) {
            mTemplateActive = templateActive;
        }

        public String getTemplatePremium() {
            return mTemplatePremium;
        }

        public void setTemplatePremium(String templatePremium) {
            mTemplatePremium = templatePremium;
        }

        public String getTemplateCategory() {
            return mTemplateCategory;
        }

        public void setTemplateCategory(String templateCategory) {
            mTemplateCategory = templateCategory;
        }

        public String getTemplateTag() {
            return mTemplateTag;
        }

        public void setTemplateTag(String templateTag) {
            mTemplateTag = templateTag;
        }

        public String getTemplateKeyword() {
            return mTemplateKeyword;
        }

        public void setTemplateKeyword(String templateKeyword) {
            mTemplateKeyword = templateKeyword;
        }

        public String getTemplateSize() {
            return mTemplateSize;
        }

        public void setTemplateSize(String templateSize) {
            mTemplateSize = templateSize;
        }

        public String getTemplateUrl() {
            return mTemplateUrl;
        }

        public void setTemplateUrl(String templateUrl) {
            mTemplateUrl = templateUrl;
        }

        public String getTemplateName() {
            return mTemplateName;
        }

        public void setTemplateName(String templateName) {
            mTemplateName = templateName;
        }

        public String getTemplateId() {
            return mTemplateId;
        }

        public void setTemplateId(String templateId) {
            mTemplateId = templateId;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        /**
         * A null string is written as a null marker and read back as null, so absent JSON keys
         * survive a round trip through the Parcel unchanged.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTemplateUpdated);
            dest.writeString(mTemplateCreated);
            dest.writeString(mTemplateWidth);
            dest.writeString(mTemplateHeight);
            dest.writeString(mTemplateZipUrl);
            dest.writeString(mTemplateThumbnailUrl);
            dest.writeString(mTemplateActive);
            dest.writeString(mTemplatePremium);
            dest.writeString(mTemplateCategory);
            dest.writeString(mTemplateTag);
            dest.writeString(mTemplateKeyword);
            dest.writeString(mTemplateSize);
            dest.writeString(mTemplateUrl);
            dest.writeString(mTemplateName);
            dest.writeString(mTemplateId);
            dest.writeString(mId);
        }
    }
}
