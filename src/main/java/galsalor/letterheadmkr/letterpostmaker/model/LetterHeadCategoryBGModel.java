/*
 * Describes a background category that Gson reads from the JSON keys "name", "url" and "dir",
 * where dir lists Dir entries that each pair a "file" with a "url". The model and Dir both
 * implement Parcelable so they can be passed between components; each Parcel constructor must read
 * its strings in the same order writeToParcel writes them, url then name for the model and url
 * then file for Dir. Only those strings cross a Parcel, so a model rebuilt through CREATOR has a
 * null dir list.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadCategoryBGModel implements Parcelable {
    public static final Creator<LetterHeadCategoryBGModel> CREATOR = new Creator<LetterHeadCategoryBGModel>() {
        public LetterHeadCategoryBGModel createFromParcel(Parcel in) {
            return new LetterHeadCategoryBGModel(in);
        }

        public LetterHeadCategoryBGModel[] newArray(int size) {
            return new LetterHeadCategoryBGModel[size];
        }
    };
    /**
     * Only Gson or setDir fill this list; neither Parcel method reads or writes it.
     */
    @SerializedName("dir")
    private List<Dir> dir;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    /**
     * A Parcel holds values by position, not by name, so a new Dir field must be written and read
     * at the same place in both methods.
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
     * Because this Parcel constructor is the only one, no code can build an instance with a
     * no-argument constructor.
     */
    public LetterHeadCategoryBGModel(Parcel in) {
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
