/*
 * Computes the MD5 digest of a file's contents as a 32-character lowercase hex string. It returns
 * null when the argument is not a regular file or when reading fails.
 */
package com.quarenex.perfectdoc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(File file) {
        String value = null;
        if (file.isFile()) {
            MessageDigest digest = null;
            byte[] buffer = new byte[1024];
            int len;
            FileInputStream in = null;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Streams the file in 1 KB blocks, so the whole file is never held in memory.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                // On any failure the stream is closed and null is returned, because value is still
                // unset.
                return value;
            }
            // Signum 1 keeps the value non-negative, so no minus sign appears; %032x keeps leading zeros.
            BigInteger bi = new BigInteger(1, digest.digest());
            value = String.format("%032x", bi);
        }
        return value;
    }
}
