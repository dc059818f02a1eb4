/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): the app's answer to a reminder
 * event, whether it showed the reminder or not.
 */
package com.fw.basemodules.ad.strategy.event;

public interface StrategyCallback {
    void accept();

    void decline();
}
