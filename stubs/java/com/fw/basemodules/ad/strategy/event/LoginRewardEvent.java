/*
 * Stand-in for the reminder-strategy SDK (com.fw.basemodules): posted on EventBus when the SDK
 * would show a login-reward reminder.
 */
package com.fw.basemodules.ad.strategy.event;

public class LoginRewardEvent {
    public final StrategyCallback callback;

    public LoginRewardEvent(StrategyCallback callback) {
        this.callback = callback;
    }
}
