/*
 * Builds text-chat event objects and fills their recipient lists from relationship members in the
 * app's content provider. A lazily created singleton holds the Context from the first getInstance
 * call for those queries. Both builders resolve recipients through getRecipientsList, while
 * updateDeliveryStatus changes an existing event in place to mark it delivered.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.models.Recipient;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TextChatFileInfo;

import java.util.ArrayList;

public class TextChatManager {

    private Context mContext;
    private static TextChatManager sInstance;

    private TextChatManager(Context context){
        this.mContext = context;
    }

    /**
     * The first caller's Context is kept and later ones are ignored; creation is not synchronized.
     */
    public static TextChatManager getInstance(Context context){
        if(sInstance == null){
            sInstance = new TextChatManager(context);
        }
        return sInstance;
    }

    //region Build text message
    public TChatEvent buildChatTextMessage(String username, String timestamp, String modid, long calltime,
                                           String type, String delivery, String message) {
        // Arguments are passed in the TChatEvent constructor's order, not this method's, and
        // recipients are looked up from modid.
        return new TChatEvent(
                username,
                message,
                timestamp,
                modid,
                calltime,
                getRecipientsList(modid),
                type,
                delivery);
    }

    public TChatEvent buildChatTextAttachmentMessage(String mSender, String calltime, String type, String modId,
                                                     long startTime, ArrayList<TextChatFileInfo> files, String delivery,
                                                     String message, String thumbnail) {
        return new TChatEvent(
                mSender,
                calltime,
                thumbnail,
                type,
                modId,
                startTime,
                getRecipientsList(modId),
                files,
                delivery,
                message);
    }

    public ArrayList<Recipient> getRecipientsList(String modId) {
        ArrayList<Recipient> recipientsList = new ArrayList<>();

        // The members URI for modId is queried with the selection managed = 0, so only rows whose
        // managed column is 0 become recipients.
        Uri uri = AoContract.RelationshipMembersContract.buildRelationMembersUri(modId, false);
        Cursor rCur = mContext.getContentResolver().query(uri, null,
                "managed = 0", null, null);

        // A null cursor yields an empty list; an empty cursor leaves isAfterLast true so the loop
        // never runs.
        if (rCur != null) {
            rCur.moveToFirst();
            while (!rCur.isAfterLast()) {
                String userName = rCur.getString(rCur.getColumnIndex("user_name"));

                recipientsList.add(new Recipient(userName));

                rCur.moveToNext();
            }
            rCur.close();
        }
        return recipientsList;
    }

    //region Update message delivery status
    public TChatEvent updateDeliveryStatus(TChatEvent chatEvent, String mSender) {
        // The passed event is mutated and returned as the same object.
        chatEvent.sender = mSender;

        chatEvent.message.chatType = "ctr";
        chatEvent.message.delivered = true;
        chatEvent.message.deliveredDate = String.valueOf(System.currentTimeMillis());

        // Only the recipient whose id equals mSender is marked; a null mSender throws
        // NullPointerException here.
        for (Recipient recipient : chatEvent.message.recipientsList) {
            if (mSender.equals(recipient.id)) {
                recipient.recipientStatus = true;
            }
        }

        return chatEvent;
    }
    //endregion
}
