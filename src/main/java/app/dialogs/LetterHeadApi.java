package app.dialogs;

import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryBGModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryQuotesModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadCategoryStickerModel;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import java.util.List;

import od.b_2;
import qd.c_2;
import qd.e_2;
import qd.o_2;

/**
 * Every endpoint is a form post with a single "tag" field. The endpoints differ only in path and
 * in the element type of the returned list.
 */
public interface LetterHeadApi {
    @e_2
    @o_2("/LETTERHEADTEMPLATEMAKER/index.php")
    public b_2<List<LetterHeadTemplate>> getTemplates(@c_2("tag") String tag);

    @e_2
    @o_2("/LETTERHEADTEMPLATEMAKER/indexgetletter.php")
    public b_2<List<LetterHeadCategoryQuotesModel>> getQuotes(@c_2("tag") String tag);

    @e_2
    @o_2("/LETTERHEADTEMPLATEMAKER/indexbackground.php")
    public b_2<List<LetterHeadCategoryBGModel>> getBackgrounds(@c_2("tag") String tag);

    @e_2
    @o_2("/LETTERHEADTEMPLATEMAKER/indexsticker.php")
    public b_2<List<LetterHeadCategoryStickerModel>> getStickers(@c_2("tag") String tag);
}
