/*
 * Pairs a category name with its list of quote strings, which Gson maps from the keys "category"
 * and "quotes". Through a Parcel only category is written and read back, so an instance made by
 * CREATOR carries a null quotes list.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadCategoryQuotesModel implements Parcelable {
    public static final Creator<LetterHeadCategoryQuotesModel> CREATOR = new Creator<LetterHeadCategoryQuotesModel>() {
        public LetterHeadCategoryQuotesModel createFromParcel(Parcel in) {
            return new LetterHeadCategoryQuotesModel(in);
        }

        public LetterHeadCategoryQuotesModel[] newArray(int size) {
            return new LetterHeadCategoryQuotesModel[size];
        }
    };
    @SerializedName("category")
    private String category;
    @SerializedName("quotes")
    private List<String> quotes;

    /**
     * Reads exactly one string, matching the single write in writeToParcel; any field added to the
     * Parcel needs a matching read and write in the same position.
     */
    public LetterHeadCategoryQuotesModel(Parcel in) {
        this.category = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return this.category;
    }

    public List<String> getQuotes() {
        return this.quotes;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQuotes(List<String> quotes) {
        this.quotes = quotes;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
    }
}
