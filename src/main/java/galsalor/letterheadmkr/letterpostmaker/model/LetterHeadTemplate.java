/*
 * Models a nested listing from JSON: a top entry with a url, a name and a list of Dir entries.
 * Each Dir adds a file value and its own list of DirSub leaves, which hold only a url and a file.
 * All three levels implement Parcelable, and each writeToParcel writes its child list first and
 * then its strings, in the same order its Parcel constructor reads them.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadTemplate implements Parcelable {
    public static final Creator<LetterHeadTemplate> CREATOR = new Creator<LetterHeadTemplate>() {

        public LetterHeadTemplate createFromParcel(Parcel in) {
            return new LetterHeadTemplate(in);
        }

        public LetterHeadTemplate[] newArray(int size) {
            return new LetterHeadTemplate[size];
        }

    };
    /**
     * Both this field and Dir's list use the JSON key dir, but Gson binds them to different
     * element types: Dir here and DirSub one level down.
     */
    @SerializedName("dir")
    private List<Dir> dir;
    @SerializedName("url")
    private String url;
    @SerializedName("name")
    private String name;

    public LetterHeadTemplate(Parcel in) {
        // The child list is read first because writeToParcel writes it first; each Dir then reads
        // its own DirSub list before its strings.
        dir = in.createTypedArrayList(Dir.CREATOR);
        url = in.readString();
        name = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public List<Dir> getDir() {
        return dir;
    }

    public void setDir(List<Dir> dir) {
        this.dir = dir;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dir);
        dest.writeString(url);
        dest.writeString(name);
    }

    /**
     * Dir sits between the top entry and the leaves; unlike the top level it also carries a file
     * string.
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
        @SerializedName("dir")
        private List<DirSub> dir;
        @SerializedName("url")
        private String url;
        @SerializedName("name")
        private String name;
        @SerializedName("file")
        private String file;

        /**
         * Reads the DirSub list, url, name, then file, matching writeToParcel. A DirSub list
         * written as null reads back as null, and an empty one reads back as an empty list.
         */
        public Dir(Parcel in) {
            dir = in.createTypedArrayList(DirSub.CREATOR);
            url = in.readString();
            name = in.readString();
            file = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * This list is exposed through getDirSub and setDirSub rather than getDir, though it still
         * maps to the JSON key dir.
         */
        public List<DirSub> getDirSub() {
            return dir;
        }

        public void setDirSub(List<DirSub> dir) {
            this.dir = dir;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(dir);
            dest.writeString(url);
            dest.writeString(name);
            dest.writeString(file);
        }
    }

    /**
     * DirSub is the deepest level: it has no child list, so parceling it writes just two strings,
     * url then file. Gson ignores a dir key found at this depth by default.
     */
    @Keep
    public static class DirSub implements Parcelable {
        public static final Creator<DirSub> CREATOR = new Creator<DirSub>() {

            public DirSub createFromParcel(Parcel in) {
                return new DirSub(in);
            }

            public DirSub[] newArray(int size) {
                return new DirSub[size];
            }

        };
        @SerializedName("url")
        private String url;
        @SerializedName("file")
        private String file;

        public DirSub(Parcel in) {
            url = in.readString();
            file = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(file);
        }
    }
}
