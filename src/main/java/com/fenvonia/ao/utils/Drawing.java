/*
 * Static factories for the themed text colour lists, backgrounds and tinted icons. Each selector
 * method adds its states in priority order to a StateListDrawable or ColorStateList, with
 * STATE_DEFAULT last. The rect helper builds a bordered GradientDrawable that rounds only the
 * corners on the given RoundingSide; the round helper gives fully rounded ends. Sizes are given in
 * dp and turned into pixels with the display density. Icon selectors load and tint a separate copy
 * of the drawable for each state.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;

import com.fenvonia.ao.utils.ThemeManager.RoundingSide;

/**
 * Builds the themed colour state lists, backgrounds and tinted icons. A StateListDrawable or
 * ColorStateList uses the first entry that matches, so the disabled entry comes first and the
 * default one last.
 */
public class Drawing {

    public static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

    private static final float STROKE_WIDTH_DP = 1f;
    private static final float CORNER_RADIUS_DP = 5f;
    /**
     * GradientDrawable limits a radius to half the shorter side, so this gives pill-shaped ends,
     * or a circle on a square view.
     */
    private static final float ROUND_RADIUS_PX = 10000f;

    /**
     * A negative attribute id matches when that state is absent, so this entry matches any view
     * that is not enabled. The empty STATE_DEFAULT array matches every state, which is why it must
     * come last.
     */
    private static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_DEFAULT = {};

    //region Text colours

    public static ColorStateList createColorSimpleSelector(@ColorInt int disabledColor,
                                                           @ColorInt int normalColor,
                                                           @ColorInt int pressedColor) {
        // A disabled view that is also pressed gets disabledColor, since the disabled entry is
        // checked first. normalColor is the second argument but goes in the last slot.
        return new ColorStateList(
                new int[][]{STATE_DISABLED, STATE_PRESSED, STATE_DEFAULT},
                new int[]{disabledColor, pressedColor, normalColor});
    }

    public static ColorStateList createColorCheckableSelector(@ColorInt int disabledColor,
                                                              @ColorInt int normalColor,
                                                              @ColorInt int checkedColor) {
        // A disabled checked view shows disabledColor; an enabled checked one shows checkedColor.
        return new ColorStateList(
                new int[][]{STATE_DISABLED, STATE_CHECKED, STATE_DEFAULT},
                new int[]{disabledColor, checkedColor, normalColor});
    }

    public static ColorStateList createColorSelectableSelector(@ColorInt int normalColor,
                                                               @ColorInt int selectedColor) {
        // There is no disabled entry, so a disabled view shows selectedColor or normalColor as its
        // selected state says.
        return new ColorStateList(
                new int[][]{STATE_SELECTED, STATE_DEFAULT},
                new int[]{selectedColor, normalColor});
    }

    public static ColorStateList createColorContactActionViewSelector(@ColorInt int disabledColor,
                                                                      @ColorInt int normalColor) {
        return new ColorStateList(
                new int[][]{STATE_DISABLED, STATE_DEFAULT},
                new int[]{disabledColor, normalColor});
    }
    //endregion

    //region Icons

    /**
     * The icon tinted disabledColor while disabled and normalColor otherwise.
     */
    public static Drawable createDrawableSelector(@NonNull Context context, @DrawableRes int drawableRes,
                                                  @ColorInt int disabledColor, @ColorInt int normalColor) {
        StateListDrawable states = new StateListDrawable();
        // Each tinted call loads its own copy of the resource, so the disabled and default entries
        // are separate drawables.
        states.addState(STATE_DISABLED, tinted(context, drawableRes, disabledColor));
        states.addState(STATE_DEFAULT, tinted(context, drawableRes, normalColor));
        return states;
    }

    /**
     * As the four-argument form, with pressedColor while pressed.
     */
    public static Drawable createDrawableSelector(@NonNull Context context, @DrawableRes int drawableRes,
                                                  @ColorInt int disabledColor, @ColorInt int normalColor,
                                                  @ColorInt int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_DISABLED, tinted(context, drawableRes, disabledColor));
        states.addState(STATE_PRESSED, tinted(context, drawableRes, pressedColor));
        states.addState(STATE_DEFAULT, tinted(context, drawableRes, normalColor));
        return states;
    }

    private static Drawable tinted(@NonNull Context context, @DrawableRes int drawableRes, @ColorInt int color) {
        // A fresh, mutated copy for each state, so the tints do not overwrite each other.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        // SRC_IN keeps the icon's shape and alpha and replaces its colours with the tint.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
    //endregion

    //region Rectangular backgrounds

    public static Drawable createRectSimpleRectBg(@NonNull Context context, @ColorInt int strokeColor,
                                                  @ColorInt int fillColor, @NonNull RoundingSide side) {
        return rect(context, strokeColor, fillColor, side);
    }

    public static Drawable createRectSimpleRectBgSelector(@NonNull Context context, @ColorInt int strokeColor,
                                                          @ColorInt int normalColor, @ColorInt int pressedColor,
                                                          @ColorInt int disabledColor, @NonNull RoundingSide side) {
        StateListDrawable states = new StateListDrawable();
        // The border colour is the same in every state; only the fill changes.
        states.addState(STATE_DISABLED, rect(context, strokeColor, disabledColor, side));
        states.addState(STATE_PRESSED, rect(context, strokeColor, pressedColor, side));
        states.addState(STATE_DEFAULT, rect(context, strokeColor, normalColor, side));
        return states;
    }

    /**
     * checkedColor fills a checked or selected view, so it serves radio buttons and tabs alike.
     */
    public static Drawable createRectSelectableCheckableBgSelector(@NonNull Context context, @ColorInt int strokeColor,
                                                                   @ColorInt int normalColor, @ColorInt int pressedColor,
                                                                   @ColorInt int checkedColor, @NonNull RoundingSide side) {
        StateListDrawable states = new StateListDrawable();
        // Pressed comes first, so a pressed checked view shows pressedColor. There is no disabled
        // entry, so a disabled view looks as it would when enabled.
        states.addState(STATE_PRESSED, rect(context, strokeColor, pressedColor, side));
        states.addState(STATE_CHECKED, rect(context, strokeColor, checkedColor, side));
        states.addState(STATE_SELECTED, rect(context, strokeColor, checkedColor, side));
        states.addState(STATE_DEFAULT, rect(context, strokeColor, normalColor, side));
        return states;
    }

    /**
     * A swatch of the given colour with a light grey border.
     */
    public static Drawable createColoredBg(@ColorInt int color, @NonNull Resources resources) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Math.max keeps a border at least one pixel wide; at density 0.75 one dp is 0.75 px,
        // which the int cast would cut to 0.
        drawable.setStroke(Math.max(1, (int) dp(resources, STROKE_WIDTH_DP)), Color.LTGRAY);
        // Unlike rect, all four corners are rounded, by 5 dp.
        drawable.setCornerRadius(dp(resources, CORNER_RADIUS_DP));
        return drawable;
    }

    private static GradientDrawable rect(@NonNull Context context, @ColorInt int strokeColor,
                                         @ColorInt int fillColor, @NonNull RoundingSide side) {
        Resources resources = context.getResources();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(Math.max(1, (int) dp(resources, STROKE_WIDTH_DP)), strokeColor);
        // Per-corner radii, so only the corners on the given side are rounded.
        drawable.setCornerRadii(cornerRadii(dp(resources, CORNER_RADIUS_DP), side));
        return drawable;
    }

    /**
     * Radii in the order GradientDrawable wants: top-left, top-right, bottom-right, bottom-left,
     * two values each.
     */
    private static float[] cornerRadii(float r, @NonNull RoundingSide side) {
        // Corners not on the chosen side keep radius 0 and stay square; NONE leaves all four
        // square.
        float topLeft = 0, topRight = 0, bottomRight = 0, bottomLeft = 0;
        switch (side) {
            case LEFT:
                topLeft = bottomLeft = r;
                break;
            case TOP:
                topLeft = topRight = r;
                break;
            case RIGHT:
                topRight = bottomRight = r;
                break;
            case BOTTOM:
                bottomLeft = bottomRight = r;
                break;
            case ALL:
                topLeft = topRight = bottomRight = bottomLeft = r;
                break;
            case NONE:
                break;
        }
        // Each corner is given twice, as x and y radius. LEFT with r 10 gives {10, 10, 0, 0, 0, 0,
        // 10, 10}.
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }
    //endregion

    //region Round backgrounds

    /**
     * Disabled views get disabledStrokeColor as their border.
     */
    public static Drawable createRoundSimpleBgSelector(@NonNull Context context, @ColorInt int strokeColor,
                                                       @ColorInt int disabledStrokeColor, @ColorInt int normalColor,
                                                       @ColorInt int pressedColor) {
        StateListDrawable states = new StateListDrawable();
        // Disabled views keep normalColor as fill and take only the other border.
        states.addState(STATE_DISABLED, round(context, disabledStrokeColor, normalColor));
        states.addState(STATE_PRESSED, round(context, strokeColor, pressedColor));
        states.addState(STATE_DEFAULT, round(context, strokeColor, normalColor));
        return states;
    }

    /**
     * An unchecked view has the lighter disabledStrokeColor border, a checked one strokeColor.
     */
    public static Drawable createRoundCheckableBgSelector(@NonNull Context context, @ColorInt int strokeColor,
                                                          @ColorInt int disabledStrokeColor, @ColorInt int normalColor,
                                                          @ColorInt int pressedColor, @ColorInt int checkedColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_DISABLED, round(context, disabledStrokeColor, normalColor));
        states.addState(STATE_PRESSED, round(context, strokeColor, pressedColor));
        states.addState(STATE_CHECKED, round(context, strokeColor, checkedColor));
        // The default entry matches the disabled one, so an unchecked enabled view looks the same
        // as a disabled view.
        states.addState(STATE_DEFAULT, round(context, disabledStrokeColor, normalColor));
        return states;
    }

    private static GradientDrawable round(@NonNull Context context, @ColorInt int strokeColor, @ColorInt int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(Math.max(1, (int) dp(context.getResources(), STROKE_WIDTH_DP)), strokeColor);
        // The large radius is limited to half the shorter side, giving round ends.
        drawable.setCornerRadius(ROUND_RADIUS_PX);
        return drawable;
    }
    //endregion

    private static float dp(@NonNull Resources resources, float dp) {
        // Scales dp by the display density; 5 dp at density 3 is 15 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
