/*
 * Builds the full-width recent-activity card. It inflates its layout into this frame, colours both
 * text views from the application's theme manager, and lets callers attach a listener only to the
 * underlined "show all history" text.
 */
package com.fenvonia.ao.ui.views.contactactionslayout;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ThemeManager;

@SuppressWarnings("unused")
public class ContactActionRectangleView extends FrameLayout {

    private static final String TAG = "ContactActionRectangleView";
    private HelveticaNeueTextView mTvShowAllHistory;
    private HelveticaNeueTextView mTvRecentActivity;

    public ContactActionRectangleView(Context context) {
        this(context, null);
    }

    public ContactActionRectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactActionRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.view_contact_rectangle_action, this);
        // A clickable frame consumes touches on the card body, but no listener is set on it, so
        // only the history text reports clicks.
        setClickable(true);
        mTvRecentActivity = (HelveticaNeueTextView) findViewById(R.id.htv_contact_actions_recent_activity_title);
        mTvShowAllHistory = (HelveticaNeueTextView) findViewById(R.id.htv_contact_actions_show_all_history);

        ThemeManager themeManager = AOApplication.getApplication(context).getThemeManager();
        themeManager.applyThemeTextColor(mTvShowAllHistory);
        mTvRecentActivity.setTextColor(themeManager.getColor());
        // Underline the "show all history" link
        mTvShowAllHistory.setPaintFlags(mTvShowAllHistory.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The listener goes on the inner text view, never on this container, so ContactActionsLayout
     * receives a view it has not mapped and reports it as RECENT_ACTIVITY.
     */
    public void setShowAllHistoryClickListener(View.OnClickListener listener) {
        mTvShowAllHistory.setOnClickListener(listener);
    }
}
