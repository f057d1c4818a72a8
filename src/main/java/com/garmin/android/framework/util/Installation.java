/*
 * Gives each installation an identifier: on first use a random UUID is written to a file named
 * INSTALLATION in the app's files directory, then read back and cached for the life of the
 * process. Because id is synchronized, concurrent first calls create and read the file only once.
 */
package com.garmin.android.framework.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    private static String installationId;
    
    private static String readIdFile(File file) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        byte[] data = new byte[(int)accessFile.length()];
        accessFile.readFully(data);
        accessFile.close();
        // Decodes with the platform default charset, the same one getBytes uses when the id is
        // written.
        return new String(data);
    }
    
    private static void writeNewId(File file) throws IOException {
        FileOutputStream stream = new FileOutputStream(file);
        String id = UUID.randomUUID().toString();
        stream.write(id.getBytes());
        stream.close();
    }
    
    public synchronized static String id(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeNewId(installation);
                }
                installationId = readIdFile(installation);
            }
            catch (Exception e) {
                // IO failures become an unchecked exception, and installationId stays null, so the
                // next call tries again.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }
}
