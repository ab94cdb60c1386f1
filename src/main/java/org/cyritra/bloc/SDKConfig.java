package org.cyritra.bloc;

/**
 * The bloc SDK's switches.
 */
public class SDKConfig {
    /** Debug mode: the user center shows its badge and broadcasts the address it loads. */
    public static boolean DEBUG = false;
}
