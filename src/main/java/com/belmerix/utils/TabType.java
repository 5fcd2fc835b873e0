/*
 * Five named constants with no fields, codes or methods.
 */
package com.belmerix.utils;

public enum TabType {
    MAIN_LOGBOOK,
    BODYSIGN,
    SUPPORT,
    ABOUT_ME,
    LOGBOOK
}
