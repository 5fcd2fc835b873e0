/*
 * Declares an empty final class with no fields or methods.
 */
package com.belmerix.ble.bgm.belmerix.security;

public final class BaseSecurity$$ExternalSyntheticBackport0 {}
