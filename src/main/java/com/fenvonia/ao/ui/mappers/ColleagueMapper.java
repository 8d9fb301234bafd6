/*
 * Turns a cursor of colleague rows into one flat list for a sectioned view, built in a single pass
 * over the cursor. Favourite rows go under a single FAVORITE subheader, rows whose display name
 * starts with an ASCII letter go under per-letter subheaders, and all other rows go under one "#"
 * subheader. Three lists are filled separately and then joined in this order: favourites, "#",
 * then the letter sections. A letter subheader is added whenever the letter differs from the
 * previous letter row, so each letter appears once only if the cursor is already sorted by display
 * name.
 */
package com.fenvonia.ao.ui.mappers;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.relations.colleague.Colleague;
import com.fenvonia.ao.io.models.relations.colleague.ColleagueContentItem;
import com.fenvonia.ao.io.models.relations.colleague.ColleagueSubheaderItem;
import com.fenvonia.ao.io.models.relations.colleague.ColleagueViewItem;

import java.util.ArrayList;
import java.util.List;

public class ColleagueMapper implements CursorMapper<ColleagueViewItem> {
    public ColleagueMapper() {
    }

    @Override
    public List<ColleagueViewItem> toList(@Nullable final Cursor cursor) {
        final List<ColleagueViewItem> nameSubtitleList = new ArrayList<>();
        final List<ColleagueViewItem> nonNameSubtitleList = new ArrayList<>();
        final List<ColleagueViewItem> favoriteSubtitleList = new ArrayList<>();

        // A null or empty cursor yields an empty list. moveToFirst also rewinds a cursor that was
        // read before, so reading always starts at row one.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Every column read below must be present in the query's projection.
                final String relId = cursor.getString(cursor.getColumnIndex("rel_id"));
                final String typeIdent = cursor.getString(cursor.getColumnIndex("type_ident"));
                final String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                final String callsCount = cursor.getString(cursor.getColumnIndex("calls_count_total"));
                final String messageCount = cursor.getString(cursor.getColumnIndex("message_count_total"));
                final String textChatCount = cursor.getString(cursor.getColumnIndex("text_chat_count_total"));
                final String fileAccessCount = cursor.getString(cursor.getColumnIndex("file_access_count_total"));
                final int isOnline = cursor.getInt(cursor.getColumnIndex("is_online"));
                final int allMembersCount = cursor.getInt(cursor.getColumnIndex("all_members_count"));
                // Read as text and compared with "Y", so this column must not be null; any other
                // value counts as not favourite.
                final String isFavorite = cursor.getString(cursor.getColumnIndex("is_favorite"));
                // display_name must be non-null and non-empty for this substring call.
                final String subheaderLetter = displayName.substring(0, 1).toUpperCase();

                // The first character is upper-cased for the header and then lower-cased for the
                // range test. For example, "bob" gives header "B" and test char 'b', which is a
                // letter; "3D Lab" gives '3' and "émile" gives 'é', so both fall to the "#"
                // section.
                final char firstLetter = subheaderLetter.toLowerCase().charAt(0);
                if (isFavorite.equals("Y")) {
                    // Exactly one favourite subheader is added, just before the first favourite
                    // row.
                    if (favoriteSubtitleList.isEmpty()) {
                        favoriteSubtitleList.add(new ColleagueSubheaderItem(FAVORITE, FAVORITE));
                    }
                    // Favourites carry FAVORITE as their section key rather than their initial
                    // letter.
                    favoriteSubtitleList.add(createColleagueContentItem(relId, typeIdent,
                            displayName, callsCount, messageCount, textChatCount, fileAccessCount,
                            isFavorite, isOnline, allMembersCount, FAVORITE));
                } else if (firstLetter >= 'a' && firstLetter <= 'z') {
                    // if there is no such occurrence before
                    if (nameSubtitleList.isEmpty() ||
                            !nameSubtitleList.get(nameSubtitleList.size() - 1).getSubheaderLetter()
                                    .equals(subheaderLetter)) {
                        // The last item may be a subheader or a content item; both carry a letter,
                        // so the comparison works either way. For example, Alice, Anna, Bob yields
                        // A, Alice, Anna, B, Bob.
                        nameSubtitleList.add(new ColleagueSubheaderItem(subheaderLetter,
                                subheaderLetter));
                    }

                    nameSubtitleList.add(createColleagueContentItem(relId, typeIdent,
                            displayName, callsCount, messageCount, textChatCount, fileAccessCount,
                            isFavorite, isOnline, allMembersCount, subheaderLetter));
                } else {
                    // if this is the first non-letter occurrence
                    if (nonNameSubtitleList.isEmpty()) {
                        // A single "#" subheader precedes the first non-letter row.
                        nonNameSubtitleList.add(new ColleagueSubheaderItem(NON_NAME_SUBTITLE,
                                NON_NAME_SUBTITLE));
                    }

                    nonNameSubtitleList.add(createColleagueContentItem(relId, typeIdent,
                            displayName, callsCount, messageCount, textChatCount, fileAccessCount,
                            isFavorite, isOnline, allMembersCount, NON_NAME_SUBTITLE));
                }
            } while (cursor.moveToNext());
        }

        // Favourites are put in front first. The "#" block is then inserted at index
        // favourites.size(), which places it between the favourites and the first letter section.
        nameSubtitleList.addAll(0, favoriteSubtitleList);
        nameSubtitleList.addAll(favoriteSubtitleList.size(), nonNameSubtitleList);

        return nameSubtitleList;
    }

    @NonNull
    private ColleagueContentItem createColleagueContentItem(final String relId,
                                                            final String typeIdent,
                                                            final String displayName,
                                                            final String callsCount,
                                                            final String messageCount,
                                                            final String textChatCount,
                                                            final String fileAccessCount,
                                                            final String isFavorite,
                                                            final int isOnline,
                                                            final int allMembersCount,
                                                            @NonNull final String subheaderLetter) {
        // Wraps the row data together with the section key its content item belongs to.
        return new ColleagueContentItem(new Colleague(relId, typeIdent, displayName,
                callsCount, messageCount, textChatCount, fileAccessCount, isFavorite, isOnline,
                allMembersCount), subheaderLetter);
    }
}
