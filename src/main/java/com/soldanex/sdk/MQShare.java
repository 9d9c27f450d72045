/*
 * Offers a share call that hands its argument to shareEx, and a helper that resolves an image path
 * to a file path on disk.
 */
package com.soldanex.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MQShare {
    private String platform  = null;

    MQShare() {
        IBase.getInstance().getMQActivity();
    }

    public void share(String path) {
        shareEx(path);
    }

    /**
     * A path starting with assets/ is copied from the app assets into the writable directory as
     * share plus its extension, e.g. assets/img/a.png becomes <writable>/share.png, replacing any
     * earlier copy; other paths pass through. Either way the result is null when no file exists
     * there, and a failed copy is only printed. The asset name needs a dot, because without one
     * lastIndexOf gives -1 and substring(-1) throws an unchecked exception outside the catch.
     */
    private String parseImagePath(String oldPath) {
        String newPath = oldPath;
        try {
            String assetPathHead = "assets/";
            if( oldPath.startsWith(assetPathHead) ) {
                String assetPath = newPath.substring(assetPathHead.length());

                String ext = assetPath.substring(assetPath.lastIndexOf('.'));
                newPath = MQUtils.getWritablePath(IBase.getInstance().getMQActivity())+"/share"+ext;
                File fi = new File(newPath);
                if (fi.exists()) {
                    fi.delete();
                }

                InputStream is = IBase.getInstance().getMQActivity().getAssets().open(assetPath);
                FileOutputStream fos = new FileOutputStream(fi);
                byte[] buf = new byte[512];
                int length;
                while ((length = is.read(buf)) > 0) {
                    fos.write(buf, 0, length);
                }
                fos.flush();
                fos.close();

                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        File f = new File(newPath);
        if( !f.exists() )
            newPath = null;

        return newPath;
    }

    public void shareEx(String sjson){
    }
}
