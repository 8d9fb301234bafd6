/*
 * Shows and toggles the favorite state of one relationship through a menu star icon. The menu item
 * starts disabled, and a CursorLoader reads the stored "Y"/"N" value, then sets the icon and
 * enables the item. A tap flips the state right away in the icon and the local provider, then asks
 * AOService to change it on the server. If the bus delivers an error event, the same flip runs
 * again to undo the change. onCreate must run before onOptionsMenuCreated, and onDestroy must run
 * last.
 */
package com.fenvonia.ao.ui.delegate;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.MenuItem;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.RelationshipFavoriteIndexErrorEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipFavoriteIndexEvent;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ThemeManager;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("ConstantConditions")
public class RelationshipFavoriteIndexDelegate implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * A fixed id, so restartLoader in onOptionsMenuCreated and destroyLoader in onDestroy work on
     * the same loader.
     */
    private static final int LOADER_RELATIONSHIP_FAVORITE_INDEX = -1000;

    /**
     * The values stored in the is_favorite column; any value other than FAVORITE gets the
     * unfavorite icon.
     */
    private static final String FAVORITE = "Y";
    private static final String UNFAVORITE = "N";

    private BaseFragment mFragment;
    private MenuItem mMiFavorite;
    private String mFavoriteIndex;

    private final String mRelationshipId;

    /**
     * Built in initIcons once a ThemeManager is available, so they are null until
     * onOptionsMenuCreated runs.
     */
    private Drawable IC_STAR_FAVORITE;
    private Drawable IC_STAR_UNFAVORITE;

    public RelationshipFavoriteIndexDelegate(@NonNull String relationshipId) {
        mRelationshipId = relationshipId;
    }

    public void onCreate(@NonNull BaseFragment fragment) {
        mFragment = fragment;
        // Registering lets the @Subscribe error handler below receive server and network failures;
        // onDestroy unregisters.
        BusProvider.getInstance().register(this);
    }

    public void onOptionsMenuCreated(@NonNull MenuItem miFavorite, @NonNull ThemeManager themeManager) {
        mMiFavorite = miFavorite;
        initIcons(themeManager);
        mMiFavorite.setIcon(IC_STAR_UNFAVORITE);
        // The item stays disabled until onLoadFinished sets mFavoriteIndex, because
        // reverseFavoriteIndex calls equals on it and it starts null.
        mMiFavorite.setEnabled(false);
        mFragment.getLoaderManager().restartLoader(LOADER_RELATIONSHIP_FAVORITE_INDEX, null, this);
    }

    private void initIcons(@NonNull ThemeManager themeManager) {
        // Each selector takes the theme's disabled and normal colors, so the icon follows the
        // item's enabled state.
        IC_STAR_FAVORITE = Drawing.createDrawableSelector(mFragment.getActivity(), R.drawable.ic_star_favorite, themeManager.getColorDisabled(), themeManager.getColor());
        IC_STAR_UNFAVORITE = Drawing.createDrawableSelector(mFragment.getActivity(), R.drawable.ic_star_unfavorite, themeManager.getColorDisabled(), themeManager.getColor());
    }

    public void onDestroy() {
        // This runs before mFragment is nulled, because the loader manager is reached through the
        // fragment.
        mFragment.getLoaderManager().destroyLoader(LOADER_RELATIONSHIP_FAVORITE_INDEX);
        mFragment = null;
        mMiFavorite = null;
        BusProvider.getInstance().unregister(this);
    }

    // Methods related to favorite menu item selected
    public void onFavoriteMenuItemSelected() {
        // An optimistic update: a stored "Y" becomes "N" in the icon and the database before the
        // server answers, and an error event turns it back to "Y".
        reverseFavoriteIndex();
        setFavoriteIcon(mFavoriteIndex);
        updateFavoriteIndexInDatabase(mFavoriteIndex);
        AOService.changeRelationshipFavouriteState(mFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), mRelationshipId, mFavoriteIndex);
    }

    private void reverseFavoriteIndex() {
        mFavoriteIndex = mFavoriteIndex.equals(FAVORITE) ? UNFAVORITE : FAVORITE;
    }

    private void setFavoriteIcon(@NonNull String favoriteIndex) {
        if(favoriteIndex.equals(FAVORITE)) {
            mMiFavorite.setIcon(IC_STAR_FAVORITE);
        } else {
            mMiFavorite.setIcon(IC_STAR_UNFAVORITE);
        }
    }

    private void updateFavoriteIndexInDatabase(@NonNull String favoriteIndex) {
        Uri relationshipUri = AoContract.RelationshipsContract.buildFavoriteIndexUri(mRelationshipId);
        ContentValues cv = new ContentValues();
        cv.put("is_favorite", favoriteIndex);
        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(mFragment.getActivity().getContentResolver());
        queryHandler.startUpdate(relationshipUri, cv);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = AoContract.RelationshipsContract.buildFavoriteIndexUri(mRelationshipId);
        return new CursorLoader(mFragment.getActivity(), uri, null,
                null, null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is read; an empty cursor leaves the item disabled and the state
        // unchanged.
        if(data.moveToNext()) {
            String favoriteIndex = data.getString(data.getColumnIndex("is_favorite"));
            mFavoriteIndex = favoriteIndex;
            mMiFavorite.setEnabled(true);
            setFavoriteIcon(favoriteIndex);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Subscribe
    public void onRelationshipFavoriteIndexChangedEvent(RelationshipFavoriteIndexEvent event) {
        //No Actions...
    }

    @Subscribe
    public void onRelationshipFavoriteIndexErrorEvent(RelationshipFavoriteIndexErrorEvent event) {
        // Flipping a second time undoes the flip made in onFavoriteMenuItemSelected, and the
        // restored value is written back to the icon and the provider.
        reverseFavoriteIndex();
        setFavoriteIcon(mFavoriteIndex);
        updateFavoriteIndexInDatabase(mFavoriteIndex);

        // A network failure goes to onNetworkConnectionError; any other failure passes
        // serverErrorEvent to onRequestFailed.
        if(event.networkErrorEvent != null) {
            mFragment.onNetworkConnectionError(event.networkErrorEvent);
        } else {
            mFragment.onRequestFailed(event.serverErrorEvent);
        }
    }
}
