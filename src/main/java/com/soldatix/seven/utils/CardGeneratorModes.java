/*
 * Declares three card-generation mode constants; the enum attaches no data or behaviour to them.
 */
package com.soldatix.seven.utils;

public enum CardGeneratorModes {
    NORMAL,
    ONE_CARD,
    LINEAR
}
