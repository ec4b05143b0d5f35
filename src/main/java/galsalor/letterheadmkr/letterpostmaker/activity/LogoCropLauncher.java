/*
 * Works out which logo file a picked image is cropped into and launches the crop screen for it. It
 * loads every stored profile and picks a logo number from their uids, depending on whether the
 * activity is adding or editing. It then fills the bundle with the image Uri, the caller name and
 * the result path, and starts LetterHeadCropActivity.
 */
package galsalor.letterheadmkr.letterpostmaker.activity;

import android.content.Intent;
import android.os.Bundle;

import galsalor.letterheadmkr.letterpostmaker.db.LetterHeadAppDatabase;
import galsalor.letterheadmkr.letterpostmaker.model.LetterHeadBusiness;

import java.util.List;

public class LogoCropLauncher implements Runnable {

    public final LetterHeadAddBusinessProfileDataActivity.LogoPickHandler owner;
    public final Bundle bundle;
    public final Intent intent;
    public final String path;

    public LogoCropLauncher(LetterHeadAddBusinessProfileDataActivity.LogoPickHandler owner, Bundle bundle, Intent intent, String path) {
        this.owner = owner;
        this.bundle = bundle;
        this.intent = intent;
        this.path = path;
    }

    @Override
    public void run() {
        List<LetterHeadBusiness> all = LetterHeadAppDatabase.getInstance(owner.activity.context).getBusinessDao().getAll();
        int logoIndex = 1;

        // A new profile's logo takes the id following the last stored profile.
        if(owner.activity.from.equalsIgnoreCase("AddNew")){
            if(all.size()==0){
                logoIndex=1;
            } else {
                // The loop assigns only on its last pass, so logoIndex ends as the uid of the last
                // profile returned plus one; with uids 2, 5 and 9 it becomes 10.
                for(int i=0;i<all.size();i++){
                    if(i==all.size()-1){
                        logoIndex = all.get(i).getUid()+1;
                    }
                }
            }
        } else {
            // Any mode other than AddNew reuses the uid of the profile at selectedPosition, so
            // that position must lie inside the list.
            logoIndex = all.get(owner.activity.selectedPosition).getUid();
        }

        Intent intent;
        intent = new Intent(owner.activity.getApplicationContext(), LetterHeadCropActivity.class);
        // this.intent is the picked-image result, not the local crop intent declared just above.
        this.bundle.putParcelable("sourcepath", this.intent.getData());

        this.bundle.putString("fromactivity", "AddBusinessProfileDataActivity");
        // path is joined without a separator: path "/files/" with logoIndex 10 gives
        // "/files/logo_10.png".
        this.bundle.putString("resultpath", this.path + "logo_"+ logoIndex +".png");

        intent.putExtras(this.bundle);
        // The crop result comes back under request code 30. The DAO ran on this background
        // thread; the activity is started from the main thread.
        owner.activity.runOnUiThread(() -> owner.activity.startActivityForResult(intent, 30));
    }
}
