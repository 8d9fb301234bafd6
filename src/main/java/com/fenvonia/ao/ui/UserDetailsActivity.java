package com.fenvonia.ao.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.Utils;

/**
 * Shows a managed user from the local users table: the one named by "ARG_NAME", or nothing when
 * ManagedUsersFragment opens it without a name (its add button).
 */
public class UserDetailsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    // Same order as USER_LABELS.
    private static final String[] USER_COLUMNS = {"personal_name", "user_name", "user_role_name", "email", "second_email"};
    private static final int[] USER_LABELS = {R.string.ac_name, R.string.ac_username, R.string.misc_user_role,
            R.string.ac_email, R.string.ac_second_email};

    private String mUserName;
    private TextView[] mTvValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserName = getIntent().getStringExtra("ARG_NAME");
        setActionBarTitle(getString(TextUtils.isEmpty(mUserName) ? R.string.misc_new_user : R.string.ac_users));

        final LinearLayout llFields = new LinearLayout(this);
        llFields.setOrientation(LinearLayout.VERTICAL);
        final int padding = Utils.dpToPx(16);
        llFields.setPadding(padding, padding, padding, padding);
        mTvValues = new TextView[USER_COLUMNS.length];
        for (int i = 0; i < USER_COLUMNS.length; i++) {
            final TextView tvLabel = new TextView(this);
            tvLabel.setText(getLocalisedString(USER_LABELS[i]));
            llFields.addView(tvLabel);
            mTvValues[i] = new TextView(this);
            mTvValues[i].setPadding(0, 0, 0, padding);
            llFields.addView(mTvValues[i]);
        }

        final ScrollView svContent = new ScrollView(this);
        svContent.addView(llFields);
        setContentView(svContent);

        if (!TextUtils.isEmpty(mUserName)) {
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, AoContract.UsersContract.buildUserUri(mUserName), USER_COLUMNS, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || !data.moveToFirst()) {
            return;
        }
        for (int i = 0; i < USER_COLUMNS.length; i++) {
            mTvValues[i].setText(data.getString(data.getColumnIndex(USER_COLUMNS[i])));
        }
        final String personalName = data.getString(data.getColumnIndex("personal_name"));
        if (!TextUtils.isEmpty(personalName)) {
            setActionBarTitle(personalName);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
