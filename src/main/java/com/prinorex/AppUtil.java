package com.prinorex;

public class AppUtil {

    /**
     * Pixels for the given dp at the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        float scale = PrinorexApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
