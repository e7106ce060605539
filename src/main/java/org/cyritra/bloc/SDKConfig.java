package org.cyritra.bloc;

/**
 * Run-time switches of the part. DEBUG is the debug mode that BlocSdk.setBlocDebugMode sets: the
 * community page shows a DEBUG label and Logger writes its debug and info lines.
 */
public class SDKConfig {
    public static boolean DEBUG = false;
}
