/*
 * Tracks a draft message's subject, body and attachments, each as a DifferencePair holding an
 * initial (old) value and an edited (new) value. The setInitial* methods fill the old side and the
 * plain setters fill the new side. canSaveMessage and canSendMessage then read those pairs, using
 * all three fields when the item id is "E" and only the body otherwise. The constructor and
 * clear() both reset every pair to empty strings and fresh empty lists.
 */
package com.fenvonia.ao.utils.draft_message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class DraftMessageHelper {
    private DifferencePair<String> subjects;
    private DifferencePair<String> bodies;
    private DifferencePair<List<FileInfo>> attachments;

    public DraftMessageHelper() {
        subjects = new DifferencePair<>();
        bodies = new DifferencePair<>();
        attachments = new DifferencePair<>();
        defaultInitialization();
    }

    /**
     * FileInfos
     */

    public void setInitialAttachments(@NonNull List<FileInfo> attachments) {
        this.attachments.setOldValue(saveAttachments(this.attachments.getOldValue(), attachments));
    }

    public void setAttachments(@NonNull List<FileInfo> attachments) {
        this.attachments.setNewValue(saveAttachments(this.attachments.getNewValue(), attachments));
    }

    /**
     * Empties the list taken from the pair, copies every given attachment into it, and returns
     * that same list. The pair therefore holds a copy of the caller's list, and later edits to the
     * caller's list don't reach it.
     */
    private List<FileInfo> saveAttachments(List<FileInfo> list, @NonNull List<FileInfo> attachments) {
        list.clear();
        list.addAll(attachments);
        return list;
    }

    /**
     * Strings
     */

    public void setInitialBody(@NonNull String body) {
        bodies.setOldValue(body);
    }

    public void setBody(@NonNull String body) {
        bodies.setNewValue(body);
    }

    public void setInitialSubject(@NonNull String subject) {
        subjects.setOldValue(subject);
    }

    public void setSubject(@NonNull String subject) {
        subjects.setNewValue(subject);
    }

    /**
     * Dereferences itemId without a null check, so it must only be reached after the null guard in
     * canSaveMessage or canSendMessage.
     */
    private boolean isEmptyValues(@Nullable String itemId) {
        if (itemId.equals("E"))
            return !(subjects.hasNewValue() || bodies.hasNewValue() || attachments.hasNewValue());
        else
            return !bodies.hasNewValue();
    }

    public boolean canSaveMessage(@Nullable String itemId) {
        // The null check must stay first: the && short-circuits, so isEmptyValues and
        // hasDifference never see a null id. Saving needs both a new value and a change from the
        // initial one; sending (below) needs only a new value.
        return itemId != null && !isEmptyValues(itemId) && hasDifference(itemId);
    }

    private boolean hasDifference(@Nullable String itemId) {
        if (itemId.equals("E"))
            return subjects.hasDifference() || bodies.hasDifference() || attachments.hasDifference();
        else
            return bodies.hasDifference();
    }

    public boolean canSendMessage(@Nullable String itemId) {
        return itemId != null && !isEmptyValues(itemId);
    }

    public void clear() {
        defaultInitialization();
    }

    /**
     * Installs new ArrayList instances rather than clearing the old ones. Lists returned earlier
     * by the pair's getters are therefore detached and keep their contents.
     */
    private void defaultInitialization() {
        subjects.setNewValue("");
        subjects.setOldValue("");
        bodies.setNewValue("");
        bodies.setOldValue("");
        attachments.setNewValue(new ArrayList<>());
        attachments.setOldValue(new ArrayList<>());
    }
}
