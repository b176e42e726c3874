/*
 * Pairs a key string with a value string for one user answer.
 */
package com.sydeza.englishtestgrade9.objects;

public class UserAnswerConnectItem {
    private String Key;
    private String Value;

    /**
     * A key-only item gets an empty value, so getValue is non-null until setValue changes it.
     */
    public UserAnswerConnectItem(String key) {
        Key = key;
        Value = "";
    }

    public UserAnswerConnectItem(String key, String value) {
        Key = key;
        Value = value;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
