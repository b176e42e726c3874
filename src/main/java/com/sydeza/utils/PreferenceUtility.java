/*
 * Reads and writes typed values in one private SharedPreferences file named PREF_NAME. Each write
 * gets a fresh editor through getEditor and saves with commit(), which writes synchronously; the
 * returned success flag is discarded. Each read returns the given default when the key is absent.
 */
package com.sydeza.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtility {
    public static final String PREF_NAME = "ENGLISH4ALL_GRADE9";
    public static final int MODE = Context.MODE_PRIVATE;

    public static void writeBoolean(Context ctx, String key, boolean value) {
        getEditor(ctx).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context ctx, String key, boolean defaultValue) {
        return getPreferences(ctx).getBoolean(key, defaultValue);
    }

    public static void writeInteger(Context ctx, String key, int value) {
        getEditor(ctx).putInt(key, value).commit();

    }

    public static int readInteger(Context ctx, String key, int defaultValue) {
        return getPreferences(ctx).getInt(key, defaultValue);
    }

    public static void writeString(Context ctx, String key, String value) {
        getEditor(ctx).putString(key, value).commit();
    }

    public static String readString(Context ctx, String key, String defaultValue) {
        return getPreferences(ctx).getString(key, defaultValue);
    }

    public static void writeFloat(Context ctx, String key, float value) {
        getEditor(ctx).putFloat(key, value).commit();
    }

    public static float readFloat(Context ctx, String key, float defaultValue) {
        return getPreferences(ctx).getFloat(key, defaultValue);
    }

    public static void writeLong(Context ctx, String key, long value) {
        getEditor(ctx).putLong(key, value).commit();
    }

    public static long readLong(Context ctx, String key, long defaultValue) {
        return getPreferences(ctx).getLong(key, defaultValue);
    }

    /**
     * All methods share this one file, so a key must be read with the same type it was written
     * with; SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Returns a new editor on each call; its changes are saved only when commit or apply is called
     * on it.
     */
    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPreferences(ctx).edit();
    }

}
