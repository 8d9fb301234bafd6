/*
 * Stacks three views vertically: a container of selected chips, a single-line input and a list of
 * matching chips. Each text change asks ChipDataSource for matches and refills the list. Every way
 * of choosing a chip ends in selectChip, which validates the chip, clears the input and then hands
 * the chip to the data source. The data source tells its observers: this layout first, which
 * rebuilds the chip views, then any observers added from outside. Chip padding and list height
 * both come from one row height of 56 dp.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipients field: the selected chips, one under the other (a tap removes one), an input for
 * typing, and under it the list of filterable chips matching the typed text (a tap selects one).
 * Typed text becomes a chip of its own on the keyboard's done action, on addDefaultCustomChip, or
 * when the input loses focus while the focus listener allows it. Every chip selected here is
 * checked by the chip validator.
 */
public class ChipsInputLayout extends LinearLayout {

    /**
     * Its answer is stored once, at selection, as the chip's valid flag; setting another validator
     * later does not recheck chips already selected.
     */
    public interface ChipValidator {
        boolean validate(@NonNull Chip chip);
    }

    /**
     * Called after the done action has already turned any typed text into a chip.
     */
    public interface OnChipKeyboardActionDoneListener {
        void onChipKeyboardActionDone();
    }

    public interface OnChipLayoutFocusChangeListener {
        /**
         * Called when the input loses focus.
         *
         * @return true to let the layout turn the typed text into a chip
         */
        boolean OnChipLayoutFocusChange();
    }

    public interface OnChipLayoutMinimizeFinishListener {
        /**
         * Called after the layout has handled the loss of focus.
         */
        void OnChipLayoutMinimizeFinish();
    }

    private static final int ROW_HEIGHT_DP = 56;
    /**
     * Rows the filtered list may take when less than one row of room remains below it.
     */
    private static final int MAX_ROWS_WITHOUT_ROOM = 3;

    /**
     * The text input; its position is read to scroll it into view.
     */
    public EditText mChipsInput;

    /**
     * Holds both the offered and the selected chips; the chip views and the filtered list are
     * built from it.
     */
    private final ChipDataSource mDataSource = new ChipDataSource();
    private LinearLayout mChipsContainer;
    private ListView mFilteredList;
    private FilteredChipsAdapter mFilteredAdapter;
    private ChipValidator mChipValidator;
    private OnChipKeyboardActionDoneListener mKeyboardActionDoneListener;
    private OnChipLayoutFocusChangeListener mFocusChangeListener;
    private OnChipLayoutMinimizeFinishListener mMinimizeFinishListener;
    private int mRowHeight;

    public ChipsInputLayout(Context context) {
        super(context);
        init(context);
    }

    public ChipsInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChipsInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Rounded down to whole pixels. On a screen of density 2.0, 56 dp gives 112 px, so chips
        // get 14 px vertical and 28 px horizontal padding.
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                getResources().getDisplayMetrics());

        mChipsContainer = new LinearLayout(context);
        mChipsContainer.setOrientation(VERTICAL);
        addView(mChipsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mChipsInput = new EditText(context);
        mChipsInput.setSingleLine(true);
        mChipsInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mChipsInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addView(mChipsInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFilteredList = new ListView(context);
        mFilteredAdapter = new FilteredChipsAdapter();
        mFilteredList.setAdapter(mFilteredAdapter);
        mFilteredList.setVisibility(GONE);
        // Starts hidden and one row tall; resizeFilteredList sets its real height once there are
        // matches.
        addView(mFilteredList, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));

        // Registered first, so the chips on screen are current when the other observers hear of
        // a change.
        mDataSource.addSelectionObserver(new ChipDataSource.SelectionObserver() {
            @Override
            public void onChipSelected(Chip chip) {
                refreshChipViews();
            }

            @Override
            public void onChipDeselected(Chip chip) {
                refreshChipViews();
            }
        });

        mChipsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clearing in selectChip; a blank query yields
                // no matches and so hides the list.
                showFilteredChips(mDataSource.getFilteredChips(s.toString()));
            }
        });

        mChipsInput.setOnEditorActionListener((v, actionId, event) -> {
            // Besides the done action, a key event for Enter is accepted, but only its key-down,
            // so the key-up of the same press is not handled a second time.
            boolean isEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_DONE || isEnter) {
                addDefaultCustomChip();
                if (mKeyboardActionDoneListener != null) {
                    mKeyboardActionDoneListener.onChipKeyboardActionDone();
                }
                return true;
            }
            return false;
        });

        mChipsInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // With no focus listener the text always becomes a chip; a listener can veto that
                // by returning false. The list is hidden and the minimize listener is told either
                // way.
                boolean canFormChip = mFocusChangeListener == null || mFocusChangeListener.OnChipLayoutFocusChange();
                if (canFormChip) {
                    addDefaultCustomChip();
                }
                showFilteredChips(new ArrayList<>());
                if (mMinimizeFinishListener != null) {
                    mMinimizeFinishListener.OnChipLayoutMinimizeFinish();
                }
            }
        });

        // Positions index the adapter's current list, the one last given to showFilteredChips.
        mFilteredList.setOnItemClickListener((parent, view, position, id) ->
                selectChip(mFilteredAdapter.getItem(position)));
    }

    public void setChipValidator(@Nullable ChipValidator chipValidator) {
        mChipValidator = chipValidator;
    }

    public void addSelectionObserver(@NonNull ChipDataSource.SelectionObserver observer) {
        mDataSource.addSelectionObserver(observer);
    }

    public void setOnChipKeyboardActionDoneListener(@Nullable OnChipKeyboardActionDoneListener listener) {
        mKeyboardActionDoneListener = listener;
    }

    public void setOnChipLayoutFocusChangeListener(@Nullable OnChipLayoutFocusChangeListener listener) {
        mFocusChangeListener = listener;
    }

    public void setOnChipLayoutMinimizeFinishListener(@Nullable OnChipLayoutMinimizeFinishListener listener) {
        mMinimizeFinishListener = listener;
    }

    /**
     * The chips that can be offered while typing; each becomes filterable.
     */
    public void setFilterableChipList(@NonNull List<? extends Chip> chips) {
        mDataSource.setFilterableChips(chips);
        // Re-runs the filter on the text already typed, so new matches show at once.
        showFilteredChips(mDataSource.getFilteredChips(mChipsInput.getText().toString()));
    }

    /**
     * Shows these chips as the selection without telling the selection observers.
     */
    public void setSelectedChipList(@NonNull List<? extends Chip> chips) {
        mDataSource.setSelectedChips(chips);
        // No observer runs for this replacement, so the chip views are rebuilt here.
        refreshChipViews();
    }

    /**
     * Selects a contact chip handed in from outside; the selection observers hear of it.
     */
    public void addSelectedChip(@NonNull Chip chip) {
        chip.setFilterable(true);
        selectChip(chip);
    }

    /**
     * Turns the typed text into a chip that is not filterable. Does nothing while the input is
     * empty.
     */
    public void addDefaultCustomChip() {
        if (isChipsInputEmpty()) {
            return;
        }
        // The text is read and trimmed before selectChip clears the input; for example '  x  '
        // becomes a chip titled 'x'.
        selectChip(new TextChip(mChipsInput.getText().toString().trim()));
    }

    @NonNull
    public List<Chip> getSelectedChips() {
        // This is the data source's own list, not a copy: adding to it or removing from it skips
        // the observers and the chip views.
        return mDataSource.getSelectedChips();
    }

    @NonNull
    public Chip getSelectedChipByPosition(int position) {
        // Positions follow selection order; a position outside the list throws
        // IndexOutOfBoundsException.
        return mDataSource.getSelectedChips().get(position);
    }

    public boolean isChipsInputEmpty() {
        // Whitespace alone counts as empty, so it never becomes a chip.
        return TextUtils.isEmpty(mChipsInput.getText().toString().trim());
    }

    public void setInputHint(@Nullable String hint) {
        mChipsInput.setHint(hint);
    }

    public void dispatchRequestFocusToInput() {
        mChipsInput.requestFocus();
        // requestFocus alone need not open the keyboard, so the keyboard is requested here; with
        // no input method service this step is skipped.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mChipsInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Fits the list of matching chips between its top and the bottom of the visible window (above
     * the keyboard), no taller than its rows need.
     */
    public void resizeFilteredList() {
        int count = mFilteredAdapter.getCount();
        // With no matches the list is hidden anyway, so its height is left as it was.
        if (count == 0) {
            return;
        }
        int contentHeight = count * mRowHeight;
        Rect visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);
        int[] location = new int[2];
        mFilteredList.getLocationOnScreen(location);
        // This is the room from the list's top to the bottom of the visible frame, which shrinks
        // while the keyboard is shown. With 112 px rows and 5 matches (560 px), 300 px of room
        // gives a height of 300. With 80 px of room, less than one row, the height falls back to
        // min(560, 336) = 336: three rows, even past the visible edge.
        int available = visibleFrame.bottom - location[1];
        int height = available >= mRowHeight
                ? Math.min(contentHeight, available)
                : Math.min(contentHeight, mRowHeight * MAX_ROWS_WITHOUT_ROOM);
        ViewGroup.LayoutParams params = mFilteredList.getLayoutParams();
        // Only a changed height is applied, since setLayoutParams requests a new layout pass.
        if (params.height != height) {
            params.height = height;
            mFilteredList.setLayoutParams(params);
        }
    }

    private void selectChip(@NonNull Chip chip) {
        if (mChipValidator != null) {
            // Without a validator the flag is left as it is; a new Chip starts valid.
            chip.setValid(mChipValidator.validate(chip));
        }
        // The input is cleared before the data source is told, so the text change this fires
        // filters on an empty query and hides the list before the new chip appears.
        mChipsInput.setText("");
        mDataSource.selectChip(chip);
    }

    private void showFilteredChips(@NonNull List<Chip> chips) {
        mFilteredAdapter.setChips(chips);
        mFilteredList.setVisibility(chips.isEmpty() ? GONE : VISIBLE);
        // Sized only after the adapter holds the new chips, since the height comes from their
        // count.
        resizeFilteredList();
    }

    private void refreshChipViews() {
        // Rebuilt from scratch on each call: one view per selected chip, in selection order.
        mChipsContainer.removeAllViews();
        int padding = mRowHeight / 8;
        for (final Chip chip : mDataSource.getSelectedChips()) {
            TextView chipView = new TextView(getContext());
            chipView.setText(chip.getTitle() + "  \u2715");
            chipView.setPadding(padding * 2, padding, padding * 2, padding);
            // An invalid chip is only coloured red; it stays selected and getSelectedChips still
            // returns it.
            if (!chip.isValid()) {
                chipView.setTextColor(Color.RED);
            }
            // A tap anywhere on the view deselects the chip; the data source's observer then
            // rebuilds the container without it.
            chipView.setOnClickListener(v -> mDataSource.deselectChip(chip));
            mChipsContainer.addView(chipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A chip made from typed text: its title is the text.
     */
    private static class TextChip extends Chip {
        private final String text;

        TextChip(@NonNull String text) {
            this.text = text;
        }

        @NonNull
        @Override
        public String getTitle() {
            return text;
        }

        @Nullable
        @Override
        public String getSubtitle() {
            return null;
        }
    }

    /**
     * Keeps its own list, refilled by setChips, so later changes to the list passed in do not
     * reach the rows.
     */
    private class FilteredChipsAdapter extends BaseAdapter {
        private final List<Chip> chips = new ArrayList<>();

        void setChips(@NonNull List<Chip> newChips) {
            chips.clear();
            chips.addAll(newChips);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return chips.size();
        }

        @Override
        public Chip getItem(int position) {
            return chips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; otherwise it inflates the platform two-line
            // item, with the title in text1 and the subtitle in text2.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            Chip chip = chips.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(chip.getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(chip.getSubtitle());
            return view;
        }
    }
}
