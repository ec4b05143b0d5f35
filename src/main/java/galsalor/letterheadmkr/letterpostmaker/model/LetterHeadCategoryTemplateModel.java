/*
 * Maps a dated JSON response with three nested levels: top-level date strings plus a "data" list
 * of Category tags, each Category holding a "data" list of Subcategory entries, each of which
 * holds a "data" list of SubcategoryData background items. Every value arrives as a String,
 * including ids, orders, sizes and flags, so callers convert them themselves. All four types
 * implement Parcelable, but each writeToParcel writes only its own string fields. None of the
 * three nested lists cross a Parcel, so an unparceled object has a null list at every level.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class LetterHeadCategoryTemplateModel implements Parcelable {
    /**
     * Android reads this public static CREATOR field by name when unmarshalling; createFromParcel
     * hands the Parcel to the Parcel constructor.
     */
    public static final Creator<LetterHeadCategoryTemplateModel> CREATOR = new Creator<LetterHeadCategoryTemplateModel>() {
        public LetterHeadCategoryTemplateModel createFromParcel(Parcel in) {
            return new LetterHeadCategoryTemplateModel(in);
        }

        public LetterHeadCategoryTemplateModel[] newArray(int size) {
            return new LetterHeadCategoryTemplateModel[size];
        }
    };
    /**
     * The key "data" appears here and again in Category and Subcategory; Gson picks each element
     * type from the declared field type, not from the key, so the three lists hold different
     * classes.
     */
    @SerializedName("data")
    private List<Category> mCategory;
    /**
     * The six date strings are kept exactly as the JSON gives them; nothing here parses them or
     * checks that date, simple_date, day and the display values agree.
     */
    @SerializedName("date")
    private String mDate;
    @SerializedName("day")
    private String mDay;
    @SerializedName("display_date")
    private String mDisplayDate;
    @SerializedName("display_day")
    private String mDisplayDay;
    @SerializedName("display_month")
    private String mDisplayMonth;
    @SerializedName("simple_date")
    private String mSimpleDate;

    /**
     * Category is the tag level, with a tag id, name and order plus its subcategories. It is the
     * only one of the four types with a public no-argument constructor, so code can build one
     * directly and fill it through setters.
     */
    @Keep
    public static class Category implements Parcelable {
        public static final Creator<Category> CREATOR = new Creator<Category>() {
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            // newArray only allocates an array of the given length filled with nulls; Parcel code
            // fills the elements afterwards.
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
        @SerializedName("data")
        private List<Subcategory> mSubcategory;
        @SerializedName("tag_id")
        private String mTagId;
        @SerializedName("tag_name")
        private String mTagName;
        /**
         * Because tag_order is text, sorting on it directly compares characters: "10" sorts before
         * "9" unless the value is parsed to a number first.
         */
        @SerializedName("tag_order")
        private String mTagOrder;

        public Category() {
        }

        /**
         * Reads tag order, name and then id, the order writeToParcel uses; the subcategory list is
         * not read, so it stays null.
         */
        public Category(Parcel in) {
            this.mTagOrder = in.readString();
            this.mTagName = in.readString();
            this.mTagId = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public List<Subcategory> getSubcategory() {
            return this.mSubcategory;
        }

        public String getTagId() {
            return this.mTagId;
        }

        public String getTagName() {
            return this.mTagName;
        }

        public String getTagOrder() {
            return this.mTagOrder;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getSubcategory.
         */
        public void setSubcategory(List<Subcategory> subcategory) {
            this.mSubcategory = subcategory;
        }

        public void setTagId(String tagId) {
            this.mTagId = tagId;
        }

        public void setTagName(String tagName) {
            this.mTagName = tagName;
        }

        public void setTagOrder(String tagOrder) {
            this.mTagOrder = tagOrder;
        }

        /**
         * A Parcel keeps values by position, so reordering these three writes without changing the
         * constructor would put the tag name into mTagOrder and the tag id into mTagName.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mTagOrder);
            dest.writeString(this.mTagName);
            dest.writeString(this.mTagId);
        }
    }

    /**
     * Subcategory is one entry under a tag: names, urls, a keyword and tag, order, start and end
     * date, repeat, premium and active values, a created stamp, and the list of background items
     * it contains.
     */
    @Keep
    public static class Subcategory implements Parcelable {
        public static final Creator<Subcategory> CREATOR = new Creator<Subcategory>() {
            public Subcategory createFromParcel(Parcel in) {
                return new Subcategory(in);
            }

            public Subcategory[] newArray(int size) {
                return new Subcategory[size];
            }
        };
        @SerializedName("cat_active")
        private String mCatActive;
        @SerializedName("cat_created")
        private String mCatCreated;
        @SerializedName("cat_enddate")
        private String mCatEnddate;
        @SerializedName("cat_id")
        private String mCatId;
        @SerializedName("cat_keyword")
        private String mCatKeyword;
        @SerializedName("cat_name")
        private String mCatName;
        @SerializedName("cat_order")
        private String mCatOrder;
        /**
         * cat_premium and cat_active are strings, not booleans, so any check on them has to
         * compare text values supplied by the JSON.
         */
        @SerializedName("cat_premium")
        private String mCatPremium;
        @SerializedName("cat_repeat")
        private String mCatRepeat;
        @SerializedName("cat_startdate")
        private String mCatStartdate;
        /**
         * cat_tag and cat_keyword are kept as single strings; nothing here splits them into parts.
         */
        @SerializedName("cat_tag")
        private String mCatTag;
        /**
         * Both urls are stored as given; nothing here checks their form or loads them.
         */
        @SerializedName("cat_thumbnail_url")
        private String mCatThumbnailUrl;
        @SerializedName("cat_url")
        private String mCatUrl;
        @SerializedName("data")
        private List<SubcategoryData> mSubcategoryData;
        /**
         * id comes from its own JSON key, separate from cat_id, and nothing here relates the two.
         */
        @SerializedName("id")
        private String mId;

        /**
         * Reads fourteen strings in a fixed order, from end date through to id, which must match
         * writeToParcel line for line; mSubcategoryData is not among them.
         */
        public Subcategory(Parcel in) {
            this.mCatEnddate = in.readString();
            this.mCatStartdate = in.readString();
            this.mCatRepeat = in.readString();
            this.mCatOrder = in.readString();
            this.mCatPremium = in.readString();
            this.mCatCreated = in.readString();
            this.mCatActive = in.readString();
            this.mCatKeyword = in.readString();
            this.mCatTag = in.readString();
            this.mCatThumbnailUrl = in.readString();
            this.mCatUrl = in.readString();
            this.mCatName = in.readString();
            this.mCatId = in.readString();
            this.mId = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getCatActive() {
            return this.mCatActive;
        }

        public String getCatCreated() {
            return this.mCatCreated;
        }

        public String getCatEnddate() {
            return this.mCatEnddate;
        }

        public String getCatId() {
            return this.mCatId;
        }

        public String getCatKeyword() {
            return this.mCatKeyword;
        }

        public String getCatName() {
            return this.mCatName;
        }

        public String getCatOrder() {
            return this.mCatOrder;
        }

        public String getCatPremium() {
            return this.mCatPremium;
        }

        public String getCatRepeat() {
            return this.mCatRepeat;
        }

        public String getCatStartdate() {
            return this.mCatStartdate;
        }

        public String getCatTag() {
            return this.mCatTag;
        }

        public String getCatThumbnailUrl() {
            return this.mCatThumbnailUrl;
        }

        public String getCatUrl() {
            return this.mCatUrl;
        }

        public String getId() {
            return this.mId;
        }

        /**
         * Returns the stored list without copying it; after a Parcel round trip it is null, so
         * code that iterates it has to allow for that.
         */
        public List<SubcategoryData> getSubcategoryData() {
            return this.mSubcategoryData;
        }

        public void setCatActive(String catActive) {
            this.mCatActive = catActive;
        }

        public void setCatCreated(String catCreated) {
            this.mCatCreated = catCreated;
        }

        public void setCatEnddate(String catEnddate) {
            this.mCatEnddate = catEnddate;
        }

        public void setCatId(String catId) {
            this.mCatId = catId;
        }

        public void setCatKeyword(String catKeyword) {
            this.mCatKeyword = catKeyword;
        }

        public void setCatName(String catName) {
            this.mCatName = catName;
        }

        public void setCatOrder(String catOrder) {
            this.mCatOrder = catOrder;
        }

        public void setCatPremium(String catPremium) {
            this.mCatPremium = catPremium;
        }

        public void setCatRepeat(String catRepeat) {
            this.mCatRepeat = catRepeat;
        }

        public void setCatStartdate(String catStartdate) {
            this.mCatStartdate = catStartdate;
        }

        public void setCatTag(String catTag) {
            this.mCatTag = catTag;
        }

        public void setCatThumbnailUrl(String catThumbnailUrl) {
            this.mCatThumbnailUrl = catThumbnailUrl;
        }

        public void setCatUrl(String catUrl) {
            this.mCatUrl = catUrl;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public void setSubcategoryData(List<SubcategoryData> subcategoryData) {
            this.mSubcategoryData = subcategoryData;
        }

        /**
         * Writes the same fourteen strings in the same sequence the constructor reads them; a null
         * field is written as a null string and reads back as null.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mCatEnddate);
            dest.writeString(this.mCatStartdate);
            dest.writeString(this.mCatRepeat);
            dest.writeString(this.mCatOrder);
            dest.writeString(this.mCatPremium);
            dest.writeString(this.mCatCreated);
            dest.writeString(this.mCatActive);
            dest.writeString(this.mCatKeyword);
            dest.writeString(this.mCatTag);
            dest.writeString(this.mCatThumbnailUrl);
            dest.writeString(this.mCatUrl);
            dest.writeString(this.mCatName);
            dest.writeString(this.mCatId);
            dest.writeString(this.mId);
        }
    }

    /**
     * SubcategoryData is one background item: name, keyword, tag and category, full and thumbnail
     * urls, width, height and size, premium, active and trending values with a trending timeout,
     * and created and updated stamps.
     */
    @Keep
    public static class SubcategoryData implements Parcelable {
        public static final Creator<SubcategoryData> CREATOR = new Creator<SubcategoryData>() {
            public SubcategoryData createFromParcel(Parcel in) {
                return new SubcategoryData(in);
            }

            public SubcategoryData[] newArray(int size) {
                return new SubcategoryData[size];
            }
        };
        @SerializedName("bg_active")
        private String mBgActive;
        @SerializedName("bg_category")
        private String mBgCategory;
        @SerializedName("bg_created")
        private String mBgCreated;
        /**
         * Width and height arrive as strings; code that needs pixel numbers must parse them, and a
         * missing key leaves the field null rather than 0.
         */
        @SerializedName("bg_height")
        private String mBgHeight;
        @SerializedName("bg_id")
        private String mBgId;
        @SerializedName("bg_keyword")
        private String mBgKeyword;
        @SerializedName("bg_name")
        private String mBgName;
        @SerializedName("bg_premium")
        private String mBgPremium;
        /**
         * bg_size is separate text; nothing here derives it from the width and height or checks it
         * against them.
         */
        @SerializedName("bg_size")
        private String mBgSize;
        @SerializedName("bg_tag")
        private String mBgTag;
        @SerializedName("bg_thumbnail_url")
        private String mBgThumbnailUrl;
        @SerializedName("bg_trending")
        private String mBgTrending;
        /**
         * Kept as unparsed text next to bg_trending; nothing here compares it with the current
         * time.
         */
        @SerializedName("bg_trending_timeout")
        private String mBgTrendingTimeout;
        @SerializedName("bg_updated")
        private String mBgUpdated;
        @SerializedName("bg_url")
        private String mBgUrl;
        @SerializedName("bg_width")
        private String mBgWidth;
        /**
         * id is separate from bg_id, in the same way that id and cat_id are separate one level up.
         */
        @SerializedName("id")
        private String mId;

        /**
         * Reads seventeen strings, starting with the trending timeout and ending with id. This
         * order differs from the declaration order, so a new field must go in at the same position
         * here and in writeToParcel.
         */
        public SubcategoryData(Parcel in) {
            this.mBgTrendingTimeout = in.readString();
            this.mBgTrending = in.readString();
            this.mBgUpdated = in.readString();
            this.mBgCreated = in.readString();
            this.mBgPremium = in.readString();
            this.mBgWidth = in.readString();
            this.mBgHeight = in.readString();
            this.mBgActive = in.readString();
            this.mBgThumbnailUrl = in.readString();
            this.mBgSize = in.readString();
            this.mBgUrl = in.readString();
            this.mBgCategory = in.readString();
            this.mBgTag = in.readString();
            this.mBgKeyword = in.readString();
            this.mBgName = in.readString();
            this.mBgId = in.readString();
            this.mId = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getBgActive() {
            return this.mBgActive;
        }

        public String getBgCategory() {
            return this.mBgCategory;
        }

        public String getBgCreated() {
            return this.mBgCreated;
        }

        public String getBgHeight() {
            return this.mBgHeight;
        }

        public String getBgId() {
            return this.mBgId;
        }

        public String getBgKeyword() {
            return this.mBgKeyword;
        }

        public String getBgName() {
            return this.mBgName;
        }

        public String getBgPremium() {
            return this.mBgPremium;
        }

        public String getBgSize() {
            return this.mBgSize;
        }

        public String getBgTag() {
            return this.mBgTag;
        }

        public String getBgThumbnailUrl() {
            return this.mBgThumbnailUrl;
        }

        public String getBgTrending() {
            return this.mBgTrending;
        }

        public String getBgTrendingTimeout() {
            return this.mBgTrendingTimeout;
        }

        public String getBgUpdated() {
            return this.mBgUpdated;
        }

        public String getBgUrl() {
            return this.mBgUrl;
        }

        public String getBgWidth() {
            return this.mBgWidth;
        }

        public String getId() {
            return this.mId;
        }

        public void setBgActive(String bgActive) {
            this.mBgActive = bgActive;
        }

        public void setBgCategory(String bgCategory) {
            this.mBgCategory = bgCategory;
        }

        public void setBgCreated(String bgCreated) {
            this.mBgCreated = bgCreated;
        }

        public void setBgHeight(String bgHeight) {
            this.mBgHeight = bgHeight;
        }

        public void setBgId(String bgId) {
            this.mBgId = bgId;
        }

        public void setBgKeyword(String bgKeyword) {
            this.mBgKeyword = bgKeyword;
        }

        public void setBgName(String bgName) {
            this.mBgName = bgName;
        }

        public void setBgPremium(String bgPremium) {
            this.mBgPremium = bgPremium;
        }

        public void setBgSize(String bgSize) {
            this.mBgSize = bgSize;
        }

        public void setBgTag(String bgTag) {
            this.mBgTag = bgTag;
        }

        public void setBgThumbnailUrl(String bgThumbnailUrl) {
            this.mBgThumbnailUrl = bgThumbnailUrl;
        }

        public void setBgTrending(String bgTrending) {
            this.mBgTrending = bgTrending;
        }

        public void setBgTrendingTimeout(String bgTrendingTimeout) {
            this.mBgTrendingTimeout = bgTrendingTimeout;
        }

        public void setBgUpdated(String bgUpdated) {
            this.mBgUpdated = bgUpdated;
        }

        public void setBgUrl(String bgUrl) {
            this.mBgUrl = bgUrl;
        }

        public void setBgWidth(String bgWidth) {
            this.mBgWidth = bgWidth;
        }

        public void setId(String id) {
            this.mId = id;
        }

        /**
         * Mirrors the Parcel constructor position by position: the eleventh write is mBgUrl, and
         * the eleventh read in the constructor fills mBgUrl.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mBgTrendingTimeout);
            dest.writeString(this.mBgTrending);
            dest.writeString(this.mBgUpdated);
            dest.writeString(this.mBgCreated);
            dest.writeString(this.mBgPremium);
            dest.writeString(this.mBgWidth);
            dest.writeString(this.mBgHeight);
            dest.writeString(this.mBgActive);
            dest.writeString(this.mBgThumbnailUrl);
            dest.writeString(this.mBgSize);
            dest.writeString(this.mBgUrl);
            dest.writeString(this.mBgCategory);
            dest.writeString(this.mBgTag);
            dest.writeString(this.mBgKeyword);
            dest.writeString(this.mBgName);
            dest.writeString(this.mBgId);
            dest.writeString(this.mId);
        }
    }

    /**
     * Reads the six date strings from display month to date; the category list is not restored.
     */
    public LetterHeadCategoryTemplateModel(Parcel in) {
        this.mDisplayMonth = in.readString();
        this.mDisplayDate = in.readString();
        this.mDisplayDay = in.readString();
        this.mDay = in.readString();
        this.mSimpleDate = in.readString();
        this.mDate = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the list Gson filled, or null for an instance built from a Parcel or from JSON that
     * had no "data" key.
     */
    public List<Category> getCategory() {
        return this.mCategory;
    }

    public String getDate() {
        return this.mDate;
    }

    public String getDay() {
        return this.mDay;
    }

    public String getDisplayDate() {
        return this.mDisplayDate;
    }

    public String getDisplayDay() {
        return this.mDisplayDay;
    }

    public String getDisplayMonth() {
        return this.mDisplayMonth;
    }

    public String getSimpleDate() {
        return this.mSimpleDate;
    }

    public void setCategory(List<Category> category) {
        this.mCategory = category;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setDay(String day) {
        this.mDay = day;
    }

    public void setDisplayDate(String displayDate) {
        this.mDisplayDate = displayDate;
    }

    public void setDisplayDay(String displayDay) {
        this.mDisplayDay = displayDay;
    }

    public void setDisplayMonth(String displayMonth) {
        this.mDisplayMonth = displayMonth;
    }

    public void setSimpleDate(String simpleDate) {
        this.mSimpleDate = simpleDate;
    }

    /**
     * Writes only the six date strings, in the order the Parcel constructor reads them back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDisplayMonth);
        dest.writeString(this.mDisplayDate);
        dest.writeString(this.mDisplayDay);
        dest.writeString(this.mDay);
        dest.writeString(this.mSimpleDate);
        dest.writeString(this.mDate);
    }
}
