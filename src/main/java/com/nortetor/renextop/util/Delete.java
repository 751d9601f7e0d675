package com.nortetor.renextop.util;

import java.io.File;

public class Delete {

    /** Deletes everything inside the directory; the directory itself stays. */
    public static void deleteFilesByDirectory(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFilesByDirectory(f);
            }
            f.delete();
        }
    }
}
