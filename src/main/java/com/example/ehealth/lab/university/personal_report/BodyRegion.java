/*
 * Enum of the 44 markable regions, each bound once to the drawable id that getResourceID returns
 * to Helper.overlay. Helper.overlay takes an EnumSet, which iterates in declaration order. The
 * order of the constants is therefore the order in which their overlays are drawn, with later ones
 * on top.
 */
package com.example.ehealth.lab.university.personal_report;

import com.example.ehealth.lab.university.R;

/**
 * The body regions the patient can mark, 22 on the front figure and the same 22 with the _BACK
 * suffix on the back figure. Each one carries its overlay drawable: a picture the size of the body
 * figure that is transparent except for that region, so that {@link Helper#overlay} can stack the
 * chosen regions on top of each other.
 *
 * LEFT and RIGHT are the patient's own sides. On the front figure the patient's left is on the
 * viewer's right; on the back figure it is on the viewer's left.
 */
public enum BodyRegion {
    // Front
    BELLY_LEFT(R.drawable.overlay_belly_left),
    BELLY_RIGHT(R.drawable.overlay_belly_right),
    GROIN_LEFT(R.drawable.overlay_groin_left),
    GROIN_RIGHT(R.drawable.overlay_groin_right),
    THIGH_LEFT(R.drawable.overlay_thigh_left),
    THIGH_RIGHT(R.drawable.overlay_thigh_right),
    KNEE_LEFT(R.drawable.overlay_knee_left),
    KNEE_RIGHT(R.drawable.overlay_knee_right),
    LOWER_LEG_LEFT(R.drawable.overlay_lower_leg_left),
    LOWER_LEG_RIGHT(R.drawable.overlay_lower_leg_right),
    FOOT_LEFT(R.drawable.overlay_foot_left),
    FOOT_RIGHT(R.drawable.overlay_foot_right),
    CHEST_LEFT(R.drawable.overlay_chest_left),
    CHEST_RIGHT(R.drawable.overlay_chest_right),
    NECK(R.drawable.overlay_neck),
    HEAD(R.drawable.overlay_head),
    UPPER_ARM_LEFT(R.drawable.overlay_upper_arm_left),
    UPPER_ARM_RIGHT(R.drawable.overlay_upper_arm_right),
    LOWER_ARM_LEFT(R.drawable.overlay_lower_arm_left),
    LOWER_ARM_RIGHT(R.drawable.overlay_lower_arm_right),
    HAND_LEFT(R.drawable.overlay_hand_left),
    HAND_RIGHT(R.drawable.overlay_hand_right),

    // Back
    BELLY_LEFT_BACK(R.drawable.overlay_belly_left_back),
    /**
     * The back constants repeat the front ones in the same order, so each region and its back twin
     * are 22 ordinals apart: BELLY_RIGHT is 1 and BELLY_RIGHT_BACK is 23.
     */
    BELLY_RIGHT_BACK(R.drawable.overlay_belly_right_back),
    GROIN_LEFT_BACK(R.drawable.overlay_groin_left_back),
    GROIN_RIGHT_BACK(R.drawable.overlay_groin_right_back),
    THIGH_LEFT_BACK(R.drawable.overlay_thigh_left_back),
    THIGH_RIGHT_BACK(R.drawable.overlay_thigh_right_back),
    KNEE_LEFT_BACK(R.drawable.overlay_knee_left_back),
    KNEE_RIGHT_BACK(R.drawable.overlay_knee_right_back),
    LOWER_LEG_LEFT_BACK(R.drawable.overlay_lower_leg_left_back),
    LOWER_LEG_RIGHT_BACK(R.drawable.overlay_lower_leg_right_back),
    FOOT_LEFT_BACK(R.drawable.overlay_foot_left_back),
    FOOT_RIGHT_BACK(R.drawable.overlay_foot_right_back),
    CHEST_LEFT_BACK(R.drawable.overlay_chest_left_back),
    CHEST_RIGHT_BACK(R.drawable.overlay_chest_right_back),
    NECK_BACK(R.drawable.overlay_neck_back),
    HEAD_BACK(R.drawable.overlay_head_back),
    UPPER_ARM_LEFT_BACK(R.drawable.overlay_upper_arm_left_back),
    UPPER_ARM_RIGHT_BACK(R.drawable.overlay_upper_arm_right_back),
    LOWER_ARM_LEFT_BACK(R.drawable.overlay_lower_arm_left_back),
    LOWER_ARM_RIGHT_BACK(R.drawable.overlay_lower_arm_right_back),
    HAND_LEFT_BACK(R.drawable.overlay_hand_left_back),
    HAND_RIGHT_BACK(R.drawable.overlay_hand_right_back);

    /**
     * Set only by the constructor and never reassigned in this enum, so every constant keeps its
     * drawable for the life of the process.
     */
    private int resourceID;

    /**
     * Runs once per constant when the enum class is first loaded; an enum constructor cannot be
     * called from anywhere else.
     */
    private BodyRegion(int resourceID) {
        this.resourceID = resourceID;
    }

    /** get the resource ID of the region's overlay drawable. */
    public int getResourceID() {return this.resourceID;}
}
