/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): the GamePlayEvent reminder's condition.
 */
package com.fw.basemodules.ad.trigger.condition.notify;

import android.content.Context;

public class GamePlayCondition extends NotifyCondition {
    public GamePlayCondition(Context context) {
    }
}
