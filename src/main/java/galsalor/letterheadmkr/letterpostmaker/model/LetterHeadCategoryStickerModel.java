/*
 * Models a sticker category with the same shape as the background model: Gson fills name, url and
 * a dir list of Dir entries, each pairing a file name with a url. Both types implement Parcelable,
 * writing url then name for the category and url then file for each Dir, and the constructors read
 * them back in that same order. The dir list is never written to a Parcel, so a category rebuilt
 * through CREATOR has it null and keeps only its two strings.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadCategoryStickerModel implements Parcelable {
    public static final Creator<LetterHeadCategoryStickerModel> CREATOR = new Creator<LetterHeadCategoryStickerModel>() {
        public LetterHeadCategoryStickerModel createFromParcel(Parcel in) {
            return new LetterHeadCategoryStickerModel(in);
        }

        public LetterHeadCategoryStickerModel[] newArray(int size) {
            return new LetterHeadCategoryStickerModel[size];
        }
    };
    /**
     * Filled only by Gson or setDir; it is lost on any trip through a Parcel.
     */
    @SerializedName("dir")
    private List<Dir> dir;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    /**
     * This Dir is its own nested type even though its fields match the background model's Dir, so
     * a list of one cannot be assigned to a field of the other.
     */
    @Keep
    public static class Dir implements Parcelable {
        public static final Creator<Dir> CREATOR = new Creator<Dir>() {
            public Dir createFromParcel(Parcel in) {
                return new Dir(in);
            }

            public Dir[] newArray(int size) {
                return new Dir[size];
            }
        };
        @SerializedName("file")
        private String file;
        @SerializedName("url")
        private String url;

        public Dir(Parcel in) {
            this.url = in.readString();
            this.file = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getFile() {
            return this.file;
        }

        public String getUrl() {
            return this.url;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.file);
        }
    }

    /**
     * Reading url before name mirrors writeToParcel; swapping either side alone would put the url
     * into name and the name into url.
     */
    public LetterHeadCategoryStickerModel(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public List<Dir> getDir() {
        return this.dir;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDir(List<Dir> dir) {
        this.dir = dir;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
    }
}
