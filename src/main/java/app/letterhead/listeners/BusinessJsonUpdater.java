/*
 * Fills the placeholder text and logo slots in a saved design's JSON file with the details of the
 * chosen business from the local database, then reloads the design on the main thread. run loads
 * all businesses and picks the first one flagged selected. It reads the whole file into a
 * JSONObject, walks the ids in objectsIds and edits the matching entries of objectsBundle in
 * place. A text entry that matches a known placeholder gets the business value, or fallback text
 * and a hidden flag when that value is empty; shapes sized 153.0 by 153.0 get the business logo
 * file copied to their image path. The edited JSON then replaces the file, and only after that is
 * the reload posted.
 */
package app.letterhead.listeners;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import db.TaskRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a Runnable: it reads the database and the file itself, and hands only the final dialog
 * and reload step to TaskRunner.runOnMainThread.
 */
public class BusinessJsonUpdater implements Runnable {
    /**
     * Serves both as the context for the database lookup and as the target of the reload,
     * including its bottomSheetDialog field.
     */
    public final LetterHeadMainActivity activity;
    /**
     * Path of the design JSON file, which is read and then overwritten in place; its parent folder
     * is passed to applyPresetProject, and a new logo copy is placed under res/logo in that
     * folder.
     */
    public final String filePath;

    public BusinessJsonUpdater(LetterHeadMainActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    /**
     * Any exception from the database, file or JSON steps is caught at the end, so a failure only
     * prints a stack trace; if it happens before the write, the file is left unchanged.
     */
    @Override
    public void run() {
        // Loads every stored business. The list is only read by index below, so an empty list
        // makes the first matching get(selectedBusinessPosition) throw, which ends the run through
        // the catch.
        List<LetterHeadBusiness> businesses = LetterHeadAppDatabase
                .getInstance(activity).getBusinessDao().getAll();

        // Defaults to the first business when none is flagged selected. For example, with three
        // businesses where only the second is selected the index becomes 1, and with none selected
        // it stays 0.
        int selectedBusinessPosition = 0;
        // The break keeps the first selected entry if more than one carries the flag.
        for (int i = 0; i < businesses.size(); i++) {
            if(businesses.get(i).isSelected()) {
                selectedBusinessPosition = i;
                break;
            }
        }

        BufferedReader reader = null;
        FileWriter writer = null;
        // Reads the whole file into memory, because JSONObject needs the complete text before
        // anything can be edited.
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(filePath)));

            StringBuffer jsonString = new StringBuffer();
            // Reading JSON String from the file
            int count = 0;
            char[] readBuffer = new char[1024];
            // read returns -1 at end of file, and the loop also stops on 0; each pass appends only
            // the count characters actually filled, so a 2500-character file takes three passes of
            // 1024, 1024 and 452.
            while ((count = reader.read(readBuffer)) > 0){
                jsonString.append(readBuffer, 0, count);
            }
            // Closed on the success path before the same path is reopened for writing at the end.
            reader.close();

            // A parse failure throws here and ends the run before any file is written.
            JSONObject jsonObj = new JSONObject(jsonString.toString());

            JSONObject jsonObjectBundle = jsonObj
                    .getJSONObject("objectsBundle");

            // The ids in objectsIds are the keys into objectsBundle; their prefix, text or shape,
            // decides which branch edits the entry, and ids with neither prefix are left alone.
            JSONArray jsonObjectIds = jsonObj.getJSONArray("objectsIds");

            // Walks the ids in their stored order; each entry is edited in place inside jsonObj,
            // so the later toString writes out every change.
            for (int j = 0; j < jsonObjectIds.length(); j++) {
                if (jsonObjectIds.getString(j).startsWith("text")) {
                    JSONObject textElement = jsonObjectBundle
                            .getJSONObject(jsonObjectIds.getString(j));

                    // Every text entry is unlocked, whether or not any placeholder below matches
                    // it.
                    textElement.put("objectLocked", false);

                    // The placeholder checks are separate ifs, not an else chain, and each one
                    // re-reads textTextString, so a later check sees the string an earlier one
                    // wrote. Matching trims the text and ignores case, so " facebook " also
                    // matches.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("Facebook")) {
                        // Comes from the selected business; an empty string takes the fallback
                        // branch.
                        String facebook = businesses.get(selectedBusinessPosition).getFacebook();
                        if (!facebook.equalsIgnoreCase("")) {
                            // Only interval1 of the color, bold and font style maps is resized,
                            // and only if present. Its textsIntervalsEnd becomes the new text
                            // length so the range spans the whole replacement; a 9-character
                            // handle sets each end to 9. Any other intervals keep their old
                            // bounds.
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                facebook.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                facebook.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                facebook.length());
                            }

                            textElement.put("textTextString",
                                    facebook);

                            // Writes back the value it just read, so a shown element stays shown
                            // and an already hidden one stays hidden; getBoolean throws if the key
                            // is absent, which ends the whole run.
                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            // The fallback differs from the matched placeholder, so once hidden
                            // this element no longer matches on a later run over the same file and
                            // keeps the fallback text even after a value is stored.
                            textElement.put("textTextString",
                                    "@face_bis");

                            // Hides the element instead of showing placeholder text when the
                            // business has no value.
                            textElement.put("objectHidden", true);
                        }
                    }

                    // Same steps as the block above, keyed on its own placeholder and business
                    // value; the blocks below repeat this pattern and differ only in the text
                    // matched, the getter used and the fallback.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("Twitter")) {
                        String twitter = businesses.get(selectedBusinessPosition).getTwitter();
                        if (!twitter.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                twitter.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                twitter.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                twitter.length());
                            }

                            textElement.put("textTextString",
                                    twitter);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            textElement.put("textTextString",
                                    "@twit_bis");

                            textElement.put("objectHidden", true);
                        }
                    }

                    // Matched against an exact domain string; the website fallback is a different
                    // string, so a hidden element is not matched again later.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("www.businesscamp.com")) {

                        String website = businesses.get(selectedBusinessPosition).getWebSite();
                        if (!website.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                website.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                website.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                website.length());
                            }

                            textElement.put("textTextString",
                                    website);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            textElement.put("textTextString",
                                    "www.business.com");

                            textElement.put("objectHidden", true);
                        }
                    }

                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("Instagram")) {
                        // An empty value leads to the hidden fallback, as in the other blocks.
                        String instagram = businesses.get(selectedBusinessPosition).getInstagram();
                        if (!instagram.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                instagram.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                instagram.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                instagram.length());
                            }

                            textElement.put("textTextString",
                                    instagram);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            textElement.put("textTextString",
                                    "@insta_bis");

                            textElement.put("objectHidden", true);
                        }
                    }

                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("LinkedIn")) {
                        // The value for this placeholder comes from getIndeed on the selected
                        // business.
                        String linkedIn = businesses.get(selectedBusinessPosition).getIndeed();
                        if (!linkedIn.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                linkedIn.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                linkedIn.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                linkedIn.length());
                            }

                            textElement.put("textTextString",
                                    linkedIn);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            textElement.put("textTextString",
                                    "@link_bis");

                            textElement.put("objectHidden", true);
                        }
                    }

                    // The e-mail fallback differs from the matched text, so a hidden element stays
                    // unmatched on later runs.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("businesscampbusiness@gmail.com")) {

                        String eMail = businesses.get(selectedBusinessPosition).geteMail();
                        if (!eMail.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                eMail.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                eMail.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                eMail.length());
                            }

                            textElement.put("textTextString",
                                    eMail);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            textElement.put("textTextString",
                                    "business@gmail.com");

                            textElement.put("objectHidden", true);
                        }
                    }

                    // Matched with contains on either spelling, unlike the exact matches
                    // elsewhere, so the placeholder may be followed by more text in the same
                    // element.
                    if (textElement.getString("textTextString").trim()
                            .contains("Akshaya Nagar 1st Block 1st Cross")
                            || textElement.getString("textTextString")
                            .trim()
                            .contains(
                                    "Akshay Nagar 1st Block 1st Cross")) {
                        String address = businesses.get(selectedBusinessPosition).getAddress();
                        if (!address.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                address.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                address.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                address.length());
                            }

                            textElement.put("textTextString",
                                    address);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            // The fallback still contains the matched phrase, so unlike most
                            // blocks this element matches again on a later run and can be filled
                            // once an address is stored.
                            textElement.put("textTextString",
                                    "Akshaya Nagar 1st Block 1st Cross, Near Rammurthy Nagar, M. G road, Banglore-560016");

                            textElement.put("objectHidden", true);
                        }
                    }

                    // Any one of three exact placeholder strings selects the primary phone.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("+91 9876543210")
                            || textElement.getString("textTextString")
                            .trim()
                            .equalsIgnoreCase(
                                    "+91 987654321")
                            || textElement.getString("textTextString")
                            .trim()
                            .equalsIgnoreCase(
                                    "+91 9632587410")) {

                        String primaryPhone = businesses.get(selectedBusinessPosition).getPrimaryPhone();
                        if (!primaryPhone.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                primaryPhone.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                primaryPhone.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                primaryPhone.length());
                            }

                            textElement.put("textTextString",
                                    primaryPhone);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            // The fallback equals none of the three placeholders, so a hidden
                            // phone element is not matched on later runs.
                            textElement.put("textTextString",
                                    "1478523690");

                            textElement.put("objectHidden", true);
                        }
                    }

                    // A single exact placeholder selects the secondary phone; it follows the same
                    // fill-or-hide steps.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("Secondary No")) {
                        String secondaryPhone = businesses.get(selectedBusinessPosition).getSecondaryPhone();
                        if (!secondaryPhone.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                secondaryPhone.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                secondaryPhone.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                secondaryPhone.length());
                            }

                            textElement.put("textTextString",
                                    secondaryPhone);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            textElement.put("textTextString",
                                    "1234567890");

                            textElement.put("objectHidden", true);
                        }
                    }

                    // Runs last among the text checks, so it also matches text an earlier block
                    // just wrote if a stored value equals this placeholder.
                    if (textElement.getString("textTextString").trim()
                            .equalsIgnoreCase("Business Camp")) {
                        String businessName = businesses.get(selectedBusinessPosition).getBusinessName();
                        if (!businessName.equalsIgnoreCase("")) {
                            if (textElement.getJSONObject("textTextColor")
                                    .has("interval1")) {
                                textElement
                                        .getJSONObject("textTextColor")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                businessName.length());
                            }

                            if (textElement.getJSONObject("textBold").has(
                                    "interval1")) {
                                textElement.getJSONObject("textBold")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                businessName.length());
                            }

                            if (textElement.getJSONObject("textTextFont")
                                    .has("interval1")) {
                                textElement.getJSONObject("textTextFont")
                                        .getJSONObject("interval1")
                                        .put("textsIntervalsEnd",
                                                businessName.length());
                            }

                            textElement.put("textTextString",
                                    businessName);

                            textElement.put("objectHidden", textElement.getBoolean("objectHidden"));
                        } else {
                            // The fallback equals the placeholder, so this element keeps matching
                            // on later runs and picks up a business name once one is stored.
                            textElement.put("textTextString",
                                    "Business Camp");

                            textElement.put("objectHidden", true);
                        }
                    }
                }

                // Shape entries are the only ones whose image can change; the size test below
                // picks out the logo slots.
                if (jsonObjectIds.getString(j).startsWith("shape")) {
                    JSONObject shape = jsonObjectBundle
                            .getJSONObject(jsonObjectIds.getString(j));

                    // Every shape is unlocked, matched or not.
                    shape.put("objectLocked", false);

                    // Width and height are compared as text, so only the exact text 153.0 matches.
                    // This first branch takes slots that already point at a local file outside the
                    // assets and not at emojis/emoji0, and it overwrites that file in place.
                    if(shape.getString("shapeWidth").equalsIgnoreCase("153.0")
                            && shape.getString("shapeHeight").equalsIgnoreCase("153.0")
                            && (!shape.getJSONObject("shapeImageSrc").getString("imgSrcPath").equalsIgnoreCase("emojis/emoji0")
                            && shape.getJSONObject("shapeImageSrc").getString("imgSrcSourceType").equalsIgnoreCase("local_file")
                            && shape.getJSONObject("shapeImageSrc").getString("imgSrcAssetFolder").equalsIgnoreCase("false"))) {

                        // An empty logo path leaves the shape and its file untouched.
                        String logoPath = businesses.get(selectedBusinessPosition).getLogoPath();
                        if(!logoPath.equalsIgnoreCase("")) {
                            // The existing image path is the copy target, so this branch does not
                            // change the JSON itself.
                            String shapePath = shape.getJSONObject("shapeImageSrc").getString("imgSrcPath");

                            // FileOutputStream truncates the target first, and try-with-resources
                            // closes both channels. If either file cannot be opened, the exception
                            // reaches the outer handler and ends the run before the JSON is
                            // written.
                            try (FileChannel src = new FileInputStream(new File(logoPath)).getChannel();
                                 FileChannel dest = new FileOutputStream(new File(shapePath)).getChannel()) {
                                // Starts at position 0 of the truncated target and copies up to
                                // src.size() bytes, the whole logo file.
                                if (null != dest && null != src)
                                    dest.transferFrom(src, 0, src.size());
                            }
                        }
                    } else if(shape.getString("shapeWidth").equalsIgnoreCase("153.0")
                            && shape.getString("shapeHeight").equalsIgnoreCase("153.0")) {
                        // Takes the remaining 153.0-sized slots: those pointing at an asset, at
                        // emojis/emoji0 or at another source type. It repoints them at a copy of
                        // the logo inside the project folder.
                        String logoPath = businesses.get(selectedBusinessPosition).getLogoPath();
                        if(!logoPath.equalsIgnoreCase("")) {
                            // For example, a filePath of /data/proj/design.json gives
                            // /data/proj/res/logo. FileOutputStream does not create the res
                            // folder, so if it is absent the copy below throws and the run ends
                            // before the file is written.
                            shape.getJSONObject("shapeImageSrc").put("imgSrcPath",
                                    (new File(filePath)).getParent() + "/res/logo");
                            // Set together with the path, so on a later run this slot meets the
                            // first branch's test and the logo is copied straight over res/logo.
                            shape.getJSONObject("shapeImageSrc").put("imgSrcSourceType", "local_file");
                            shape.getJSONObject("shapeImageSrc").put("imgSrcAssetFolder", "false");

                            String shapePath = shape.getJSONObject("shapeImageSrc").getString("imgSrcPath");

                            // The same copy as in the first branch, now into the newly assigned
                            // path.
                            try (FileChannel src = new FileInputStream(new File(logoPath)).getChannel();
                                 FileChannel dest = new FileOutputStream(new File(shapePath)).getChannel()) {
                                if (null != dest && null != src)
                                    dest.transferFrom(src, 0, src.size());
                            }
                        }
                    }
                }
            }

            // Opened only after every edit has succeeded; FileWriter truncates the file, so the
            // design file is replaced whole by the edited JSON.
            writer = new FileWriter(filePath);
            writer.write(jsonObj.toString());
            // the whole text is in the file before the reload below reads it
            writer.flush();

            // The writer itself is closed in finally, after this task has been posted.
            TaskRunner.runOnMainThread(new TaskRunner.BackgroundTask() {
                @Override
                public void run() {
                    // Closes the bottom sheet only when it exists and is showing.
                    if (activity.bottomSheetDialog != null) {
                        if (activity.bottomSheetDialog.isShowing()) {
                            activity.bottomSheetDialog.dismiss();
                        }
                    }

                    // The folder holding the JSON file, the same one the logo copy uses under res;
                    // applyPresetProject reloads the design from it.
                    String folder = (new File(filePath)).getParent();
                    activity.applyPresetProject(folder, false);
                }
            });

        } catch (Exception e) {
            // Failures of any kind end here with only a stack trace; nothing is reported to the
            // user, and the reload is not posted if the failure came before it.
            e.printStackTrace();
        } finally {
            // Non-null only once writing has begun; flushing again before close changes nothing
            // when the text was already flushed.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
