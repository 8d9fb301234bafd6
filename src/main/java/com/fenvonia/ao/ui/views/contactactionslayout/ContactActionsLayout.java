/*
 * Builds seven contact actions as children of a GridLayout, in a labelled grid form or an
 * icon-only linear form chosen by a required XML attribute. populateGrid creates six round views
 * and one full-row rectangle, records each in mChildren keyed by its action constant, and adds it
 * with weighted column params. onClick maps any source view back to its key for the
 * OnActionClickListener. removeAction and recreateLayout keep mChildren and the view tree in step.
 * In linear form, onLayout keeps the layout shifted up by its own height until OverlappingBehavior
 * slides it in.
 */
package com.fenvonia.ao.ui.views.contactactionslayout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;

/**
 * Implements Grid and Linear views for Contact Actions.
 * It is:
 * - Text Chat
 * - Live Video
 * - Email
 * - Recording
 * - Vault
 * - Schedule
 * - Latest activity info
 */

public class ContactActionsLayout extends GridLayout implements View.OnClickListener {

    /*************************************
     * Definitions
     *************************************/

    private static final String TAG = "ContactActionsLayout";

    /* Number of initial Actions */
    private static final int ACTIONS_INIT_COUNT = 7;

    /* Collection for GridLayout or LinearLayout
     * Remove actions not from here but with #removeAction() due to mapping with certain views */
    static final int[] CHILDREN_TAGS = new int[]{
            ContactActionsLayout.TEXT_CHAT,
            ContactActionsLayout.LIVE_VIDEO,
            ContactActionsLayout.EMAIL,
            ContactActionsLayout.RECORDING,
            ContactActionsLayout.VAULT,
            ContactActionsLayout.SCHEDULE,
            ContactActionsLayout.RECENT_ACTIVITY,
    };

    /**
     * Source retention only: lint checks that callers pass one of the seven constants, and nothing
     * remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RECORDING, TEXT_CHAT, LIVE_VIDEO, EMAIL, VAULT, SCHEDULE, RECENT_ACTIVITY})
    public @interface ContactAction {
    }

    /*
     * LinearLayout type. Round actions show icons only, without labels
    */
    public static final int LINEAR = 2;

    /*
    * GridLayout type. Round actions show labels. The Rectangle item with Recent Activity
    * is the last one and spans all Columns
    */
    public static final int GRID = 1;

    /**
     * GRID | 1 is 1 | 1, so TEXT_CHAT is 1; the constants run 1 to 7 in CHILDREN_TAGS order, so
     * each sits at array index constant minus one.
     */
    public static final int TEXT_CHAT = GRID | 1;
    public static final int LIVE_VIDEO = 2;
    public static final int EMAIL = 3;
    public static final int RECORDING = 4;
    public static final int VAULT = 5;
    public static final int SCHEDULE = 6;
    public static final int RECENT_ACTIVITY = 7;

    /* Necessary attribute to distinguish layout inflation type */
    private static final int LAYOUT_TYPE = 0;

    /* Collection for easier identification of Views in the Layout. Key - is the Type of the Action */
    private SparseArray<View> mChildren;
    /**
     * GRID or LINEAR as read from XML; the constructor rejects 0.
     */
    private int mLayoutType;

    public interface OnActionClickListener {
        void onClick(@ContactAction int action);
    }

    private OnActionClickListener mOnActionClickListener;
    private int mOldOrientation;
    /**
     * Armed by an orientation change to skip one hiding translation in onLayout, then cleared
     * there.
     */
    private boolean shouldPreventTranslation;


    /*************************************
     * Lifecycle
     *************************************/

    public ContactActionsLayout(Context context) {
        this(context, null);
    }

    public ContactActionsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactActionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ContactActionsLayout);
        // Index 0 is the first attribute of the ContactActionsLayout styleable; the default 0
        // matches neither GRID nor LINEAR, so a missing attribute fails below.
        mLayoutType = attributes.getInt(LAYOUT_TYPE, 0);
        // Recycled before the check, so the TypedArray is returned even when the constructor
        // throws.
        attributes.recycle();

        if (mLayoutType == 0) {
            throw new IllegalArgumentException("Provide type for ContactActionsLayout");
        }

        mChildren = new SparseArray<>(ACTIONS_INIT_COUNT);
        populateGrid(mLayoutType);
        // Kept so onConfigurationChanged can tell a rotation from other configuration changes.
        mOldOrientation = getResources().getConfiguration().orientation;
    }

    private void populateGrid(int layoutType) {
        String[] labels = getResources().getStringArray(R.array.ContactActionViewLabels);
        TypedArray icons = getResources().obtainTypedArray(R.array.ContactActionViewIcons);
        // labels and icons are read at index i in step with CHILDREN_TAGS, so all three must keep
        // the same order. The rectangle at index 6 reads neither array.
        for (int i = 0; i < ACTIONS_INIT_COUNT; i++) {
            View action;
            if (CHILDREN_TAGS[i] == RECENT_ACTIVITY) {
                action = createRectangleAction();
            } else {
                action = createRoundAction(layoutType, labels[i], icons.getResourceId(i, -1));
            }
            mChildren.put(CHILDREN_TAGS[i], action);
            // The rectangle flag decides both its full-row span and its wrap-content height.
            addView(action, generateLayoutParams(layoutType, CHILDREN_TAGS[i] == RECENT_ACTIVITY));
        }
        icons.recycle();
    }

    private ContactActionRoundView createRoundAction(int layoutType, String label, @DrawableRes int icon) {
        ContactActionRoundView view = new ContactActionRoundView(getContext());
        view.setOnClickListener(this);
        view.setIcon(icon);
        // Only the grid form shows labels; in linear form the label stays GONE.
        if (layoutType == GRID) {
            view.setLabelText(label);
        }
        return view;
    }

    private View createRectangleAction() {
        ContactActionRectangleView view = new ContactActionRectangleView(getContext());
        view.setShowAllHistoryClickListener(this);
        return view;
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    /**
     * Initial LinearLayout should be invisible in the scope until the first scrollY event
     *
     * @param changed is layout changed
     * @param l       left
     * @param t       top
     * @param r       right
     * @param b       bottom
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In linear form, each layout pass moves the view up by its full height so it sits hidden
        // above its top edge. The one pass after a rotation keeps the current translation, so a
        // shown layout stays shown.
        if (mLayoutType == LINEAR) {
            if (!shouldPreventTranslation) {
                setTranslationY(-getHeight());
            } else {
                shouldPreventTranslation = false;
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only an orientation change arms the flag; other configuration changes leave the reset in
        // onLayout in force.
        if (newConfig.orientation != mOldOrientation) {
            mOldOrientation = newConfig.orientation;
            shouldPreventTranslation = true;
        }
    }

    /*************************************
     * Actions
     *************************************/

    private GridLayout.LayoutParams generateLayoutParams(int layoutType, boolean isRectangle) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Width 0 with column weight 1 lets GridLayout share the row width equally, and the
        // UNDEFINED start places children in the order they are added.
        params.width = 0;
        params.height = getContactActionViewHeight(layoutType, isRectangle);
        // The rectangle spans getColumnCount() columns, so it fills its own row. For example, with
        // 3 columns the six round actions form two rows and the rectangle a third.
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, isRectangle ? getColumnCount() : 1, 1f);
        return params;
    }

    private int getContactActionViewHeight(int layoutType, boolean isRectangle) {
        if (isRectangle) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Round actions use a fixed pixel height from the grid or linear dimension; any type
            // other than GRID takes the linear one.
            int dimenRes = layoutType == GRID ?
                    R.dimen.height_grid_contact_action_view : R.dimen.height_linear_contact_action_view;
            return getResources().getDimensionPixelSize(dimenRes);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnActionClickListener != null) {
            // indexOfValue compares by reference. The history text registered in
            // createRectangleAction is not a key's value, so a click from it falls here as
            // RECENT_ACTIVITY.
            if (mChildren.indexOfValue(v) == -1) {
                mOnActionClickListener.onClick(RECENT_ACTIVITY);
            } else {
                // keyAt turns the index back into the action constant; LIVE_VIDEO's view yields 2
                // even after other actions were removed.
                int key = mChildren.keyAt(mChildren.indexOfValue(v));
                mOnActionClickListener.onClick(key);
            }
        }
    }

    /*************************************
     * Utilities
     *************************************/

    public void removeAction(@ContactAction int action) {
        // Unknown or already removed actions give null and are ignored. Removing from both the
        // views and the map keeps onClick's lookup in line with what is shown.
        View view = mChildren.get(action);
        if (view != null) {
            removeView(view);
            mChildren.remove(action);
        }
    }

    public void removeActions(Collection<Integer> actions) {
        for (Integer action : actions) {
            removeAction(action);
        }
    }

    /**
     * Update state (enable/disable) of the Live Video action view
     *
     * @param isConnected is connection established
     */
    public void setConnectionState(boolean isConnected) {
        // LIVE_VIDEO is always built by createRoundAction, so the cast holds; after
        // removeAction(LIVE_VIDEO) this does nothing.
        View liveVideoAction = mChildren.get(LIVE_VIDEO);
        if (liveVideoAction != null) {
            ((ContactActionRoundView) liveVideoAction).enableOption(isConnected);
        }
    }

    /**
     * Rebuilds all seven children from scratch, then drops the unavailable ones. Earlier removals
     * and any disabled LIVE_VIDEO state are lost, while the click listener field is kept.
     */
    public void recreateLayout(@NonNull Collection<Integer> nonAvailableActions) {
        removeAllViews();
        mChildren.clear();
        populateGrid(mLayoutType);
        for (Integer action : nonAvailableActions) {
            removeAction(action);
        }
    }
}
