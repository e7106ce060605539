package org.cyritra.bloc.config;

import android.content.Context;
import android.os.Environment;

import org.cyritra.bloc.UserCenter;

/**
 * Fixed places of the part.
 */
public class Constants {
    public static class Paths {
        /**
         * Images that the pages share are downloaded here, named by the hash of their address: in
         * the app's cache (the part is set up before any page shares).
         */
        public static final String IMAGE_DIR = imageDir();
        public static final String IMAGE_FILE_PREFIX = IMAGE_DIR + "/";

        private static String imageDir() {
            Context context = UserCenter.getContext();
            return (context != null ? context.getCacheDir() : Environment.getExternalStorageDirectory()).getPath()
                    + "/bloc/images";
        }
    }
}
