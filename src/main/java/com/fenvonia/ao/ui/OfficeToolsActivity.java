/*
 * Fills the form from the relationship members table and the stored preferences, then onClick
 * checks the fields and hands the request to AOService with a progress indicator shown. The
 * outcome comes back as an event bus event to one of the three subscriber methods, and each of
 * them dismisses that progress indicator. The invitee list is read once in onCreate and sent
 * unchanged with every invitation.
 */
package com.fenvonia.ao.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.io.models.ResultSuccess;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The office tools of the picked relationship (hub action 6): schedules a meeting with its other
 * members. Start and end are typed in local time and sent as UTC epoch seconds; the server's
 * answer is shown below the form.
 */
public class OfficeToolsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both to prefill the times and to parse them, so prefilled text always parses.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Serves both for rounding up to the next hour and as the default meeting length.
     */
    private static final long HOUR_MILLIS = 3600000L;

    /**
     * Filled only by loadInvitedUsers, which appends and is called only from onCreate, so the list
     * is not duplicated.
     */
    private final ArrayList<InvitedUserInfo> mInvitedUsers = new ArrayList<>();
    private EditText mEtSummary;
    private EditText mEtDescription;
    private EditText mEtStart;
    private EditText mEtEnd;
    private Button mBtnSend;
    private TextView mTvAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_tools);
        setActionBarTitle(getString(R.string.st_ao_nav_btn_office_tools_text));

        mEtSummary = (EditText) findViewById(R.id.et_meeting_summary);
        mEtDescription = (EditText) findViewById(R.id.et_meeting_description);
        mEtStart = (EditText) findViewById(R.id.et_meeting_start);
        mEtEnd = (EditText) findViewById(R.id.et_meeting_end);
        mBtnSend = (Button) findViewById(R.id.btn_send_meeting_invitation);
        mTvAnswer = (TextView) findViewById(R.id.tv_meeting_answer);
        mBtnSend.setOnClickListener(this);

        // The next full hour, for an hour.
        final long start = (System.currentTimeMillis() / HOUR_MILLIS + 1) * HOUR_MILLIS;
        final SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        // Formats in the device's default time zone, as parsing does, so an unedited prefill
        // returns the same instant; at 10:25, start shows 11:00 and end 12:00 in a zone with a
        // whole-hour offset.
        mEtStart.setText(format.format(start));
        mEtEnd.setText(format.format(start + HOUR_MILLIS));

        ((TextView) findViewById(R.id.tv_meeting_invitees)).setText(String.format(
                getLocalisedString(R.string.misc_meeting_invitees), loadInvitedUsers()));
        applyTheme(null);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        // The argument is ignored, which is why onCreate can pass null.
        mThemeManager.applyThemeRoundedBtns(mBtnSend);
    }

    /**
     * The picked relationship's members but the user, as invitees; returns their names.
     */
    private String loadInvitedUsers() {
        final StringBuilder names = new StringBuilder();
        // Members of the picked relationship, leaving out managed members and the user's own name
        // (bound through the placeholder), sorted by personal name.
        final Cursor cursor = getContentResolver().query(AoContract.RelationshipMembersContract
                        .buildRelationMembersUri(PrefsUtils.getPickedRelationshipId(), false), null,
                "managed = 0 AND user_name != ?", new String[]{PrefsUtils.getSystemUserName()}, "personal_name");
        // With a null or empty cursor the list stays empty and the returned names are an empty
        // string.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final InvitedUserInfo user = new InvitedUserInfo(cursor.getString(cursor.getColumnIndex("user_name")),
                        cursor.getString(cursor.getColumnIndex("personal_name")),
                        cursor.getString(cursor.getColumnIndex("email")), null, false);
                mInvitedUsers.add(user);
                // No separator goes before the first name, so two members give "A, B".
                names.append(names.length() == 0 ? "" : ", ").append(user.getPersonalName());
            }
            cursor.close();
        }
        return names.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_send_meeting_invitation) {
            return;
        }
        ActivityUtils.hideKeyboard(this);
        final String summary = mEtSummary.getText().toString().trim();
        // Both times are parsed before the summary check, so a single click marks every bad field
        // at once.
        final String start = toUtcSeconds(mEtStart);
        final String end = toUtcSeconds(mEtEnd);
        if (TextUtils.isEmpty(summary)) {
            mEtSummary.setError(getLocalisedString(R.string.misc_meeting_summary_is_empty));
            return;
        }
        if (start == null || end == null) {
            return;
        }
        // Clears the old summary error and the previous answer before the new request.
        mEtSummary.setError(null);
        mTvAnswer.setText(null);
        ProgressManager.show(this);
        AOService.sendMeetingInvitation(this, PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), start,
                end, summary, mEtDescription.getText().toString().trim(), PrefsUtils.getPickedRelationshipName(),
                mInvitedUsers);
    }

    /**
     * The field's local time as UTC epoch seconds, or null, with the field marked, when it is not
     * a time.
     */
    private String toUtcSeconds(EditText field) {
        final SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        // Non-lenient, so an input such as a 13th month or minute 61 fails instead of rolling
        // over.
        format.setLenient(false);
        try {
            // Cleared first, so a corrected field loses its earlier mark.
            field.setError(null);
            // Epoch milliseconds divided by 1000 with integer division, so 1700000000999 ms
            // becomes "1700000000".
            return String.valueOf(format.parse(field.getText().toString().trim()).getTime() / 1000);
        } catch (ParseException e) {
            field.setError(getLocalisedString(R.string.misc_meeting_time_format));
            return null;
        }
    }

    @Subscribe
    public void onMeetingInvitationSent(ResultSuccess result) {
        ProgressManager.dismiss();
        // The server's message replaces the emptied answer text below the form.
        mTvAnswer.setText(result.successMsg);
    }

    @Subscribe
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        // Removing the sticky event stops it from being delivered again to a later subscriber.
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        showConnectionError(R.string.n_check_connection_msg);
    }

    @Subscribe
    public void onRequestFailed(FailedResultEvent event) {
        // Same handling as a connection error, but shows the message carried by the event.
        BusProvider.getInstance().removeStickyEvent(event);
        ProgressManager.dismiss();
        showErrorWithoutAction(event.getErrorMessage());
    }
}
