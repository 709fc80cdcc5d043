package com.prinorex;

/**
 * Wrapper class for application manifest definitions.
 */
public final class Manifest
{
    public static final class permission
    {
         public static final String JPUSH_MESSAGE = "com.prinorex.permission.JPUSH_MESSAGE";
    }
}
