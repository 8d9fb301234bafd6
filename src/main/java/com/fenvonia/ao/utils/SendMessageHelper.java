/*
 * Builds the subject and the quoted HTML body for a reply message. The subject gets a "RE:" prefix
 * unless it already has one. The body places a horizontal rule and a From, Date, Subject and Type
 * header block above the quoted text. The type label is always the localized email string.
 */
package com.fenvonia.ao.utils;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.google.common.base.MoreObjects;

public class SendMessageHelper {

    /**
     * The positional arguments are %1$s sender, %2$s date, %3$s subject, %4$s type and %5$s quoted
     * text, in the same order prepareReplyBody passes them.
     */
    private final static String REPLY_MESSAGE_BODY_FORMAT =  "<br><br>" +
                                                       "<hr>" +
                                                       "<strong>From: </strong>%1$s" +
                                                       "<br>" +
                                                       "<strong>Date: </strong>%2$s" +
                                                       "<br>" +
                                                       "<strong>Subject: </strong>%3$s" +
                                                       "<br>" +
                                                       "<strong>Type: </strong>%4$s" +
                                                       "<br><br>" +
                                                       "%5$s";

    private final static String REPLY_MESSAGE_SUBJECT_FORMAT = "RE:%s";

    public static String prepareReplySubject(String msgSubject) {
        final String emailHeader = "RE:";
        // The prefix check is case-sensitive: "RE:Hi" is kept as it is, "Re: Hi" becomes "RE:Re:
        // Hi", and null becomes "RE:".
        if(msgSubject != null && msgSubject.startsWith(emailHeader)) {
            return msgSubject;
        } else {
            msgSubject = MoreObjects.firstNonNull(msgSubject, "");
            return String.format(REPLY_MESSAGE_SUBJECT_FORMAT, msgSubject);
        }
    }

    public static String prepareReplyBody(ResourceManager resourceManager,
                                          String fromType, String fromName,
                                          long time, String msgSubject, String replyText) {

        // A from type of "S" or "R" replaces the sender name with the localized "me" string.
        // fromType must not be null, because equals is called on it.
        boolean isSentEmail = fromType.equals("S") || fromType.equals("R");
        fromName = isSentEmail ? resourceManager.getLocalizedString(R.string.l_me) : fromName;
        final String dateStr = DateTimeFormatter.getDateString(time);
        final String typeStr = resourceManager.getLocalizedString(R.string.misc_email);
        // A null subject is shown as empty instead of the text "null".
        msgSubject = MoreObjects.firstNonNull(msgSubject, "");
        // The values are inserted into the HTML exactly as given.
        return String.format(REPLY_MESSAGE_BODY_FORMAT, fromName, dateStr, msgSubject, typeStr, replyText);
    }
}
