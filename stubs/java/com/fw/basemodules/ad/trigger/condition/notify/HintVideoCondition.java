/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): the HintVideoEvent reminder's condition.
 */
package com.fw.basemodules.ad.trigger.condition.notify;

import android.content.Context;

public class HintVideoCondition extends NotifyCondition {
    public HintVideoCondition(Context context) {
    }
}
