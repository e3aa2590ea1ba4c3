/*
 * Holds two app identifier strings as public, non-final static fields.
 */
package com.ixronor.videoplayer.models;

public class Configs {

    public static String
            FACEBOOK_APP_ID = "",
            APP_ID = "";

}
