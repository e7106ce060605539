/*
 * Static helpers that read lines from a stream, write streams and strings to files, create and
 * delete files and folders, split paths on File.separator, and turn arbitrary text into a
 * file-name-safe string. The writers call createFile, which uses getParentPath and createDirectory
 * to make parent folders before the file itself. Path splitting compares the last separator with
 * the last dot, so a dot inside a folder name is not treated as an extension. Empty arguments
 * usually give false or are returned unchanged, while readLines and writeString wrap IOException
 * in RuntimeException.
 */
package com.alnevio.online.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** 
 * 文件工具类
 */
public class FileUtils {
    /**
     * Reads with the platform default charset until end of stream. A null input returns null, and
     * an empty stream returns an empty list. The input is closed through the reader even when
     * reading fails.
     */
    public static List<String> readLines(InputStream input) {
        if (input == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(input));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                list.add(line);
            }
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // If close also fails, its exception replaces the one thrown from the read
                    // loop.
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
        return list;
    }

    /**
     * 创建指定路径文件夹
     */
    public static boolean createDirectory(String path) {
        // A null or empty path gives false. An existing folder gives true without calling mkdirs,
        // and mkdirs returns false when a plain file already holds that path.
        if (StringUtils.isEmpty((CharSequence) path))
            return false;
        File file = new File(path);
        if (file.exists() && file.isDirectory())
            return true;
        else
            return file.mkdirs();
    }

    /**
     * 判断是否存在指定的路径
     */
    public static boolean isExistingFile(String path) {
        if (StringUtils.isEmpty(path))
            return false;

        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * 从输入流总写入文件
     */
    public static boolean writeStream(String path, InputStream stream) {
        // Copies the stream into path + ".temp" and then renames that file onto path, so path only
        // appears once the copy has finished. Any exception gives false. Both streams are closed
        // in every case, so the caller cannot reuse the input stream.
        OutputStream output = null;
        try {
            File file = new File(path + ".temp");
            if (!file.exists())
                FileUtils.createFile(file.toString());
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies in 1 KB chunks; read returns -1 only at end of stream.
            while ((length = stream.read(buffer)) != -1)
                output.write(buffer, 0, length);
            output.flush();
            // The result is that of the rename; if it fails, the temp file is left on disk.
            return file.renameTo(new File(path));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the file and its parent folders first (createFile just returns false if the file
     * already exists), then writes with the default charset. It appends when append is true and
     * otherwise truncates the file.
     */
    public static boolean writeString(String path, String string, boolean append) {
        FileWriter writer = null;
        try {
            FileUtils.createFile(path);
            writer = new FileWriter(path, append);
            writer.write(string);
            // The writer is closed again in finally, and a second close on a closed writer has no
            // effect.
            writer.close();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

    /**
     * 获得不包含扩展名的文件名
     */
    public static String getNameWithoutExtension(String filename) {
        // With "/" as separator: "a/b.txt" gives "b", "c.tar.gz" gives "c.tar", and "a.d/b" gives
        // "b". A null or empty input is returned unchanged.
        if (StringUtils.isEmpty((CharSequence) filename)) {
            return filename;
        }
        // 获取扩展名位置
        int extensionPosition = filename.lastIndexOf(".");
        // 获取文件名之前的文件分割符位置
        int lastSeparator = filename.lastIndexOf(File.separator);
        if (lastSeparator == -1) {
            return (extensionPosition == -1 ? filename : filename.substring(0, extensionPosition));
        } else {
            if (extensionPosition == -1) {
                return filename.substring(lastSeparator + 1);
            } else {
                // Otherwise the last dot belongs to a folder name, not to the file name.
                if (lastSeparator < extensionPosition) {
                    return filename.substring(lastSeparator + 1, extensionPosition);
                } else {
                    return filename.substring(lastSeparator + 1);
                }
            }
        }
    }

    /**
     * 获得文件名
     */
    public static String getFileName(String filename) {
        // "/x/y.png" gives "y.png". A path ending in the separator gives "".
        if (StringUtils.isEmpty((CharSequence) filename)) {
            return filename;
        }
        // 获取文件分割符位置
        int lastSeparator = filename.lastIndexOf(File.separator);
        if (lastSeparator == -1) {
            return filename;
        } else {
            return filename.substring(lastSeparator + 1);
        }
    }

    /**
     * 获得不包含文件名的路径
     */
    public static String getParentPath(String filename) {
        // "a/b" gives "a". A name with no separator gives "", and so does "/b", since the
        // separator sits at index 0.
        if (StringUtils.isEmpty((CharSequence) filename)) {
            return filename;
        }
        // 获取文件分割符位置
        int lastSeparator = filename.lastIndexOf(File.separator);
        if (lastSeparator == -1) {
            return "";
        } else {
            return filename.substring(0, lastSeparator);
        }
    }

    /**
     * 删除指定目录以及其下面的文件
     */
    public static boolean deleteRecursively(String path) {
        // An empty path counts as nothing to delete and returns true.
        if (StringUtils.isEmpty(path)) {
            return true;
        }

        File rootDirectory = new File(path);
        // The target is first renamed to its absolute path with the current millisecond time
        // appended, which frees the original path before the slower deletion starts.
        File toDeleteDirectory =
                new File(rootDirectory.getAbsolutePath() + System.currentTimeMillis());
        rootDirectory.renameTo(toDeleteDirectory);

        if (toDeleteDirectory.exists()) {
            if (toDeleteDirectory.isFile()) {
                return toDeleteDirectory.delete();
            } else if (toDeleteDirectory.isDirectory()) {
                File[] files = toDeleteDirectory.listFiles();
                // Subfolders are handled by recursion, which renames each one again. Results of
                // single file deletes are ignored, and the final delete fails if anything is left
                // inside.
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteRecursively(file.getAbsolutePath());
                    }
                }
                return toDeleteDirectory.delete();
            }
            return false;
        }

        return true;
    }

    /**
     * 获取文件的扩展名
     */
    public static String getFileExtension(String filename) {
        // "a/b.tar.gz" gives "gz". "a.d/b" and "b." both give "". A null or empty input is
        // returned unchanged.
        if (StringUtils.isEmpty(filename)) {
            return filename;
        }
        // 获取扩展名位置
        int extensionPosition = filename.lastIndexOf(".");
        // 获取文件名之前的文件分割符位置
        int lastSeparator = filename.lastIndexOf(File.separator);

        if (extensionPosition == -1) {
            return "";
        }
        if (lastSeparator >= extensionPosition) {
            return "";
        }
        return filename.substring(extensionPosition + 1);
    }

    /**
     * 创建文件
     */
    public static boolean createFile(String path) {
        if (StringUtils.isEmpty(path))
            return false;
        try {
            // The result of making the parent folder is ignored. For a bare name the parent is "",
            // so no folder is made. createNewFile returns false if the file already exists.
            FileUtils.createDirectory(FileUtils.getParentPath(path));
            File file = new File(path);
            return file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hashes the text with HashUtils.hash, removes every non-word character (anything but letters,
     * digits and underscore, which covers the characters listed below), and keeps at most the last
     * 127 characters.
     */
    public static String toSafeFileName(String string) {
        // " (double quote)Quotation mark (用于文化或程序创建约束)
        // * Asterisk或Star (数学操作符, 通配符)
        // / Slash(分隔日期和分数, UNIX路径名称组件分隔符)
        // : Colon(分隔时间, 赋值操作符)
        // < Less-than sign(数学或逻辑小于操作符)
        // > Greater-than sign(数学或逻辑大于操作符)
        // ?Question mark(通配符)
        // \ Backslash(UNIX隐藏文件名前缀, MS-DOS路径名称组件分隔符, REXX逃脱字符)
        // | Vertical line (管线u逻辑操作或; 模函数)

        string = HashUtils.hash(string);
        string = string.replaceAll("[\\W]", "");

        // A 200-character result becomes substring(73, 200), its last 127 characters. A result of
        // exactly 127 characters comes back whole.
        if (string.length() >= 127) {
            return string.substring(string.length() - 127, string.length());
        }

        return string;
    }

}
