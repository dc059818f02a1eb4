/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): a system action that may trigger
 * a reminder.
 */
package com.fw.basemodules.ad.trigger;

public class ActionEvent {
    public final String action;

    public ActionEvent(String action) {
        this.action = action;
    }
}
