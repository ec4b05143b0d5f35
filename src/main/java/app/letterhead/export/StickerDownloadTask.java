package app.letterhead.export;

import galsalor.letterheadmaker.letterheaddesigner.controls.BitmapPreviewTask.StickerClickListener;
import galsalor.letterheadmaker.letterheaddesigner.controls.LetterHeadControlsFragment;
import galsalor.letterheadmkr.letterpostmaker.LetterHeadStorageUtils;

import app.data.LetterHeadDownloadTask;
import db.TaskRunner;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a sticker into the package's .sticker folder and posts its insert on the canvas at
 * width by height (scaled to the panel); a sticker stored before is inserted at once.
 */
public final class StickerDownloadTask implements TaskRunner.BackgroundTask {
    public final StickerClickListener listener;
    public final String url;
    public final float width, height;

    public StickerDownloadTask(StickerClickListener listener, String url, float width, float height) {
        this.listener = listener;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        LetterHeadControlsFragment fragment = listener.task.parentTask.loader.fragment;
        try {
            // Named like the backgrounds: ".../stickers/7.png" is stored as "stickers_7.png".
            String name = new File(url).getParentFile().getName() + "_" + new File(url).getName();
            File file = LetterHeadStorageUtils.storeToPackageDirectory(fragment.rootView.getContext(), ".sticker", name);
            if (file.exists()) {
                TaskRunner.post(new StickerClickListener.StickerInsertTask(listener, file, width, height));
                return;
            }
            LetterHeadDownloadTask.download(url, file, fragment);
            TaskRunner.post(new StickerClickListener.GuardedStickerInsertTask(listener, file, width, height));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            TaskRunner.post(new StickerClickListener.StickerDownloadFailureTask(listener));
        }
    }
}
