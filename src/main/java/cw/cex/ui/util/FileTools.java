/*
 * Deletes paths on disk, either a single file or a whole folder recursively.
 */
package cw.cex.ui.util;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class FileTools {

    public static boolean DeleteFile(String path) {
        File file = new File(path);
        // Returns false for folders or missing paths and leaves them alone.
        return file.isFile() && file.delete();
    }

    public static void delFolder(String path) {
        delete(new File(path));
    }

    /**
     * Children go first, because a folder that still holds entries cannot be deleted; failures are
     * not reported.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                delete(children[i]);
            }
        }
        file.delete();
    }
}
