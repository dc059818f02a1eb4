/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): checks a reminder's condition
 * against an action.
 */
package com.fw.basemodules.ad.trigger;

import android.content.Context;

import com.fw.basemodules.ad.trigger.condition.notify.NotifyCondition;

public class GamePlayConstraint {
    private static final GamePlayConstraint instance = new GamePlayConstraint();

    public static GamePlayConstraint getInstance(Context context) {
        return instance;
    }

    public boolean isSatisfied(NotifyCondition condition, ActionEvent event) {
        return condition.isSatisfied(event);
    }
}
