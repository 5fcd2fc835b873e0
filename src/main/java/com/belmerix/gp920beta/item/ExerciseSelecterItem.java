/*
 * Holds one exercise choice with a name, an option id and two icons read from image files.
 */
package com.belmerix.gp920beta.item;

import android.graphics.drawable.Drawable;

public class ExerciseSelecterItem {
    private String exerciseName;
    private int option_id;
    private Drawable blueImg;
    private Drawable grayImg;

    public ExerciseSelecterItem(int option_id, String exercise_name, String image_name, String image_path) {
        this.option_id = option_id;
        // Both icons come from the same folder and file name, told apart by a "2_" prefix for blue
        // and "1_" for gray. createFromPath returns null when a file cannot be decoded.
        this.blueImg = Drawable.createFromPath(image_path + "/" +"2_"+image_name);
        this.grayImg = Drawable.createFromPath(image_path + "/" +"1_"+image_name);
        this.exerciseName = exercise_name;
    }

    public int getOption_id() {
        return option_id;
    }

    public Drawable getBlueImg() {
        return blueImg;
    }

    public Drawable getGrayImg() {
        return grayImg;
    }

    public String getExerciseName() {
        return exerciseName;
    }
}
