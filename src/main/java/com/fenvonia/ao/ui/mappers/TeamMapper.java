/*
 * Maps team rows from a cursor into one sectioned list, using the same grouping as the colleague
 * mapper: favourites first, then "#" for names not starting with an ASCII letter, then per-letter
 * sections. Unlike the colleague mapper, the activity counts are read as ints, and active-member
 * and client-default fields are added. Letter subheaders are emitted on each change of initial, so
 * the input must be sorted by display name to get one header per letter. toTeamUserList is
 * separate; it maps a cursor of member rows into plain TeamUser entries with no sectioning.
 */
package com.fenvonia.ao.ui.mappers;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.relations.team.Team;
import com.fenvonia.ao.io.models.relations.team.TeamContentItem;
import com.fenvonia.ao.io.models.relations.team.TeamSubheaderItem;
import com.fenvonia.ao.io.models.relations.team.TeamUser;
import com.fenvonia.ao.io.models.relations.team.TeamViewItem;

import java.util.ArrayList;
import java.util.List;

public class TeamMapper implements CursorMapper<TeamViewItem> {
    public TeamMapper() {
    }

    @NonNull
    @Override
    public List<TeamViewItem> toList(@Nullable final Cursor cursor) {
        final List<TeamViewItem> nameSubtitleList = new ArrayList<>();
        final List<TeamViewItem> nonNameSubtitleList = new ArrayList<>();
        final List<TeamViewItem> favoriteSubtitleList = new ArrayList<>();

        // A null or empty cursor returns an empty list; moveToFirst rewinds the cursor before
        // reading.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final String relId = cursor.getString(cursor.getColumnIndex("rel_id"));
                final String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                final String typeIdent = cursor.getString(cursor.getColumnIndex("type_ident"));
                final String isFavorite = cursor.getString(cursor.getColumnIndex("is_favorite"));
                final String isClientDefault = cursor.getString(cursor.getColumnIndex("is_client_default"));
                final int callsCount = cursor.getInt(cursor.getColumnIndex("calls_count_total"));
                final int messageCount = cursor.getInt(cursor.getColumnIndex("message_count_total"));
                final int textChatCount = cursor.getInt(cursor.getColumnIndex("text_chat_count_total"));
                final int fileAccessCount = cursor.getInt(cursor.getColumnIndex("file_access_count_total"));
                final int activeMembersCount = cursor.getInt(cursor.getColumnIndex("active_members_count"));
                final int allMembersCount = cursor.getInt(cursor.getColumnIndex("all_members_count"));
                // display_name must be non-null and non-empty, and is_favorite must be non-null,
                // or the row cannot be classified.
                final String subheaderLetter = displayName.substring(0, 1).toUpperCase();

                // Only 'a' to 'z' count as letters here. Digits, symbols and accented initials
                // such as 'é' fall into the "#" section.
                final char firstLetter = subheaderLetter.toLowerCase().charAt(0);
                if (isFavorite.equals("Y")) {
                    if (favoriteSubtitleList.isEmpty()) {
                        // Added once, before the first favourite team.
                        favoriteSubtitleList.add(new TeamSubheaderItem(FAVORITE, FAVORITE));
                    }
                    favoriteSubtitleList.add(createTeamContentItem(relId, displayName, typeIdent,
                            isFavorite, isClientDefault, callsCount, messageCount, textChatCount,
                            fileAccessCount, activeMembersCount, allMembersCount, FAVORITE));
                } else if (firstLetter >= 'a' && firstLetter <= 'z') {
                    // if there is no such occurrence before
                    if (nameSubtitleList.isEmpty() || !nameSubtitleList.get(nameSubtitleList.size() -
                            1).getSubheaderLetter().equals(subheaderLetter)) {
                        // For example, teams Alpha, Apex, Beta produce A, Alpha, Apex, B, Beta.
                        // Unsorted input such as Alpha, Beta, Apex would produce a second A
                        // header.
                        nameSubtitleList.add(new TeamSubheaderItem(subheaderLetter, subheaderLetter));
                    }

                    nameSubtitleList.add(createTeamContentItem(relId, displayName, typeIdent,
                            isFavorite, isClientDefault, callsCount, messageCount, textChatCount,
                            fileAccessCount, activeMembersCount, allMembersCount, subheaderLetter));
                } else {
                    // if this is the first non-letter occurrence
                    if (nonNameSubtitleList.isEmpty()) {
                        nonNameSubtitleList.add(new TeamSubheaderItem(NON_NAME_SUBTITLE,
                                NON_NAME_SUBTITLE));
                    }

                    nonNameSubtitleList.add(createTeamContentItem(relId, displayName, typeIdent,
                            isFavorite, isClientDefault, callsCount, messageCount, textChatCount,
                            fileAccessCount, activeMembersCount, allMembersCount, NON_NAME_SUBTITLE));
                }
            } while (cursor.moveToNext());
        }

        // After this prepend, inserting at index favourites.size() places the "#" block directly
        // after the favourites and ahead of the letter sections.
        nameSubtitleList.addAll(0, favoriteSubtitleList);
        nameSubtitleList.addAll(favoriteSubtitleList.size(), nonNameSubtitleList);

        return nameSubtitleList;
    }

    @NonNull
    private TeamContentItem createTeamContentItem(final String relId,
                                                  final String displayName,
                                                  final String typeIdent,
                                                  final String isFavorite,
                                                  final String isClientDefault,
                                                  final int callsCount,
                                                  final int messageCount,
                                                  final int textChatCount,
                                                  final int fileAccessCount,
                                                  final int activeMembersCount,
                                                  final int allMembersCount,
                                                  @NonNull final String subheaderLetter) {
        // Team content items keep their section key next to the team data, so each row knows which
        // subheader it sits under.
        return new TeamContentItem(new Team(relId, displayName, typeIdent, isFavorite, isClientDefault,
                callsCount, messageCount, textChatCount, fileAccessCount, activeMembersCount,
                allMembersCount), subheaderLetter);
    }

    /**
     * Returns a mutable ArrayList, which is empty for a null or empty cursor. Each row needs
     * personal_name and is_online columns.
     */
    @NonNull
    public ArrayList<TeamUser> toTeamUserList(@Nullable final Cursor cursor) {
        final ArrayList<TeamUser> teamUsers = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {

                final String personalName = cursor.getString(cursor.getColumnIndex("personal_name"));
                final int isOnline = cursor.getInt(cursor.getColumnIndex("is_online"));

                // Rows keep cursor order, and no headers are inserted.
                teamUsers.add(new TeamUser(personalName, isOnline));
            } while (cursor.moveToNext());
        }

        return teamUsers;
    }
}
