/*
 * Tests CommonUtil's date arithmetic and formatting, its language-dependent labels, and the flags
 * it reads from saved preferences for skins, the free-day dialog, ad-free periods, Pro status and
 * first launch. Several tests put values into PreferenceUtil before each assertion, so statements
 * within a test must stay in order. BFYMethod's ad switch is static, so the test that turns it off
 * turns it back on.
 */
package com.melnelin.snf.mvic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bafenyi.zh.bafenyilib.BFYMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * Robolectric supplies the Android classes that PreferenceUtil and CommonUtil rely on, so these
 * tests run on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    /**
     * The 24L literal makes the product a long, so 32 * DAY (2,764,800,000) does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void gapCountsDaysEitherWayAcrossMonthsYearsAndLeapDays() {
        // February 2020 has 29 days, so 2-26 to 2-29 is 3 days and 2 more reach 3-2, giving 5; the
        // reversed order gives -5.
        assertEquals(5, CommonUtil.getGapCount("2020-2-26", "2020-3-2"));
        assertEquals(-5, CommonUtil.getGapCount("2020-3-2", "2020-2-26"));
        assertEquals(1, CommonUtil.getGapCount("2019-12-31", "2020-1-1"));
        assertEquals(366, CommonUtil.getGapCount("2020-1-1", "2021-1-1"));
        // An empty start date yields 0 rather than an exception.
        assertEquals(0, CommonUtil.getGapCount("", "2020-1-1"));
        // With one argument, the gap runs from the date to today, so a past date counts up (7 days
        // ago gives 7) and a far-future date is negative.
        assertEquals(0, CommonUtil.getGapCount(CommonUtil.getDateBefore(new Date(), 0)));
        assertEquals(7, CommonUtil.getGapCount(CommonUtil.getDateBefore(new Date(), 7)));
        assertTrue(CommonUtil.getGapCount("2099-12-31") < 0);
    }

    @Test
    public void dateAfterAndInclusiveDayListsStayUnpadded() {
        // Adding 2 to 2020-2-28 passes the leap day to 3-1, while 2021 has no 2-29, so one day
        // reaches 3-1; month and day are not zero-padded.
        assertEquals("2020-3-1", CommonUtil.getDateAfter("2020-2-28", 2));
        assertEquals("2021-3-1", CommonUtil.getDateAfter("2021-2-28", 1));
        assertEquals("2019-12-31", CommonUtil.getDateAfter("2020-1-1", -1));
        assertEquals(null, CommonUtil.getDateAfter(null, 28));
        // getDays includes both ends, gives one day when the ends are equal, and is empty when the
        // end comes before the start.
        assertEquals(Arrays.asList("2020-2-28", "2020-2-29", "2020-3-1"), CommonUtil.getDays("2020-2-28", "2020-3-1"));
        assertEquals(Collections.singletonList("2020-3-5"), CommonUtil.getDays("2020-3-5", "2020-3-5"));
        assertTrue(CommonUtil.getDays("2020-3-5", "2020-3-4").isEmpty());
    }

    @Test
    public void monthComparisonIsSameLaterOrEarlier() {
        // The result is 0 for the same month, 1 when the first is later and 2 when it is earlier;
        // 9 versus 10 shows months compare as numbers, not as text.
        assertEquals(0, CommonUtil.isDateOneBigger("2020-3", "2020-3"));
        assertEquals(1, CommonUtil.isDateOneBigger("2021-1", "2020-12"));
        assertEquals(2, CommonUtil.isDateOneBigger("2020-9", "2020-10"));
    }

    @Test
    public void labelsFollowTheLanguage() {
        // The "language" preference picks the label format, so the zh and en blocks must each set
        // it first.
        PreferenceUtil.put("language", "zh");
        assertEquals("3月5日", CommonUtil.transTodayToEnglish("2020-3-5"));
        assertEquals("1月", CommonUtil.transMonthToEnglish("2021-1-9"));
        assertEquals("2020年12月", CommonUtil.transMonthOfYearToEnglish("2020-12"));
        PreferenceUtil.put("language", "en");
        assertEquals("Mar 5", CommonUtil.transTodayToEnglish("2020-3-5"));
        assertEquals("", CommonUtil.transTodayToEnglish(null));
        assertEquals("Jan", CommonUtil.transMonthToEnglish("2021-1-9"));
        assertEquals("Dec 2020", CommonUtil.transMonthOfYearToEnglish("2020-12"));
        assertEquals("Mar 5, 2020", CommonUtil.transRecordTitleDayToEnglish("2020-3-5"));
    }

    @Test
    public void dayFlagsHoldOnlyOnTheDayTheCodeStored() {
        // These flags store a month-and-day string, and each holds only while that string equals
        // today's; a skin with nothing stored reads false.
        String today = CommonUtil.getMonthAndDayToString(System.currentTimeMillis());
        String yesterday = CommonUtil.getMonthAndDayToString(System.currentTimeMillis() - DAY);
        PreferenceUtil.put("modernTime", today);
        PreferenceUtil.put("rabbitTime", yesterday);
        PreferenceUtil.put("showDialogFreeDay", yesterday);
        assertTrue(CommonUtil.isModernSkinUnlock());
        assertFalse(CommonUtil.isRabbitSkinUnlock());
        assertFalse(CommonUtil.isSummerSkinUnlock());
        assertFalse(CommonUtil.isShowDialogDayPro());
        PreferenceUtil.put("showDialogFreeDay", today);
        assertTrue(CommonUtil.isShowDialogDayPro());
    }

    @Test
    public void adFreeWeekMonthAndProDecideTheAdFlags() {
        // With no free period, no Pro and the ad switch on, the real ad flag is true.
        assertTrue(CommonUtil.isShowAdOrProReal());
        // A free week stored 6 days ago still counts and one stored 7 days ago does not; it is
        // stored as month and day, while freeMonth below is stored as a full date.
        PreferenceUtil.put("freeWeek", CommonUtil.getMonthAndDayToString(System.currentTimeMillis() - 6 * DAY));
        assertTrue(CommonUtil.isDayPro());
        assertTrue(CommonUtil.isShowAdOrPro());
        assertFalse(CommonUtil.isShowAdOrProReal());
        // The free week is expired before freeMonth is set, so the following isDayPro checks
        // depend on freeMonth alone: 27 days ago counts, 32 does not.
        PreferenceUtil.put("freeWeek", CommonUtil.getMonthAndDayToString(System.currentTimeMillis() - 7 * DAY));
        assertFalse(CommonUtil.isDayPro());
        PreferenceUtil.put("freeMonth", CommonUtil.getDateToString(System.currentTimeMillis() - 27 * DAY));
        assertTrue(CommonUtil.isDayPro());
        PreferenceUtil.put("freeMonth", CommonUtil.getDateToString(System.currentTimeMillis() - 32 * DAY));
        assertFalse(CommonUtil.isDayPro());
        // isPro makes isDayPro true on its own and turns isShowAdOrPro off.
        PreferenceUtil.put("isPro", true);
        assertTrue(CommonUtil.isDayPro());
        assertFalse(CommonUtil.isShowAdOrPro());
        PreferenceUtil.put("isPro", false);
        BFYMethod.setShowAdState(false);
        assertFalse(CommonUtil.isShowAdOrPro());
        // The static ad switch is restored so later tests start with ads on.
        BFYMethod.setShowAdState(true);
    }

    @Test
    public void firstLaunchIsTheFirstColdStartOnly() {
        // Only a launch count of exactly 1 is a first launch; 2 is not.
        PreferenceUtil.put("launch_count", 1);
        assertTrue(CommonUtil.isFirstLaunch());
        PreferenceUtil.put("launch_count", 2);
        assertFalse(CommonUtil.isFirstLaunch());
    }
}
