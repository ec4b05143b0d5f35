/*
 * Retrofit service that POSTs a form-encoded body with one tag field to four server scripts,
 * decoding each response into a list of the matching model type. Each method returns a Call that
 * does nothing until the caller executes or enqueues it.
 */
package app.dialogs;

import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryQuotesModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LetterHeadApi {
    /**
     * The leading slash makes Retrofit resolve each path from the host root, dropping any path in
     * the base URL.
     */
    @FormUrlEncoded
    @POST("/LETTERHEADTEMPLATEMAKER/index.php")
    public Call<List<LetterHeadTemplate>> getTemplates(@Field("tag") String tag);

    @FormUrlEncoded
    @POST("/LETTERHEADTEMPLATEMAKER/indexgetletter.php")
    public Call<List<LetterHeadCategoryQuotesModel>> getQuotes(@Field("tag") String tag);

    @FormUrlEncoded
    @POST("/LETTERHEADTEMPLATEMAKER/indexbackground.php")
    public Call<List<LetterHeadCategoryBGModel>> getBackgrounds(@Field("tag") String tag);

    @FormUrlEncoded
    @POST("/LETTERHEADTEMPLATEMAKER/indexsticker.php")
    public Call<List<LetterHeadCategoryStickerModel>> getStickers(@Field("tag") String tag);
}
