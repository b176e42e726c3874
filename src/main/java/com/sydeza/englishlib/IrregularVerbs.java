/*
 * Holds the three forms of one irregular verb, each with a spelling string and a sound string,
 * plus a meaning. AsyncIrregularVerbsSearch passes it as the search input and receives it back in
 * a list. Every string starts empty, so a getter on a new object returns an empty string, not
 * null, until its setter is called.
 */
package com.sydeza.englishlib;

public class IrregularVerbs {

    private String Infinitive = "";
    /**
     * Infinitive, Past and PastParticiple each come as a triple of form, spelling and sound; keep
     * the three triples parallel when adding a field.
     */
    private String InfinitiveSpelling = "";
    private String InfinitiveSound = "";
    private String Past = "";
    private String PastSpelling = "";
    private String PastSound = "";
    private String PastParticiple = "";
    private String PastParticipleSpelling = "";
    private String PastParticipleSound = "";
    /**
     * The only field that is not tied to one of the three verb forms.
     */
    private String Meaning = "";

    public String getInfinitive() {
        return Infinitive;
    }

    /**
     * Setters store whatever they are given, so passing null replaces the empty default.
     */
    public void setInfinitive(String infinitive) {
        Infinitive = infinitive;
    }

    public String getInfinitiveSpelling() {
        return InfinitiveSpelling;
    }

    public void setInfinitiveSpelling(String infinitiveSpelling) {
        InfinitiveSpelling = infinitiveSpelling;
    }

    public String getInfinitiveSound() {
        return InfinitiveSound;
    }

    public void setInfinitiveSound(String infinitiveSound) {
        InfinitiveSound = infinitiveSound;
    }

    public String getPast() {
        return Past;
    }

    public void setPast(String past) {
        Past = past;
    }

    public String getPastSpelling() {
        return PastSpelling;
    }

    public void setPastSpelling(String pastSpelling) {
        PastSpelling = pastSpelling;
    }

    public String getPastSound() {
        return PastSound;
    }

    public void setPastSound(String pastSound) {
        PastSound = pastSound;
    }

    public String getPastParticiple() {
        return PastParticiple;
    }

    public void setPastParticiple(String pastParticiple) {
        PastParticiple = pastParticiple;
    }

    public String getPastParticipleSpelling() {
        return PastParticipleSpelling;
    }

    public void setPastParticipleSpelling(String pastParticipleSpelling) {
        PastParticipleSpelling = pastParticipleSpelling;
    }

    public String getPastParticipleSound() {
        return PastParticipleSound;
    }

    public void setPastParticipleSound(String pastParticipleSound) {
        PastParticipleSound = pastParticipleSound;
    }

    public String getMeaning() {
        return Meaning;
    }

    public void setMeaning(String meaning) {
        Meaning = meaning;
    }
}
