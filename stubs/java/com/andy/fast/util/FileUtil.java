// Stand-in for com.andy.fast (library not served): file-system helper.
package com.andy.fast.util;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /** Creates the folder and any missing parents; returns it either way. */
    public static File createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
