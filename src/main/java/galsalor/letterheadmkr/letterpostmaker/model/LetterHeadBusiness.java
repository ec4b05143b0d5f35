/*
 * Holds one business's letterhead details as plain mutable values: name, address, two phones,
 * e-mail, website, social handles and a logo path, plus an int uid and a selected flag. Every
 * field is public, and each getter and setter only reads or assigns its field, so callers can use
 * either route and nothing is checked, trimmed or copied.
 */
package galsalor.letterheadmkr.letterpostmaker.model;

import androidx.annotation.Keep;

@Keep
public class LetterHeadBusiness {
    public String address;
    public String businessName;
    public String eMail;
    public String facebook;
    public String indeed;
    public String instagram;
    /**
     * Only the path string is stored; nothing here loads or checks the image it names.
     */
    public String logoPath;
    public String primaryPhone;
    public String secondaryPhone;
    /**
     * A new instance starts as false; the value changes only through setSelected or direct
     * assignment.
     */
    public boolean selected;
    public String twitter;
    /**
     * A new instance starts at 0; nothing here assigns ids or checks that they are unique.
     */
    public int uid;
    public String webSite;

    public String getAddress() {
        return this.address;
    }

    public String getBusinessName() {
        return this.businessName;
    }

    public String getFacebook() {
        return this.facebook;
    }

    public String getIndeed() {
        return this.indeed;
    }

    public String getInstagram() {
        return this.instagram;
    }

    public String getLogoPath() {
        return this.logoPath;
    }

    public String getPrimaryPhone() {
        return this.primaryPhone;
    }

    public String getSecondaryPhone() {
        return this.secondaryPhone;
    }

    public String getTwitter() {
        return this.twitter;
    }

    public int getUid() {
        return this.uid;
    }

    public String getWebSite() {
        return this.webSite;
    }

    /**
     * The getter and setter keep the field's lowercase-e spelling, so they are geteMail and
     * seteMail rather than getEMail and setEMail.
     */
    public String geteMail() {
        return this.eMail;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setIndeed(String indeed) {
        this.indeed = indeed;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }
}
