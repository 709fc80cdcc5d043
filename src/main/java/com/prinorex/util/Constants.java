/*
 * App-wide constants: page size, a file URI prefix, folders under the external storage root, and a
 * login name kept in a mutable static field.
 */
package com.prinorex.util;

import android.os.Environment;

public class Constants {

    public static final int PAGE_SIZE = 5;

    public static final String FILE_PREFIX = "file://";

    public static final String f_prinorex_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/prinorex/";
    public static final String f_img_cache_path = f_prinorex_path + "cache/";
    public static final String f_crop_img_path = f_prinorex_path + "cropImg/";
    /**
     * Unlike the other paths this has no trailing slash, so callers join names with File(parent,
     * child).
     */
    public static final String f_pdf_path = f_prinorex_path + "pdf";

    public static String loginName;

    public static final int RETRY_INTERVAL = 60;

}
