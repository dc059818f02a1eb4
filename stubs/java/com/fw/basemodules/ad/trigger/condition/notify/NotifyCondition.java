/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): a reminder may show once the
 * screen is turned on.
 */
package com.fw.basemodules.ad.trigger.condition.notify;

import android.content.Intent;

import com.fw.basemodules.ad.trigger.ActionEvent;

public abstract class NotifyCondition {
    public boolean isSatisfied(ActionEvent event) {
        return event != null && Intent.ACTION_SCREEN_ON.equals(event.action);
    }
}
