/*
 * Finds the activity that is not paused by reading the platform's internal activity thread through
 * reflection. It gets the current thread object, reads its private map of activity records, and
 * returns the activity from the first record whose paused flag is false. It returns null when the
 * map is null or no record qualifies. Any reflective failure, such as a field missing on this
 * platform build, is only printed, so the method then also returns null.
 */
package com.belmerix.bionimeutils;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class ContextUtility {
    private static final String TAG = ContextUtility.class.getSimpleName();

    public static Activity getActivity() {
        Activity currentActivity = null;
        try {
            @SuppressLint("PrivateApi") Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            if (activities == null) return null;
            // Records are checked in the map's iteration order and the loop stops at the first
            // unpaused one, so with several resumed activities the result depends on that order.
            for (Object activityRecord : activities.values()) {
                Class<?> acitivityRecordClass = activityRecord.getClass();
                Field pausedField = acitivityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = acitivityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return currentActivity;
    }
}
