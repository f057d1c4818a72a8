/*
 * Stream and file helpers: copying an app asset to a path, reading one fixed asset as UTF-8 text,
 * rewriting a stream line by line into a file, and extracting a zip archive under a directory.
 * copyAsset hands the byte copying to copyStream. Each method catches IOException itself and
 * reports failure only through logs, stack traces, a null return or a false return, so copyAsset
 * and writeLines give the caller no sign of failure.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileUtils {
    private static final String TAG = "a";

    /**
     * Any IOException from opening the asset, opening the output file or copying is logged and
     * swallowed, and the output file may be left partly written.
     */
    public static void copyAsset(Context ctx, String asset_name, String output_file) {
        InputStream asset = null;
        FileOutputStream outFs = null;
        try {
            asset = ctx.getAssets().open(asset_name);
            outFs = new FileOutputStream(output_file);
            copyStream(asset, outFs);
        } catch (IOException e) {
            Log.e(TAG, "Failed to copy asset file: " + e);
        } finally {
            // The output is flushed before the input is closed, and each close has its own try so
            // one failing close still lets the others run.
            if (outFs != null) {
                try {
                    outFs.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (asset != null) {
                try {
                    asset.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outFs != null) {
                try {
                    outFs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller keeps ownership of both.
     */
    public static void copyStream(InputStream is, OutputStream outfs) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int nRead = is.read(buffer);
            if (nRead == -1)
                break;
            outfs.write(buffer, 0, nRead);
        }
    }

    /**
     * Returns the whole content of the "Resources.zip.sha512" asset decoded as UTF-8, or null if
     * opening or reading it throws.
     */
    public static String readAssetText(Context context) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            AssetManager assets = context.getAssets();
            baos = new ByteArrayOutputStream();
            is = assets.open("Resources.zip.sha512");
            byte[] buffer = new byte[4096];
            int n = 0;

            // A 10,000-byte asset is read in chunks of 4096, 4096 and 1808 bytes before read
            // signals the end.
            while ((n = is.read(buffer)) > 0) {
                baos.write(buffer, 0, n);
            }
            // The finally block still runs after this return, so the asset stream is closed on
            // success too.
            return new String(baos.toByteArray(), "UTF8");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Each line read from the stream is written followed by the platform line separator, so a last
     * line without a newline gains one; both reader and writer use the default charset.
     */
    public static void writeLines(InputStream is, File output) {
        BufferedWriter output_buff = null;
        BufferedReader input_buff = null;
        try {
            if (!output.exists()) {
                output.createNewFile();
            }
            // FileWriter truncates an existing file, so earlier content is replaced rather than
            // appended to.
            output_buff = new BufferedWriter(new FileWriter(output));
            input_buff = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = input_buff.readLine()) != null) {
                output_buff.append(line);
                output_buff.newLine();
            }
            output_buff.close();
            input_buff.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output_buff != null) {
                try {
                    output_buff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing the reader also closes the wrapped stream; the else branch closes the stream
            // directly when the reader was never created, for example when creating the file or
            // writer threw.
            if (input_buff != null) {
                try {
                    input_buff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts every entry of the archive under dst_dir and returns true only if the whole archive
     * was read without an IOException; entries that resolve outside dst_dir are skipped and do not
     * make the result false.
     */
    public static boolean unzip(File src, File dst_dir) {
        boolean success = false;
        try {
            FileInputStream fis = new FileInputStream(src);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            try {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    try {
                        String name = entry.getName();
                        if (entry.isDirectory()) {
                            File dstFile = new File(dst_dir, name);
                            String canonicalDstPath = dstFile.getCanonicalPath();

                            // Skip entries that would resolve outside the target directory
                            if (canonicalDstPath.startsWith(dst_dir.getCanonicalPath() + File.separator)) {
                                dstFile.mkdirs();
                            }
                        } else {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            int bufferSize = 1024;
                            byte[] buffer = new byte[bufferSize];
                            int length = 0;
                            File dstFile = new File(dst_dir, name);
                            File dstDir = dstFile.getParentFile();
                            String canonicalDstPath = dstFile.getCanonicalPath();

                            // Canonical paths resolve ".." segments and symbolic links, and the
                            // trailing separator stops a sibling such as "/data/out2" from
                            // matching "/data/out"; an entry named "../x" under "/data/out"
                            // resolves to "/data/x" and is skipped.
                            if (canonicalDstPath.startsWith(dst_dir.getCanonicalPath() + File.separator)) {

                                // Parent folders are made here because an archive need not list a
                                // directory entry before the files inside it.
                                if (dstDir != null && !dstDir.exists()) {
                                    dstDir.mkdirs();
                                }
                                FileOutputStream fos = new FileOutputStream(new File(dst_dir, name));
                                try {
                                    while ((length = zis.read(buffer)) != -1) {
                                        baos.write(buffer, 0, length);
                                        // Each chunk is written to the file as soon as it is read
                                        // and the buffer is then reset, so memory use stays at one
                                        // chunk whatever the entry size.
                                        fos.write(baos.toByteArray());
                                        baos.reset();
                                    }
                                } finally {
                                    fos.close();
                                }
                            }
                        }
                    } finally {
                        // closeEntry sits in a finally so the stream moves past the current entry
                        // even when writing it threw, before the exception reaches the outer
                        // catch.
                        zis.closeEntry();
                    }
                }
                success = true;
            } finally {
                zis.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to unzip file: " + e);
        }

        return success;
    }
}
