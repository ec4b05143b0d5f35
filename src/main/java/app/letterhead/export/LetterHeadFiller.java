/*
 * Rewrites a sample letterhead template's saved JSON in place so that it shows the user's
 * business. run() picks the business flagged as selected, or the first one stored, and reads the
 * whole template file into memory. It then walks objectsIds: text objects whose string matches a
 * known sample value get the business field or a hidden fallback, and 153x153 shapes become logo
 * slots that receive a copy of the business logo file. The edited JSON overwrites the same file,
 * and only then is a task posted to the main thread. There onFilled runs if it is set, and
 * otherwise presenter's activity reloads the template folder, so the constructor used decides the
 * completion action.
 */
package app.letterhead.export;

import android.content.Context;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.List;

import db.TaskRunner;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a template's JSON file at filePath with the details of the selected business. It copies
 * the business logo into the template's logo slots, saves the file, and asks presenter to reopen
 * the template's folder, or runs onFilled, on the main thread once the file is closed.
 */
public class LetterHeadFiller implements Runnable {
    /**
     * Path of the template's JSON file, which is read, edited and rewritten in place. Its parent
     * directory is the template folder used for logo paths and for reopening.
     */
    public final String filePath;
    /**
     * Set only by the fragment constructor; the main-thread step uses presenter.activity when
     * onFilled is null.
     */
    public final TemplateFragment presenter;
    /**
     * Used only to open the business database in run().
     */
    public final Context context;
    /**
     * Completion action run on the main thread instead of reopening through presenter; null for
     * the fragment constructor.
     */
    public final Runnable onFilled;

    /**
     * Fragment constructor: it leaves onFilled null, so completion goes through
     * presenter.activity.restoreProjectData.
     */
    public LetterHeadFiller(TemplateFragment presenter, String path) {
        this.presenter = presenter;
        this.filePath = path;
        // presenter.rootView must already exist here, since the context is taken from it when the
        // filler is built rather than in run().
        this.context = presenter.rootView.getContext();
        this.onFilled = null;
    }

    /**
     * With this constructor presenter is null, so onFilled has to be non-null, because the
     * main-thread step reaches presenter only when onFilled is null.
     */
    public LetterHeadFiller(Context context, String path, Runnable onFilled) {
        this.presenter = null;
        this.filePath = path;
        this.context = context;
        this.onFilled = onFilled;
    }

    /** From the editor: its sheet closes and the filled template opens as a preset. */
    public LetterHeadFiller(LetterHeadMainActivity activity, String path) {
        // Delegates to the context constructor with a lambda that captures activity and path. The
        // lambda runs later on the main thread, after the file has been written.
        this(activity, path, () -> {
            // The dismiss is skipped when there is no sheet or it is not showing.
            if (activity.bottomSheetDialog != null && activity.bottomSheetDialog.isShowing()) {
                activity.bottomSheetDialog.dismiss();
            }
            // The preset is opened from the template folder, the JSON file's parent, not from the
            // file itself.
            activity.applyPresetProject(new File(path).getParent(), false);
        });
    }

    /**
     * Tells whether path resolves to a place inside the folder that holds the template JSON, which
     * decides whether a logo slot's existing image file may be overwritten. Both sides are made
     * canonical so that ".." segments and symbolic links are resolved before comparing.
     * getCanonicalPath can throw IOException, which run() catches as a failure of the whole fill.
     */
    private boolean isInsideTemplateFolder(String path) throws IOException {
        // getAbsoluteFile comes first, so a bare relative file name still has a parent directory;
        // the parent is null only if the path is a filesystem root.
        File base = new File(this.filePath).getAbsoluteFile().getParentFile();
        if (base == null) {
            return false;
        }
        String basePath = base.getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        // A separator is appended before the prefix test so that a sibling folder with a longer
        // name does not match. With base /data/t, the target /data/t2/logo does not start with
        // "/data/t/", while /data/t/res/logo does. The folder path itself, which has no trailing
        // separator, is rejected.
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    @Override
    public void run() {
        // Defaults to 0, so when no business is flagged selected the first stored one is used.
        // With an empty list, any later get(index) throws IndexOutOfBoundsException; the catch
        // below prints it and the file stays unchanged.
        int index = 0;
        List<LetterHeadBusiness> allBusiness = LetterHeadAppDatabase.getInstance(this.context).getBusinessDao().getAll();
        // The first selected entry wins if more than one is flagged.
        for (int i = 0; i < allBusiness.size(); i++) {
            if (allBusiness.get(i).isSelected()) {
                index = i;
                break;
            }
        }
        // Declared outside the try so both catch blocks can close the writer. It stays null until
        // every edit has succeeded, so a failure while reading or editing never truncates the
        // template file.
        FileWriter out = null;
        StringBuffer buffer;
        try {
            // The file is read with the platform default charset, and the writer below uses the
            // same default, so the text is saved back in the encoding it was read in.
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(this.filePath)));
            buffer = new StringBuffer();
            char[] data = new char[1024];
            while (true) {
                // read returns -1 at end of file, and with a 1024-char buffer it never returns 0.
                // The else branch is therefore reached only once the whole file is in buffer.
                int len = in.read(data);
                if (len > 0) {
                    buffer.append(data, 0, len);
                } else {
                    // Everything after the end of input runs inside this branch, and the return at
                    // its end is what leaves the otherwise endless loop.
                    in.close();
                    // Malformed text makes the JSONObject constructor throw JSONException, which
                    // is caught below before anything is written.
                    JSONObject obj = new JSONObject(buffer.toString());
                    // getJSONObject and getJSONArray throw JSONException if the key is absent or
                    // holds another type, which aborts the fill without writing anything.
                    JSONObject objectsBundle = obj.getJSONObject("objectsBundle");
                    // objectsIds supplies the order and the keys: only ids listed here are
                    // visited, and each one is looked up in objectsBundle.
                    JSONArray objectsIds = obj.getJSONArray("objectsIds");
                    for (int j = 0; j < objectsIds.length(); j++) {
                        JSONObject objectsBundleObjectX;
                        // Replace the template's sample texts with the selected business details
                        if (objectsIds.getString(j).startsWith("text")) {
                            objectsBundleObjectX = objectsBundle.getJSONObject(objectsIds.getString(j));
                            // Every visited text object is unlocked, whether or not its string
                            // matches a sample value.
                            objectsBundleObjectX.put("objectLocked", false);
                            // The checks below are separate ifs, not else-ifs, and each re-reads
                            // textTextString, so a later check sees what an earlier one wrote. For
                            // example, an empty Facebook field writes "@face_bis", which matches
                            // none of the later sample values, so the object is changed only once.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("Facebook")) {
                                String facebook = allBusiness.get(index).getFacebook();
                                boolean hidden;
                                // The business field must be non-null, since a null value would
                                // throw NullPointerException here and abort the fill.
                                if (!facebook.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        // Each style map is stretched so its first interval ends
                                        // at the new string's length. With "@acme" the end becomes
                                        // 5, and the color, bold and font of interval1 then span
                                        // the whole new text; any later intervals are left as they
                                        // are.
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", facebook.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", facebook.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", facebook.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", facebook);
                                    // With a real value, the object keeps the hidden flag the
                                    // template gave it; getBoolean throws if objectHidden is
                                    // absent.
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "@face_bis");
                                    // An empty field swaps in a neutral sample and hides the
                                    // object, so nothing from the sample business shows on the
                                    // letterhead.
                                    hidden = true;
                                }
                                // Written back in both cases, so the flag is always present after
                                // a match.
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // Same steps as the Facebook case, using the business's Twitter field
                            // and "@twit_bis" as the hidden fallback.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("Twitter")) {
                                String twitter = allBusiness.get(index).getTwitter();
                                boolean hidden;
                                if (!twitter.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", twitter.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", twitter.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", twitter.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", twitter);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "@twit_bis");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // Matches the template's sample website; an empty website field leaves
                            // a generic domain and hides the object.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("www.businesscamp.com")) {
                                String website = allBusiness.get(index).getWebSite();
                                boolean hidden;
                                if (!website.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", website.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", website.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", website.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", website);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "www.business.com");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // Same steps for Instagram, with "@insta_bis" as the hidden fallback.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("Instagram")) {
                                String instagram = allBusiness.get(index).getInstagram();
                                boolean hidden;
                                if (!instagram.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", instagram.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", instagram.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", instagram.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", instagram);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "@insta_bis");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("LinkedIn")) {
                                // The LinkedIn sample text is filled from getIndeed(), with
                                // "@link_bis" as the hidden fallback.
                                String linkedIn = allBusiness.get(index).getIndeed();
                                boolean hidden;
                                if (!linkedIn.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", linkedIn.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", linkedIn.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", linkedIn.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", linkedIn);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "@link_bis");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // Matches the sample email address; an empty email field leaves a
                            // generic address and hides it.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("businesscampbusiness@gmail.com")) {
                                String eMail = allBusiness.get(index).geteMail();
                                boolean hidden;
                                if (!eMail.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", eMail.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", eMail.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", eMail.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", eMail);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "business@gmail.com");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // The address check uses contains rather than an exact match, so the
                            // sample street text is found even when the template adds more around
                            // it. The whole string is then replaced, and an empty address restores
                            // the full sample and hides it.
                            if (objectsBundleObjectX.getString("textTextString").trim().contains("Akshaya Nagar 1st Block 1st Cross")
                                    || objectsBundleObjectX.getString("textTextString").trim().contains("Akshay Nagar 1st Block 1st Cross")) {
                                String address = allBusiness.get(index).getAddress();
                                boolean hidden;
                                if (!address.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", address.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", address.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", address.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", address);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "Akshaya Nagar 1st Block 1st Cross, Near Rammurthy Nagar, M. G road, Banglore-560016");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // Any of three sample phone numbers maps to the primary phone, so each
                            // of those samples is filled the same way.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("+91 9876543210")
                                    || objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("+91 987654321")
                                    || objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("+91 9632587410")) {
                                String primaryPhone = allBusiness.get(index).getPrimaryPhone();
                                boolean hidden;
                                if (!primaryPhone.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", primaryPhone.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", primaryPhone.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", primaryPhone.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", primaryPhone);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "1478523690");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // The "Secondary No" label is replaced by the secondary phone; an
                            // empty value hides the object behind a numeric sample.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("Secondary No")) {
                                String secondaryPhone = allBusiness.get(index).getSecondaryPhone();
                                boolean hidden;
                                if (!secondaryPhone.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", secondaryPhone.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", secondaryPhone.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", secondaryPhone.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", secondaryPhone);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "1234567890");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                            // The business name case comes last; an empty name leaves "Business
                            // Name" in place, hidden.
                            if (objectsBundleObjectX.getString("textTextString").trim().equalsIgnoreCase("Business Camp")) {
                                String businessName = allBusiness.get(index).getBusinessName();
                                boolean hidden;
                                if (!businessName.equalsIgnoreCase("")) {
                                    JSONObject color = objectsBundleObjectX.getJSONObject("textTextColor");
                                    if (color.has("interval1")) {
                                        color.getJSONObject("interval1").put("textsIntervalsEnd", businessName.length());
                                    }
                                    JSONObject bold = objectsBundleObjectX.getJSONObject("textBold");
                                    if (bold.has("interval1")) {
                                        bold.getJSONObject("interval1").put("textsIntervalsEnd", businessName.length());
                                    }
                                    JSONObject textFont = objectsBundleObjectX.getJSONObject("textTextFont");
                                    if (textFont.has("interval1")) {
                                        textFont.getJSONObject("interval1").put("textsIntervalsEnd", businessName.length());
                                    }
                                    objectsBundleObjectX.put("textTextString", businessName);
                                    hidden = objectsBundleObjectX.getBoolean("objectHidden");
                                } else {
                                    objectsBundleObjectX.put("textTextString", "Business Name");
                                    hidden = true;
                                }
                                objectsBundleObjectX.put("objectHidden", hidden);
                            }
                        }
                        // 153x153 shapes are the logo slots of a template
                        if (objectsIds.getString(j).startsWith("shape")) {
                            // Every shape is unlocked, but only shapes whose width and height read
                            // exactly "153.0" are treated as logo slots.
                            objectsBundleObjectX = objectsBundle.getJSONObject(objectsIds.getString(j));
                            objectsBundleObjectX.put("objectLocked", false);
                            // First branch: the slot already shows a local, non-asset file other
                            // than the emoji0 image, lying inside the template folder. That file
                            // is overwritten in place and the JSON keeps pointing at it. Width and
                            // height are compared as strings, so only the exact text "153.0"
                            // matches. Any key read here that is absent throws and aborts the
                            // fill.
                            if (objectsBundleObjectX.getString("shapeWidth").equalsIgnoreCase("153.0")
                                    && objectsBundleObjectX.getString("shapeHeight").equalsIgnoreCase("153.0")
                                    && !objectsBundleObjectX.getJSONObject("shapeImageSrc").getString("imgSrcPath").equalsIgnoreCase("emojis/emoji0")
                                    && objectsBundleObjectX.getJSONObject("shapeImageSrc").getString("imgSrcSourceType").equalsIgnoreCase("local_file")
                                    && objectsBundleObjectX.getJSONObject("shapeImageSrc").getString("imgSrcAssetFolder").equalsIgnoreCase("false")
                                    && isInsideTemplateFolder(objectsBundleObjectX.getJSONObject("shapeImageSrc").getString("imgSrcPath"))) {
                                // The slot already points to a local logo file: overwrite it with the current logo
                                String savedImagePath = allBusiness.get(index).getLogoPath();
                                // An empty logo path leaves the slot and its file untouched.
                                if (!savedImagePath.equalsIgnoreCase("")) {
                                    // try-with-resources closes both channels even if the copy
                                    // fails. Opening the output stream truncates the target first,
                                    // and a logo file that cannot be opened throws
                                    // FileNotFoundException, aborting the fill before the JSON is
                                    // written.
                                    try (FileChannel src = new FileInputStream(new File(savedImagePath)).getChannel();
                                         FileChannel dst = new FileOutputStream(new File(objectsBundleObjectX.getJSONObject("shapeImageSrc").getString("imgSrcPath"))).getChannel()) {
                                        if (!(dst == null || src == null)) {
                                            // Copies src.size() bytes from the logo into the
                                            // target, starting at position 0.
                                            dst.transferFrom(src, 0, src.size());
                                        }
                                    }
                                }
                            } else if (objectsBundleObjectX.getString("shapeWidth").equalsIgnoreCase("153.0")
                                    && objectsBundleObjectX.getString("shapeHeight").equalsIgnoreCase("153.0")) {
                                // Point the slot to res/logo next to the template and copy the logo there
                                String savedImagePath = allBusiness.get(index).getLogoPath();
                                // Second branch: any other 153x153 shape, including one showing
                                // emoji0 or an asset, is repointed only when a logo path exists;
                                // otherwise it keeps its sample image.
                                if (!savedImagePath.equalsIgnoreCase("")) {
                                    // The logo is placed at res/logo under the template folder.
                                    // That res directory has to exist already, because
                                    // FileOutputStream does not create parent folders and would
                                    // throw, aborting the fill.
                                    objectsBundleObjectX.getJSONObject("shapeImageSrc").put("imgSrcPath", new File(this.filePath).getParent() + "/res/logo");
                                    // These two keys get the same values the first branch checks
                                    // for. A later fill of this file therefore takes the first
                                    // branch and overwrites res/logo in place.
                                    objectsBundleObjectX.getJSONObject("shapeImageSrc").put("imgSrcSourceType", "local_file");
                                    objectsBundleObjectX.getJSONObject("shapeImageSrc").put("imgSrcAssetFolder", "false");
                                    try (FileChannel src = new FileInputStream(new File(savedImagePath)).getChannel();
                                         FileChannel dst = new FileOutputStream(new File(objectsBundleObjectX.getJSONObject("shapeImageSrc").getString("imgSrcPath"))).getChannel()) {
                                        if (!(dst == null || src == null)) {
                                            dst.transferFrom(src, 0, src.size());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The writer is opened only after all edits succeed. FileWriter truncates the
                    // template file at once, so a failure during the write leaves it partly
                    // written.
                    out = new FileWriter(this.filePath);
                    // obj.toString() writes compact JSON with no indentation.
                    out.write(obj.toString());
                    if (out != null) {
                        try {
                            // Flushing and closing before posting the task ensures the main thread
                            // reopens a complete file.
                            out.flush();
                            out.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    // The completion step is posted to the main thread because it acts on the
                    // activity and its dialog.
                    TaskRunner.runOnMainThread(new TaskRunner.Task() {
                        @Override
                        public void run() {
                            String parentPath = new File(filePath).getParent();
                            // onFilled takes priority and ends the task; presenter is reached only
                            // when onFilled is null.
                            if (onFilled != null) {
                                onFilled.run();
                                return;
                            }
                            // Reopens the template folder, not the JSON file, with false as the
                            // second argument.
                            presenter.activity.restoreProjectData(parentPath, false);
                        }
                    });
                    // Leaves both the read loop and run().
                    return;
                }
            }
        } catch (Exception e) {
            // Any Exception, whether from I/O, JSON, an absent business or the logo copy, is
            // printed and swallowed. Nothing is posted to the main thread, so neither onFilled nor
            // the reopen happens.
            e.printStackTrace();
            // out is non-null only if the failure came after the writer was opened, that is,
            // during the write itself.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                    return;
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    return;
                }
            }
            return;
        } catch (Throwable t) {
            // Throwables that are not Exceptions still close an open writer before being rethrown
            // to the caller of run().
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw t;
        }
    }
}
