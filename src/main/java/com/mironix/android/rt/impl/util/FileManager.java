/*
 * Wraps the Context's private files directory: deleting a file, reading or writing a whole file as
 * text in a given charset, and reading or setting its last-modified time. fileTimestampOlderThan
 * builds on getLastModifiedFromFile, which finds the file by a case-insensitive name match in
 * getFilesDir. touchFile sets that same timestamp to now, so later age checks measure from the
 * touch. The lookup, read, write and touch methods catch their own failures and log them at debug
 * level. They then give 0, an empty string or no change instead of throwing.
 */
package com.mironix.android.rt.impl.util;

import android.content.Context;

import com.mironix.android.rt.impl.LogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Manages files.
 */
public class FileManager {

    /**
     * Utility class.
     */
    private FileManager() {
    }

    /**
     * @param context context
     * @param pFile file
     * @return deleted?
     */
    public static boolean deleteFile(final Context context, final String pFile) {
        // Context.deleteFile works only inside the app's private files directory and returns false
        // when nothing was deleted.
        return context.deleteFile(pFile);
    }

    /**
     * @param context context
     * @param pFileName file name
     * @param pTimeToCheck time to check
     * @return older than time?
     */
    public static boolean fileTimestampOlderThan(final Context context, final String pFileName,
            final long pTimeToCheck) {
        final long l = System.currentTimeMillis();
        // Age is now minus last modified, in milliseconds. A missing file reads as 0, so its age
        // is the whole current epoch time and almost any threshold reports it as older.
        final long currentAge = l - getLastModifiedFromFile(context, pFileName);
        // The comparison is strict, so an age exactly equal to the threshold is not older.
        // Example: a one-day threshold of 86400000 and a file written two days ago gives an age of
        // about 172800000, so the result is true.
        return currentAge > pTimeToCheck;
    }

    /**
     * @param context context
     * @param pFileName file name
     * @return last modified timestamp, 0 if the file was not found
     */
    public static long getLastModifiedFromFile(final Context context, final String pFileName) {
        long returnValue = 0;
        FilenameFilter filter;
        File[] files;
        try {
            filter = new FilenameFilter() {
                @Override
                public boolean accept(final File directory, final String filename) {
                    // Names are compared after lowercasing both sides, so "Data.TXT" and
                    // "data.txt" both match "data.txt". That is how more than one file can match
                    // on a case-sensitive file system.
                    return filename.toLowerCase().equals(pFileName.toLowerCase());
                }
            };

            // If the directory cannot be listed, listFiles returns null and the length check
            // throws. The catch below turns that into a result of 0.
            files = context.getFilesDir().listFiles(filter);
            // An ambiguous match throws into the catch, so the caller gets 0, exactly as for a
            // missing file.
            if (files.length > 1) {
                // multiple files match the internal filename
                // since only exactly matches are searched, this shouldn't happen
                throw new IllegalArgumentException("Multiple files with same name found");
            } else if (files.length == 1) {
                returnValue = files[0].lastModified();
            }
        } catch (final Exception e) {
            LogUtil.logD(FileManager.class, "Could not access file: " + pFileName, e);
        }

        return returnValue;
    }

    /**
     * @param context context
     * @param pFileName file name
     * @param file2read charset of the file
     * @return result
     */
    public static String readFromSdCard(final Context context, final String pFileName,
            final Charset file2read) {
        // result stays null when the file cannot be opened, which becomes "" at the end. An empty
        // file also gives "", so callers cannot tell the two apart.
        StringBuilder result = null;
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        try {
            FileInputStream file;
            try {
                // openFileInput reads by plain name from the app's private files directory;
                // Android rejects names containing a path separator.
                file = context.openFileInput(pFileName);
                streamReader = new InputStreamReader(file, file2read);
                reader = new BufferedReader(streamReader);
                String line;
                result = new StringBuilder();

                // readLine strips line terminators, so lines are joined with no separator: "a\nb"
                // comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } catch (final Exception e) {
                // If reading fails after the builder exists, the lines read so far are still
                // returned, not "".
                LogUtil.logD(FileManager.class, "No file " + pFileName + " on SD card found.");
            }
        } finally {
            try {
                if (reader != null) {
                    // Closing the BufferedReader also closes the wrapped reader and file stream,
                    // so the second close acts on an already closed stream.
                    reader.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
            } catch (final IOException ex) {
                LogUtil.logD(FileManager.class, "Closing FileOutputStream or BufferedReader failed", ex);
            }
        }
        return result != null ? result.toString() : "";
    }

    /**
     * @param context context
     * @param pFileName file name
     * @param pContent content
     * @param pByteFormat byte format
     */
    public static void saveToSdCard(final Context context, final String pFileName,
            final String pContent, final Charset pByteFormat) {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            try {
                // MODE_PRIVATE truncates and replaces any existing content rather than appending.
                fileOutputStream = context.openFileOutput(pFileName, Context.MODE_PRIVATE);

                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // String.getBytes(Charset) replaces characters the charset cannot encode instead
                // of failing.
                bufferedOutputStream.write(pContent.getBytes(pByteFormat));
                bufferedOutputStream.flush();
            } catch (final Exception e) {
                LogUtil.logD(FileManager.class, "Could not write to file: " + pFileName, e);
            }
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    // Closing the buffered stream flushes it and closes the underlying file stream
                    // too.
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (final IOException ex) {
                LogUtil.logD(FileManager.class, "Closing BufferedOutputStream failed", ex);
            }
        }
    }

    /**
     * @param context context
     * @param pFileName file name
     */
    public static void touchFile(final Context context, final String pFileName) {
        FilenameFilter filter;
        File[] files;
        try {
            filter = new FilenameFilter() {
                @Override
                public boolean accept(final File directory, final String filename) {
                    // Unlike getLastModifiedFromFile, this is a case-insensitive substring match:
                    // "log" matches both "log.txt" and "catalog".
                    return filename.toLowerCase().contains(pFileName.toLowerCase());
                }
            };

            files = context.getFilesDir().listFiles(filter);
            // Zero matches throw here as well as several, so the timestamp is only set when
            // exactly one file matches.
            if (files.length != 1) {
                // exactly one matching file is required
                throw new IllegalArgumentException("Multiple files with same name found");
            }

            // The boolean result of setLastModified is ignored, so a refused update goes
            // unnoticed.
            files[0].setLastModified(System.currentTimeMillis());
        } catch (final Exception e) {
            LogUtil.logD(FileManager.class, "Could not access file: " + pFileName, e);
        }
    }
}
