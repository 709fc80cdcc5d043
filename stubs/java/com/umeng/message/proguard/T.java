/*
 * Stand-in for the class com.umeng.message.proguard.T of Umeng's push SDK, which is not served.
 * PrinorexTask only names it as the element type of onSuccess's list.
 */
package com.umeng.message.proguard;

public class T {
}
