/*
 * Reads a whole file into memory and returns its bytes as one Base64 line.
 */
package com.newland.satrpos.starposmanager.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Utils {

    /** The file's bytes in Base64 (no line breaks), or "" when it cannot be read. */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at open time; reads loop until it is full
            // or the stream ends, and only the bytes actually read are encoded, so a file that
            // shrank gives a shorter result.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
