// Part of the Tencent COS stand-in (not served): the store that keeps uploads on this machine.
// Object "key" of "bucket" is the file <root>/<bucket>/<key>; root is the directory named by the
// system property cos.dir, or else "cos" under the app's files dir.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class CosLocalStore {
    private CosLocalStore() {
    }

    public static File root(Context context) throws IOException {
        String dir = System.getProperty("cos.dir");
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        if (context == null) {
            throw new IOException("No context and no cos.dir: the COS store has no place");
        }
        return new File(context.getFilesDir(), "cos");
    }

    /** The file that holds the object; keys may not leave the bucket's directory. */
    public static File file(Context context, String bucket, String key) throws IOException {
        File bucketDir = new File(root(context), bucket == null ? "" : bucket);
        String relative = key == null ? "" : key.replaceFirst("^/+", "");
        File file = new File(bucketDir, relative);
        if (relative.isEmpty() || !file.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            throw new IOException("Bad object key: " + key);
        }
        return file;
    }

    public static String url(File file) {
        return "file://" + file.getAbsolutePath();
    }
}
