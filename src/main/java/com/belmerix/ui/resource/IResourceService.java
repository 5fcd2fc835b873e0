/*
 * Resource lookup by id for strings, colors and drawables; init must supply the Context before any
 * lookup.
 */
package com.belmerix.ui.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IResourceService {
    void init(Context context);
    String getString(int resId);
    int getColor(int resId);
    Drawable getDrawable(int resId);
}
