package galsalor.letterheadmkr.letterpostmaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ads.RewardAdListener;
import app.ads.AdManager;
import app.dialogs.PremiumAdDialog;
import app.files.FileCopier;
import app.letterhead.export.LetterHeadFiller;
import app.letterhead.ui.BusinessEditAdapter;
import app.letterhead.ui.TemplatePreviewClickListener;
import app.reward.RewardAdManager;
import app.ui.ClearStorageClickListener;
import app.ui.InterstitialAdListener;
import app.ui.PreviewClickDispatcher;
import db.TaskRunner;
import galsalor.letterheadmaker.letterheaddesigner.LetterHeadMainActivity;
import galsalor.letterheadmaker.letterheaddesigner.R;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;
import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadTemplate;
import letterhead.business.dao.BusinessDao;

/**
 * The template chosen in the Explore tab (extras category_data, the list, and click_template, its
 * position), before it opens in the editor: its files are downloaded into "assets/<name>" with a
 * second, untouched copy in "assets1/<name>"; Edit, or a tap on a business profile of the sheet,
 * fills a fresh copy with the selected profile and opens it in the editor (json_path), premium
 * templates after a rewarded ad.
 */
public class LetterHeadTemplatePreviewBeforeEditActivity extends AppCompatActivity {
    public List<LetterHeadTemplate> templates;
    // The position of the template: 0 and 1 are free, the others premium.
    public int templateType;
    // The download's dialog; its cancel button clears what was downloaded.
    public Dialog progressDialog, clearDialog, dialog;
    // The folder being downloaded: "<name>" or "<name>/res".
    public String templatePath;
    public boolean storageCleared;
    public BottomSheetDialog profileSheetDialog;
    // The business profiles; selectedPosition is the selected one's index.
    public int profileCount, selectedPosition;
    public List<LetterHeadBusiness> profileList = new ArrayList<>();
    public Context adapterContext = this;
    public OnUserEarnedRewardListener rewardEarnedListener = reward -> { };
    public RewardAdListener rewardCompleteListener = new RewardAdListener() {
        @Override
        public void onRewardClosed() {
            continueAfterAd();
        }

        @Override
        public void onRewardFailed() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letterhead_activity_template_preview);
        templates = getIntent().getParcelableArrayListExtra("category_data");
        templateType = getIntent().getIntExtra("click_template", 0);
        Glide.with(this).load(templates.get(templateType).getDir().get(2).getUrl())
                .placeholder(R.drawable.appicon).into((ImageView) findViewById(R.id.iv_template_preview));
        findViewById(R.id.btn_edit).setOnClickListener(new ProceedClickListener(this));
        findViewById(R.id.btn_profile).setOnClickListener(new PreviewClickDispatcher(this));
        loadProfiles(null);
        templatePath = templates.get(templateType).getName();
        clearDialog = progressDialog = new Dialog(this, R.style.DialogThemeRate);
        progressDialog.setContentView(R.layout.letterhead_download_dialog);
        progressDialog.setCancelable(false);
        progressDialog.findViewById(R.id.cancel).setOnClickListener(new ClearStorageClickListener(this));
        // Cleared copies can't be edited: the preview closes with the dialog.
        progressDialog.setOnDismissListener(d -> {
            if (storageCleared) {
                finish();
            }
        });
        ((TickerView) progressDialog.findViewById(R.id.progress_text)).setCharacterLists("0123456789");
        progressDialog.show();
        TaskRunner.execute(new DownloadTask(this));
    }

    /** Reads the profiles off the main thread, then runs then, if any, on it. */
    public void loadProfiles(Runnable then) {
        TaskRunner.execute(() -> {
            List<LetterHeadBusiness> all = LetterHeadAppDatabase.getInstance(this).getBusinessDao().getAll();
            TaskRunner.runOnMainThread(() -> {
                profileList.clear();
                profileList.addAll(all);
                profileCount = all.size();
                selectedPosition = 0;
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).isSelected()) {
                        selectedPosition = i;
                    }
                }
                if (then != null) {
                    then.run();
                }
            });
        });
    }

    /** A profile added from the sheet: the sheet opens again, listing it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            loadProfiles(() -> new PreviewClickDispatcher(this).onClick(null));
        }
    }

    /** Selects the profile at position, then opens the template with it as a tap on the selected one does. */
    public class TemplateLoadTask extends AsyncTask<Void, Void, Void> {
        public final List<LetterHeadTemplate> templates;
        public final int position;

        public TemplateLoadTask(List<LetterHeadTemplate> templates, int position) {
            this.templates = templates;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            BusinessDao dao = LetterHeadAppDatabase.getInstance(adapterContext).getBusinessDao();
            for (int i = 0; i < profileList.size(); i++) {
                dao.updateSelected(profileList.get(i).getUid(), i == position);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadProfiles(() -> new TemplatePreviewClickListener((BusinessEditAdapter)
                    ((RecyclerView) profileSheetDialog.findViewById(R.id.rvProfile)).getAdapter(), position).onClick(null));
        }
    }

    /** Free templates open after the interstitial, premium ones after PremiumAdDialog and a rewarded ad. */
    public static class ProceedClickListener implements View.OnClickListener {
        public final LetterHeadTemplatePreviewBeforeEditActivity activity;

        public ProceedClickListener(LetterHeadTemplatePreviewBeforeEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Without a profile the sheet opens, to add one.
            if (activity.profileCount == 0) {
                new PreviewClickDispatcher(activity).onClick(v);
            } else if (activity.templateType == 0 || activity.templateType == 1) {
                openEditor(activity);
            } else {
                PremiumAdDialog.show(activity, new ProceedCallback(this));
            }
        }
    }

    public static void openEditor(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        AdManager.showInterstitial(activity, new InterstitialAdListener(activity));
    }

    public static void proceed(LetterHeadTemplatePreviewBeforeEditActivity activity) {
        RewardAdManager.showRewardedAd(activity, R.string.reward_ad_id, activity.rewardEarnedListener, activity.rewardCompleteListener);
    }

    /**
     * Puts the untouched copy back into "assets/<name>", fills it with the selected profile and
     * opens it in the editor once the filled file is closed.
     */
    public void continueAfterAd() {
        if (profileSheetDialog != null && profileSheetDialog.isShowing()) {
            profileSheetDialog.dismiss();
        }
        String name = templates.get(templateType).getName();
        File folder = LetterHeadStorageUtils.getStorageDirectory(this, "assets/" + name);
        String jsonPath = new File(folder, "data.qc").getAbsolutePath();
        TaskRunner.execute(() -> {
            try {
                FileCopier.copyDirectory(LetterHeadStorageUtils.getStorageDirectory(this, "assets1/" + name), folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            new LetterHeadFiller(this, jsonPath, () -> {
                Intent intent = new Intent(this, LetterHeadMainActivity.class);
                intent.putExtra("json_path", jsonPath);
                startActivity(intent);
            }).run();
        });
    }

    /**
     * Downloads the files of the template that are not in "assets/<name>" yet, the ones of its res
     * folder into "assets/<name>/res", then copies the folder to "assets1/<name>".
     */
    public static class DownloadTask implements TaskRunner.BackgroundTask {
        public final LetterHeadTemplatePreviewBeforeEditActivity activity;

        public DownloadTask(LetterHeadTemplatePreviewBeforeEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            String name = activity.templates.get(activity.templateType).getName();
            List<String[]> files = new ArrayList<>();
            for (LetterHeadTemplate.Dir entry : activity.templates.get(activity.templateType).getDir()) {
                if (entry.getFile() != null) {
                    files.add(new String[]{name, entry.getFile(), entry.getUrl()});
                } else {
                    for (LetterHeadTemplate.DirSub sub : entry.getDirSub()) {
                        files.add(new String[]{name + "/" + entry.getName(), sub.getFile(), sub.getUrl()});
                    }
                }
            }
            try {
                for (int i = 0; i < files.size(); i++) {
                    activity.templatePath = files.get(i)[0];
                    File file = LetterHeadStorageUtils.storeToPackageDirectory(activity, "assets/" + files.get(i)[0], files.get(i)[1]);
                    if (!file.exists()) {
                        try (InputStream in = new URL(files.get(i)[2]).openStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[4096];
                            for (int read; (read = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                    String count = (i + 1) + "/" + files.size(), percent = (i + 1) * 100 / files.size() + "%";
                    TaskRunner.runOnMainThread(() -> {
                        ((TextView) activity.progressDialog.findViewById(R.id.progress_count_text)).setText(count);
                        ((TickerView) activity.progressDialog.findViewById(R.id.progress_text)).setText(percent);
                    });
                }
                FileCopier.copyDirectory(LetterHeadStorageUtils.getStorageDirectory(activity, "assets/" + name),
                        LetterHeadStorageUtils.getStorageDirectory(activity, "assets1/" + name));
                TaskRunner.runOnMainThread(() -> activity.progressDialog.dismiss());
            } catch (IOException e) {
                onFailure();
            }
        }

        public void onFailure() {
            TaskRunner.runOnMainThread(new DownloadErrorCallback(this));
        }
    }
}
