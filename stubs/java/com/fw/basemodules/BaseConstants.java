/*
 * Stand-in for the ad SDK (com.fw.basemodules): shared constants.
 */
package com.fw.basemodules;

public class BaseConstants {
    public enum ServerType {
        BASE_IF
    }
}
