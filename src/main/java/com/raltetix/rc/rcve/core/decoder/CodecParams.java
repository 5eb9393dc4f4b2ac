package com.raltetix.rc.rcve.core.decoder;

import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value parameters used to set up a codec.
 */
public final class CodecParams {
    
    /**
     * Tag name of this object.
     */
    private final String tag = CaptureDispatcher.decodeString("");

    private Map<String, Object> values = new HashMap<>();

    public static final String KEY_WIDTH = CaptureDispatcher.decodeString("");
    public static final String KEY_HEIGHT = CaptureDispatcher.decodeString("");
    public static final String KEY_MIME = LibraryErrorManager.decodeString("");
    public static final String KEY_ALT_MIME = LibraryErrorManager.decodeString("");

    public CodecParams() { }

    /**
     * @return internal values. 
     */
    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * Returns the integer value stored under the key.
     * 
     * @param key value key
     * 
     * @return integer value
     */
    public final int getInt(String key) {
        return (Integer) values.get(key);
    }

    /**
     * Returns the integer value stored under the key, or the default value
     * if it is missing or not an integer.
     * 
     * @param key value key
     * @return integer value
     */
    public final int getInt(String key, int defaultValue) {
        try {
            return getInt(key);
        } catch (NullPointerException n) {
            return defaultValue;
        } catch (ClassCastException c) {
            return defaultValue;
        }
    }

    /**
     * Returns the string value stored under the key.
     * 
     * @param key value key
     * 
     * @return string value
     */
    public final String getString(String key) {
        return (String) values.get(key);
    }

    /**
     * Returns the string value stored under the key, or the default value
     * if it is missing.
     * 
     * @param key value key
     * 
     * @return string value
     */
    public final String getString(String key, String defaultValue) {
        String returnValue = getString(key);
        if (returnValue == null) {
            return defaultValue;
        }
        return returnValue;
    }

    /**
     * Stores an integer value under the key.
     * 
     * @param key value key
     * @param value value to store
     */
    public final void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Stores a string value under the key.
     * 
     * @param key value key
     * @param value value to store
     */
    public final void putString(String key, String value) {
        values.put(key, value);
    }

    /**
     * Creates parameters holding mime type, width and height.
     */
    public final static CodecParams create(String mimeType, int width, int height) {
        CodecParams c = new CodecParams();
        
        c.putString(LibraryErrorManager.decodeString(""), mimeType);
        c.putInt(CaptureDispatcher.decodeString(""), width);
        c.putInt(LibraryErrorManager.decodeString(""), height);
        
        return c;
    }

    @Override
    public String toString() {
        return values.toString();
    }

}
