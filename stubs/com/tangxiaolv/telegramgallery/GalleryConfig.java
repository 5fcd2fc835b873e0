/* Stand-in for TelegramGallery's com.tangxiaolv.telegramgallery.GalleryConfig (tangxiaolv/TelegramGallery, JCenter only, not served here): the picker options, built with GalleryConfig.Build. */
package com.tangxiaolv.telegramgallery;

import java.io.Serializable;

public class GalleryConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean singleEntity;
    private final int pickerMode;

    private GalleryConfig(boolean singleEntity, int pickerMode) {
        this.singleEntity = singleEntity;
        this.pickerMode = pickerMode;
    }

    /** True when only one image may be picked. */
    public boolean isSingleEntity() {
        return singleEntity;
    }

    /** Kept as given; this stand-in always picks images. */
    public int getPickerMode() {
        return pickerMode;
    }

    public static class Build {

        private boolean singleEntity;
        private int pickerMode;

        public Build singleEntity(boolean singleEntity) {
            this.singleEntity = singleEntity;
            return this;
        }

        public Build pickerMode(int pickerMode) {
            this.pickerMode = pickerMode;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(singleEntity, pickerMode);
        }
    }
}
