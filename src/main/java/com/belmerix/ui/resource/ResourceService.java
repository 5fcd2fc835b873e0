/*
 * Resource lookup that keeps the Context passed to init and reads every string, plural and color
 * through it, so init has to run before any getter is called.
 */
package com.belmerix.ui.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource Utilities
 */
public class ResourceService implements IResourceService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public String getString(int res) {
        return mContext.getString(res);
    }

    /**
     * Chooses the plural form of the string for the given count; it is not in the interface, so
     * callers need the concrete type.
     */
    public String getQuantityString(int res, int quantity) {
        return mContext.getResources().getQuantityString(res, quantity);
    }

    @Override
    public int getColor(int res) {
        // ContextCompat resolves the color the same way on older and newer platform levels.
        return ContextCompat.getColor(mContext, res);
    }

    @Override
    public Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(mContext, res);
    }
}
