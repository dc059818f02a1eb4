/*
 * Drives the app's reminder decisions through EventBus. Each test seeds preferences with putPrefs,
 * posts one of the SDK's reminder events carrying a callback, and reads whether the app accepted
 * or declined it. It then checks the title or text of any reminder that was shown. The tests pin
 * down each threshold by moving one preference at a time across it, starting from a state that is
 * accepted. The answer field is state shared by the callback and post, so post must reset it
 * before every event. Some tests also set or read static UnityPlayerActivity fields, which outlive
 * a single test.
 */
package com.belbera.sim.game.cash;

import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.fw.basemodules.ad.strategy.event.GamePlayEvent;
import com.fw.basemodules.ad.strategy.event.HintVideoEvent;
import com.fw.basemodules.ad.strategy.event.LoginRewardEvent;
import com.fw.basemodules.ad.strategy.event.StrategyCallback;
import com.fw.basemodules.ad.strategy.event.UnlockChapterEvent;

import org.junit.Test;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReminderTest extends AppTestBase {
    /**
     * Milliseconds in a minute (60,000). It is kept long so that ago multiplies in long
     * arithmetic; an int product would overflow past 35,791 minutes.
     */
    private static final long MIN = 60L * 1000;

    /**
     * The last answer the callback gave for the current post; null means the app called neither
     * accept nor decline.
     */
    private String answer;

    /**
     * Records which method the app called, so a test can compare the answer with a plain string.
     */
    private final StrategyCallback callback = new StrategyCallback() {
        @Override
        public void accept() {
            answer = "accept";
        }

        @Override
        public void decline() {
            answer = "decline";
        }
    };

    /** Passed 5 levels, failed the current one 4 times, last played 5 hours ago. */
    private void stuckPlayer() {
        // A baseline that the hint-video rules accept. The decline test changes one value at a
        // time from it.
        putPrefs("max_passed_level", 5, "cur_level_failure_times", 4, "last_play_time", ago(300));
    }

    private static long ago(int minutes) {
        // Wall-clock time that many minutes ago, in the epoch milliseconds that currentTimeMillis
        // uses; for example ago(25 * 60) is 90,000,000 ms before now.
        return System.currentTimeMillis() - minutes * MIN;
    }

    private String post(Object event) {
        // Cleared first, so an event the app leaves unanswered shows as null rather than the
        // previous answer.
        answer = null;
        // The answer is read as soon as post returns, so a test only sees a subscriber that calls
        // the callback during delivery on this thread.
        EventBus.getDefault().post(event);
        return answer;
    }

    @Test
    public void hintVideoReminderShowsForTheNextLevel() {
        stuckPlayer();
        assertEquals("accept", post(new HintVideoEvent(callback)));
        // Level 6 is max_passed_level 5 plus one, the level the player is stuck on.
        assertEquals("Stuck on level 6?", reminderTitle());
        // Within 30 minutes of that reminder, and for the same level, nothing more shows.
        assertEquals("decline", post(new HintVideoEvent(callback)));
    }

    @Test
    public void hintVideoReminderIsDeclinedUnlessEveryRuleHolds() {
        stuckPlayer();
        // A running game activity on its own makes the app decline. The static flag is cleared at
        // once so it doesn't leak into the next checks or into other tests.
        UnityPlayerActivity.mIsRunning = true;
        assertEquals("decline", post(new HintVideoEvent(callback)));
        UnityPlayerActivity.mIsRunning = false;

        // Only two passed levels declines, while the other baseline values are still set from
        // stuckPlayer.
        putPrefs("max_passed_level", 2);
        assertEquals("decline", post(new HintVideoEvent(callback)));

        // Each block restores the baseline first, so exactly one rule fails at a time.
        stuckPlayer();
        // Three failures decline where the baseline's four are accepted.
        putPrefs("cur_level_failure_times", 3);
        assertEquals("decline", post(new HintVideoEvent(callback)));

        stuckPlayer();
        // 239 minutes idle, one minute under four hours, declines where the baseline's 300 minutes
        // are accepted.
        putPrefs("last_play_time", ago(239));
        assertEquals("decline", post(new HintVideoEvent(callback)));

        stuckPlayer();
        // A reminder shown 29 minutes ago blocks this one, and the decline leaves no reminder
        // shown.
        putPrefs("last_notify_show_time", ago(29));
        assertEquals("decline", post(new HintVideoEvent(callback)));
        assertNull(reminderTitle());

        // At 31 minutes the same state is accepted, so the window ends between 29 and 31 minutes.
        putPrefs("last_notify_show_time", ago(31));
        assertEquals("accept", post(new HintVideoEvent(callback)));
    }

    @Test
    public void loginRewardReminderShowsOnANewDay() {
        // 25 hours is more than a day, so the last play falls on an earlier calendar day at any
        // time of day; the notify flag must be on as well.
        putPrefs("enable_show_login_reward_notify", true, "last_play_time", ago(25 * 60));
        assertEquals("accept", post(new LoginRewardEvent(callback)));
        assertEquals("Your daily reward is waiting", reminderTitle());
    }

    @Test
    public void loginRewardGivesWayToTheUnlockChapterReminder() {
        // 24 of 30 stars leaves 6 to unlock, which is within the range that makes the
        // unlock-chapter reminder due.
        putPrefs("enable_show_login_reward_notify", true, "last_play_time", ago(25 * 60),
                "last_passed_level_info", "{\"unlockStarCount\":30,\"star\":24}");
        // The login event is still accepted, but the text shown is the unlock-chapter one.
        assertEquals("accept", post(new LoginRewardEvent(callback)));
        assertEquals("Only 6 more stars to unlock it.", reminderText());
    }

    @Test
    public void loginRewardIsDeclinedWhenOffOrSameDayOrAnotherReminderIsDue() {
        // The notify flag was never set, so even a new day declines.
        putPrefs("last_play_time", ago(25 * 60));
        assertEquals("decline", post(new LoginRewardEvent(callback)));

        putPrefs("enable_show_login_reward_notify", true, "last_play_time", ago(10));
        assertEquals("decline", post(new LoginRewardEvent(callback)));

        // With the flag still on, the stuck-player prefs make the login reward decline, and
        // nothing is shown for it.
        stuckPlayer();
        assertEquals("decline", post(new LoginRewardEvent(callback)));
        assertNull(reminderTitle());
    }

    @Test
    public void gamePlayReminderShowsTheRecommendedLevel() {
        // 13 hours idle, with level 7 recommended and 8 passed. The title names the recommended
        // level, not max_passed_level plus one.
        putPrefs("max_passed_level", 8, "recommend_gameplay_level", 7, "last_play_time", ago(13 * 60));
        assertEquals("accept", post(new GamePlayEvent(callback)));
        assertEquals("Can you get 3 stars on level 7?", reminderTitle());
        // The accepted reminder also passes level 7 to the game through this static field.
        assertEquals(7, UnityPlayerActivity.mRecommendGameplayLevel);

        // The same level is not recommended twice.
        putPrefs("last_notify_show_time", 0L);
        assertEquals("decline", post(new GamePlayEvent(callback)));
    }

    @Test
    public void gamePlayReminderIsDeclinedForLowLevelsOrShortIdles() {
        // Each call moves one value past a limit from the accepted case above: first recommended
        // level 3, then 11 hours idle, then only 2 levels passed.
        putPrefs("max_passed_level", 8, "recommend_gameplay_level", 3, "last_play_time", ago(13 * 60));
        assertEquals("decline", post(new GamePlayEvent(callback)));
        putPrefs("recommend_gameplay_level", 7, "last_play_time", ago(11 * 60));
        assertEquals("decline", post(new GamePlayEvent(callback)));
        putPrefs("max_passed_level", 2, "last_play_time", ago(13 * 60));
        assertEquals("decline", post(new GamePlayEvent(callback)));
    }

    @Test
    public void unlockChapterReminderShowsTheStarsStillNeeded() {
        // 30 needed minus 21 earned leaves 9 stars, the largest count that is accepted.
        putPrefs("last_play_time", ago(25 * 60), "last_passed_level_info", "{\"unlockStarCount\":30,\"star\":21}");
        assertEquals("accept", post(new UnlockChapterEvent(callback)));
        assertEquals("Only 9 more stars to unlock it.", reminderText());
        // The percentage isn't fixed, so only its range of 70 to 89 is checked.
        assertTrue(reminderTitle().matches("(7\\d|8\\d)% of players have unlocked the next chapter"));
    }

    @Test
    public void unlockChapterReminderNeedsOneToNineStarsOnANewDay() {
        // Ten stars left declines, zero left declines, and one left declines when the player
        // played just now. So a new day and one to nine stars are both needed.
        putPrefs("last_play_time", ago(25 * 60), "last_passed_level_info", "{\"unlockStarCount\":30,\"star\":20}");
        assertEquals("decline", post(new UnlockChapterEvent(callback)));
        putPrefs("last_passed_level_info", "{\"unlockStarCount\":30,\"star\":30}");
        assertEquals("decline", post(new UnlockChapterEvent(callback)));
        putPrefs("last_passed_level_info", "{\"unlockStarCount\":30,\"star\":29}", "last_play_time", ago(0));
        assertEquals("decline", post(new UnlockChapterEvent(callback)));
        assertNull(reminderTitle());
    }

    @Test
    public void leftStarIsZeroForBadOrMissingJson() {
        // No stored info, text that isn't JSON, and JSON without unlockStarCount all give 0 rather
        // than an exception. The last case also shows that a missing unlockStarCount doesn't yield
        // a negative count.
        assertEquals(0, UserNotificationManager.getLeftStar(app));
        putPrefs("last_passed_level_info", "{not json");
        assertEquals(0, UserNotificationManager.getLeftStar(app));
        putPrefs("last_passed_level_info", "{\"star\":3}");
        assertEquals(0, UserNotificationManager.getLeftStar(app));
    }
}
