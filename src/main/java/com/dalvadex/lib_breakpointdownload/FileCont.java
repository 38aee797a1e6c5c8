package com.dalvadex.lib_breakpointdownload;

import android.os.Environment;

public class FileCont {

    /** Where downloads go before Android 7 (later ones use the public Downloads folder). */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/zendavel/download/";
}
