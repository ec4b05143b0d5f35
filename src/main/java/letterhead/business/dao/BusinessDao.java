package letterhead.business.dao;

import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import java.util.List;

/**
 * The business profiles table; BusinessDaoImpl runs each method's SQL. None may run on the main
 * thread.
 */
public interface BusinessDao {
    List<LetterHeadBusiness> getAll();

    void insert(LetterHeadBusiness business);

    void delete(LetterHeadBusiness business);

    void updateSelected(int uid, boolean selected);

    void updateDetails(int uid, String logo_path, String business_name, String primary_phone,
            String secondary_phone, String e_mail, String web_site, String address, String twitter,
            String facebook, String indeed, String instagram);
}
