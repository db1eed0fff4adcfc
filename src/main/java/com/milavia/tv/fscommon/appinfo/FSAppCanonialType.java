/*
 * Defines an enum whose only constant is APHONE.
 */
package com.milavia.tv.fscommon.appinfo;

public enum FSAppCanonialType {
    APHONE
}
