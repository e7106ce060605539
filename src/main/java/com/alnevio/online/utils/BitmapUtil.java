package com.alnevio.online.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class BitmapUtil
{
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static Bitmap decodeFile(String pathName)
    {
        try
        {
            return decodeFileDescriptor(pathName, openFileDescriptor(pathName));
        }
        catch (Exception ex)
        {
        	Log.e("SocialSdk-Online", "got exception decoding bitmap ", ex);
        	ex.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a bitmap by decoding a bitmap file. If parcelFileDescriptor is
     * null, file path is opened.
     * 
     * @param pathName
     *            complete path name for the file to be decoded.
     * @param pfd
     *            the file descriptor.
     * @return the resulting bitmap, or null if it could not be decoded.
     */
    private static Bitmap decodeFileDescriptor(String pathName,
            ParcelFileDescriptor pfd)
    {
        if (pathName == null || TextUtils.isEmpty(pathName))
        {
            return null;
        }
        File file = new File(pathName);
        if (!file.exists() || file.isDirectory() || file.isHidden())
        {
            return null;
        }
        Bitmap bmp = null;
        try
        {
            if (pfd == null)
            {
                pfd = openFileDescriptor(pathName);
            }
            if (pfd == null)
            {
                closeQuietly(pfd);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor fd = pfd.getFileDescriptor();

            // Do not need to read the bitmap when getting dimensions.
            options.inJustDecodeBounds = true;
            BitmapDecoder.getInstance().decodeFileDescriptor(fd, options);
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1)
            {
                return null;
            }

            // Limit the decoded pixel count to twice the app's width times height.
            options.inSampleSize = calculateInSampleSize(
                    options,
                    -1,
                    AppUtils.getAppWidth() * AppUtils.getAppHeight()
                            * 2);
            // Do actually read the bitmap.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            while (true)
            {
                try
                {
                    bmp = BitmapDecoder.getInstance()
                            .decodeFileDescriptor(fd, options);
                    break;
                }
                catch (OutOfMemoryError e)
                {
                    ImageLoader.getInstance().clearCache();
                    System.gc();
                    if (options.inSampleSize == 8)
                    {
                        break;
                    }
                    options.inSampleSize++;
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            closeQuietly(pfd);
        }
        return bmp;
    }

    /**
     * Open a file and return it's file descriptor. Returns null if file
     * couldn't be found.
     * 
     * @param pathName
     *            the complete file path name
     * @return the file descriptor or null
     */
    private static ParcelFileDescriptor openFileDescriptor(String pathName)
    {
        if (pathName == null || TextUtils.isEmpty(pathName))
        {
            return null;
        }

        try
        {
            return ParcelFileDescriptor.open(new File(pathName),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
    }

    public static void closeQuietly(ParcelFileDescriptor closeable)
    {
        if (closeable == null)
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch (Throwable ignored)
        {
            // Ignore exception on close.
        }
    }

    /**
     * See {@link BitmapFactory.Options#outWidth}, which returns the original
     * width before resizing via sample size.
     * 
     * @param options
     *            the bitmap options
     * @param minSideLength
     *            the minimum side length for the final bitmap
     * @param maxNumOfPixels
     *            the maximum number of pixels for the final bitmap
     */
    private static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;

        // Given the maximum number of pixels, compute the corresponding sample
        // size.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));

        // Given the minimum side length, compute the corresponding sample size.
        int sampleSize = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (sampleSize < lowerBound)
        {
            // Use the larger sample size, in case minSideLength and
            // maxNumOfPixels conflict.
            return lowerBound;
        }
        else if (maxNumOfPixels == -1 && minSideLength == -1)
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            // If only constrained on maxNumOfPixels.
            return lowerBound;
        }
        else
        {
            // If only constrained on minSideLength or both constraints are
            // given.
            return sampleSize;
        }
    }
}
