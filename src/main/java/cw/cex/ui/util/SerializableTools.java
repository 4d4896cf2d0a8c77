package cw.cex.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves an object to a file with Java serialization and reads it back.
 */
public class SerializableTools {

    /**
     * The object saved at path, or null when there is none or it cannot be read.
     */
    public static Object inputData(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result; a class whose serialVersionUID changed fails here and
            // gives null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces what is saved at path with obj, creating the folder when needed.
     */
    public static void outputData(String path, Serializable obj) {
        File file = new File(path);
        // path needs a parent folder; an existing file is overwritten from the start.
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
        } catch (Exception e) {
            // Failures are only printed; the caller is not told.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
