/*
 * Describes where an image comes from: a numeric source type, a path and an asset-folder flag. The
 * two-argument constructor sets type 2 and the path-only constructor and setPath set type 1.
 * toBundle and the Bundle constructor round-trip the values, with the type stored as a name from
 * SourceTypes.
 */
package cropstate;

import android.os.Bundle;

import enums.SourceTypes;

public class ImageSource {

    // 0 means not set
    public int sourceType = 0;
    public String path = null;
    public boolean assetFolder = false;

    public ImageSource(String path, boolean assetFolder) {
        this.assetFolder = assetFolder;
        this.sourceType = 2;
        this.path = path;
    }
    public ImageSource(String path) {
        this.sourceType = 1;
        this.path = path;
    }
    public ImageSource() {

    }

    public void setPath(String path) {
        this.sourceType = 1;
        this.path = path;
    }

    public ImageSource copy() {
        ImageSource copy = new ImageSource();
        copy.sourceType = sourceType;
        copy.path = path;
        copy.assetFolder = assetFolder;
        return copy;
    }

    public boolean isValid() {
        // An unset type, a null path or an empty path all make the source invalid.
        return (sourceType != 0 && path != null && !path.isEmpty());
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("imgSrcAssetFolder", assetFolder);
        // An unset type and a null path are left out of the bundle; reading it back restores type
        // 0 and a null path.
        if (sourceType != 0)
            bundle.putString("imgSrcSourceType", SourceTypes.name(sourceType));
        if (path != null)
            bundle.putString("imgSrcPath", path);
        return bundle;
    }

    public ImageSource(Bundle bundle) {
        if (bundle != null) {
            assetFolder = bundle.getBoolean("imgSrcAssetFolder");
            path = bundle.getString("imgSrcPath");
            // A bundle without a type name gives type 0; a null bundle leaves every field at its
            // default.
            sourceType = (bundle.getString("imgSrcSourceType") != null) ?
                    SourceTypes.valueOf(bundle.getString("imgSrcSourceType")) :
                    0;
        }
    }

}
