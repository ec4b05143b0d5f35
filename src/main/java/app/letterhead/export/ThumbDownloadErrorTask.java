package app.letterhead.export;

/**
 * The thumbnails' download failed: the same failed state as the template's download.
 */
public class ThumbDownloadErrorTask extends DataDownloadErrorTask {
    public ThumbDownloadErrorTask(TemplateFragment.ThumbDownloadTask task) {
        super(task.fragment);
    }
}
