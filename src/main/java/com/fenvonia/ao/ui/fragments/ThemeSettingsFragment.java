/*
 * Lets the user edit the company theme's six colors, its three logos and the logo opacity, split
 * over three tabs. The tab group and logo spinner only switch which panel is visible, while color
 * fields open a picker, info links open explanatory dialogs, and the buttons send update, reset or
 * logo-upload requests through AOService. Those requests report back as EventBus events, and most
 * handlers then fetch the company theme again. applyTheme repaints every control from the shared
 * ThemeManager, so what the screen shows is whatever that manager holds. A save-or-discard dialog
 * sends its answer back to onActivityResult, which acts on it and then closes the activity.
 */
package com.fenvonia.ao.ui.fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.ColorPickerDialog;
import com.fenvonia.ao.eventbus.themingevents.EditCompanyConfSettings;
import com.fenvonia.ao.eventbus.themingevents.EditCompanyThemeEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.themingevents.LogoDownloadedEvent;
import com.fenvonia.ao.eventbus.themingevents.ResetCompanyConfToDefault;
import com.fenvonia.ao.eventbus.themingevents.ResetCompanyThemeEvent;
import com.fenvonia.ao.eventbus.themingevents.UploadCompanyLogoEvent;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.ColorUtils;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.network.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

public class ThemeSettingsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    private final String TAG = ThemeSettingsFragment.class.getSimpleName();

    /**
     * Spinner positions, in the order of the R.array.logo_navigation entries; onItemSelected maps
     * position 0, 1 and 2 to LogoType M, S and T.
     */
    private static final int MAIN_LOGO = 0;
    private static final int SMALL_LOGO = 1;
    private static final int THUMBNAIL_LOGO = 2;

    // UI
    private View mRoot;
    private View mVStyles;
    private View mVLogos;
    private View mVSettings;

    private View mVMainLogo;
    private View mVSmallLogo;
    private View mVThumbnailLogo;

    private ImageView mIvMainLogo;
    private ImageView mIvSmallLogo;
    private ImageView mIvThumbnailLogo;

    // Styles
    private TextView mTvBorderColor;
    private TextView mTvIconAndDescriptionColor;
    private TextView mTvDisabledColor;
    private TextView mTvNavBtnHighlightColor;
    private TextView mTvSliderRangeBgColor;
    private TextView mTvWidgetHoverBtnColor;

    // Logo
    private SeekBar mSbLogoOpacity;
    /**
     * Logo slot that the next upload targets; onItemSelected sets it and onActivityResult passes
     * it to uploadCompanyLogo. It stays null until the spinner reports a selection.
     */
    private ThemeManager.LogoType mPickedLogoType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The manager must be fetched before inflation work finishes, because the applyTheme call
        // at the end of this method reads every color and the logo alpha from it.
        mThemeManager = AOApplication.getApplication(getActivity()).getThemeManager();

        mRoot = inflater.inflate(R.layout.fragment_theme_settings, container, false);

        RadioGroup rgTopTabs = (RadioGroup) mRoot.findViewById(R.id.rg_top_tabs_theme);
        rgTopTabs.setOnCheckedChangeListener(this);

        mRoot.findViewById(R.id.tv_border_color_info).setOnClickListener(this);
        mTvBorderColor = (TextView) mRoot.findViewById(R.id.tv_border_color_edit);
        mTvBorderColor.setOnClickListener(this);

        mRoot.findViewById(R.id.tv_color_info).setOnClickListener(this);
        mTvIconAndDescriptionColor = (TextView) mRoot.findViewById(R.id.tv_color_edit);
        mTvIconAndDescriptionColor.setOnClickListener(this);

        mRoot.findViewById(R.id.tv_disabled_color_info).setOnClickListener(this);
        mTvDisabledColor = (TextView) mRoot.findViewById(R.id.tv_disabled_color_edit);
        mTvDisabledColor.setOnClickListener(this);

        mRoot.findViewById(R.id.tv_nav_btn_highlight_color_info).setOnClickListener(this);
        mTvNavBtnHighlightColor = (TextView) mRoot.findViewById(R.id.tv_nav_btn_highlight_color_edit);
        mTvNavBtnHighlightColor.setOnClickListener(this);

        mRoot.findViewById(R.id.tv_slider_bg_color_info).setOnClickListener(this);
        mTvSliderRangeBgColor = (TextView) mRoot.findViewById(R.id.tv_slider_bg_color_edit);
        mTvSliderRangeBgColor.setOnClickListener(this);

        mRoot.findViewById(R.id.tv_widget_hover_bg_color_info).setOnClickListener(this);
        mTvWidgetHoverBtnColor = (TextView) mRoot.findViewById(R.id.tv_widget_hover_bg_color_edit);
        mTvWidgetHoverBtnColor.setOnClickListener(this);

        mRoot.findViewById(R.id.btn_update_theme).setOnClickListener(this);
        mRoot.findViewById(R.id.btn_reset_theme).setOnClickListener(this);

        mRoot.findViewById(R.id.btn_choose_file).setOnClickListener(this);

        mSbLogoOpacity = (SeekBar) mRoot.findViewById(R.id.sb_logo_opacity);
        mSbLogoOpacity.setOnSeekBarChangeListener(this);

        mRoot.findViewById(R.id.tv_logo_opacity_info).setOnClickListener(this);

        mVStyles = mRoot.findViewById(R.id.ll_styles);
        mVLogos = mRoot.findViewById(R.id.ll_logos);
        mVSettings = mRoot.findViewById(R.id.ll_settings);

        // Logos
        mVMainLogo = mRoot.findViewById(R.id.ll_main_logo);
        mIvMainLogo = (ImageView) mRoot.findViewById(R.id.iv_main_logo);

        mVSmallLogo = mRoot.findViewById(R.id.ll_small_logo);
        mIvSmallLogo = (ImageView) mRoot.findViewById(R.id.iv_small_logo);

        mVThumbnailLogo = mRoot.findViewById(R.id.ll_thumbnail_logo);
        mIvThumbnailLogo = (ImageView) mRoot.findViewById(R.id.iv_thumbnail_logo);

        Spinner spLogoNavigation = (Spinner) mRoot.findViewById(R.id.sp_logo_navigation);
        spLogoNavigation.setOnItemSelectedListener(this);
        // getStringArray hands back the array that this loop rewrites in place, so each entry is
        // swapped for its localised text before the adapter sees it.
        String[] items = getResources().getStringArray(R.array.logo_navigation);
        for (int i = 0; i < items.length; i++) {
            items[i] = getLocalisedString(items[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.view_user_type_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLogoNavigation.setAdapter(adapter);

        TextView tvTitle = (TextView) mRoot.findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml(getLocalisedString(R.string.n_theme_settings_title)));
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

        // The event argument is not read by applyTheme, so null is passed just to fill the fresh
        // views from the manager's current values.
        applyTheme(null);

        return mRoot;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each known tab id leaves exactly one of the three panels visible. An id not listed here
        // changes nothing.
        switch (checkedId) {
            case R.id.rbtn_styles:
                mVStyles.setVisibility(View.VISIBLE);
                mVLogos.setVisibility(View.GONE);
                mVSettings.setVisibility(View.GONE);
                break;
            case R.id.rbtn_logos:
                mVStyles.setVisibility(View.GONE);
                mVLogos.setVisibility(View.VISIBLE);
                mVSettings.setVisibility(View.GONE);
                break;
            case R.id.rbtn_settings:
                mVStyles.setVisibility(View.GONE);
                mVLogos.setVisibility(View.GONE);
                mVSettings.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Besides showing only the chosen logo's preview, this records which logo slot a later
        // file upload will replace.
        switch (position) {
            case MAIN_LOGO:
                mVMainLogo.setVisibility(View.VISIBLE);
                mVSmallLogo.setVisibility(View.GONE);
                mVThumbnailLogo.setVisibility(View.GONE);
                mPickedLogoType = ThemeManager.LogoType.M;
                break;
            case SMALL_LOGO:
                mVMainLogo.setVisibility(View.GONE);
                mVSmallLogo.setVisibility(View.VISIBLE);
                mVThumbnailLogo.setVisibility(View.GONE);
                mPickedLogoType = ThemeManager.LogoType.S;
                break;
            case THUMBNAIL_LOGO:
                mVMainLogo.setVisibility(View.GONE);
                mVSmallLogo.setVisibility(View.GONE);
                mVThumbnailLogo.setVisibility(View.VISIBLE);
                mPickedLogoType = ThemeManager.LogoType.T;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // -1 means no color field was tapped. Each edit case stores the tapped view's id here, and
        // the picker is opened after the switch only when the value has changed.
        int colorType = -1;
        switch (v.getId()) {
            case R.id.tv_border_color_info:
                showThemeColorInfoDialog(R.layout.dialog_border_color_info, R.string.theme_color_border);
                break;
            case R.id.tv_color_info:
                showThemeColorInfoDialog(R.layout.dialog_color_info, R.string.theme_color_primary_text);
                break;
            case R.id.tv_disabled_color_info:
                showThemeColorInfoDialog(R.layout.dialog_color_disabled_info, R.string.theme_color_disabled);
                break;
            case R.id.tv_nav_btn_highlight_color_info:
                showThemeColorInfoDialog(R.layout.dialog_color_nav_btn_highlight_info, R.string.theme_color_primary_bg);
                break;
            case R.id.tv_slider_bg_color_info:
                showThemeColorInfoDialog(R.layout.dialog_slider_bg_color_info, R.string.theme_color_slider_bg);
                break;
            case R.id.tv_widget_hover_bg_color_info:
                showThemeColorInfoDialog(R.layout.dialog_widget_hover_bg_color_info, R.string.theme_color_bg_on_hover);
                break;
            case R.id.tv_border_color_edit:
                colorType = R.id.tv_border_color_edit;
                break;
            case R.id.tv_color_edit:
                colorType = R.id.tv_color_edit;
                break;
            case R.id.tv_disabled_color_edit:
                colorType = R.id.tv_disabled_color_edit;
                break;
            case R.id.tv_nav_btn_highlight_color_edit:
                colorType = R.id.tv_nav_btn_highlight_color_edit;
                break;
            case R.id.tv_slider_bg_color_edit:
                colorType = R.id.tv_slider_bg_color_edit;
                break;
            case R.id.tv_widget_hover_bg_color_edit:
                colorType = R.id.tv_widget_hover_bg_color_edit;
                break;
            case R.id.tv_logo_opacity_info:
                showThemeColorInfoDialog(R.layout.dialog_logo_opacity_info, R.string.theme_logo_opacity);
                break;
            case R.id.btn_update_theme:
                // The last argument is passed as null. The activity's save-prompt flag is cleared
                // after the request is queued, and reset does the same.
                AOService.editCompanyTheme(getActivity(), PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), PrefsUtils.getCompanyIdent(), null);
                ((BaseActivity) getActivity()).setShowSaveDialog(false);
                break;
            case R.id.btn_reset_theme:
                AOService.resetCompanyThemeToDefault(getActivity(), PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), PrefsUtils.getCompanyIdent());
                ((BaseActivity) getActivity()).setShowSaveDialog(false);
                break;
            case R.id.btn_choose_file:
                // The picked file is uploaded straight away in onActivityResult, so the chooser
                // opens only when a network is available. Otherwise a toast asks the user to check
                // the connection.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    IOUtils.showFileChooser(this);
                } else {
                    AoToast.makeText(getActivity(), R.string.n_check_connection_msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        if (colorType != -1) {
            ColorPickerDialog colorDialog = new ColorPickerDialog();
            colorDialog.setTargetFragment(this, 0);
            // The tapped edit view's id, as a decimal string, becomes the dialog's fragment tag,
            // and this fragment is set as its target with request code 0.
            colorDialog.show(getFragmentManager(), String.valueOf(colorType));
        }
    }

    /**
     * Builds a single-button information dialog that shows the given layout under the given
     * localised message.
     */
    private void showThemeColorInfoDialog(@LayoutRes int id, @StringRes int message) {
        DialogArgumentsBuilder dialogArgumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);
        dialogArgumentsBuilder.setMessage(message)
                .setViewLayoutId(id)
                .setPositiveButtonMessage(R.string.misc_ok);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(dialogArgumentsBuilder.getArguments());
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two results arrive here: the file chooser, which starts a logo upload, and the save
        // dialog created by showSaveDialog, which has the REQUEST_CODE_DIALOG_SAVE request code.
        if (requestCode == IOUtils.REQUEST_CODE_FILE_CHOOSER) {
            if (resultCode == getActivity().RESULT_OK) {
                // The progress indicator shown here is dismissed in uploadCompanyLogoResult, once
                // the upload event arrives.
                ProgressManager.show(getActivity());
                // The chooser's content Uri is turned into a path, parsed back into a Uri, and
                // then resolved again into the local file path that is logged and uploaded.
                Uri returnUri = Uri.parse(IOUtils.getPath(getActivity(), data.getData()));
                if (returnUri != null) {
                    String path = IOUtils.getFilePathFromUri(getActivity(), returnUri);
                    // Log access to the picked file
                    ContentValues cv = new ContentValues();
                    // The insert runs through the async query handler, so the upload call below
                    // does not wait for the log row to be written.
                    cv.put("local_path", path);
                    (new AoAsyncQueryHandler(getActivity().getContentResolver())).startInsert(AoContract.FileAccessLogContract.CONTENT_URI, cv);
                    // The file goes to whichever slot the spinner last picked, for example
                    // LogoType.S while the small-logo panel is shown.
                    AOService.uploadCompanyLogo(getActivity(), PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), PrefsUtils.getCompanyIdent(), mPickedLogoType, path);
                }
            }
        } else if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_SAVE) {
            ((BaseActivity) getActivity()).setShowSaveDialog(false);
            // Save sends the current theme to the server, and discard calls reset on the
            // ThemeManager with the activity before finish runs.
            if (resultCode == AlertDialogFragment.RESULT_OK) {
                AOService.editCompanyTheme(getActivity(), PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), PrefsUtils.getCompanyIdent(), null);
            } else {
                mThemeManager.reset(getActivity());
            }
            getActivity().finish();
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult event) {
        // Each color is shown as hex text from ColorUtils, after which
        // applyUiForColorIndicatorView styles the same six views.
        mTvBorderColor.setText(ColorUtils.intColorToHex(mThemeManager.getBorderColor()));
        mTvIconAndDescriptionColor.setText(ColorUtils.intColorToHex(mThemeManager.getColor()));
        mTvDisabledColor.setText(ColorUtils.intColorToHex(mThemeManager.getColorDisabled()));
        mTvNavBtnHighlightColor.setText(ColorUtils.intColorToHex(mThemeManager.getNavBtnHighlightColor()));
        mTvSliderRangeBgColor.setText(ColorUtils.intColorToHex(mThemeManager.getSliderRangeBgColor()));
        mTvWidgetHoverBtnColor.setText(ColorUtils.intColorToHex(mThemeManager.getWidgetHoverBgColor()));

        mThemeManager.applyUiForColorIndicatorView(mTvBorderColor,
                mTvIconAndDescriptionColor,
                mTvDisabledColor,
                mTvNavBtnHighlightColor,
                mTvSliderRangeBgColor,
                mTvWidgetHoverBtnColor);

        mThemeManager.applyThemeRoundedBtns(((TextView) mRoot.findViewById(R.id.btn_update_theme)),
                (TextView) mRoot.findViewById(R.id.btn_reset_theme),
                (TextView) mRoot.findViewById(R.id.btn_choose_file));

        mThemeManager.applyThemeBtnsSequence((RadioGroup) mRoot.findViewById(R.id.rg_top_tabs_theme));

        mThemeManager.applyThemeSlider(mSbLogoOpacity);

        // Logos
        applyLogo(new LogoDownloadedEvent(ThemeManager.LogoType.M));
        applyLogo(new LogoDownloadedEvent(ThemeManager.LogoType.S));
        applyLogo(new LogoDownloadedEvent(ThemeManager.LogoType.T));

        // The stored alpha is scaled by 100 to fit the seek bar, for example 0.4 becomes progress
        // 40. A change in progress causes onProgressChanged to run.
        mSbLogoOpacity.setProgress((int) (mThemeManager.getLogoAlpha() * 100.0F));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser flag is not checked, so programmatic changes such as the one in applyTheme
        // are written back too. The raw progress value, 0 to the bar's maximum, is passed
        // unchanged.
        mThemeManager.setLogoAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The dialog is given REQUEST_CODE_DIALOG_SAVE, so the chosen button comes back to this
     * fragment's onActivityResult, which saves or resets and then closes the activity.
     */
    public void showSaveDialog() {
        DialogArgumentsBuilder args = DialogArgumentsBuilder.builder(mLocalisationManager);
        args.setTitle(R.string.misc_save_your_changes).setPositiveButtonMessage(R.string.misc_save).setNegativeButtonMessage(R.string.misc_discard);
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(args.getArguments());
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_SAVE);
        dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    // ---------------------------------------
    // EventBus Callbacks
    // ---------------------------------------

    @Subscribe
    public void resetCompanyConfToDefaultResult(ResetCompanyConfToDefault event) {
        // Once the company configuration has been reset, the configuration settings are requested
        // again with a null last argument.
        AOService.getCompanyConfSettings(getActivity(), PrefsUtils.getUserAuthToken(), PrefsUtils.getSystemUserName(), PrefsUtils.getCompanyIdent(), null);
    }

    @Subscribe
    public void editCompanyConfSettingsResult(EditCompanyConfSettings event) {
        // After configuration settings are edited, the theme is fetched again, because those
        // settings may affect what the theme reports.
        AOService.getCompanyTheme(getActivity(), PrefsUtils.getCompanyIdent());
    }

    @Subscribe
    public void editThemeResult(EditCompanyThemeEvent event) {

    }

    @Subscribe
    public void resetThemeResult(ResetCompanyThemeEvent event) {
        // After a reset, the theme is fetched again so the screen can pick up the default values.
        AOService.getCompanyTheme(getActivity(), PrefsUtils.getCompanyIdent());
    }

    @Subscribe
    public void uploadCompanyLogoResult(UploadCompanyLogoEvent event) {
        // After an upload, the theme is fetched again, a long toast confirms success, and the
        // progress indicator shown in onActivityResult is dismissed.
        AOService.getCompanyTheme(getActivity(), PrefsUtils.getCompanyIdent());
        AoToast.makeText(getActivity(), R.string.misc_uploaded, Toast.LENGTH_LONG).show();
        ProgressManager.dismiss();
    }

    @Subscribe
    public void applyLogo(LogoDownloadedEvent event) {
        // The three checks are independent, and each event reloads only the view for its own logo
        // type. Disk and memory caching are off because a re-uploaded logo keeps the same URL and
        // would otherwise come back as the old image.
        if (ThemeManager.LogoType.M.equals(event.type)) {
            Glide.with(getActivity())
                    .load(mThemeManager.getLogoRoot() + "logo.png")
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mIvMainLogo);
        }
        if (ThemeManager.LogoType.S.equals(event.type)) {
            // Main and thumbnail logos use fixed file names under the logo root, while the small
            // logo's file name comes from ThemeManager.
            Glide.with(getActivity())
                    .load(mThemeManager.getLogoRoot() + mThemeManager.getSmallLogoLastUrlPart())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mIvSmallLogo);
        }
        if (ThemeManager.LogoType.T.equals(event.type)) {
            Glide.with(getActivity())
                    .load(mThemeManager.getLogoRoot() + "logo-thumb.png")
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mIvThumbnailLogo);
        }
    }

}
