/*
 * Shows template thumbnails and fetches the files a chosen template needs. onCreateView and the
 * retry button go through checkPermissionAndLoad to fetchTemplates, whose Retrofit callback
 * compares the list with thumbnails stored in .template. It then either runs ThumbDownloadTask for
 * the missing ones or calls showThumbs, which posts one ThumbLoadCallback per stored file.
 * DataDownloadTask fetches a template's files into assets/<folder>, mirrors them into
 * assets1/<folder>, and passes the data.qc path to downloadDataFile. The download tasks share the
 * cancelled flag and progressDialog, and all callers share the storedFilePaths and storedFileNames
 * lists, which every collectStoredPaths call refills.
 */
package app.letterhead.export;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.robinhood.ticker.TickerView;

import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmaker.letterheaddesigner.controls.widgets.LetterHeadOptionUi;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;

import app.dialogs.ConnectionCallback;
import app.dialogs.ConnectionUtil;
import app.dialogs.LetterHeadApi;
import app.letterhead.controls.PresetItemView;
import app.undo.EditHistory;

import db.TaskRunner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends Fragment {
    public View rootView;
    public LinearLayout.LayoutParams thumbLayoutParams;
    public LinearLayout thumbContainer;
    public TextView retryButton;
    /**
     * Absolute path of a stored data.qc. ThumbClickListener sets it when the file already exists
     * under assets, and ConfirmApplyCallback and ThumbClickListener pass it to LetterHeadFiller.
     */
    public String dataFilePath;
    /**
     * Parallel lists refilled by every collectStoredPaths call, so index i of storedFileNames is
     * the name of the entry at index i of storedFilePaths. collectStoredPaths returns this list
     * object itself, so a caller holding the returned list sees it change at the next call.
     */
    public ArrayList<String> storedFilePaths = new ArrayList<>();
    public ArrayList<String> storedFileNames = new ArrayList<>();
    /**
     * Written by DataDownloadTask with the folder of the file in progress; for a file under res it
     * holds the template folder rather than "res".
     */
    public String currentDirName = "";
    /**
     * Stop flag for both download loops. Each task resets it to false when it starts; once it is
     * true, the chunk loop ends, the partial file is deleted and the task returns false.
     */
    public boolean cancelled = false;
    /**
     * Set in onAttach only when the host is a LetterHeadMainActivity, otherwise null, and cleared
     * in onDetach. ThumbClickListener hands the click to DispatchingTask whenever it is non-null.
     */
    public LetterHeadMainActivity activity;
    public LetterHeadApi api;
    /**
     * Static, so the Retrofit instance is built once by the first fetchTemplates call and shared
     * by every instance of the fragment.
     */
    public static Retrofit apiClient = null;
    public ProgressBar progressBar;
    /**
     * The pending template list request, kept so that onDestroyView can cancel it.
     */
    public Call<List<LetterHeadTemplate>> templateCall;

    /**
     * Converts dp to pixels with the display's metrics, truncating toward zero. For example, 5 dp
     * at density 2.0 gives 10 px, and 5 dp at density 1.5 gives 7 px (7.5 truncated).
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

    }

    public HttpLoggingInterceptor httpLogger;
    public OkHttpClient httpClient;
    /**
     * Read by updateDownloadProgress, which does nothing while this is null.
     */
    public Dialog progressDialog;
    /**
     * Names the kind of download in progress: "template data" or "template thumb".
     */
    public String progressLabel;

    public class DataDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public final TemplateFragment fragment = TemplateFragment.this;
        public ArrayList<String> paths;
        /**
         * Starts at 1, so the dialog shows the 1-based number of the file in progress, e.g. "1/3"
         * during the first of three; it rises after each file.
         */
        public int completedCount = 1;
        public int totalCount = 0;
        public boolean success = true;
        /**
         * Absolute path of the local data.qc once the loop reaches it. It stays null if paths
         * holds no data.qc, and onPostExecute then passes null on.
         */
        public String dataPath;

        public DataDownloadTask(ArrayList<String> paths) {
            this.paths = paths;
            this.totalCount = paths.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            TaskRunner.runOnUiThread(new ShowProgressTask(TemplateFragment.this));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Reset first, so a cancel left over from an earlier run does not stop this one at
                // once.
                cancelled = false;
                progressLabel = "template data";
                for (String path : paths) {
                    String parentDirName = new File(path).getParentFile().getParentFile().getName();
                    String dirName = new File(path).getParentFile().getName();
                    currentDirName = dirName;
                    // resources are kept inside their template's folder
                    if (dirName.equalsIgnoreCase("res")) {
                        // E.g. .../classic/res/logo.png is stored under assets/classic/res, while
                        // currentDirName holds classic.
                        dirName = parentDirName + "/" + dirName;
                        currentDirName = parentDirName;
                    }
                    String fileName = new File(path).getName();
                    // The target under assets/<dirName> also acts as a cache: a file already there
                    // is not fetched again, but it is still copied to assets1 below.
                    File file = LetterHeadStorageUtils.storeToPackageDirectory(rootView.getContext(), "assets/" + dirName, fileName);
                    if (!file.exists()) {
                        try {
                            URL url = new URL(path);
                            URLConnection conection = url.openConnection();
                            conection.connect();
                            // getContentLength is -1 when the server sends no length, and no
                            // percentage is then published for this file.
                            int lenghtOfFile = conection.getContentLength();
                            // The body is read through url.openStream(), a second connection; the
                            // first connection serves only for the length.
                            InputStream input = new BufferedInputStream(url.openStream(), 4096);
                            OutputStream output = new FileOutputStream(file.getAbsolutePath());

                            byte data[] = new byte[4096];
                            long total = 0;
                            int count;
                            // The cancel flag is checked once per 4096-byte chunk, so a cancel
                            // takes effect at the next chunk read.
                            while ((count = input.read(data)) != -1 && !cancelled) {
                                total += count;
                                if (lenghtOfFile > 0) {
                                    // total is a long so that total*100 does not overflow on large
                                    // files; e.g. 204800 of 409600 bytes publishes 50.
                                    publishProgress((int) (total * 100 / lenghtOfFile));
                                }
                                // writing data to file
                                output.write(data, 0, count);
                            }

                            // flushing output
                            output.flush();
                            // closing streams
                            output.close();
                            input.close();

                            // A cancel stops the whole batch, not just this file, whose part
                            // is deleted so that a later run fetches it again.
                            if (cancelled) {
                                file.delete();
                                success = false;
                                return false;
                            }
                        } catch (Exception e) {
                            // Any error on one file ends the batch, and the part of it is
                            // deleted. The error is shown on the UI thread.
                            file.delete();
                            TaskRunner.runOnUiThread(new DataDownloadErrorTask(this));
                            success = false;
                            return false;
                        }
                    }

                    // If cancelled is set while an already-stored file is being passed, its copy
                    // to assets1 is skipped, but the loop goes on to the next path.
                    if (!cancelled) {
                        // Start finally copying
                        if (fileName.equalsIgnoreCase("data.qc")) {
                            // With several data.qc entries, the last one in paths wins.
                            dataPath = file.getAbsolutePath();
                        }
                        // Every file is mirrored into assets1/<dirName>. ThumbClickListener looks
                        // there for a template folder when its assets copy is missing, and
                        // AssetExtractTask copies it back.
                        File backupFile = LetterHeadStorageUtils.storeToPackageDirectory(rootView.getContext(), "assets1/" + dirName, fileName);
                        try (FileInputStream in = new FileInputStream(file);
                             FileOutputStream out = new FileOutputStream(backupFile)) {
                            byte[] buf = new byte[1024];
                            while (true) {
                                int len = in.read(buf);
                                if (len <= 0) {
                                    break;
                                }
                                out.write(buf, 0, len);
                            }
                        } catch (IOException e) {
                            // A copy that fails (a full disk) ends the batch as a failed download
                            // does, rather than reporting it whole.
                            e.printStackTrace();
                            TaskRunner.runOnUiThread(new DataDownloadErrorTask(this));
                            success = false;
                            return false;
                        }
                    }
                    // Counts skipped and downloaded files alike, so after a full run it equals
                    // paths.size()+1.
                    completedCount += 1;
                }
                return success;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onProgressUpdate(Integer... progressValue) {
            super.onProgressUpdate(progressValue);
            int progress = progressValue[0];
            // Runs on the UI thread with the latest percentage and reads this task's counters at
            // that moment.
            TemplateFragment.updateDownloadProgress(TemplateFragment.this, this.completedCount, this.totalCount, progress);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the data.qc path goes to downloadDataFile and DownloadFinishedTask is
            // posted; on failure or cancel only the counters are reset.
            if (result.booleanValue()) {
                TemplateFragment.downloadDataFile(TemplateFragment.this, this.dataPath);
                TemplateFragment.onDownloadsFinished(TemplateFragment.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    public class ThumbDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public final TemplateFragment fragment = TemplateFragment.this;
        public ArrayList<String> paths;
        public int completedCount = 1;
        public int totalCount = 0;
        public boolean success = true;

        public ThumbDownloadTask(ArrayList<String> paths) {
            this.paths = paths;
            this.totalCount = paths.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            TaskRunner.runOnUiThread(new ShowProgressTask(TemplateFragment.this));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                cancelled = false;
                progressLabel = "template thumb";
                for (String path : paths) {
                    String parentDirName = new File(path).getParentFile().getParentFile().getName();
                    String dirName = new File(path).getParentFile().getName();
                    String fileName = new File(path).getName();
                    // E.g. .../classic/thumb.webp is stored as classic_thumb.webp.webp.
                    // fetchTemplates builds the same name to test whether a thumbnail is stored,
                    // and ThumbClickListener takes back the text before the first underscore.
                    File file = LetterHeadStorageUtils.storeToPackageDirectory(rootView.getContext(), ".template", dirName + "_" + fileName + ".webp");
                    if (!file.exists()) {
                        try {
                            URL url = new URL(path);
                            URLConnection conection = url.openConnection();
                            conection.connect();
                            int lenghtOfFile = conection.getContentLength();
                            InputStream input = new BufferedInputStream(url.openStream(), 4096);
                            OutputStream output = new FileOutputStream(file.getAbsolutePath());

                            byte data[] = new byte[4096];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1 && !cancelled) {
                                total += count;
                                if (lenghtOfFile > 0) {
                                    publishProgress((int) (total * 100 / lenghtOfFile));
                                }
                                // writing data to file
                                output.write(data, 0, count);
                            }

                            // flushing output
                            output.flush();
                            // closing streams
                            output.close();
                            input.close();

                            // dataFilePath is set here only when the downloaded file's own name is
                            // data.qc.
                            if (fileName.equalsIgnoreCase("data.qc")) {
                                dataFilePath = file.getAbsolutePath();
                            }

                            if (cancelled) {
                                // the part of the thumbnail is not kept as if it were whole
                                file.delete();
                                success = false;
                                return false;
                            }
                        } catch (Exception e) {
                            file.delete();
                            TaskRunner.runOnUiThread(new ThumbDownloadErrorTask(this));
                            success = false;
                            return false;
                        }
                        // Unlike DataDownloadTask, the count rises only for files actually
                        // downloaded; the paths from fetchTemplates hold only missing ones anyway.
                        completedCount += 1;
                    }
                }
                return success;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onProgressUpdate(Integer... progressValue) {
            super.onProgressUpdate(progressValue);
            int progress = progressValue[0];
            TemplateFragment.updateDownloadProgress(TemplateFragment.this, this.completedCount, this.totalCount, progress);
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The screen may have gone while the thumbnails came; there is then nothing to show.
            if (result.booleanValue() && !cancelled && rootView != null) {
                // Shows every thumbnail in .template, not only the ones just fetched, in the order
                // listFiles returns them.
                ArrayList<String> storedFilePaths = collectStoredPaths(LetterHeadStorageUtils.getStorageDirectory(rootView.getContext(), ".template"));
                showThumbs(storedFilePaths);
                TemplateFragment.onDownloadsFinished(TemplateFragment.this);
                return;
            }
            this.completedCount = 1;
            this.totalCount = 0;
        }
    }

    /**
     * Builds the shared Retrofit client on first use and requests the template list. It then
     * queues the thumbnails missing from .template for ThumbDownloadTask, or shows the stored ones
     * when none are missing.
     */
    public final void fetchTemplates() {
        if (apiClient == null) {
            this.httpLogger = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies.
            this.httpLogger.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(this.httpLogger);
            this.httpClient = builder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(this.httpClient);
            retrofitBuilder.baseUrl(rootView.getContext().getString(R.string.content_server_url));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            apiClient = retrofitBuilder.build();
        }

        api = apiClient.create(LetterHeadApi.class);
        this.templateCall = api.getTemplates("YOUR_API_KEY");
        this.templateCall.enqueue(new Callback<List<LetterHeadTemplate>>() {
            @Override
            public void onResponse(Call<List<LetterHeadTemplate>> call, Response<List<LetterHeadTemplate>> response) {
                // An unsuccessful response or a null body changes no view, so the progress bar
                // stays as checkPermissionAndLoad left it.
                if (response.isSuccessful() && response.body() != null) {
                    templates = response.body();
                    if (templates != null && templates.size() > 0) {
                        ArrayList<String> paths = new ArrayList<>();
                        File file = LetterHeadStorageUtils.getStorageDirectory(rootView.getContext(), ".template");
                        // Refills storedFileNames, which the loop below checks against each
                        // template's thumbnail name.
                        ArrayList<String> storedFilePaths = collectStoredPaths(file);
                        // queue only the thumbnails that are not stored yet
                        for (int i = 0; i < templates.size(); i++) {
                            // The URL at index 2 of each template's dir list is the one fetched
                            // into .template. Its stored name is built as in ThumbDownloadTask, so
                            // a match means the file is already on disk.
                            String dirName = new File(templates.get(i).getDir().get(2).getUrl()).getParentFile().getName();
                            String fileName = new File(templates.get(i).getDir().get(2).getUrl()).getName();
                            if (storedFileNames.contains(dirName + "_" + fileName + ".webp")) {
                                Log.e("jsonUpdateTemp", "fileName : " + i + " contain");
                            } else {
                                paths.add(templates.get(i).getDir().get(2).getUrl());
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        thumbContainer.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        if(paths.size()>0){
                            new ThumbDownloadTask(paths).execute();
                        }else{
                            // No collectStoredPaths call ran since the listing above, so this list
                            // still holds the .template entries.
                            showThumbs(storedFilePaths);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        thumbContainer.setVisibility(View.GONE);
                        noDataText.setText("No data found");
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<LetterHeadTemplate>> call, Throwable t) {
                call.cancel();
                progressBar.setVisibility(View.GONE);
                thumbContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataText.setText("No internet connection");

            }
        });

    }

    /**
     * Lists the direct entries of a directory into storedFilePaths and storedFileNames and returns
     * storedFilePaths itself. A null, missing or empty directory, or a failed listing, leaves both
     * lists empty. The order is whatever listFiles gives, and callers rely on it to match
     * positions.
     */
    public final ArrayList<String> collectStoredPaths(File file) {
        this.storedFilePaths.clear();
        this.storedFileNames.clear();
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    this.storedFilePaths.add(files[i].getAbsolutePath());
                    this.storedFileNames.add(new File(files[i].getAbsolutePath()).getName());
                }
            }
        }
        return this.storedFilePaths;
    }

    /**
     * Clears the container, then for each path decodes the file on the calling thread and posts a
     * ThumbLoadCallback carrying its index, so item i stands for presetPaths index i. decodeFile
     * gives null for an unreadable file, and that null is passed on.
     */
    public final void showThumbs(ArrayList<String> presetPaths) {
        thumbContainer.removeAllViews();
        for (int i = 0; i < presetPaths.size(); i++) {
            final PresetItemView presetItemView = new PresetItemView(rootView.getContext(), dpToPx(80), dpToPx(110), dpToPx(3), true);
            Bitmap bm = BitmapFactory.decodeFile(presetPaths.get(i));
            TaskRunner.runOnUiThread(new ThumbLoadCallback(this, presetItemView, bm, i));
        }
    }

    public List<LetterHeadTemplate> templates = null;

    @Override
    public void onAttach(Activity activity) {
        // isAssignableFrom also accepts subclasses of LetterHeadMainActivity; any other host
        // leaves activity null.
        boolean implemented = LetterHeadMainActivity.class.isAssignableFrom(activity.getClass());
        this.activity = implemented ? (LetterHeadMainActivity) activity : null;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    /**
     * Runs a LetterHeadFiller with the fragment and path on AsyncTask's shared serial executor, so
     * it waits behind earlier runnables queued the same way.
     */
    public static void downloadDataFile(TemplateFragment fragment, String dataPath) {
        AsyncTask.execute(new LetterHeadFiller(fragment, dataPath));
    }

    /**
     * Posts DownloadFinishedTask through TaskRunner; both download tasks call this only after a
     * successful run.
     */
    public static void onDownloadsFinished(TemplateFragment fragment) {
        TaskRunner.runOnUiThread(new DownloadFinishedTask(fragment));
    }

    /**
     * Fills the progress dialog with "completed/total" and the current file's percentage, e.g.
     * "2/5" and "Downloading... 40%". The ticker's digit list and font are set again on every
     * update.
     */
    public static void updateDownloadProgress(TemplateFragment fragment, int completedCount, int totalCount, int progress) {
        if (fragment.progressDialog != null) {
            TickerView progressTextView = fragment.progressDialog.findViewById(R.id.progress_text);
            progressTextView.setCharacterLists("0123456789");
            ((TextView) fragment.progressDialog.findViewById(R.id.progress_count_text)).setText(completedCount + "/" + totalCount);
            progressTextView.setTypeface(Typeface.createFromAsset(fragment.rootView.getContext().getAssets(), "fonts/sfprotext_regular.ttf"));
            progressTextView.setText("Downloading... " + progress + "%");

        }
    }

    /**
     * Loads the list again, as after a project was saved.
     */
    public void refresh() {
        if (rootView != null) {
            checkPermissionAndLoad(thumbContainer);
        }
    }

    public LinearLayout noDataView;
    public TextView noDataText;

    /**
     * The same show-and-fetch steps run either directly, when isConnectedOrPrompt returns true, or
     * from the callback's onConnected. The callback's onCancel changes no view.
     */
    public final void checkPermissionAndLoad(LinearLayout container) {
        boolean isConnected = ConnectionUtil.isConnectedOrPrompt((Activity) rootView.getContext(), new ConnectionCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConnected() {
                container.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                fetchTemplates();
            }
        });
        if (isConnected) {
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            fetchTemplates();
        }
    }

    @Override
    public void onDestroyView() {
        // rootView is null after this, so the pending list request is cancelled: its callback then
        // goes to onFailure, which reads no rootView. onCreateView asks again.
        super.onDestroyView();
        if (templateCall != null) {
            templateCall.cancel();
        }
        rootView = null;
    }

    /**
     * Hides the browse-projects option and its separator; any exception, e.g. with rootView null
     * after onDestroyView, is printed and ignored.
     */
    public void hideBrowseButtons() {
        try {
            rootView.findViewById(R.id.browse_projects).setVisibility(View.GONE);
            rootView.findViewById(R.id.presets_separator).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before checkPermissionAndLoad below, which reads its context.
        rootView = inflater.inflate(R.layout.letterhead_fragment_themes_tab, container, false);
        final LetterHeadOptionUi optionUi = rootView.findViewById(R.id.browse_projects);
        optionUi.setActionEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LetterHeadMainActivity) getActivity()).doActionFor(optionUi.action, EditHistory.ElementType.unspecified);
            }
        });

        // WRAP_CONTENT for both width and height, with a 5dp margin on every side.
        thumbLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        thumbLayoutParams.rightMargin = dpToPx(5);
        thumbLayoutParams.leftMargin = dpToPx(5);
        thumbLayoutParams.topMargin = dpToPx(5);
        thumbLayoutParams.bottomMargin = dpToPx(5);
        progressBar = rootView.findViewById(R.id.loading_progress);
        noDataView = rootView.findViewById(R.id.noData);
        noDataText = rootView.findViewById(R.id.nodatafound);
        retryButton = rootView.findViewById(R.id.retry);

        thumbContainer = rootView.findViewById(R.id.assetPresets);
        // Loading starts as soon as the view is created, and the retry button repeats the same
        // check and fetch.
        checkPermissionAndLoad(thumbContainer);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndLoad(thumbContainer);
            }
        });
        return rootView;
    }

}
