/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): the UnlockChapterEvent reminder's condition.
 */
package com.fw.basemodules.ad.trigger.condition.notify;

import android.content.Context;

public class UnlockChapterCondition extends NotifyCondition {
    public UnlockChapterCondition(Context context) {
    }
}
