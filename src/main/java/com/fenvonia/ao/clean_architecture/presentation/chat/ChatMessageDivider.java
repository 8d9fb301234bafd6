/*
 * Marks chat messages with the labels a list needs: a day label ("Today", a weekday name or
 * d/M/yy) on the earliest message of each calendar day, and a flag on each message that starts a
 * run by one sender. Pages of older messages are walked in list order, and each is compared with
 * topMessage, the message just before the page, or else with the page's own first entry. A running
 * day count from today, kept in mDayDiffFromToday, carries from one page call to the next and is
 * reset only when topMessage is null. On the last page the final message is labelled too, and if
 * that label lands on topMessage, shouldUpdateLastMessage stays raised until
 * resetShouldUpdateLastMessage clears it.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatMessageDivider {
    /**
     * formatDate returns this word itself, not a date pattern, when the day distance is zero.
     */
    private static final String PATTERN_TODAY = "Today";
    /**
     * Full weekday name in the default locale, used for 1 to 6 days back.
     */
    private static final String PATTERN_DAY_OF_WEEK = "EEEE";
    /**
     * Day, month and two-digit year without padding, used from 7 days back on.
     */
    private static final String PATTERN_DAY_WEEK_YEAR = "d/M/yy";
    /**
     * Worked out once, when the class loads, from the current year (365 or 366). Year spans use
     * each year's own length instead.
     */
    private boolean shouldUpdateLastMessage;
    /**
     * Days between today and the day group the walk is in. The value is carried from one
     * divideOldByDate call to the next and grows at each day boundary.
     */
    private int mDayDiffFromToday = 0;

    /**
     * This method checks if the last message should be updated on date changed.
     *
     * @return true if the last message should be updated with {@link com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage#setNewDayDate} or false otherwise.
     */
    public boolean shouldUpdateLastMessage() {
        // True once a last-page call has put its label or flag on topMessage instead of on a page
        // message. It stays true until resetShouldUpdateLastMessage is called.
        return shouldUpdateLastMessage;
    }

    public void resetShouldUpdateLastMessage() {
        shouldUpdateLastMessage = false;
    }

    /**
     * oldMessages must not be empty when topMessage is null, because its first element then
     * becomes the baseline.
     */
    public void divideOldByDate(@NonNull List<ChatMessage> oldMessages, @Nullable ChatMessage topMessage, boolean isLastPage) {
        Calendar today = Calendar.getInstance();
        Calendar prevMessageCal = Calendar.getInstance();
        Calendar messageCal = Calendar.getInstance();
        prevMessageCal.setTimeInMillis(topMessage != null ? topMessage.getTimestamp() : oldMessages.get(0).getTimestamp());

        // Only a first page measures its distance from today. Later pages keep the running count,
        // which already sits at topMessage's day.
        if (topMessage == null)
            mDayDiffFromToday = getDayDiffInternal(today, prevMessageCal);

        // With topMessage as the baseline, index 0 is compared to it. Otherwise index 0 is the
        // baseline and the walk starts at 1.
        for (int i = topMessage != null ? 0 : 1; i < oldMessages.size(); i++) {
            ChatMessage message = oldMessages.get(i);
            messageCal.setTimeInMillis(message.getTimestamp());
            // For example, a baseline on day 100 and a message on day 99 give 1. Same-day messages
            // give 0 and leave the baseline where it is.
            int dayDiff = getDayDiffInternal(prevMessageCal, messageCal);
            if (dayDiff > 0) {
                // A boundary before the first page entry means topMessage is the earliest of its
                // day, so topMessage takes the label.
                if (i == 0)
                    topMessage.setNewDayDate(formatDate(mDayDiffFromToday, topMessage.getTimestamp()));
                else {
                    ChatMessage prevMessage = oldMessages.get(i - 1);
                    // The message just before the boundary is labelled with its day's distance
                    // from today. Trace: today is day 100, the page holds days 100, 100, 99, 95,
                    // and there is no topMessage. Index 1 gets "Today" and the count becomes 1;
                    // index 2 gets a weekday name and the count becomes 5.
                    prevMessage.setNewDayDate(formatDate(mDayDiffFromToday, prevMessage.getTimestamp()));
                }

                mDayDiffFromToday += dayDiff;
                prevMessageCal.setTimeInMillis(message.getTimestamp());
            }
        }

        // The final message has no further neighbour to reveal a boundary, so it is labelled here.
        // Otherwise it is left for a later call.
        if (isLastPage) {
            divideLastPageByDateInternal(oldMessages, topMessage);
        }
    }

    private void divideLastPageByDateInternal(List<ChatMessage> oldMessages, ChatMessage topMessage) {
        // A negative count, which comes from a day after today's, is shown as "Today".
        int dayDiffFromToday = mDayDiffFromToday > 0 ? mDayDiffFromToday : 0;

        // An empty page leaves topMessage as the one to label, and the flag tells the caller to
        // refresh it. With an empty page and a null topMessage, the get below throws
        // IndexOutOfBoundsException.
        if (oldMessages.isEmpty() && topMessage != null) {
            topMessage.setNewDayDate(formatDate(dayDiffFromToday, topMessage.getTimestamp()));
            shouldUpdateLastMessage = true;
        } else {
            ChatMessage lastMessage = oldMessages.get(oldMessages.size() - 1);
            lastMessage.setNewDayDate(formatDate(dayDiffFromToday, lastMessage.getTimestamp()));
        }
    }

    private static String formatDate(int dayDiffFromToday, long timestamp) {
        // For example, 3 days back gives the weekday name and 10 days back gives d/M/yy. Negative
        // counts fall into the weekday branch.
        if (dayDiffFromToday == 0) return PATTERN_TODAY;
        String format;

        if (dayDiffFromToday < 7) format = PATTERN_DAY_OF_WEEK;
        else format = PATTERN_DAY_WEEK_YEAR;

        // A new formatter is made on each call, with the default locale read at call time.
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(new Date(timestamp));
    }

    /**
     * Labels the join between oldMessages and topMessage, and oldMessages must be non-empty. When
     * a label is set it is always "Today".
     */
    public void divideOldFromNewByDate(@NonNull List<ChatMessage> oldMessages, @Nullable ChatMessage topMessage) {
        ChatMessage lastMessage = oldMessages.get(oldMessages.size() - 1);

        if (topMessage != null) {
            Calendar messageCal = Calendar.getInstance();
            Calendar prevMessageCal = Calendar.getInstance();
            prevMessageCal.setTimeInMillis(lastMessage.getTimestamp());
            messageCal.setTimeInMillis(topMessage.getTimestamp());

            // The result is positive when topMessage lies on an earlier day than the last old
            // message, which then starts its own day.
            int dayDiff = getDayDiffInternal(prevMessageCal, messageCal);
            if (dayDiff > 0) lastMessage.setNewDayDate(PATTERN_TODAY);
        } else
            lastMessage.setNewDayDate(PATTERN_TODAY);
    }

    /**
     * Returns t1's day minus t2's day, which is positive when t2 falls on an earlier day. Across
     * years, the length of each year in between is added, so with t1 on day 2 and t2 on day 365 of
     * a 365-day year before, it returns 2 - 365 + 365 = 2.
     */
    private static int getDayDiffInternal(Calendar t1, Calendar t2) {
        int yearDiff = t1.get(Calendar.YEAR) - t2.get(Calendar.YEAR);
        int dayOfYearDiff = t1.get(Calendar.DAY_OF_YEAR) - t2.get(Calendar.DAY_OF_YEAR);

        // When t1 is in an earlier year, no year lengths are added and the result is the plain
        // day-of-year difference.
        if (yearDiff > 0) {
            // Cloned so that t2 is left as passed in.
            Calendar yearCal = (Calendar) t2.clone();
            for (int year = t2.get(Calendar.YEAR); year < t1.get(Calendar.YEAR); year++) {
                // Day 1 is set before the year so the calendar stays inside the year being
                // measured. For example, t2 on day 300 of a 365-day year and t1 on day 10 two
                // years on, after a 366-day year, give 10 - 300 + 365 + 366 = 441.
                yearCal.set(Calendar.DAY_OF_YEAR, 1);
                yearCal.set(Calendar.YEAR, year);
                dayOfYearDiff += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }

        return dayOfYearDiff;
    }

    public String formatSingleDate(long date) {
        Calendar today = Calendar.getInstance();
        Calendar messageCal = Calendar.getInstance();
        messageCal.setTimeInMillis(date);

        // Past days give a positive count, and an earlier time on today's date gives 0, which
        // formats as "Today".
        int dayDiffFromToday = getDayDiffInternal(today, messageCal);
        return formatDate(dayDiffFromToday, date);
    }

    public void divideOldByUser(@NonNull List<ChatMessage> oldMessages, @Nullable ChatMessage topMessage, boolean isLastPage) {
        // A copy, so putting topMessage in front leaves the caller's list unchanged. The messages
        // themselves are shared, so the flags land on them.
        ArrayList<ChatMessage> newList = new ArrayList<>(oldMessages);

        if (topMessage != null) {
            newList.add(0, topMessage);
        }

        // Stops one short of the end because each message is compared with the next one. A change
        // of sender flags the earlier-indexed message, and flags are only ever set, never cleared.
        // A null senderName on that message throws NullPointerException.
        for (int i = 0; i < newList.size() - 1; i++) {
            ChatMessage message = newList.get(i);
            ChatMessage nextMessage = newList.get(i + 1);

            if (!message.getSenderName().equals(nextMessage.getSenderName()))
                message.setFirstUserMessage(true);
        }


        // The final element has no next message to compare with, so only a last-page call flags
        // it.
        if (isLastPage) {
            divideLastPageByUserInternal(oldMessages, topMessage);
        }
    }

    private void divideLastPageByUserInternal(List<ChatMessage> oldMessages, ChatMessage topMessage) {
        // Same shape as the date case: an empty page puts the flag on topMessage and raises
        // shouldUpdateLastMessage.
        if (oldMessages.isEmpty() && topMessage != null) {
            topMessage.setFirstUserMessage(true);
            shouldUpdateLastMessage = true;
        } else {
            ChatMessage lastMessage = oldMessages.get(oldMessages.size() - 1);
            lastMessage.setFirstUserMessage(true);
        }
    }

    public void divideOldFromNewByUser(@NonNull List<ChatMessage> oldMessages, @Nullable ChatMessage topMessage) {
        // oldMessages must be non-empty.
        ChatMessage lastMessage = oldMessages.get(oldMessages.size() - 1);

        if (topMessage != null) {
            // Different senders across the join mean the last old message starts a run. Without
            // topMessage, that message is flagged in every case.
            if(!lastMessage.getSenderName().equals(topMessage.getSenderName())){
                lastMessage.setFirstUserMessage(true);
            }
        } else
            lastMessage.setFirstUserMessage(true);
    }
}
