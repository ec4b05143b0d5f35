/*
 * Rewrites a saved letterhead template on disk so that its placeholder texts and its logo carry
 * the details of the user's chosen business, then opens the editor on that template. run loads
 * every business through the app database and picks the selected one. It reads the JSON at
 * jsonPath, walks the ids in objectsIds and edits the matching entries of objectsBundle in place.
 * Text objects are matched by their current sample string and get the business value or a default,
 * while the square logo shape gets the business logo file copied to its image path. The edited
 * JSON overwrites the same file, and LetterHeadMainActivity is started with that path only after
 * the file has been written and flushed.
 */
package app.ui;

import android.content.Intent;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmkr.letterpostmaker.activity.LetterHeadTemplatePreviewBeforeEditActivity;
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
 * One task instance handles one template file; both fields are set once and are read by run and by
 * the main-thread job it posts.
 */
public class LetterHeadFillTask implements Runnable {
    /**
     * Serves as the Context for the database lookup and as the source and starter of the editor
     * Intent.
     */
    public final LetterHeadTemplatePreviewBeforeEditActivity activity;
    /**
     * Path of the template JSON: read at the start of run, overwritten at the end and passed on as
     * the json_path extra; its parent directory also anchors the res/logo copy.
     */
    public final String jsonPath;

    public LetterHeadFillTask(LetterHeadTemplatePreviewBeforeEditActivity activity, String path) {
        this.activity = activity;
        this.jsonPath = path;
    }

    /**
     * Does all its work in one pass, and any exception from the database, file or JSON steps lands
     * in the single catch, so the editor is started only when the whole rewrite succeeded.
     */
    @Override
    public void run() {
        // Set only inside the logo branches, right before its logo path is read.
        LetterHeadBusiness selectedBusiness;
        // The full list is loaded even though only one entry is used; index points into it for
        // every later lookup.
        List<LetterHeadBusiness> businesses = LetterHeadAppDatabase.getInstance(activity).getBusinessDao().getAll();
        // Falls back to the first business when none is selected
        int index = 0;
        // Stops at the first entry whose isSelected is true, so if several are selected the
        // earliest wins; if the list is empty, index stays 0 and any later get(index) throws,
        // which ends the run in the catch.
        for (int i = 0; i < businesses.size(); i++) {
            if (businesses.get(i).isSelected()) {
                index = i;
                break;
            }
        }
        // Collects the whole file text before parsing; tmp is reused for each business value and
        // later for the logo paths.
        StringBuffer inputStr = new StringBuffer();
        String tmp = "";
        FileWriter newJSONFile = null;
        try {
            int charRead;
            BufferedReader inFile = new BufferedReader(
                    new InputStreamReader(new FileInputStream(jsonPath)));
            char[] buf = new char[1024];
            // read returns -1 at the end of the file, which ends the loop; each pass appends only
            // the charRead characters actually filled, so a 2500-character file appends 1024,
            // 1024, then 452.
            while ((charRead = inFile.read(buf)) > 0) {
                inputStr.append(buf, 0, charRead);
            }
            inFile.close();
            // The file must be one JSON object holding objectsBundle (objects keyed by id) and
            // objectsIds (the list of those ids); a missing key throws and ends the run in the
            // catch.
            JSONObject jsonAux = new JSONObject(inputStr.toString());
            JSONObject jsonObjectAux = jsonAux.getJSONObject("objectsBundle");
            JSONArray jsonArrayObjectsIds = jsonAux.getJSONArray("objectsIds");
            // Replace the template's sample texts and logo with the selected business's details
            for (int i = 0; i < jsonArrayObjectsIds.length(); i++) {
                // The id prefix decides the object kind: ids starting with text go through the
                // placeholder checks, ids starting with shape go through the logo check, and any
                // other id is left unchanged.
                boolean textObject = jsonArrayObjectsIds.getString(i).startsWith("text");
                if (textObject) {
                    JSONObject textAux = jsonObjectAux.getJSONObject(jsonArrayObjectsIds.getString(i));
                    // Every text object is unlocked whether or not its string matches a
                    // placeholder, so all of them become editable.
                    textAux.put("objectLocked", false);
                    // The checks below run one after another on the string as it stands after the
                    // earlier checks, not as an else-if chain. Each compares after trimming and
                    // ignoring case, so sample text with stray spaces or other casing still
                    // matches.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("Facebook")) {
                        boolean showText;
                        tmp = businesses.get(index).getFacebook();
                        // With a non-empty value the three style maps are stretched to cover it;
                        // with an empty one the text gets a stock placeholder and is hidden.
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            // Only interval1 is touched, and only if present. Its end is set to
                            // the new text length so that color, bold and font cover the whole
                            // replacement; an 11-character value gives textsIntervalsEnd 11.
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            // Reads back the object's current hidden flag, so a filled value keeps
                            // whatever visibility the template gave it; despite the variable name,
                            // true here means hidden.
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            // When the business has no value, the sample text is swapped for a
                            // fixed placeholder, and the object is hidden by writing true below.
                            textAux.put("textTextString", "@face_bis");
                            showText = true;
                        }
                        // Writes either the unchanged flag or true, so this step can hide an
                        // object but never reveals one.
                        textAux.put("objectHidden", showText);
                    }

                    // Same pattern as the block above, with the same three style intervals and the
                    // same hidden rule; only the sample matched, the business getter and the
                    // fallback string differ.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("Twitter")) {
                        boolean showText;
                        tmp = businesses.get(index).getTwitter();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "@twit_bis");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // The sample website string is filled from getWebSite, with a generic fallback
                    // domain string when the business has none.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("www.businesscamp.com")) {
                        boolean showText;
                        tmp = businesses.get(index).getWebSite();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "www.business.com");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("Instagram")) {
                        boolean showText;
                        tmp = businesses.get(index).getInstagram();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "@insta_bis");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // This sample is filled from getIndeed.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("LinkedIn")) {
                        boolean showText;
                        tmp = businesses.get(index).getIndeed();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "@link_bis");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // The sample e-mail string is filled from geteMail.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("businesscampbusiness@gmail.com")) {
                        boolean showText;
                        tmp = businesses.get(index).geteMail();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "business@gmail.com");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // Unlike the other checks, this one uses contains, so any text holding either
                    // spelling of the sample street line matches, including a longer multi-line
                    // block; the whole string is then replaced, not just the matched part.
                    if (textAux.getString("textTextString").trim().contains("Akshaya Nagar 1st Block 1st Cross") || textAux.getString("textTextString").trim().contains("Akshay Nagar 1st Block 1st Cross")) {
                        boolean showText;
                        tmp = businesses.get(index).getAddress();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "Akshaya Nagar 1st Block 1st Cross, Near Rammurthy Nagar, M. G road, Banglore-560016");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // Any of three sample numbers is treated as the primary phone slot and filled
                    // from getPrimaryPhone.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("+91 9876543210") ||
                            textAux.getString("textTextString").trim().equalsIgnoreCase("+91 987654321") ||
                            textAux.getString("textTextString").trim().equalsIgnoreCase("+91 9632587410")) {
                        boolean showText;
                        tmp = businesses.get(index).getPrimaryPhone();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "1478523690");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // The literal sample label for the secondary number is replaced by
                    // getSecondaryPhone or, if that is empty, by a fixed numeric placeholder.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("Secondary No")) {
                        boolean showText;
                        tmp = businesses.get(index).getSecondaryPhone();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "1234567890");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }

                    // The business name check comes last, so it sees the text after every earlier
                    // substitution.
                    if (textAux.getString("textTextString").trim().equalsIgnoreCase("Business Camp")) {
                        boolean showText;
                        tmp = businesses.get(index).getBusinessName();
                        if (!tmp.equalsIgnoreCase("")) {
                            JSONObject objectTextColor = textAux.getJSONObject("textTextColor");
                            if (objectTextColor.has("interval1"))
                                objectTextColor.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextBold = textAux.getJSONObject("textBold");
                            if (objectTextBold.has("interval1"))
                                objectTextBold.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            JSONObject objectTextFont = textAux.getJSONObject("textTextFont");
                            if (objectTextFont.has("interval1"))
                                objectTextFont.getJSONObject("interval1").put("textsIntervalsEnd", tmp.length());
                            textAux.put("textTextString", tmp);
                            showText = textAux.getBoolean("objectHidden");
                        } else {
                            textAux.put("textTextString", "Business Name");
                            showText = true;
                        }
                        textAux.put("objectHidden", showText);
                    }
                } else if (jsonArrayObjectsIds.getString(i).startsWith("shape")) {
                    // Shape objects are unlocked for editing like text objects, whether or not
                    // they are the logo.
                    JSONObject shapeAux = jsonObjectAux.getJSONObject(jsonArrayObjectsIds.getString(i));
                    shapeAux.put("objectLocked", false);
                    // The logo is recognised only by a width and height of 153.0, compared as
                    // strings; a shape of any other size is left as it is apart from the unlock.
                    if ((shapeAux.getString("shapeWidth").equalsIgnoreCase("153.0")) &&
                            shapeAux.getString("shapeHeight").equalsIgnoreCase("153.0")) {
                        // When the image already comes from a local, non-asset file other than the
                        // emoji0 placeholder, that file path is kept and its contents are
                        // replaced.
                        if (!shapeAux.getJSONObject("shapeImageSrc").getString("imgSrcPath").equalsIgnoreCase("emojis/emoji0") &&
                                shapeAux.getJSONObject("shapeImageSrc").getString("imgSrcSourceType").equalsIgnoreCase("local_file") &&
                                shapeAux.getJSONObject("shapeImageSrc").getString("imgSrcAssetFolder").equalsIgnoreCase("false")) {
                            // The logo shape already points to a local file: overwrite it with the business logo
                            selectedBusiness = businesses.get(index);
                            tmp = selectedBusiness.getLogoPath();
                            // A business without a logo path leaves the shape and its file
                            // untouched.
                            if (!tmp.equalsIgnoreCase("")) {
                                JSONObject obShapeImageSrc = shapeAux.getJSONObject("shapeImageSrc");
                                tmp = obShapeImageSrc.getString("imgSrcPath");
                                // Opens the business logo and truncates the target file;
                                // try-with-resources closes both channels even if the copy throws.
                                try (FileChannel src = new FileInputStream(new File(selectedBusiness.getLogoPath())).getChannel();
                                     FileChannel dest = new FileOutputStream(new File(tmp)).getChannel()) {
                                    if (!(dest == null || src == null)) {
                                        // transferFrom is called once, asking for src.size() bytes
                                        // starting at position 0 of the target.
                                        dest.transferFrom(src, 0, src.size());
                                    }
                                }
                            }
                        } else
                        if ((shapeAux.getString("shapeWidth").equalsIgnoreCase("153.0")) &&
                                (shapeAux.getString("shapeHeight").equalsIgnoreCase("153.0"))) {
                            // Point the logo shape to res/logo next to the template and copy the business logo there
                            selectedBusiness = businesses.get(index);
                            tmp = selectedBusiness.getLogoPath();
                            if (!tmp.equalsIgnoreCase("")) {
                                // Otherwise, when the source is an asset or the emoji placeholder,
                                // the image path is redirected to a res/logo file beside the
                                // template, and the source type and asset flag are set so the
                                // editor loads it from disk; a template at /x/t/data.json gets
                                // /x/t/res/logo.
                                shapeAux.getJSONObject("shapeImageSrc").put("imgSrcPath", new File(jsonPath).getParent() + "/res/logo");
                                shapeAux.getJSONObject("shapeImageSrc").put("imgSrcSourceType", "local_file");
                                shapeAux.getJSONObject("shapeImageSrc").put("imgSrcAssetFolder", "false");
                                tmp = shapeAux.getJSONObject("shapeImageSrc").getString("imgSrcPath");
                                // The res directory must already exist; otherwise opening the
                                // output throws, and the run ends in the catch without saving the
                                // JSON.
                                try (FileChannel src = new FileInputStream(new File(selectedBusiness.getLogoPath())).getChannel();
                                     FileChannel dest = new FileOutputStream(new File(tmp)).getChannel()) {
                                    if (!(dest == null || src == null)) {
                                        dest.transferFrom(src, 0, src.size());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // FileWriter replaces the original file contents; the JSON is written only after every
            // object was processed, so an earlier failure leaves the template JSON as it was.
            newJSONFile = new FileWriter(jsonPath);
            newJSONFile.write(jsonAux.toString());
            // the whole text is in the file before the editor below reads it
            newJSONFile.flush();
            // The editor is started from the main thread through TaskRunner, after the file has
            // been written.
            TaskRunner.runOnMainThread(new TaskRunner.Job() {
                @Override
                public void run() {
                    // The editor receives only the path and reads the rewritten file itself.
                    Intent intent = new Intent(activity, LetterHeadMainActivity.class);
                    intent.putExtra("json_path", jsonPath);
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Failures are only printed: no message reaches the user and the editor is not opened.
            e.printStackTrace();
        } finally {
            // The writer is still null when the failure came before the file was opened, so there
            // is nothing to close; otherwise closing here releases the file on both the success
            // and the failure path.
            if (newJSONFile != null) {
                try {
                    newJSONFile.flush();
                    newJSONFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
