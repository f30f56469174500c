/*
 * Lists the eleven symptoms a diary entry can flag, each holding a lookup key that toString
 * returns and a string resource ID for display. A static map filled once at class load lets
 * fromString turn a key back into its constant. It returns null for any key not listed.
 */
package com.example.ehealth.lab.university.personal_report;

import com.example.ehealth.lab.university.R;

import java.util.HashMap;
import java.util.Map;

/**
 * An enum for the different diary symptoms that the patient
 * is allowed to select
 * */

public enum Symptoms {
    DOUBLE_VISION("double_vision", R.string.double_vision),
    VISION_LOSS("reduce vision", R.string.vision_loss),
    DRY_MOUTH("dry_mouth", R.string.dry_mouth),
    CEPHLALGIA("cephalalgia", R.string.cephalalgia),
    DYSARTHRIA("dysartria", R.string.dysartria),
    SWALLOWING("swallowing", R.string.swallowing),
    BREATHING("breathing", R.string.dif_breathing),
    DERMATOSES("dermatoses", R.string.dermatoses),
    DRY_COUGH("dry_cough", R.string.dry_cough),
    WET_COUGH("wet_cough", R.string.wet_cough),
    NIGHT_COUGH("night_cough", R.string.night_cough);

    private String stringValue;
    private int resourceID;


    private Symptoms(String stringValue, int resourceID) {
        this.stringValue = stringValue;
        this.resourceID = resourceID;
    }

    @Override
    public String toString() {
        return stringValue;
    }

    /**get the resource ID of the symptom for localisation. */
    public int getResourceID() {return this.resourceID;}

    /**
     * Keyed by stringValue, not the constant name: "reduce vision" maps to VISION_LOSS, while
     * "VISION_LOSS" finds nothing.
     */
    private static Map<String, Symptoms> map = new HashMap<>();

    static {
        for (Symptoms s : Symptoms.values()) {
            map.put(s.stringValue, s);
        }
    }

    public static Symptoms fromString(String quality){
        return map.get(quality);
    }
}
