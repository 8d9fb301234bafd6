/*
 * Pager adapter for the preview screen: it builds one PreviewFragment per PreviewItem in
 * mPreviewItems, passing the current open-from flags, and registers each fragment with mObservers
 * so updateFragments can reach it. Because getItemPosition always answers POSITION_NONE, each
 * notifyDataSetChanged after addPreviewItems, removeItem or updateItem makes the pager discard its
 * pages and rebuild them from the current list. The flags are read only when a page is built, so a
 * flag set later affects only pages built after that.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;

import java.util.ArrayList;
import java.util.Observable;

public class PreviewFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<PreviewItem> mPreviewItems;
    private boolean isOpenFromEmail;
    private boolean isOpenFromChat;
    private boolean isOpenFromFileInfo;
    private boolean isOpenFromManagedOfflineFiles;
    private boolean isOpenFromQuickEmail;
    private boolean isOpenFromVersionHistory;
    private boolean isOpenFromVault;
    private boolean isOpenFromVersionedCreated;
    /**
     * Built fragments register here, and leave again in destroyItem, so updateFragments reaches
     * every page that is still alive.
     */
    private Observable mObservers;

    public PreviewFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mPreviewItems = new ArrayList<>();
        mObservers = new PreviewFragmentOdservable();
    }


    @Override
    public Fragment getItem(int position) {
        // Position must lie in 0..getCount()-1, otherwise ArrayList.get throws
        // IndexOutOfBoundsException.
        PreviewFragment previewFragment = PreviewFragment.newInstance(mPreviewItems.get(position), isOpenFromEmail, isOpenFromChat, isOpenFromManagedOfflineFiles, isOpenFromQuickEmail, isOpenFromVersionHistory, isOpenFromVault, isOpenFromFileInfo, isOpenFromVersionedCreated);

        if (previewFragment != null) {
            mObservers.addObserver(previewFragment);
        }

        return previewFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PreviewFragment) {
            // Unregistering before the superclass destroys the page keeps updateFragments from
            // reaching a fragment the pager has dropped.
            mObservers.deleteObserver((PreviewFragment) object);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mPreviewItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void addPreviewItems(@NonNull ArrayList<PreviewItem> previewItems) {
        // Replaces the whole list rather than appending to it.
        mPreviewItems.clear();
        mPreviewItems.addAll(previewItems);
        notifyDataSetChanged();
    }

    public void removeItem(PreviewItem previewItem) {
        // Removes the first equal item, if any; later items shift down one index, which the
        // POSITION_NONE rebuild absorbs.
        mPreviewItems.remove(previewItem);
        notifyDataSetChanged();
    }

    public int getPreviewItemPosition(PreviewItem item) {
        // Returns -1 when the item is not in the list.
        return mPreviewItems.indexOf(item);
    }

    public PreviewItem getPreviewItem(int position) {
        return mPreviewItems.get(position);
    }


    public void updateFragments() {
        // Calls the no-argument notifyObservers, so observers receive null as the update argument.
        mObservers.notifyObservers();
    }

    public void setOpenFromEmail(boolean openFromEmail) {
        isOpenFromEmail = openFromEmail;
    }

    public void setOpenFromChat(boolean openFromChat) {
        isOpenFromChat = openFromChat;
    }

    public void setOpenFromManagedOfflineFiles(boolean openFromManagedOfflineFiles) {
        this.isOpenFromManagedOfflineFiles = openFromManagedOfflineFiles;
    }

    public void setOpenFromQuickEmail(boolean openFromQuickEmail) {
        isOpenFromQuickEmail = openFromQuickEmail;
    }

    public void setOpenFromVersionHistory(boolean openFromVersionHistory) {
        this.isOpenFromVersionHistory = openFromVersionHistory;
    }

    public boolean isOpenFromVersionHistory() {
        return isOpenFromVersionHistory;
    }

    public void setOpenFromVault(boolean openFromVault) {
        isOpenFromVault = openFromVault;
    }

    public boolean isOpenFromVault() {
        return isOpenFromVault;
    }

    public void setOpenFromFileInfo(boolean openFromFileInfo) {
        isOpenFromFileInfo = openFromFileInfo;
    }

    public void setOpenFromVersionedCreated(boolean openFromVersionedCreated) {
        isOpenFromVersionedCreated = openFromVersionedCreated;
    }

    public void updateItem(int position, @Nullable String data) {
        // Sets the local path of the item at position, where null is allowed, then forces a
        // rebuild so the page picks up the new path; a position out of range throws
        // IndexOutOfBoundsException.
        mPreviewItems.get(position).setLocalPath(data);
        notifyDataSetChanged();
    }
}
