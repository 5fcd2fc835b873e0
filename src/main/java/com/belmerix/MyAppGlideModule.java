/*
 * Declares the app-wide Glide module, keeping all of Glide's default settings.
 */
package com.belmerix;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
