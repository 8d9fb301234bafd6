/*
 * Converts server responses and content-provider cursors into InviteContact objects, tagging each
 * with the source type it came from. Separate transforms cover the private server list, user-table
 * rows (or address-book-style columns), the device address book and relations. All of them except
 * transformRelations sort their result with InviteContact.NAME_COMPARATOR. Short names come from
 * the injected UserShortNameCreator. Numbers from the private list, the phone_numbers column and
 * the address-book phone query pass through composeMobileNumber.
 */
package com.fenvonia.ao.clean_architecture.data.invite.entity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteEntityMapper {

    private final UserShortNameCreator mUserShortNameCreator;

    public InviteEntityMapper(UserShortNameCreator userShortNameCreator) {
        this.mUserShortNameCreator = userShortNameCreator;
    }

    @NonNull
    public List<InviteContact> transformPrivateContacts(@NonNull ApiPrivateContactList apiPrivateContactList) {
        List<InviteContact> inviteContacts = new ArrayList<>();
        for (ApiPrivateContact apiPrivateContact : apiPrivateContactList.contacts) {
            ArrayList<String> emails = new ArrayList<>();
            ArrayList<String> mobiles = new ArrayList<>();

            InviteContact inviteContact = new InviteContact();

            inviteContact.setType(InviteContactSourceType.PRIVATE_LIST);
            inviteContact.setRole("AGENT");
            inviteContact.setUsername(null);
            inviteContact.setName(apiPrivateContact.personalName);
            inviteContact.setShortName(mUserShortNameCreator.createShortName(apiPrivateContact.personalName));

            if (!TextUtils.isEmpty(apiPrivateContact.email)) {
                emails.add(apiPrivateContact.email);
            }
            if (!TextUtils.isEmpty(apiPrivateContact.mobileNumber)) {
                mobiles.add(composeMobileNumber(apiPrivateContact.mobileNumber));
            }
            inviteContact.setEmails(emails);
            inviteContact.setMobileNumbers(mobiles);

            inviteContacts.add(inviteContact);
        }
        Collections.sort(inviteContacts, InviteContact.NAME_COMPARATOR);
        return inviteContacts;
    }

    @NonNull
    private String composeMobileNumber(@NonNull String rawNumber) {
        return rawNumber.replaceAll("[\\s()-]", "");
    }

    @NonNull
    public List<InviteContact> transformExistingContacts(@Nullable Cursor cursor) {
        List<InviteContact> inviteContacts = new ArrayList<>();

        // A null cursor skips straight to the sort, and moveToFirst returning false means no rows;
        // both yield an empty list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    InviteContactSourceType type = InviteContactSourceType.EXISTING;
                    String contactName;
                    // getColumnIndex returns -1 when the cursor lacks the column, which selects
                    // the user-table branch.
                    if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) != -1) {
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    } else {
                        contactName = cursor.getString(cursor.getColumnIndex("personal_name"));
                    }

                    String userName = null;
                    if (cursor.getColumnIndex("user_name") != -1) {
                        userName = cursor.getString(cursor.getColumnIndex("user_name"));
                    }

                    // Role falls back to AGENT when the cursor has no user_role column, while
                    // user_name and the thumbnail stay null when their columns are absent.
                    String role = "AGENT";
                    if (cursor.getColumnIndex("user_role") != -1) {
                        role = cursor.getString(cursor.getColumnIndex("user_role"));
                    }

                    ArrayList<String> emails = new ArrayList<>();
                    if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA) != -1) {
                        emails.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                    } else {
                        // In the user-table layout the email and phone_numbers columns are read
                        // without an index check, so that layout must provide them.
                        String email = cursor.getString(cursor.getColumnIndex("email"));
                        if (!TextUtils.isEmpty(email)) {
                            emails.add(email);
                        }
                    }

                    ArrayList<String> mobiles = new ArrayList<>();
                    if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) != -1) {
                        mobiles.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    } else {
                        String mobileNumber = cursor.getString(cursor.getColumnIndex("phone_numbers"));

                        if (!TextUtils.isEmpty(mobileNumber)) {
                            mobiles.add(composeMobileNumber(mobileNumber));
                        }
                    }

                    String avatarUrl = null;
                    if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI) != -1) {
                        avatarUrl = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    }

                    InviteContact inviteContact = new InviteContact();

                    inviteContact.setType(type);
                    inviteContact.setRole(role);
                    inviteContact.setUsername(userName);
                    inviteContact.setName(contactName);
                    inviteContact.setShortName(mUserShortNameCreator.createShortName(contactName));
                    inviteContact.setEmails(emails);
                    inviteContact.setMobileNumbers(mobiles);
                    inviteContact.setAvatarUrl(avatarUrl);

                    inviteContacts.add(inviteContact);
                } while (cursor.moveToNext());
            }
        }
        Collections.sort(inviteContacts, InviteContact.NAME_COMPARATOR);
        return inviteContacts;
    }

    @NonNull
    public List<InviteContact> transformTelephoneContacts(@Nullable Cursor cursor, @NonNull ContentResolver contentResolver) {
        List<InviteContact> inviteContacts = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    InviteContactSourceType type = InviteContactSourceType.TELEPHONE;
                    String contactName = null;
                    if (cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) != -1) {
                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    }

                    ArrayList<String> mobileNumbers = new ArrayList<>();
                    ArrayList<String> emails = new ArrayList<>();

                    // This _ID is bound as the selection argument for both the phone query and the
                    // email query below.
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    Cursor cursorPhone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);

                    if (cursorPhone != null) {
                        while (cursorPhone.moveToNext()) {
                            // stored numbers are normalized, so compare the normalized form
                            String phoneNumber = composeMobileNumber(cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                            // Scans the numbers already kept for this contact. For example, "12
                            // 34" and "(12)34" both normalize to "1234", so only the first is
                            // added.
                            boolean isNumbersContains = false;
                            for (String number : mobileNumbers) {
                                if (number.equals(phoneNumber)) {
                                    isNumbersContains = true;
                                    break;
                                }
                            }
                            if (!isNumbersContains) {
                                mobileNumbers.add(phoneNumber);
                            }
                        }
                        // Each per-contact cursor is closed before the next query, so at most one
                        // of them is open at a time.
                        cursorPhone.close();
                    }


                    Cursor cursorEmail = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);

                    if (cursorEmail != null) {
                        while (cursorEmail.moveToNext()) {
                            // Emails are compared exactly as stored, with no case or whitespace
                            // normalization, so addresses that differ only in case are both kept.
                            String email = cursorEmail.getString(cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            boolean isEmailsContains = false;
                            for (String emailListItem : emails) {
                                if (emailListItem.equals(email)) {
                                    isEmailsContains = true;
                                    break;
                                }
                            }
                            if (!isEmailsContains) {
                                emails.add(email);
                            }
                        }
                        cursorEmail.close();
                    }

                    String avatarUrl = null;

                    // The thumbnail comes from the outer contacts cursor, and only when that
                    // cursor exposes the column; otherwise avatarUrl stays null.
                    if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI) != -1) {
                        avatarUrl = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    }

                    InviteContact inviteContact = new InviteContact();
                    inviteContact.setType(type);
                    inviteContact.setRole("AGENT");
                    inviteContact.setName(contactName);
                    inviteContact.setShortName(mUserShortNameCreator.createShortName(contactName));
                    inviteContact.setEmails(emails);
                    inviteContact.setMobileNumbers(mobileNumbers);
                    inviteContact.setAvatarUrl(avatarUrl);

                    inviteContacts.add(inviteContact);

                } while (cursor.moveToNext());
            }
        }
        Collections.sort(inviteContacts, InviteContact.NAME_COMPARATOR);
        return inviteContacts;
    }

    @NonNull
    public List<InviteContact> transformRelations(@Nullable Cursor cursor) {
        List<InviteContact> inviteRelations = new ArrayList<>();
        InviteContactSourceType type = InviteContactSourceType.RELATIONS;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String relationId = cursor.getString(cursor.getColumnIndex("rel_id"));
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    InviteContact inviteContact = new InviteContact();
                    inviteContact.setName(name);
                    inviteContact.setRelId(relationId);
                    inviteContact.setType(type);
                    inviteContact.setEmails(new ArrayList<>());
                    inviteContact.setMobileNumbers(new ArrayList<>());
                    inviteContact.setShortName(mUserShortNameCreator.createShortName(name));
                    inviteRelations.add(inviteContact);
                } while (cursor.moveToNext());
            }
        }
        // Rows keep the provider's order; no sort is applied here.
        return inviteRelations;
    }
}
