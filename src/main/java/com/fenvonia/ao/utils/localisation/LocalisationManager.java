/*
 * Builds a lookup table of display strings and theme values from JSON label files bundled in the
 * app's assets. The constructor stores the Context and runs runDefaultInitialisation. That method
 * parses the base labels file, then a second file chosen by getLabelsDependingOnBuildType, and
 * hands each parsed LocalisationInfo to fillMap. fillMap copies known ids and fields into one
 * shared map whose keys are the texts of Android string resources, so callers read a value back by
 * passing the same R.string id to getValueIfExists. A lookup returns the key itself when the map
 * gives null, and addLocalisationString lets callers add entries after construction.
 */
package com.fenvonia.ao.utils.localisation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.localisation.LocalisationInfo;
import com.fenvonia.ao.utils.CustomHashMap;
import com.fenvonia.ao.utils.IOUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds one map from string-resource text to localised value; the constructor fills it and the
 * public methods read or extend it afterwards. Instances share nothing. Each constructor call
 * reads and parses the asset files again and builds its own map, so several instances repeat the
 * file work, and entries added to one through addLocalisationString are invisible to the others.
 */
public class LocalisationManager {

    /**
     * Asset paths relative to the assets root, passed to IOUtils.readFileFromAssets along with the
     * stored Context. runDefaultInitialisation reads the base labels path first and a second path
     * after it, so every put from the second file happens after the puts from the first. Changing
     * a path here changes which JSON the map is built from. Nothing checks the file name's
     * extension; the content is handed to the JSON parser as it is.
     */
    public static final String LOCALISATION_PATH_LABELS = "localisation/labels.js";
    /**
     * The suffixed paths name variant label files. getLabelsDependingOnBuildType returns this CHF
     * path for the build type "CF" and the PER path for "PL". For any other build type it returns
     * the base path, and the second pass would then parse and put the base file a second time.
     */
    public static final String LOCALISATION_PATH_LABELS_CHF = "localisation/labels_chf.js";
    public static final String LOCALISATION_PATH_LABELS_FIL = "localisation/labels_fil.js";
    public static final String LOCALISATION_PATH_LABELS_PER = "localisation/labels_per.js";
    public static final String LOCALISATION_PATH_LABELS_REC = "localisation/labels_rec.js";
    public static final String LOCALISATION_PATH_LABELS_VID = "localisation/labels_vid.js";

    /**
     * Log tag for the single Log.e call in runDefaultInitialisation, where a failed asset read or
     * JSON parse is reported rather than thrown to the caller.
     */
    private final static String TAG = "LocalisationManager";



    /**
     * All loading happens inside construction. Both asset files are read and parsed and the map is
     * filled before the constructor returns, on whatever thread calls it. An IOException during
     * that work is caught and logged, so construction still succeeds with a partly filled or empty
     * map. Any other exception thrown while filling, such as a NullPointerException from a null
     * list in the parsed data, propagates out of the constructor.
     */
    public LocalisationManager(Context context) {
        // Field initializers run before the constructor body, so the map created at the field
        // declaration is replaced here by a fresh CustomHashMap before any entry is added.
        // runDefaultInitialisation then fills this instance, and getLocalisationStringsMap hands
        // out this same object.
        this.mLocalisationStringsMap = new CustomHashMap<>();
        // The Context must be stored before runDefaultInitialisation runs, because the asset reads
        // and every key resolution in fillMap go through mContext. Swapping this line with the
        // next would make the first use of mContext throw a NullPointerException inside the
        // constructor.
        this.mContext = context;
        // Runs last so that the map and the Context both exist. Afterwards the map holds the
        // entries of every file that was read and parsed without an IOException, in the order the
        // files were processed.
        runDefaultInitialisation();
    }


    /**
     * Returns the field itself, not a copy. Entries a caller puts or removes through the returned
     * map change what getValueIfExists answers, and later fillMap or addLocalisationString calls
     * are visible through the reference the caller already holds. The keys are string-resource
     * texts, not the ids that appear in the JSON files.
     */
    public HashMap<String, String> getLocalisationStringsMap() {
        return mLocalisationStringsMap;
    }

    /**
     * Resolves a resource id through the stored Context. The returned text is the form fillMap
     * uses for its keys, so a lookup needs this text rather than the integer id. The text follows
     * the Context's current configuration, for example its locale.
     */
    private String getString(@StringRes int stringId) {
        return mContext.getString(stringId);
    }

    /**
     * Puts one entry straight into the shared map with no resource resolution, so code must
     * already be the key text that getValueIfExists will look up. After construction, this put
     * comes after all file entries. For a key a file already set, it is the later put, which with
     * HashMap put semantics replaces the file's value. Passing a null value makes later lookups of
     * code fall back to code itself.
     */
    public void addLocalisationString(String code, String value) {
        mLocalisationStringsMap.put(code, value);
    }

    @NonNull
    public String getValueIfExists(@StringRes int strRes) {
        // Turns the resource id into its key text and delegates. Example: if the resource text is
        // K and fillMap stored V under K, this returns V. If K has no entry, or its entry is null,
        // it returns K itself, so the resource's own text becomes the fallback display string. The
        // key is resolved through the same mContext that fillMap used, so both sides see the same
        // configuration.
        return getValueIfExists(mContext.getString(strRes));
    }

    /**
     * Checks whether there is a localisation strings map and if it has an entry for <code>code</code>.
     * <p/>
     * If so it return the value for <code>code</code>. If not, <code>code</code> is returned.
     *
     * @param code The code name of the localisation string. For example lOGN is Login
     * @return The value that <code>code</code> maps or <code>code</code> if not mapped
     */
    public String getValueIfExists(String code) {
        // One get covers both miss cases. A key that was never put and a key stored with a null
        // value both come back from get as null under HashMap semantics, and both take the
        // fallback on the next line. fillMap stores a null whenever its source field in the parsed
        // JSON object is null, so such keys reach the fallback.
        String localisationString = mLocalisationStringsMap.get(code);
        // Example: with the entry K mapped to V, getValueIfExists("K") returns V; with no entry
        // for Z, getValueIfExists("Z") returns "Z". The caller cannot tell a real translation from
        // a fallback by the return value alone, except by comparing it with the code it passed in.
        return localisationString != null ? localisationString : code;
    }


    // This method will read the localisation json files from the assets and fill the map with the values
    private void runDefaultInitialisation() {
        // One try block covers both files. An IOException from the first read or parse skips the
        // second file entirely. A failure on the second file leaves the entries already put from
        // the first file in place.
        try {
            // The ObjectMapper comes from the application class rather than being created here, so
            // both files are parsed with the configuration of that shared parser.
            ObjectMapper mapper = AOApplication.getJsonParser();

            // The base labels file is read into one String and filled first, so the second file's
            // puts come after its puts for any key both files set.
            String labelsFileContent = IOUtils.readFileFromAssets(mContext, LOCALISATION_PATH_LABELS);
            // Jackson binds the JSON text to LocalisationInfo here. Jackson's parse and mapping
            // exceptions are subclasses of IOException, so malformed JSON lands in the catch below
            // just like an unreadable asset, and fillMap never runs for that file.
            LocalisationInfo locInfo1 = mapper.readValue(labelsFileContent, LocalisationInfo.class);
            // Filling the first file before reading the second keeps its entries in the map even
            // if the second read or parse fails.
            fillMap(locInfo1);

            // The second path comes from getLabelsDependingOnBuildType. With the build type "CF"
            // this reads localisation/labels_chf.js.
            String labelsWithArgsFileContent = IOUtils.readFileFromAssets(mContext, getLabelsDependingOnBuildType());
            // Parsed with the same mapper into a separate LocalisationInfo. Nothing is merged at
            // the object level; the two files meet only through the puts fillMap makes into the
            // shared map.
            LocalisationInfo locInfo2 = mapper.readValue(labelsWithArgsFileContent, LocalisationInfo.class);
            // Runs after the first fillMap, so for every key both files set, this pass makes the
            // later put. With HashMap put semantics, the variant file's value replaces the base
            // value. A null field in the variant file's object also replaces a base value with
            // null, after which lookups of that key fall back to the key text.
            fillMap(locInfo2);
        } catch (IOException e) {
            // Only e.toString() is logged, which gives the exception class and message but no
            // stack trace. The exception is swallowed: the constructor finishes normally, and keys
            // that were never filled return their own key text from getValueIfExists.
            Log.e(TAG, e.toString());
        }
    }



    // The build type is fixed at build time
    private String getLabelsDependingOnBuildType() {
        // The value is assigned right here, so every call takes the same branch. Picking another
        // variant file means changing this literal.
        String buildType = "CF";
        // A String switch compares with equals, so the match is exact and case-sensitive. A value
        // such as "cf" or "CF " would reach the default branch.
        switch (buildType) {
            case "CF":
                // Trace for the current literal: "CF" matches this case, and the method returns
                // "localisation/labels_chf.js", which runDefaultInitialisation reads as its second
                // file.
                return LOCALISATION_PATH_LABELS_CHF;
            case "PL":
                // The "PL" case selects the labels_per file as the second file.
                return LOCALISATION_PATH_LABELS_PER;
            default:
                // An unmatched build type returns the base path. The constructor has already
                // parsed that file as the first one, so the second pass would put the same base
                // entries again, giving the same map contents apart from the repeated work.
                return LOCALISATION_PATH_LABELS;
        }
    }


    // === Editable ===
    // ================================================================================
    private Context mContext;
    /**
     * Declared as HashMap but holding a CustomHashMap, whose behaviour beyond HashMap's interface
     * isn't shown here. Keys are the texts of string resources obtained through mContext. Values
     * are localised strings, theme values, or composed templates, and a value can be null when its
     * source field was null.
     */
    private HashMap<String, String> mLocalisationStringsMap = new CustomHashMap<>();
    // ================================================================================


    // === Methods ===
    // ================================================================================
    public void fillMap(LocalisationInfo... localisationInfos) {
        // Each LocalisationInfo is processed completely before the next one starts, going through
        // the sections in one fixed order. For a key set by two arguments, the later argument's
        // put comes last. Calling with no arguments does nothing. A null element throws a
        // NullPointerException on its first field access, before any of its entries is put.
        for (LocalisationInfo localisationInfo : localisationInfos) {
            // staticValues has no null check here, unlike dashboardValues further down. Every
            // LocalisationInfo passed in must therefore carry a non-null staticValues list, or the
            // enhanced for loop throws a NullPointerException before any entry of that object is
            // put.
            for (LocalisationInfo.Static object : localisationInfo.staticValues) {
                // A null entry or id is skipped because a switch on a null String throws a
                // NullPointerException. Skipping keeps one incomplete entry from aborting the
                // whole fill.
                if (object == null || object.id == null) {
                    continue;
                }
                // Each recognised id selects one resource key, and the entry's placeholder field
                // becomes the value. Ids not listed here match no case, and there is no default,
                // so they are ignored without any log. If the same id appears twice in the list,
                // both puts happen, and the one later in the list is made last.
                switch (object.id) {
                    case "ao-forgot-pwd": {
                        // Keys are resolved at fill time through mContext.getString, so each key
                        // is the resource's text in the Context's configuration at that moment. A
                        // caller that looks up by a hard-coded string instead of the R.string id
                        // must use exactly that text, or the lookup misses and returns its input.
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_forgot_pwd), object.placeholder);
                        break;
                    }
                    case "ao-gen-user-pwd-reset": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_gen_user_pwd_reset), object.placeholder);
                        break;
                    }
                    case "ao-gen-user-pwd-reset-back": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_gen_user_pwd_reset_back), object.placeholder);
                        break;
                    }
                    case "ao-login-pwd-reset-request-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_login_pwd_reset_request_text), object.placeholder);
                        break;
                    }
                    // The nav-button ids from account management through received messages each
                    // fill an st_ao_nav_btn key with the matching stem. These texts come from the
                    // static list and are independent of the navigation and nativeStrings
                    // sections, which fill their own nav_ and n_ keys.
                    case "ao-nav-btn-account-management-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_account_management_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-relationships-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_relationships_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-office-tools-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_office_tools_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-dashboard-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_dashboard_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-text-chat-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_text_chat_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-vault-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_vault_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-send-msg-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_send_msg_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-make-call-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_make_call_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-history-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_history_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-join-meeting-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_join_meeting_text), object.placeholder);
                        break;
                    }
                    case "ao-nav-btn-rec-msg-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_rec_msg_text), object.placeholder);
                        break;
                    }
                    // These filter ids use underscores, while most ids above use hyphens. Each
                    // case label must match the JSON spelling character for character, because the
                    // String switch compares with equals.
                    case "filter_all": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_filter_all), object.placeholder);
                        break;
                    }
                    case "filter_missed": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_filter_missed), object.placeholder);
                        break;
                    }
                    case "filter_flagged": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_filter_flagged), object.placeholder);
                        break;
                    }
                    // ao-login-btn fills st_ao_login_btn, a key separate from misc_sign_in in the
                    // misc section. One file can fill both with different texts, and each lookup
                    // returns only its own key's value.
                    case "ao-login-btn": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_login_btn), object.placeholder);
                        break;
                    }
                    // The JSON id and the resource key are worded differently here:
                    // settings_logout_else fills st_sign_out_elsewhere, and the _hard id below
                    // fills st_sign_out_elsewhere_hard. A search by key name will not find these
                    // ids.
                    case "settings_logout_else": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_sign_out_elsewhere), object.placeholder);
                        break;
                    }
                    case "settings_logout_else_hard": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_sign_out_elsewhere_hard), object.placeholder);
                        break;
                    }
                    // SETTINGS
                    case "settings_app": {
                        // The two settings headings come from settings_app and
                        // settings_notification. Like every static id, they are matched by exact
                        // string, and a later duplicate in the same list is put again.
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_settings_app), object.placeholder);
                        break;
                    }
                    case "settings_notification": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_settings_notification), object.placeholder);
                        break;
                    }
                    // sign-out-mobile fills the plain st_sign_out key, separate from the
                    // settings_logout_else ids above, so each sign-out text needs its own JSON
                    // entry.
                    case "sign-out-mobile": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_sign_out), object.placeholder);
                        break;
                    }
                    // ao-nav-btn-theme-text sits among the settings ids but follows the
                    // st_ao_nav_btn naming of the nav buttons above; the position of a case in
                    // this switch has no effect on the result.
                    case "ao-nav-btn-theme-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_ao_nav_btn_theme_text), object.placeholder);
                        break;
                    }
                    // The id ao-login-pwd-text feeds st_reset_your_password, and feedback-mobile
                    // below feeds st_feedback_request. Neither id can be derived from its key
                    // name, so renaming a resource or a JSON id means updating this case.
                    case "ao-login-pwd-text": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_reset_your_password), object.placeholder);
                        break;
                    }
                    case "feedback-mobile": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.st_feedback_request), object.placeholder);
                        break;
                    }
                }
            }

            // THEME COLORS
            if (localisationInfo.theme != null) {
                // When theme is non-null, all seven theme keys are put, each taking its field as
                // it is. A null field becomes a null value under its key, so a second file with a
                // partial theme replaces the first file's colours for the fields it leaves null,
                // under HashMap put semantics, rather than keeping them.
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_color_border),
                    localisationInfo.theme.borderColor
                );
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_color_primary_text),
                    localisationInfo.theme.color
                );
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_color_disabled),
                    localisationInfo.theme.colorDisabled
                );
                // The navigation-button highlight colour is stored under theme_color_primary_bg.
                // The key and field names differ, so renaming either side means updating this
                // pairing.
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_color_primary_bg),
                    localisationInfo.theme.colorNavButtonHighlight
                );
                // logoAlpha goes into a map of Strings, so it is a String here, and any numeric
                // use must parse it from the returned text. If it is null, the lookup returns the
                // key text, which a parser would reject.
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_logo_opacity),
                    localisationInfo.theme.logoAlpha
                );
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_color_slider_bg),
                    localisationInfo.theme.sliderRangeBackgroundColor
                );
                // widgetHoverBackgroundColor is the last theme field. The seven puts target
                // different keys, so their order inside this block does not change the result.
                mLocalisationStringsMap.put(
                    mContext.getString(R.string.theme_color_bg_on_hover),
                    localisationInfo.theme.widgetHoverBackgroundColor
                );
            }


            // placeholders is iterated without a null check, just like staticValues. A
            // LocalisationInfo whose placeholders list is null throws here, after its static and
            // theme entries have already been put, and the exception escapes both fillMap and the
            // constructor.
            for (LocalisationInfo.Placeholder object : localisationInfo.placeholders) {
                if (object == null || object.id == null) {
                    continue;
                }

                // The same exact-match rule as for the static ids applies: the placeholder field
                // is the value, and unknown ids are dropped without notice. These keys resolve
                // from pl_ resources, separate from the st_ keys above.
                switch (object.id) {
                    case "username": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_username), object.placeholder);
                        break;
                    }
                    case "username-reset-request": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_username_reset_request), object.placeholder);
                        break;
                    }
                    // The reset-request ids and the login ids fill different keys, so the company
                    // id and username fields of the two forms each need their own JSON entry; one
                    // does not fall back to the other.
                    case "company-id-reset-request": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_company_id_reset_request), object.placeholder);
                        break;
                    }
                    case "company-ident": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_company_ident), object.placeholder);
                        break;
                    }
                    case "password": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_password), object.placeholder);
                        break;
                    }
                    case "email-address-reset-request": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_email_address_reset_request), object.placeholder);
                        break;
                    }
                    // pwd1-reset and pwd2-reset fill the new-password key and the confirm-password
                    // key, in the order of their numeric suffix.
                    case "pwd1-reset": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_password_reset), object.placeholder);
                        break;
                    }
                    case "pwd2-reset": {
                        mLocalisationStringsMap.put(mContext.getString(R.string.pl_confirm_password_reset), object.placeholder);
                        break;
                    }
                }
            }

            // Unlike the two lists above, dashboardValues is guarded, so a file without dashboard
            // entries skips this section and goes on to widgets and the rest.
            if (localisationInfo.dashboardValues != null) {
                for (LocalisationInfo.Dashboard object : localisationInfo.dashboardValues) {
                    if (object == null || object.id == null) {
                        continue;
                    }
                    // Dashboard entries carry their text in label rather than placeholder, so the
                    // value here comes from a different field than in the static and placeholder
                    // lists.
                    switch (object.id) {
                        case "mark_all_id": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_mark_all_id), object.label);
                            break;
                        }
                        case "filter_by_id": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_id), object.label);
                            break;
                        }
                        // The numbered filter options map by their id, not their position in the
                        // list: option 1 fills the email key, then call, file, chat, recordings
                        // and flagged for options 2 to 6. Reordering entries in the JSON changes
                        // nothing, but renumbering an id moves its text to another key.
                        case "filter_by_option_1": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_email), object.label);
                            break;
                        }
                        case "filter_by_option_2": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_call), object.label);
                            break;
                        }
                        case "filter_by_option_3": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_file), object.label);
                            break;
                        }
                        case "filter_by_option_4": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_chat), object.label);
                            break;
                        }
                        case "filter_by_option_5": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_recordings), object.label);
                            break;
                        }
                        case "filter_by_option_6": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_filter_by_flagged), object.label);
                            break;
                        }
                        // sort_by_label_id fills the heading key, and sort options 1 to 4 map in
                        // turn to date, flagged, type and from.
                        case "sort_by_label_id": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_sort_by_label_id), object.label);
                            break;
                        }
                        case "sort_by_option_1": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_sort_by_date), object.label);
                            break;
                        }
                        case "sort_by_option_2": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_sort_by_flagged), object.label);
                            break;
                        }
                        case "sort_by_option_3": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_sort_by_type), object.label);
                            break;
                        }
                        case "sort_by_option_4": {
                            mLocalisationStringsMap.put(mContext.getString(R.string.dash_sort_by_from), object.label);
                            break;
                        }
                    }
                }
            }

            // widgets is checked here, and each widget object again below. One null widget skips
            // only its own keys, while the other widgets are still put.
            if (localisationInfo.widgets != null) {

                // WIDGETS
                if (localisationInfo.widgets.sendMsg != null) {
                    // sendMsg contributes three entries, from its l, p and pm fields, each under
                    // its own widget_sendmsg key.
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_sendmsg_l), localisationInfo.widgets.sendMsg.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_sendmsg_p), localisationInfo.widgets.sendMsg.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_sendmsg_pm), localisationInfo.widgets.sendMsg.pm);
                }

                if (localisationInfo.widgets.recMsg != null) {
                    // recMsg is the largest widget group, with six entries. Besides l, p and pm it
                    // supplies m, al and apl.
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_recmsg_l), localisationInfo.widgets.recMsg.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_recmsg_m), localisationInfo.widgets.recMsg.m);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_recmsg_p), localisationInfo.widgets.recMsg.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_recmsg_pm), localisationInfo.widgets.recMsg.pm);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_recmsg_al), localisationInfo.widgets.recMsg.al);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_recmsg_apl), localisationInfo.widgets.recMsg.apl);
                }

                if (localisationInfo.widgets.joinMeeting != null) {
                    // joinMeeting and makeCall both supply l, p, al and apl but no pm, unlike
                    // sendMsg, textChat, vault and officeTools.
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_join_meeting_l), localisationInfo.widgets.joinMeeting.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_join_meeting_p), localisationInfo.widgets.joinMeeting.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_join_meeting_al), localisationInfo.widgets.joinMeeting.al);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_join_meeting_apl), localisationInfo.widgets.joinMeeting.apl);
                }

                if (localisationInfo.widgets.makeCall != null) {
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_make_call_l), localisationInfo.widgets.makeCall.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_make_call_p), localisationInfo.widgets.makeCall.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_make_call_al), localisationInfo.widgets.makeCall.al);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_make_call_apl), localisationInfo.widgets.makeCall.apl);
                }

                if (localisationInfo.widgets.textChat != null) {
                    // textChat, vault and officeTools have the same three-field shape as sendMsg:
                    // l, p and pm.
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_text_chat_l), localisationInfo.widgets.textChat.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_text_chat_p), localisationInfo.widgets.textChat.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_text_chat_pm), localisationInfo.widgets.textChat.pm);
                }

                if (localisationInfo.widgets.vault != null) {
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_vault_l), localisationInfo.widgets.vault.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_vault_p), localisationInfo.widgets.vault.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_vault_pm), localisationInfo.widgets.vault.pm);
                }

                if (localisationInfo.widgets.officeTools != null) {
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_office_tools_l), localisationInfo.widgets.officeTools.l);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_office_tools_p), localisationInfo.widgets.officeTools.p);
                    mLocalisationStringsMap.put(mContext.getString(R.string.widget_office_tools_pm), localisationInfo.widgets.officeTools.pm);
                }
            }

            // misc is the largest group and has a single guard for the whole block. When misc is
            // non-null, every key below is put, and any field that is null goes in as a null
            // value, which getValueIfExists turns into the key text.
            if (localisationInfo.misc != null) {
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_ok), localisationInfo.misc.ok);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_done), localisationInfo.misc.done);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_yes), localisationInfo.misc.yes);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_no), localisationInfo.misc.no);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_add), localisationInfo.misc.add);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_cancel), localisationInfo.misc.cancel);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_hide), localisationInfo.misc.hide);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_try_again), localisationInfo.misc.tryAgain);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_all), localisationInfo.misc.all);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_back), localisationInfo.misc.back);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_close), localisationInfo.misc.close);
                // Accepting a call has three separate keys, for the incoming-call prompt, the
                // accept-call button and the generic accept, so a file must set all three fields
                // for each to show a translation.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_accept_incoming_call), localisationInfo.misc.acceptIncomingCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_accept_call), localisationInfo.misc.acceptCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_accept), localisationInfo.misc.accept);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_reject), localisationInfo.misc.reject);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_ignore), localisationInfo.misc.ignore);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_sign_in), localisationInfo.misc.signIn);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_sign_out), localisationInfo.misc.signOut);
                // Key and field names differ here: misc_automatic_sign_out reads autoSignOut, and
                // misc_incorrect_pin on the next line reads pinTryAgain. A search by either name
                // alone will miss the other side of the pairing.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_automatic_sign_out), localisationInfo.misc.autoSignOut);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_incorrect_pin), localisationInfo.misc.pinTryAgain);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_invitation_sent), localisationInfo.misc.invitationSent);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_mute_mic), localisationInfo.misc.muteMic);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_date_title), localisationInfo.misc.dateTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_subject_title), localisationInfo.misc.subjectTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_read_by), localisationInfo.misc.readBy);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_type_title), localisationInfo.misc.typeTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_all), localisationInfo.misc.selectAll);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_deselect_all), localisationInfo.misc.deselectAll);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_new_folder), localisationInfo.misc.newFolder);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_delete), localisationInfo.misc.delete);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_remove_from_device), localisationInfo.misc.removeFromDevice);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_leave), localisationInfo.misc.leave);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_confirm), localisationInfo.misc.confirm);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_logout), localisationInfo.misc.logout);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_relationship), localisationInfo.misc.selectRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_multiple_areas), localisationInfo.misc.multipleAreas);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_text_message_multiple_areas), localisationInfo.misc.textMessageMultipleAreas);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_continue_title), localisationInfo.misc.continueTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_text_copied), localisationInfo.misc.textCopied);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_text_moved), localisationInfo.misc.textMoved);
                // misc_send_msg_failed reads messageSendingFailed; the key's abbreviated name
                // doesn't match the field.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_send_msg_failed), localisationInfo.misc.messageSendingFailed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_fields_cannot_be_empty), localisationInfo.misc.fieldsCannotBeEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_download), localisationInfo.misc.download);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_preview), localisationInfo.misc.preview);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_rename), localisationInfo.misc.rename);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_rename_file), localisationInfo.misc.renameFile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_name), localisationInfo.misc.name);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_mobile), localisationInfo.misc.mobile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_email), localisationInfo.misc.email);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_replaced_title), localisationInfo.misc.replacedTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_create_folder), localisationInfo.misc.createFolder);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_upload_file), localisationInfo.misc.uploadFile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_uploading_file), localisationInfo.misc.uploadingFile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_uploaded_files), localisationInfo.misc.uploadedFiles);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_uploading_files), localisationInfo.misc.uploadingFiles);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_preparing_to_stream), localisationInfo.misc.preparingToStream);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_folder_name), localisationInfo.misc.folderName);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_create), localisationInfo.misc.create);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_new_name), localisationInfo.misc.newName);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_join_meeting), localisationInfo.misc.joinMeeting);
                // The call-history keys for incoming, outgoing and missed calls and meetings, with
                // and without a message, are separate entries. Each variant needs its own JSON
                // text rather than being assembled from parts.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_incoming_call_with_message), localisationInfo.misc.incomingCallWithMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_outgoing_meeting_call), localisationInfo.misc.outgoingMeetingCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_outgoing_meeting_call_unanswered), localisationInfo.misc.outgoingMeetingCallUnanswered);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_outgoing_call), localisationInfo.misc.outgoingCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_outgoing_call_unanswered), localisationInfo.misc.outgoingCallUnanswered);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_incoming_call), localisationInfo.misc.incomingCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_incoming_meeting_call), localisationInfo.misc.incomingMeetingCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_missed_call), localisationInfo.misc.missedCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_missed_call_with_message), localisationInfo.misc.missedCallWithMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_missed_meeting), localisationInfo.misc.missedMeeting);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_missed_meeting_call), localisationInfo.misc.missedCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_missed_meeting_with_message), localisationInfo.misc.missedMeetingWithMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_outgoing_call_with_message), localisationInfo.misc.outgoingCallWithMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_renamed), localisationInfo.misc.renamed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_moved), localisationInfo.misc.moved);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_replaced), localisationInfo.misc.replaced);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_viewed), localisationInfo.misc.viewed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_uploaded), localisationInfo.misc.uploaded);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_folder), localisationInfo.misc.folder);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_created), localisationInfo.misc.created);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_sent_recording), localisationInfo.misc.sentRecording);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_unanswered), localisationInfo.misc.unanswered);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_recording), localisationInfo.misc.recording);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_open_relationship), localisationInfo.misc.openRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_open_folder), localisationInfo.misc.openFolder);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_folder_created), localisationInfo.misc.folderCreated);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_file_name), localisationInfo.misc.fileName);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_file_moved), localisationInfo.misc.fileMoved);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_folder_moved), localisationInfo.misc.folderMoved);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_vault_path), localisationInfo.misc.vaultPath);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_from), localisationInfo.misc.from);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_from), localisationInfo.misc.initiator);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_for_title), localisationInfo.misc.forTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_to), localisationInfo.misc.to);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_folder_viewed), localisationInfo.misc.folderViewed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_folder_renamed), localisationInfo.misc.folderRenamed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_file_viewed), localisationInfo.misc.fileViewed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_file_renamed), localisationInfo.misc.fileRenamed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_added_to_rel), localisationInfo.misc.userAddedToRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_busy), localisationInfo.misc.userBusy);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_left_meeting), localisationInfo.misc.leftMeeting);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_accepted_on_other_device), localisationInfo.misc.userCallWasAcceptedOnOtherDevice);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_created), localisationInfo.misc.userCreated);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_deleted), localisationInfo.misc.userDeleted);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_edited), localisationInfo.misc.userEdited);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_removed_from_rel), localisationInfo.misc.userRemovedFromRel);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_renamed), localisationInfo.misc.userRenamed);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_restored), localisationInfo.misc.userRestored);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_hide_load_media_url), localisationInfo.misc.hideLoadingMediaUrl);

                // From here on the misc puts are grouped by screen under short headings. They all
                // still read from the same misc object and sit under the single null guard above.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user_role),          localisationInfo.misc.userRole);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_sms),                localisationInfo.misc.sms);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_send),               localisationInfo.misc.send);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_record_video),       localisationInfo.misc.recordVideo);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_record_audio),       localisationInfo.misc.recordAudio);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_take_photo),         localisationInfo.misc.takePhoto);
                // The keys misc_copy_ty_another_rel and misc_move_ty_another_rel are spelled as
                // they stand in the resources, and they read copyToAnotherRel and
                // moveToAnotherRel.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_copy_ty_another_rel),localisationInfo.misc.copyToAnotherRel);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_move_ty_another_rel),localisationInfo.misc.moveToAnotherRel);
                // misc_clear_selected_files reads clearSelection, and misc_select_file further
                // down reads pleaseSelectFile; these field names don't follow their keys.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_clear_selected_files),localisationInfo.misc.clearSelection);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_delete_file),        localisationInfo.misc.deleteFile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_save_file_locally),  localisationInfo.misc.saveFileLocally);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_open_file_info),     localisationInfo.misc.openFileInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_paste),              localisationInfo.misc.paste);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_destination_folder),localisationInfo.misc.selectDestinationFolder);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_root_folder),        localisationInfo.misc.rootFolder);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_type_your_message),  localisationInfo.misc.typeYourMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_settings),           localisationInfo.misc.settings);
                // The three logo titles, main, small and thumb, fill their own keys; the
                // nativeStrings section fills different keys for its main, small and thumbnail
                // logo labels.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_logo_title_main),      localisationInfo.misc.logoTitleMain);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_logo_title_small),     localisationInfo.misc.logoTitleSmall);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_logo_title_thumb), localisationInfo.misc.logoTitleThumb);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_to_log_out),          localisationInfo.misc.toLogOut);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_to_log_out_everywhere),localisationInfo.misc.toLogOutEverywhere);
                // These four keys lack the misc_ prefix of their neighbours but still come from
                // misc: the soft and hard sign-out questions, and two sign-out-elsewhere texts
                // numbered 1 and 2.
                mLocalisationStringsMap.put(mContext.getString(R.string.soft_sign_out_question),    localisationInfo.misc.softSignOutQuestion);
                mLocalisationStringsMap.put(mContext.getString(R.string.hard_sign_out_question),    localisationInfo.misc.hardSignOutQuestion);
                mLocalisationStringsMap.put(mContext.getString(R.string.sign_out_elsewhere_1),    localisationInfo.misc.signOutElsewhere1);
                mLocalisationStringsMap.put(mContext.getString(R.string.sign_out_elsewhere_2),    localisationInfo.misc.signOutElsewhere2);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_theme),              localisationInfo.misc.theme);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_save),               localisationInfo.misc.save);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_share),              localisationInfo.misc.share);

                // Account Management
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_invite),             localisationInfo.misc.invite);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_edit_user),          localisationInfo.misc.editUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_edit),               localisationInfo.misc.edit);

                mLocalisationStringsMap.put(mContext.getString(R.string.misc_new_user),           localisationInfo.misc.newUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_edit_group),         localisationInfo.misc.editGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_new_group),          localisationInfo.misc.newGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_members),     localisationInfo.misc.selectMembers);
                // The team switcher and team info texts come in create and edit pairs, four keys
                // in all.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_create_team_switcher),   localisationInfo.misc.createTeamSwitcher);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_create_team_info),       localisationInfo.misc.createTeamInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_edit_team_switcher),     localisationInfo.misc.editTeamSwitcher);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_edit_team_info),         localisationInfo.misc.editTeamInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_change_password),    localisationInfo.misc.changePassword);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_change_pin),         localisationInfo.misc.changePin);

                // Office Tools
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_none_open),          localisationInfo.misc.noneOpen);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_old_file_name),      localisationInfo.misc.oldFileName);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_old_folder_name),    localisationInfo.misc.oldFolderName);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_listen_recording),   localisationInfo.misc.listenRecording);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_activate_relationship), localisationInfo.misc.activateRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_restore_relationship),  localisationInfo.misc.restoreRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_open_user),          localisationInfo.misc.openUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_restore_user),       localisationInfo.misc.restoreUser);

                // Content Types
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_video),              localisationInfo.misc.video);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_word),               localisationInfo.misc.word);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_excel),              localisationInfo.misc.excel);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_powerpoint),         localisationInfo.misc.powerpoint);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_pdf),                localisationInfo.misc.pdf);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_text),               localisationInfo.misc.text);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_audio),              localisationInfo.misc.audio);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_image),              localisationInfo.misc.image);

                mLocalisationStringsMap.put(mContext.getString(R.string.misc_do_you_want_to_download_file), localisationInfo.misc.doYouWantToDownloadFile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_add_promotion), localisationInfo.misc.addPromotion);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_caption), localisationInfo.misc.caption);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_url), localisationInfo.misc.url);

                // Registration
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship), localisationInfo.misc.relationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_enter_mobile), localisationInfo.misc.enterMobile);
                // misc_ao_native_build reads aoNativeBuild from the JSON like any other label, so
                // its text is whatever the file provides, or the key text if the field is null.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_ao_native_build), localisationInfo.misc.aoNativeBuild);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_initial_setup_may_take_several_minutes), localisationInfo.misc.initialSetupMayTakeSeveralMinutes);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_downloading), localisationInfo.misc.downloading);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_unknown_vault_type), localisationInfo.misc.unknownVaultType);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_file), localisationInfo.misc.pleaseSelectFile);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_save_your_changes), localisationInfo.misc.saveYourChanges);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_discard), localisationInfo.misc.discard);

                // Send Message
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_at_least_one_filter), localisationInfo.misc.selectAtLeastOneFilter);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_compile_list_of_new_contacts), localisationInfo.misc.compileListOfNewContacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_compile_list_of_members), localisationInfo.misc.compileListOfMembers);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_phone_book), localisationInfo.misc.phoneBook);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_email_is_required), localisationInfo.misc.emailIsRequired);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_select_contacts), localisationInfo.misc.selectContacts);

                //Relationship Management
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship_restored),      localisationInfo.misc.relationshipRestored);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship_reactivated),      localisationInfo.misc.relationshipReactivated);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship_edited),      localisationInfo.misc.relationshipEdited);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship_deleted),      localisationInfo.misc.relationshipDeleted);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship_deactivated),      localisationInfo.misc.relationshipDeactivated);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_relationship_created),      localisationInfo.misc.relationshipCreated);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_company_user_name_changed),      localisationInfo.misc.companyUserNameChanged);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_was_deactivated),      localisationInfo.misc.wasDeactivated);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_user),      localisationInfo.misc.user);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_was_edited),      localisationInfo.misc.wasEdited);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_stored),      localisationInfo.misc.stored);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_leave_relationship),      localisationInfo.misc.leaveRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_leave_relationship_g),      localisationInfo.misc.leaveRelationshipG);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_leave_blank_to_copy),      localisationInfo.misc.leaveBlankToCopy);
                // The two forwarding options and their SMS variants read sendCopeExternal,
                // sendInternalOnly, sendCopeExternalSms and sendInternalOnlySms. These field names
                // differ from the keys' send_message_and_forward wording, so keep the pairings
                // intact when renaming.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_send_message_and_forward_email),      localisationInfo.misc.sendCopeExternal);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_send_internal_only),      localisationInfo.misc.sendInternalOnly);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_send_message_and_forward_sms),      localisationInfo.misc.sendCopeExternalSms);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_send_internal_only_sms),      localisationInfo.misc.sendInternalOnlySms);

                // Login Screen
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_connecting),      localisationInfo.misc.connecting);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_offline),      localisationInfo.misc.offline);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_online),      localisationInfo.misc.online);
                // register_here has no misc_ prefix, though it reads misc.registerHere under the
                // same guard.
                mLocalisationStringsMap.put(mContext.getString(R.string.register_here),            localisationInfo.misc.registerHere);

                // My Area Screen
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_add_colleague),      localisationInfo.misc.addColleague);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_no_colleages),      localisationInfo.misc.noColleages);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_no_groups),      localisationInfo.misc.noGroups);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_add_group),      localisationInfo.misc.addGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_update_relationship),      localisationInfo.misc.updateRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_update_relationship_g),      localisationInfo.misc.updateRelationshipG);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_group_name),      localisationInfo.misc.groupName);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_add_new_user),      localisationInfo.misc.addNewUser);

                // Security Code
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_misc_resend_security_code),      localisationInfo.misc.resendSecurityCode);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_misc_verify_updates),      localisationInfo.misc.verifyUpdates);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_misc_security_code),      localisationInfo.misc.securityCode);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_misc_send_code),      localisationInfo.misc.sendCode);
                // hardSignOut and softSignOut fill the security-code sign-out labels; the sign-out
                // questions earlier in this block use other keys and fields.
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_misc_hard_sign_out),      localisationInfo.misc.hardSignOut);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_misc_soft_sign_out),      localisationInfo.misc.softSignOut);

                // Office Tools
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_vault_file_renamed_type),      localisationInfo.misc.vaultFileRenamedType);

                // Feedback Screen
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_submit_feedback),      localisationInfo.misc.submitFeedback);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_feedback_subject),      localisationInfo.misc.feedbackSubject);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_feedback_request),      localisationInfo.misc.feedbackRequest);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_feedback_body_instructions),      localisationInfo.misc.feedbackBodyInstructions);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_feedback_body),      localisationInfo.misc.feedbackBody);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_error_submit_feedback),      localisationInfo.misc.errorSubmitFeedback);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_success_submit_feedback),      localisationInfo.misc.successSubmitFeedback);

                // Dashboard Screen
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_subject),      localisationInfo.misc.subject);

                // Miscellaneous
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_upload_new_version),      localisationInfo.misc.uploadNewVersion);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_email_securely_deleted),      localisationInfo.misc.emailSecurelyDeleted);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_error_occurred),      localisationInfo.misc.errorOccurred);
                // The four e-sign states, requested, required, accepted and rejected, each have
                // their own misc key.
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_e_sign_requested),      localisationInfo.misc.eSignRequested);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_e_sign_required),      localisationInfo.misc.eSignRequired);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_e_sign_accepted),      localisationInfo.misc.eSignAccepted);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_e_sign_rejected),      localisationInfo.misc.eSignRejected);

                // Pin Information
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_enter_my_pin_again),      localisationInfo.misc.enterMyPinAgain);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_request_pin_reset),      localisationInfo.misc.requestPinReset);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_exit_log_in_process),      localisationInfo.misc.exitLogInProcess);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_enter_my_pin),      localisationInfo.misc.enterMyPin);
                mLocalisationStringsMap.put(mContext.getString(R.string.misc_set_my_pin),      localisationInfo.misc.setMyPin);
            }

            // accman is guarded as a unit, like misc. Inside, many labels come paired with a _p
            // key, for example ac_name with nameP, and each side of a pair reads its own field.
            if (localisationInfo.accman != null) {

                // ac_my_account, ac_groups and ac_users open the section. These keys differ from
                // the misc account-management keys, so the same word can carry two different texts
                // depending on which key a screen looks up.
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_my_account),          localisationInfo.accman.myAccount);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_groups),             localisationInfo.accman.groups);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_users),              localisationInfo.accman.users);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_update_account),     localisationInfo.accman.updateAccount);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_name),               localisationInfo.accman.name);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_name_p),             localisationInfo.accman.nameP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_username),           localisationInfo.accman.userName);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_username_p),         localisationInfo.accman.userNameP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_email),              localisationInfo.accman.email);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_email_p),            localisationInfo.accman.emailP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_mobile),             localisationInfo.accman.mobile);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_mobile_p),           localisationInfo.accman.mobileP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_second_email),       localisationInfo.accman.secondEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_second_email_p),     localisationInfo.accman.secondEmailP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_current_password),   localisationInfo.accman.currentPassword);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_current_password_p), localisationInfo.accman.currentPasswordP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_new_password),       localisationInfo.accman.newPassword);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_new_password_p),     localisationInfo.accman.newPasswordP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_confirm_password),   localisationInfo.accman.confirmPassword);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_confirm_password_p), localisationInfo.accman.confirmPasswordP);
                // The three PIN entries exist only as _p keys, with no plain title keys beside
                // them, unlike the password entries above.
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_current_pin_p),      localisationInfo.accman.currentPinP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_new_pin_p),          localisationInfo.accman.newPinP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_confirm_pin_p),      localisationInfo.accman.confirmPinP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_password),           localisationInfo.accman.password);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_password_p),         localisationInfo.accman.passwordP);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_conf_password_p),    localisationInfo.accman.confPasswordP);
                // removeFromAll, together with removeFromGroup and undoRemove further down, supply
                // the group-membership texts of this section.
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_remove_from_all),    localisationInfo.accman.removeFromAll);

                // Four group-name texts: info, hint, default group and the name label. These keys
                // are distinct from inv_group_name and misc_group_name elsewhere.
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_group_name_info),    localisationInfo.accman.groupNameInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_group_name_hint),    localisationInfo.accman.groupNameHint);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_default_group),      localisationInfo.accman.defaultGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_group_name),         localisationInfo.accman.groupName);

                mLocalisationStringsMap.put(mContext.getString(R.string.ac_passwords_do_not_match), localisationInfo.accman.newPasswordAndConfPasswordDoNotMatch);
                // The messages from here on report empty or mismatched fields. Each has its own
                // key, so every failing field needs its own JSON text.
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_password_is_empty),      localisationInfo.accman.passwordIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_email_is_empty),         localisationInfo.accman.emailIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_confirm_password_is_empty), localisationInfo.accman.confirmPasswordIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_password_changed),       localisationInfo.accman.passwordChanged);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_pin_changed),            localisationInfo.accman.pinChanged);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_account_updated),        localisationInfo.accman.accountUpdated);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_username_is_empty),      localisationInfo.accman.usernameIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_personal_name_is_empty), localisationInfo.accman.personalNameIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_please_select_company), localisationInfo.accman.pleaseSelectACompany);


                mLocalisationStringsMap.put(mContext.getString(R.string.ac_password_and_confirm_password_do_not_match), localisationInfo.accman.passwordAndConfirmPasswordDoNotMatch);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_please_select_user_role), localisationInfo.accman.pleaseSelectAUserRole);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_new_password_and_conf_password_do_not_match), localisationInfo.accman.newPasswordAndConfPasswordDoNotMatch);
                // The PIN validation texts parallel the password ones: current, new and confirm
                // empty, plus the new-versus-confirm mismatch.
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_current_pin_is_empty),    localisationInfo.accman.currentPinIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_pin_is_empty),            localisationInfo.accman.pinIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_confirm_pin_is_empty),    localisationInfo.accman.confirmPinIsEmpty);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_new_pin_and_confirm_pin_do_not_match), localisationInfo.accman.newPinAndConfirmPinDoNotMatch);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_remove_from_group),       localisationInfo.accman.removeFromGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_undo_remove),             localisationInfo.accman.undoRemove);

                mLocalisationStringsMap.put(mContext.getString(R.string.ac_create_group),       localisationInfo.accman.createGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.ac_create_new_group),   localisationInfo.accman.createNewGroup);

                // Security Code
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_may_not_have_updated),   localisationInfo.accman.mayNotHaveUpdated);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_code_required_for),      localisationInfo.accman.codeRequiredFor);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_verification_code_for),  localisationInfo.accman.verificationCodeFor);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_is_incorrect),           localisationInfo.accman.isIncorrect);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_email_fail),             localisationInfo.accman.emailCodeFail);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_recovery_email_fail),     localisationInfo.accman.recoveryEmailCodeFail);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_accman_mobile_fail),             localisationInfo.accman.mobileCodeFail);
            }

            // invite is guarded as a unit. Several keys in this section are named differently from
            // their fields, so the pairings must be read line by line.
            if (localisationInfo.invite != null) {
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_arrange_meeting),      localisationInfo.invite.arrangeMeeting);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_new_reminder),         localisationInfo.invite.newReminder);
                // inv_send_reminder reads sendMeeting, and inv_send_private_reminder reads
                // createReminder; key names and field names do not line up here.
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_send_reminder),        localisationInfo.invite.sendMeeting);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_send_private_reminder),localisationInfo.invite.createReminder);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_event),                localisationInfo.invite.event);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_description),          localisationInfo.invite.description);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_start_date),           localisationInfo.invite.startDate);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_end_date),             localisationInfo.invite.endDate);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_send_invitation),      localisationInfo.invite.sendInvitation);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_create_contacts),      localisationInfo.invite.createContacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_send),                 localisationInfo.invite.send);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_do_not_send),          localisationInfo.invite.doNotSend);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_new_group),            localisationInfo.invite.newGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_new_contacts),         localisationInfo.invite.newContacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_name_and_email),       localisationInfo.invite.nameAndEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_name_title),           localisationInfo.invite.nameTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_email_title),          localisationInfo.invite.emailTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_username_title),       localisationInfo.invite.usernameTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_type_title),           localisationInfo.invite.typeTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_email_hint),           localisationInfo.invite.emailHint);
                // Keys ending in _g read fields ending in G and pair with the plain key beside
                // them, which reads the unsuffixed field.
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_email_hint_g),         localisationInfo.invite.emailHintG);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_username_hint),        localisationInfo.invite.usernameHint);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_name_hint),            localisationInfo.invite.nameHint);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_mobile_title),         localisationInfo.invite.mobileTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_mobile_hint),          localisationInfo.invite.mobileHint);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_mobile_hint_g),        localisationInfo.invite.mobileHintG);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_create_group),         localisationInfo.invite.createGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_existing_user),        localisationInfo.invite.existingUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_new_user),             localisationInfo.invite.newUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_group_name),           localisationInfo.invite.groupName);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_group_name_hint),      localisationInfo.invite.groupNameHint);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_welcome_email_contacts),localisationInfo.invite.welcomeEmailContacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_invalid_email),        localisationInfo.invite.invalidEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_invalid_mobile),       localisationInfo.invite.invalidMobile);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_invalid_phone_and_email),localisationInfo.invite.invalidPhoneAndEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_invalid_username),      localisationInfo.invite.invalidUsername);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_add_at_least_one_member),localisationInfo.invite.addAtLeastOneMember);
                // inv_validation_error reads inviteValidationError; the key drops the field's
                // prefix.
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_validation_error),     localisationInfo.invite.inviteValidationError);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_agent),                localisationInfo.invite.agent);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_client_access),        localisationInfo.invite.clientAccess);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_client_no_access),     localisationInfo.invite.clientNoAccess);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_existing),             localisationInfo.invite.existing);
                // The count titles and empty-view texts come in group and contacts sets. The group
                // empty view has three parts and the contacts one has two, each put as a separate
                // key.
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_count_title_contacts),  localisationInfo.invite.countTitleContacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_count_title_group),    localisationInfo.invite.countTitleGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_empty_view_part1_group),localisationInfo.invite.emptyViewPart1Group);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_empty_view_part2_group),localisationInfo.invite.emptyViewPart2Group);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_empty_view_part3_group),localisationInfo.invite.emptyViewPart3Group);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_empty_view_part1_contacts),localisationInfo.invite.emptyViewPart1Contacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_empty_view_part2_contacts),localisationInfo.invite.emptyViewPart2Contacts);

                mLocalisationStringsMap.put(mContext.getString(R.string.inv_user_from_contacts),       localisationInfo.invite.userFromContacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_user_from_contacts_g),     localisationInfo.invite.userFromContactsG);
                // inv_introduction and inv_explanation read introductionNewUser and
                // explanationNewUser, and their _g pairs read the matching G fields.
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_introduction),             localisationInfo.invite.introductionNewUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_introduction_g),           localisationInfo.invite.introductionNewUserG);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_explanation),              localisationInfo.invite.explanationNewUser);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_explanation_g),            localisationInfo.invite.explanationNewUserG);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_add_contact),              localisationInfo.invite.addContact);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_add_contact_g),            localisationInfo.invite.addContactG);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_user_from_private_contact_list),localisationInfo.invite.userFromPrivateContactList);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_user_from_private_contact_list_g),localisationInfo.invite.userFromPrivateContactListG);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_empty_view_private_contact_list),localisationInfo.invite.emptyViewPrivateContactList);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_explain_group_email),           localisationInfo.invite.explainGroupEmail);
                // inv_explain_contact_email reads explainContacEmail, spelled as that field stands
                // in LocalisationInfo.
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_explain_contact_email),         localisationInfo.invite.explainContacEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_select_user_type),              localisationInfo.invite.selectUserType);
                mLocalisationStringsMap.put(mContext.getString(R.string.inv_invalid_name),              localisationInfo.invite.invalidName);
            }

            // calling is guarded as a unit; its fourteen keys use the c_ prefix.
            if (localisationInfo.calling != null) {
                mLocalisationStringsMap.put(mContext.getString(R.string.c_phone_do_not_record),     localisationInfo.calling.callPhoneDoNotRecord);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_phone_record),            localisationInfo.calling.callPhoneRecord);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_do_not_record),           localisationInfo.calling.doNotRecord);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_record),                  localisationInfo.calling.record);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_hang_up),                 localisationInfo.calling.hangUp);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_mute),                    localisationInfo.calling.mute);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_make_call),               localisationInfo.calling.makeCall);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_video_off),               localisationInfo.calling.videoOff);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_mute_mic),                localisationInfo.calling.muteMic);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_pause),                   localisationInfo.calling.pause);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_call_disconnected),       localisationInfo.calling.callDisconnected);
                // c_call_initial_error reads callAnswerError; the key and field describe the same
                // entry with different words.
                mLocalisationStringsMap.put(mContext.getString(R.string.c_call_initial_error),      localisationInfo.calling.callAnswerError);
                mLocalisationStringsMap.put(mContext.getString(R.string.c_busy),                    localisationInfo.calling.busy);
                //noinspection SpellCheckingInspection
                mLocalisationStringsMap.put(mContext.getString(R.string.c_connecting_call),         localisationInfo.calling.connectingCall);
            }

            // navigation fills seven nav_ keys. nav_colleagues reads contacts, nav_my_office reads
            // myArea and nav_invite reads inviteTitle.
            if (localisationInfo.navigation != null) {
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_groups),                    localisationInfo.navigation.groups);
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_colleagues),                localisationInfo.navigation.contacts);
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_clients),                   localisationInfo.navigation.clients);
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_my_office),                 localisationInfo.navigation.myArea);
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_invite),                    localisationInfo.navigation.inviteTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_recent),                    localisationInfo.navigation.recent);
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_relationships),             localisationInfo.navigation.relationships);
            }

            // nav_dashboard comes from tabs.notifications, not from navigation. This section runs
            // after navigation in each pass, and navigation puts no value under this key.
            if (localisationInfo.tabs != null) {
                mLocalisationStringsMap.put(mContext.getString(R.string.nav_dashboard),                  localisationInfo.tabs.notifications);
            }

            // The terms-and-conditions URL shares the string map with the labels. If it is
            // missing, getValueIfExists returns the key text, so the result is not necessarily a
            // link.
            if (localisationInfo.urls != null) {
                mLocalisationStringsMap.put(mContext.getString(R.string.url_terms_and_conditions),       localisationInfo.urls.termsAndConditions);
            }

            // logs is guarded as a unit and fills the l_ keys.
            if (localisationInfo.logs != null) {

                mLocalisationStringsMap.put(mContext.getString(R.string.l_date_time),                    localisationInfo.logs.dateTime);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_duration),                     localisationInfo.logs.duration);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_call_type),                    localisationInfo.logs.callType);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_recorded),                     localisationInfo.logs.recorded);
                // l_yes and l_no are separate from misc_yes and misc_no, so the logs section can
                // word them differently.
                mLocalisationStringsMap.put(mContext.getString(R.string.l_yes),                          localisationInfo.logs.yes);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_no),                           localisationInfo.logs.no);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_from),                         localisationInfo.logs.from);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_to),                           localisationInfo.logs.to);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_file),                         localisationInfo.logs.file);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_by),                           localisationInfo.logs.by);
                // l_for reads forWhom because for is a Java keyword and cannot be a field name.
                mLocalisationStringsMap.put(mContext.getString(R.string.l_for),                          localisationInfo.logs.forWhom);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_me),                           localisationInfo.logs.me);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_deleted),                      localisationInfo.logs.deleted);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_reply),                        localisationInfo.logs.reply);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_move_to_vault),                localisationInfo.logs.moveToVault);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_message),                      localisationInfo.logs.message);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_call_recorded),                localisationInfo.logs.callRecorded);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_participants),                 localisationInfo.logs.participants);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_non_participants),             localisationInfo.logs.nonParticipants);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_call_answered),                localisationInfo.logs.callAnswered);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_opened_by),                    localisationInfo.logs.openedBy);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_call),                         localisationInfo.logs.call);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_action_by),                    localisationInfo.logs.actionBy);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_chat),                         localisationInfo.logs.chat);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_missed_call_from),             localisationInfo.logs.missedCallFrom);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_with),                         localisationInfo.logs.with);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_action),                       localisationInfo.logs.action);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_failed_to_archive),            localisationInfo.logs.failedToArchive);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_file_being_prepared),          localisationInfo.logs.fileBeingPrepared);

                // E-sign and recording-status texts: eSigned, the email link, the warning and the
                // PC or Mac advice, then three recording availability states.
                mLocalisationStringsMap.put(mContext.getString(R.string.l_esigned),                      localisationInfo.logs.eSigned);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_link_to_esigned_email),        localisationInfo.logs.linkToESignEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_esign_warning),                localisationInfo.logs.eSignWarning);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_esign_use_pc_mac),             localisationInfo.logs.eSignUsePCMac);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_recording_available),          localisationInfo.logs.recordingAvailable);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_recording_available_soon),     localisationInfo.logs.recordingAvailableSoon);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_recording_failed),             localisationInfo.logs.recordingFailed);

                // Misc labels
                mLocalisationStringsMap.put(mContext.getString(R.string.l_contact),                     localisationInfo.logs.contact);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_at),                          localisationInfo.logs.at);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_status),                      localisationInfo.logs.status);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_file_name),                   localisationInfo.logs.fileName);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_date),                        localisationInfo.logs.date);

                // l_e_sign_responses reads eSingResponses, spelled as that field stands.
                mLocalisationStringsMap.put(mContext.getString(R.string.l_e_sign_responses),                        localisationInfo.logs.eSingResponses);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_open_e_sign_email),                        localisationInfo.logs.openESignEmail);
                mLocalisationStringsMap.put(mContext.getString(R.string.l_downloaded),                        localisationInfo.logs.downloaded);

            }

            // msgs is guarded as a unit. Part of this block builds templates from values it has
            // just put, so the order of the puts inside it matters.
            if (localisationInfo.msgs != null) {

                // Office  Tools msgs
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_move_to_title),             localisationInfo.msgs.moveToTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_copy_to_title),             localisationInfo.msgs.copyToTitle);

                mLocalisationStringsMap.put(mContext.getString(R.string.msg_move_to_title_new),             localisationInfo.msgs.moveToTitleNew);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_thank_for_feedback),             localisationInfo.msgs.thankForFeedback);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_copy_to_title_new),             localisationInfo.msgs.copyToTitleNew);

                // Generic msgs
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_are_you_sure),              localisationInfo.msgs.areYouSure);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_connection_error),          localisationInfo.msgs.connectionError);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_accept_call_from),          localisationInfo.msgs.acceptCallFrom);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_group_name_required),       localisationInfo.msgs.groupNameRequired);
                // msg_select_at_least_two_users reads selectAtLEastTwoUsers with its mixed
                // capitals, and msg_unknown_connection_error on the next line reads
                // unknownServerError.
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_select_at_least_two_users), localisationInfo.msgs.selectAtLEastTwoUsers);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_unknown_connection_error),  localisationInfo.msgs.unknownServerError);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_user_suspended),            localisationInfo.msgs.userSuspended);
                // msg_must_accept_terms reads acceptTermsErrorMessage; the terms and privacy texts
                // follow as separate keys.
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_must_accept_terms),         localisationInfo.msgs.acceptTermsErrorMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_terms_and_conditions),      localisationInfo.msgs.termsAndConditions);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_terms_and_privacy_policy),  localisationInfo.msgs.termsAndPrivacyPolicy);

                // Password Reset Msg
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_password_successfully_reset),  localisationInfo.msgs.passwordResetSuccess);

                // Pin Information
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_enter_pin),  localisationInfo.msgs.enterPin);

                // E-Sign
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_e_sign_confirmation),  localisationInfo.msgs.eSignConfirmation);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_e_sign_confirmation_accept),  localisationInfo.msgs.eSignConfirmationAccept);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_e_sign_confirmation_reject),  localisationInfo.msgs.eSignConfirmationReject);

                // Login from App UX
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_set_new_pin), localisationInfo.msgs.setNewPin);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_sign_out_elsewhere_title), localisationInfo.msgs.signOutElsewhereTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_sign_out_elsewhere_message), localisationInfo.msgs.signOutElsewhereMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_forgotten_pin_title), localisationInfo.msgs.forgottenPinTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_forgotten_pin_message_part_1), localisationInfo.msgs.forgottenPinMessagePart1);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_forgotten_pin_message_part_2), localisationInfo.msgs.forgottenPinMessagePart2);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_forgotten_pin_success_msg), localisationInfo.msgs.forgottenPinSuccessMessage);

                // Invite summary dialogs
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_su_one_contact_title), localisationInfo.msgs.inviteDialogSummarySUOneContactTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_su_one_contact_message), localisationInfo.msgs.inviteDialogSummarySUOneContactMessage);

                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_su_several_contacts_title), localisationInfo.msgs.inviteDialogSummarySUSeveralContactsTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_su_several_contacts_message), localisationInfo.msgs.inviteDialogSummarySUSeveralContactsMessage);

                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_su_group_title), localisationInfo.msgs.inviteDialogSummarySUGroupTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_su_group_message), localisationInfo.msgs.inviteDialogSummarySUGroupMessage);

                // The CF messages are built from pieces. The a, b and c parts are put first as
                // ordinary entries, and the composite key is then filled from them, so the part
                // puts must stay above the composite put.
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_title), localisationInfo.msgs.inviteDialogSummaryCFOneContactTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_username_a), localisationInfo.msgs.inviteDialogSummaryCFOneContactMessageByUsernameA);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_username_b), localisationInfo.msgs.inviteDialogSummaryCFOneContactMessageByUsernameB);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_username_c), localisationInfo.msgs.inviteDialogSummaryCFOneContactMessageByUsernameC);
                // The composite reads the parts back through getValueIfExists, not from the
                // fields, and joins them with two %s slots. Example: parts "Invited ", " as " and
                // "." give "Invited %s as %s.", which String.format can fill with two values. If a
                // part's field was null, its lookup returns the part key's own text, and that text
                // ends up inside the template.
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_username), getValueIfExists(R.string.invite_dialog_summary_cf_one_contact_message_by_username_a) +
                                                                                                                                  "%s" +
                                                                                                                                  getValueIfExists(R.string.invite_dialog_summary_cf_one_contact_message_by_username_b) +
                                                                                                                                  "%s" +
                                                                                                                                  getValueIfExists(R.string.invite_dialog_summary_cf_one_contact_message_by_username_c));

                // The by-email variant has two parts and one %s slot: with parts "Sent to " and
                // "." the template is "Sent to %s.".
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_email_a), localisationInfo.msgs.inviteDialogSummaryCFOneContactMessageByEmailA);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_email_b), localisationInfo.msgs.inviteDialogSummaryCFOneContactMessageByEmailB);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_one_contact_message_by_email), getValueIfExists(R.string.invite_dialog_summary_cf_one_contact_message_by_email_a) +
                                                                                                                                  "%s" +
                                                                                                                                  getValueIfExists(R.string.invite_dialog_summary_cf_one_contact_message_by_email_b));


                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_several_contacts_title), localisationInfo.msgs.inviteDialogSummaryCFSeveralContactsTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_several_contacts_message_username_a), localisationInfo.msgs.inviteDialogSummaryCFSeveralContactsMessageUsernameA);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_several_contacts_message_username_b), localisationInfo.msgs.inviteDialogSummaryCFSeveralContactsMessageUsernameB);
                // The same assembly, with parts a and b around one %s. The a and b puts just above
                // must run first so that this pass's values are used.
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_several_contacts_message_username), getValueIfExists(R.string.invite_dialog_summary_cf_several_contacts_message_username_a) +
                                                                                                                                  "%s" +
                                                                                                                                  getValueIfExists(R.string.invite_dialog_summary_cf_several_contacts_message_username_b));
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_several_contacts_message_email_a), localisationInfo.msgs.inviteDialogSummaryCFSeveralContactsMessageEmailA);
                // The several-contacts email template is a single part followed by %s, so the
                // inserted value comes last. With the part "Sent to: " the template is "Sent to:
                // %s".
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_several_contacts_message_email), getValueIfExists(R.string.invite_dialog_summary_cf_several_contacts_message_email_a) +
                                                                                                                                  "%s");

                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_group_title), localisationInfo.msgs.inviteDialogSummaryCFGroupTitle);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_group_message_a), localisationInfo.msgs.inviteDialogSummaryCFGroupMessageA);
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_group_message_b), localisationInfo.msgs.inviteDialogSummaryCFGroupMessageB);
                // Group message template: part a, one %s, then part b. On the second file's pass
                // these composites are rebuilt from that pass's parts. Under HashMap put
                // semantics, a null part there makes the template carry the part key's text, even
                // if the first file had a value for it.
                mLocalisationStringsMap.put(mContext.getString(R.string.invite_dialog_summary_cf_group_message), getValueIfExists(R.string.invite_dialog_summary_cf_group_message_a) +
                                                                                                                   "%s" +
                                                                                                                   getValueIfExists(R.string.invite_dialog_summary_cf_group_message_b));

                // Contact share tool
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_title_colleague_info), localisationInfo.msgs.titleColleagueInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_title_client_info), localisationInfo.msgs.titleClientInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_default_channel_client), localisationInfo.msgs.defaultChannelClient);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_title_client_users), localisationInfo.msgs.titleClientUsers);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_succeeded_update_default_channel_client_status), localisationInfo.msgs.succeededUpdateDefaultChannelClientStatus);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_failed_update_default_channel_client_status), localisationInfo.msgs.failedUpdateDefaultChannelClientStatus);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_title_team_info), localisationInfo.msgs.titleTeamInfo);

                // Group share tool
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_title_client_group_info), localisationInfo.msgs.titleClientGroupInfo);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_default_channel_client_group), localisationInfo.msgs.defaultChannelClientGroup);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_title_client_group_users), localisationInfo.msgs.titleClientGroupUsers);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_succeeded_update_default_channel_client_group_status), localisationInfo.msgs.succeededUpdateDefaultChannelClientGroupStatus);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_failed_update_default_channel_client_group_status), localisationInfo.msgs.failedUpdateDefaultChannelClientGroupStatus);


                mLocalisationStringsMap.put(mContext.getString(R.string.msg_succeeded_update_group_name), localisationInfo.msgs.succeededUpdateGroupName);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_failed_update_group_name), localisationInfo.msgs.failedUpdateGroupName);

                // New contact add tool
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_succeeded_adding_colleagues), localisationInfo.msgs.successedAddingColleagues);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_failed_adding_colleagues), localisationInfo.msgs.failedAddingColleagues);

                // Pending relationships/users tools
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_description_pending_relationship), localisationInfo.msgs.descriptionPendingRelationship);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_description_pending_user_relationship), localisationInfo.msgs.descriptionPendingUserRelationship);

                // Add Colleague Function
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_no_connections), localisationInfo.msgs.noConnections);

                //  Contact Administrator Message
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_contact_administrator_message), localisationInfo.msgs.contactAdministratorMessage);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_contact_administrator_enable_account_message), localisationInfo.msgs.contactAdministratorEnableAccountMessage);

                // Security Code msgs
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_226), localisationInfo.msgs.security_code_msg_226);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_227), localisationInfo.msgs.security_code_msg_227);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_228), localisationInfo.msgs.security_code_msg_228);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_229), localisationInfo.msgs.security_code_msg_229);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_230), localisationInfo.msgs.security_code_msg_230);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_231), localisationInfo.msgs.security_code_msg_231);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_232), localisationInfo.msgs.security_code_msg_232);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_233), localisationInfo.msgs.security_code_msg_233);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_234), localisationInfo.msgs.security_code_msg_234);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_235), localisationInfo.msgs.security_code_msg_235);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_236), localisationInfo.msgs.security_code_msg_236);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_237), localisationInfo.msgs.security_code_msg_237);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_238), localisationInfo.msgs.security_code_msg_238);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_239t), localisationInfo.msgs.security_code_msg_239t);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_239), localisationInfo.msgs.security_code_msg_239);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_245), localisationInfo.msgs.security_code_msg_245);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_245t), localisationInfo.msgs.security_code_msg_245t);
                mLocalisationStringsMap.put(mContext.getString(R.string.security_code_msg_246), localisationInfo.msgs.security_code_msg_246);

                // msg_delete_conformation and its _message pair read the deleteConformation
                // fields, which use the same spelling.
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_delete_conformation),        localisationInfo.msgs.deleteConformation);
                mLocalisationStringsMap.put(mContext.getString(R.string.msg_delete_conformation_message),        localisationInfo.msgs.deleteConformationMessage);
                // The storage_usage_250 and pin_code_251 to 253 keys have no msg_ prefix but come
                // from msgs, and each is paired by identical name with its field.
                mLocalisationStringsMap.put(mContext.getString(R.string.storage_usage_250t),        localisationInfo.msgs.storage_usage_250t);
                mLocalisationStringsMap.put(mContext.getString(R.string.storage_usage_250a),        localisationInfo.msgs.storage_usage_250a);
                mLocalisationStringsMap.put(mContext.getString(R.string.storage_usage_250b),        localisationInfo.msgs.storage_usage_250b);
                mLocalisationStringsMap.put(mContext.getString(R.string.storage_usage_250c),        localisationInfo.msgs.storage_usage_250c);

                mLocalisationStringsMap.put(mContext.getString(R.string.pin_code_251t),        localisationInfo.msgs.pin_code_251t);
                mLocalisationStringsMap.put(mContext.getString(R.string.pin_code_251),        localisationInfo.msgs.pin_code_251);
                mLocalisationStringsMap.put(mContext.getString(R.string.pin_code_252t),        localisationInfo.msgs.pin_code_252t);
                mLocalisationStringsMap.put(mContext.getString(R.string.pin_code_252),        localisationInfo.msgs.pin_code_252);
                mLocalisationStringsMap.put(mContext.getString(R.string.pin_code_253t),        localisationInfo.msgs.pin_code_253t);
                mLocalisationStringsMap.put(mContext.getString(R.string.pin_code_253),        localisationInfo.msgs.pin_code_253);

                // Native strings are only applied together with the msgs group
                if (localisationInfo.nativeStrings != null) {

                    // Whenever nativeStrings is non-null, every n_ key below is put, with no
                    // per-field checks, so null fields go in as null values.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_selected),                localisationInfo.nativeStrings.selected);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_incoming_meeting_call_with_msg), localisationInfo.nativeStrings.incomingMeetingWithMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_outgoing_meeting_call_with_msg), localisationInfo.nativeStrings.outgoingMeetingsWithMsg);
                    // n_sign_out_elsewhere_success reads signOutMsg and n_choose_app_to_open_with
                    // reads openAppMsg; many nativeStrings fields here are named differently from
                    // their keys.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sign_out_elsewhere_success), localisationInfo.nativeStrings.signOutMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_choose_app_to_open_with),    localisationInfo.nativeStrings.openAppMsg);
                    // The theming texts, from the choose-file button to the security text, read
                    // fields prefixed theming, while their keys drop that prefix.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_choose_file),                localisationInfo.nativeStrings.themingChooseFileBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_styles),                     localisationInfo.nativeStrings.themingStylesTab);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_logos),                      localisationInfo.nativeStrings.themingLogosTab);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_update_theme),               localisationInfo.nativeStrings.themingUpdateBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_reset_theme),                localisationInfo.nativeStrings.themingResetBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_main_logo),                  localisationInfo.nativeStrings.themingMainLogo);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_small_logo),                 localisationInfo.nativeStrings.themingSmallLogo);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_thumbnail_logo),             localisationInfo.nativeStrings.themingThumbnailLogo);
                    // n_hover_bg_color_title reads themingBgColorOption, and
                    // n_theme_settings_title reads themingSecurityText.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_hover_bg_color_title),       localisationInfo.nativeStrings.themingBgColorOption);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_theme_settings_title),       localisationInfo.nativeStrings.themingSecurityText);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_delivered),                  localisationInfo.nativeStrings.deliveredStatus);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_note),                       localisationInfo.nativeStrings.note);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notes),                      localisationInfo.nativeStrings.notes);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_update_note),                localisationInfo.nativeStrings.updateNoteBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_processing_progress_message),localisationInfo.nativeStrings.progressDialog);
                    // n_account_change_pass_same_values reads validationPswdTheSame.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_change_pass_same_values),localisationInfo.nativeStrings.validationPswdTheSame);
                    // These navigation labels are separate from the nav_ keys of the navigation
                    // section. n_colleagues_nav_label reads colleaguesNavLable, spelled as that
                    // field stands.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_teams_nav_label),            localisationInfo.nativeStrings.teamsNavLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_clients_nav_label),          localisationInfo.nativeStrings.clientsNavLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_colleagues_nav_label),       localisationInfo.nativeStrings.colleaguesNavLable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dashboard_nav_mobile_label), localisationInfo.nativeStrings.dashboardNavMobileLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_settings_nav_label),         localisationInfo.nativeStrings.settingsNavLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_me_nav_label),               localisationInfo.nativeStrings.meNavLabel);
                    // This field has the same snake_case name as its key, unlike its camelCase
                    // neighbours.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_relationships_nav_mobile_label),                 localisationInfo.nativeStrings.n_relationships_nav_mobile_label);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_private_area_rg_label),      localisationInfo.nativeStrings.privateAreaRgLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_settings_rg_label),          localisationInfo.nativeStrings.settingsRgLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_recent_activity_label),      localisationInfo.nativeStrings.recentActivityLabel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_show_all_label),             localisationInfo.nativeStrings.showAllRgLabel);
                    // Two validation messages: incorrect user name format reads
                    // userEditCharRestrictionMsg, and password length reads passwordValidationMsg.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_err_message_incorrect_user_name_format),        localisationInfo.nativeStrings.userEditCharRestrictionMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_err_message_pass_len),                                  localisationInfo.nativeStrings.passwordValidationMsg);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_calling),                     localisationInfo.nativeStrings.callingProgress);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_calling_to),                     localisationInfo.nativeStrings.callingTo);

                    // Vault move and copy buttons and activity titles. These n_ titles are
                    // distinct from the msg_ move and copy titles in the msgs block.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_action_move_to),                     localisationInfo.nativeStrings.vaultMoveToBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_action_copy),                     localisationInfo.nativeStrings.vaultCopyToBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_activity_move_to_title),                     localisationInfo.nativeStrings.activityMoveToTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_activity_copy_to_title),                     localisationInfo.nativeStrings.activityCopyToTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_message_enter_folder_name),                  localisationInfo.nativeStrings.vaultFolderEmptyNameMsg);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_stop),               localisationInfo.nativeStrings.playerStopBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_play),               localisationInfo.nativeStrings.playerPlayBtn);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_check_connection_msg),               localisationInfo.nativeStrings.noInternetMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_note_updated),               localisationInfo.nativeStrings.noteUpdatedMsg);

                    // Dashboard event texts follow, covering copied, moved, received by, email,
                    // SMS, chat and file events. Each is keyed by an n_ resource and read from a
                    // field named dashboardEvent plus a suffix.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_action_copied),               localisationInfo.nativeStrings.dashboardEventCopied);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_action_moved),                localisationInfo.nativeStrings.dashboardEventMoved);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_received_by_title),                 localisationInfo.nativeStrings.dashboardEventReceivedBy);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_email_sent),                        localisationInfo.nativeStrings.dashboardEventEmailSent);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_email),                             localisationInfo.nativeStrings.dashboardEventEmail);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_new_email),                         localisationInfo.nativeStrings.dashboardEventEmailNew);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_email_received),                    localisationInfo.nativeStrings.dashboardEventEmailReceived);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sms_sent_text),                     localisationInfo.nativeStrings.dashboardEventSmsSent);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sms_received_text),                 localisationInfo.nativeStrings.dashboardEventSmsRecieved);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_chat_message_received),             localisationInfo.nativeStrings.dashboardEventChatMsgReceived);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_received_message),             localisationInfo.nativeStrings.dashboardEventFileRecieved);

                    // Most of the _header keys that follow also read dashboardEvent fields. The
                    // exceptions are n_relationship_activated, which reads relActivatedMsg, and
                    // n_vault_event_file_uploaded_l, which reads vaultFileFileUploaded.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_event_received),              localisationInfo.nativeStrings.dashboardEventVault);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_relationship_activated),            localisationInfo.nativeStrings.relActivatedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sent_sms_header),                   localisationInfo.nativeStrings.dashboardEventSentSms);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_receive_sms_header),                localisationInfo.nativeStrings.dashboardEventRecieveSms);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_receive_recording_header),          localisationInfo.nativeStrings.dashboardEventReceiveRec);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sent_recording_header),             localisationInfo.nativeStrings.dashboardEventSentRecording);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_copied_header),                localisationInfo.nativeStrings.dashboardEventFileCopied);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_folder_copied_header),              localisationInfo.nativeStrings.dashboardEventFolderCopied);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_replace_header),               localisationInfo.nativeStrings.dashboardEventFileReplace);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_uploaded_header),              localisationInfo.nativeStrings.dashboardEventFileUploaded);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_event_file_uploaded_l),              localisationInfo.nativeStrings.vaultFileFileUploaded);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_folder_deleted_header),             localisationInfo.nativeStrings.dashboardEventFolderDeleted);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_deleted_header),               localisationInfo.nativeStrings.dashboardEventFileDeleted);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_incoming_email),       localisationInfo.nativeStrings.dashboardEventIncomingEmail);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_incoming_sms),         localisationInfo.nativeStrings.dashboardEventIncomingSms);
                    // Notification texts for voice messages, text chat and the running background
                    // service come from fields starting with notification.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_voice_message),        localisationInfo.nativeStrings.notificationVoiceMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_text_chat),            localisationInfo.nativeStrings.notificationTextChatMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_pubnub_service_running),localisationInfo.nativeStrings.notificationPubnubServiceMessage);
                    // Vault download and file-name messages follow; n_name_shouldnt_be_empty_text
                    // reads vaultFileNameEmptyMsg.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_download_started),             localisationInfo.nativeStrings.vaultDownloadStartedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_download_finished),            localisationInfo.nativeStrings.vaultDownloadFinishedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_exists_enter_new_name),        localisationInfo.nativeStrings.vaultFileExistMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_name_shouldnt_be_empty_text),       localisationInfo.nativeStrings.vaultFileNameEmptyMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pwd_required_text),                 localisationInfo.nativeStrings.msgPwdRequired);
                    // n_error_msg_sdcard_issue reads sdcardErrorMsg, and n_no_app_for_download
                    // reads intentAppNotFound.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_error_msg_sdcard_issue),            localisationInfo.nativeStrings.sdcardErrorMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_no_app_for_download),               localisationInfo.nativeStrings.intentAppNotFound);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_download_failed),              localisationInfo.nativeStrings.downloadErrorMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_with_message),                      localisationInfo.nativeStrings.dashboardWithMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_new_file_added_to_vault),           localisationInfo.nativeStrings.vaultNewFileMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_message_sent_msg),                  localisationInfo.nativeStrings.dashboardMsgSent);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_msg_file_upload_canceled),          localisationInfo.nativeStrings.fileUploadCanceled);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_msg_default_request_canceled),      localisationInfo.nativeStrings.defaultRequestCanceled);
                    // n_notification_download_title reads aoLoadingFileMsg, a field name that does
                    // not follow its key.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_download_title),      localisationInfo.nativeStrings.aoLoadingFileMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_msg_reset_pass),                    localisationInfo.nativeStrings.pswdResetLinkMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pin_code_required_msg),             localisationInfo.nativeStrings.pinCodeRequiredMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_msg_select_at_least_one_file),      localisationInfo.nativeStrings.vaultNoItemsMsg);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_call_recording_text),                     localisationInfo.nativeStrings.dashboardRecCall);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_activated),                               localisationInfo.nativeStrings.activated);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_unknown_user_manage_type),                localisationInfo.nativeStrings.unknownUserManageTypeMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_select_files_to_move),                    localisationInfo.nativeStrings.vaultSelectAttachMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_move_msg),                          localisationInfo.nativeStrings.vaultMoveMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_no_files_selected),                       localisationInfo.nativeStrings.vaultNoFilesSelectedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_press_to_see_selected_files),             localisationInfo.nativeStrings.vaultSeeSelectedFilesMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_location),                                localisationInfo.nativeStrings.eventLocation);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_edit_existing_user_message),               localisationInfo.nativeStrings.userCantBeEditedMsg);
                    // n_server_access_error reads timeoutErrorMsg; the key's wording differs from
                    // the field's.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_server_access_error),                     localisationInfo.nativeStrings.timeoutErrorMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_something_wrong_error),                   localisationInfo.nativeStrings.somethingWrongError);

                    // The leave and delete confirmation dialogs come as title and message pairs,
                    // except n_confirm_leave_relationship, which reads removeFromRelMsg on its
                    // own.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_confirm_leave_relationship), localisationInfo.nativeStrings.removeFromRelMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_confirm_delete_contact_title), localisationInfo.nativeStrings.confirmDeleteContactTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_confirm_delete_contact_message), localisationInfo.nativeStrings.confirmDeleteContactMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_confirm_leave_group_title), localisationInfo.nativeStrings.confirmLeaveGroupTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_confirm_leave_group_message), localisationInfo.nativeStrings.confirmLeaveGroupMessage);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_delete_managed_user_title), localisationInfo.nativeStrings.dialogDeleteManagedUserTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_delete_managed_user_message), localisationInfo.nativeStrings.dialogDeleteManagedUserMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_delete_managed_relationship_title), localisationInfo.nativeStrings.dialogDeleteManagedRelationshipTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_delete_managed_relationship_message), localisationInfo.nativeStrings.dialogDeleteManagedRelationshipMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_remove_relationship_warning_title), localisationInfo.nativeStrings.removeRelationshipWarningTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_remove_relationship_warning_message), localisationInfo.nativeStrings.removeRelationshipWarningMessage);
                    // The sharing texts read fields prefixed sharing: empty relations list, select
                    // relation, upload to vault, title, and the send-as-message and send-on-chat
                    // buttons.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_msg_empty_relations_list), localisationInfo.nativeStrings.sharingNorelMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_title_select_relation_to_share), localisationInfo.nativeStrings.sharingSelectRelMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_share_completed), localisationInfo.nativeStrings.shareCompleted);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_title_share_with_vault), localisationInfo.nativeStrings.sharingUploadToVaultMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_title_share), localisationInfo.nativeStrings.sharingTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_title_share_with_message), localisationInfo.nativeStrings.sharingSentAsMsgBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_title_share_with_chat), localisationInfo.nativeStrings.sharingSentOnChatBtn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sharing_is_not_available), localisationInfo.nativeStrings.sharingIsNotAvailable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_text_sharing_is_not_available), localisationInfo.nativeStrings.textSharingIsNotAvailable);
                    // n_vault_items_count_format reads the field named items.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_items_count_format), localisationInfo.nativeStrings.items);

                    // The has and have message keys read has_msg and have_msg, two snake_case
                    // fields.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_form_of_verb_has_for_msg), localisationInfo.nativeStrings.has_msg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_form_of_verb_have_for_msg), localisationInfo.nativeStrings.have_msg);

                    // Vault success messages follow. Two cover moving and copying to a folder, and
                    // the n_and_vault_ keys cover moved files, moved, deleted, copied, renamed and
                    // saved locally, reading fields with their spellings as they stand, such as
                    // vaultSuccessCopieddMsg and vaultSuccesSavedLocallyMsg.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_successmoved_msg), localisationInfo.nativeStrings.vaultSuccessMovedToFolderMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_successcopied_msg), localisationInfo.nativeStrings.vaultSuccessCopiedToFolderMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_and_vault_successmoved_msg_files), localisationInfo.nativeStrings.vaultFilesSuccessMovedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_and_vault_successmoved_msg), localisationInfo.nativeStrings.vaultSuccessMovedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_and_vault_successdeleted_msg), localisationInfo.nativeStrings.vaultSuccessDeletedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_and_vault_successcopied_msg), localisationInfo.nativeStrings.vaultSuccessCopieddMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_and_vault_successrenamed_msg), localisationInfo.nativeStrings.vaultSuccessRenamedMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_and_vault_successavedlocally_msg), localisationInfo.nativeStrings.vaultSuccesSavedLocallyMsg);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_no_items), localisationInfo.nativeStrings.noItems);
                    // n_color_disabled_title reads themColorDisabledTitle, spelled as that field
                    // stands.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_color_disabled_title), localisationInfo.nativeStrings.themColorDisabledTitle);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_moved_to_vault_success_msg), localisationInfo.nativeStrings.fileSuccessfullyMovedToVault);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_format_event_with_when), localisationInfo.nativeStrings.formatEventWithWhen);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_user_offline_for_call), localisationInfo.nativeStrings.userOfflineForCall);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_not_uploaded), localisationInfo.nativeStrings.fileNotUploaded);

                    // The relationship management labels read managerRelAll, manageRelCleintGroup,
                    // managerRelColleague, manageRelClient and manageRelGroup, with the manager
                    // and manage prefixes and the spelling as they stand.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_manage_rel_all), localisationInfo.nativeStrings.managerRelAll);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_manage_rel_client_group), localisationInfo.nativeStrings.manageRelCleintGroup);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_manage_rel_colleague), localisationInfo.nativeStrings.managerRelColleague);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_manage_rel_client), localisationInfo.nativeStrings.manageRelClient);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_manage_rel_group), localisationInfo.nativeStrings.manageRelGroup);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_template_upload_file_to_vault), localisationInfo.nativeStrings.templateUploadFileToVault);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_vaultfiles), localisationInfo.nativeStrings.notificationVault);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_select_at_least_one_relationship), localisationInfo.nativeStrings.selectAtLeastOneRelationship);

                    // Logout messages: the remote logout command, a plain logout, and logouts
                    // after username, password or PIN edits. These five keys read
                    // logoutCommandReceived, logout and three fields ending in Edited.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_logout_elsewhere_message), localisationInfo.nativeStrings.logoutCommandReceived);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_logout_message), localisationInfo.nativeStrings.logout);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_logout_elsewhere_username_message), localisationInfo.nativeStrings.logoutUsernameEdited);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_logout_elsewhere_password_message), localisationInfo.nativeStrings.logoutPasswordEdited);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_logout_elsewhere_pin_message), localisationInfo.nativeStrings.logoutPinEdited);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_login_with_registered_account), localisationInfo.nativeStrings.loginWithRegisteredAccount);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_need_specify_email), localisationInfo.nativeStrings.needSpecifyEmail);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_need_specify_mobile), localisationInfo.nativeStrings.needSpecifyMobile);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_values_are_incorrect), localisationInfo.nativeStrings.valuesAreIncorrect);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_successfully_deleted_from_device), localisationInfo.nativeStrings.fileSuccessfullyDeletedFromDevice);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_manage_offline_files), localisationInfo.nativeStrings.manageOfflineFiles);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity), localisationInfo.nativeStrings.accountActivity);
                    // Account activity headers 1 to 4 are separate numbered keys, and each reads
                    // the field with the same number.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity_header_1), localisationInfo.nativeStrings.accountActivityHeader1);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity_header_2), localisationInfo.nativeStrings.accountActivityHeader2);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity_header_3), localisationInfo.nativeStrings.accountActivityHeader3);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity_header_4), localisationInfo.nativeStrings.accountActivityHeader4);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity_block_header), localisationInfo.nativeStrings.accountActivityBlockHeader);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_activity_empty_state), localisationInfo.nativeStrings.accountActivityEmptyState);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_move_error_title), localisationInfo.nativeStrings.moveErrorTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_move_error_body), localisationInfo.nativeStrings.moveErrorBody);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_account_remove_relation_dialog_text), localisationInfo.nativeStrings.removeRelationDialogText);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_vault_history_action_will_delete_full_history), localisationInfo.nativeStrings.deleteFileHistory);

                    // Email reply texts: no longer available, reply with history, reply without
                    // history, and the option prompt.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_email_this_email_no_longer_available), localisationInfo.nativeStrings.emailNoLongerAvailable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_reply_with_history), localisationInfo.nativeStrings.replyWithHistory);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_reply_without_history), localisationInfo.nativeStrings.replyWithoutHistory);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_select_reply_option), localisationInfo.nativeStrings.selectReplyOption);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_inv_country_code_title), localisationInfo.nativeStrings.countryCodeTitle);


                    mLocalisationStringsMap.put(mContext.getString(R.string.n_inv_import_private_contacts_empty_view), localisationInfo.nativeStrings.importPrivateContactsEmptyView);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_inv_import_device_contacts_empty_view), localisationInfo.nativeStrings.importDeviceContactsEmptyView);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_inv_import_contacts_empty_view), localisationInfo.nativeStrings.importContactsEmptyView);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_login_page_text_1), localisationInfo.nativeStrings.loginPageTextOne);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_login_page_text_2), localisationInfo.nativeStrings.loginPageTextTwo);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_delete_folder), localisationInfo.nativeStrings.deleteFolder);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_open_folder_info), localisationInfo.nativeStrings.openFolderInfo);

                    // Preference texts come in title and subtitle pairs, one pair per setting,
                    // with each side read from its own Title or Subtitle field, so every setting
                    // needs two JSON texts. prefSettingsSupIntitle keeps its lowercase t.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_date_format_title), localisationInfo.nativeStrings.prefSettingsDateFormatTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_date_format_subtitle), localisationInfo.nativeStrings.prefSettingsDateFormatSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_video_on_title), localisationInfo.nativeStrings.prefSettingsVideoOnOffTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_video_on_subtitle), localisationInfo.nativeStrings.prefSettingsVideoOnOffSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_presence_updates_title), localisationInfo.nativeStrings.prefSettingsPresenceUpdatedTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_presence_updates_subtitle), localisationInfo.nativeStrings.prefSettingsPresenceUpdatedSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sam_in_title), localisationInfo.nativeStrings.prefSettingsSamInTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sam_in_subtitle), localisationInfo.nativeStrings.prefSettingsSamInSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sam_out_title), localisationInfo.nativeStrings.prefSettingsSamOutTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sam_out_subtitle), localisationInfo.nativeStrings.prefSettingsSamOutSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sms_in_title), localisationInfo.nativeStrings.prefSettingsSmsInTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sms_in_subtitle), localisationInfo.nativeStrings.prefSettingsSmsInSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_mr_in_title), localisationInfo.nativeStrings.prefSettingsMrInTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_mr_in_subtitle), localisationInfo.nativeStrings.prefSettingsMrInSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_mr_out_title), localisationInfo.nativeStrings.prefSettingsMrOutTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_mr_out_subtitle), localisationInfo.nativeStrings.prefSettingsMrOutSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_vault_title), localisationInfo.nativeStrings.prefSettingsVaultTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_vault_subtitle), localisationInfo.nativeStrings.prefSettingsVaultSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sup_in_title), localisationInfo.nativeStrings.prefSettingsSupIntitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sup_in_subtitle), localisationInfo.nativeStrings.prefSettingsSupInSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sup_out_title), localisationInfo.nativeStrings.prefSettingsSupOutTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sup_out_subtitle), localisationInfo.nativeStrings.prefSettingsSupOutSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_send_prompt_title), localisationInfo.nativeStrings.prefSettingsSendPromptTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_send_prompt_subtitle), localisationInfo.nativeStrings.prefSettingsSendPromptSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_msg_copy_title), localisationInfo.nativeStrings.prefSettingsMsgCopyTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_msg_copy_subtitle), localisationInfo.nativeStrings.prefSettingsMsgCopySubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_chat_sent_title), localisationInfo.nativeStrings.prefSettingsSoundChatSentTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_chat_sent_subtitle), localisationInfo.nativeStrings.prefSettingsSoundChatSentSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_chat_received_title), localisationInfo.nativeStrings.prefSettingsSoundChatReceivedTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_chat_received_subtitle), localisationInfo.nativeStrings.prefSettingsSoundChatReceivedSubtitle);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_email_sent_title), localisationInfo.nativeStrings.prefSettingsSoundEmailSentTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_email_sent_subtitle), localisationInfo.nativeStrings.prefSettingsSoundEmailSentSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_email_received_title), localisationInfo.nativeStrings.prefSettingsSoundEmailReceivedTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_email_received_subtitle), localisationInfo.nativeStrings.prefSettingsSoundEmailReceivedSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_file_uploaded_title), localisationInfo.nativeStrings.prefSettingsSoundFileUploadedTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_file_uploaded_subtitle), localisationInfo.nativeStrings.prefSettingsSoundFileUploadedSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_file_received_title), localisationInfo.nativeStrings.prefSettingsSoundFileReceivedTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_sound_file_received_subtitle), localisationInfo.nativeStrings.prefSettingsSoundFileReceivedSubtitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_prevent_auto_lock_title), localisationInfo.nativeStrings.prefSettingsPreventAutoLockTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_prevent_auto_lock_subtitle), localisationInfo.nativeStrings.prefSettingsPreventAutoLockSubtitle);

                    // Three confirmation texts, for settings, username and account-info updates.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_settings_updated), localisationInfo.nativeStrings.prefSettingsUpdated);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_username_updated), localisationInfo.nativeStrings.prefUsernameUpdated);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pref_ao_account_info_updated), localisationInfo.nativeStrings.prefAccountInfoUpdated);

                    // App update dialog texts: the title, the update button, and the progress
                    // title with its cancel and hide buttons.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_update_app_dialog_title), localisationInfo.nativeStrings.updateAppDialogTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_update_app_update_button), localisationInfo.nativeStrings.updateAppUpdateButton);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_updating_progress_title), localisationInfo.nativeStrings.updatingProgressTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_updating_progress_cancel), localisationInfo.nativeStrings.updatingProgressCancel);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_updating_progress_hide), localisationInfo.nativeStrings.updatingProgressHide);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_load_file_info_title), localisationInfo.nativeStrings.loadFileInfoTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_load_file_info_message), localisationInfo.nativeStrings.loadFileInfoMessage);

                    // Media stream URL dialogs: the loading title, message and end-timer message,
                    // then the ready title, message and OK button.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_load_media_stream_url_title), localisationInfo.nativeStrings.loadMediaStreamUrlTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_load_media_stream_url_message), localisationInfo.nativeStrings.loadMediaStreamUrlMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_load_media_stream_url_message_end_timer), localisationInfo.nativeStrings.loadMediaStreamUrlMessageEndTimer);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_ready_media_stream_url_title), localisationInfo.nativeStrings.readyMediaStreamUrlTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_ready_media_stream_url_message), localisationInfo.nativeStrings.readyMediaStreamUrlMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_ready_media_stream_url_ok_button), localisationInfo.nativeStrings.readyMediaStreamUrlOkButton);

                    // Permission texts come as denied and explanation pairs for contacts, storage,
                    // microphone, camera picture and camera video. Call has only a denied text,
                    // and the visualizer has only an explanation.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_denied_contacts), localisationInfo.nativeStrings.permissionDeniedContacts);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_explanation_contacts), localisationInfo.nativeStrings.permissionExplanationContacts);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_denied_call), localisationInfo.nativeStrings.permissionDeniedCall);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_denied_storage), localisationInfo.nativeStrings.permissionDeniedStorage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_explanation_storage), localisationInfo.nativeStrings.permissionExplanationStorage);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_denied_microphone), localisationInfo.nativeStrings.permissionDeniedMicrophone);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_explanation_microphone), localisationInfo.nativeStrings.permissionExplanationMicrophone);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_denied_camera_picture), localisationInfo.nativeStrings.permissionDeniedCameraPicture);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_explanation_camera_picture), localisationInfo.nativeStrings.permissionExplanationCameraPicture);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_denied_camera_video), localisationInfo.nativeStrings.permissionDeniedCameraVideo);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_explanation_camera_video), localisationInfo.nativeStrings.permissionExplanationCameraVideo);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_permission_explanation_init_visualizer), localisationInfo.nativeStrings.permissionExplanationInitVisualizer);

                    // These ao_messages_ keys have no n_ prefix but still come from nativeStrings
                    // and share its guard.
                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_delete_file_dialog_message_item_details), localisationInfo.nativeStrings.messagesDeleteFileDialogItemDetails);
                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_delete_file_dialog_message_vault_file), localisationInfo.nativeStrings.messagesDeleteFileDialogVault);
                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_delete_file_dialog_message_vault_files), localisationInfo.nativeStrings.messagesDeleteFilesDialogVault);

                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_drafts_tab_title), localisationInfo.nativeStrings.messagesDraftsTabTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_drafts_save_dialog_title), localisationInfo.nativeStrings.messagesDraftsSaveDialogTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_drafts_delete_dialog_title), localisationInfo.nativeStrings.messagesDraftsDeleteDialogTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.ao_messages_draft_message_successfully_delete), localisationInfo.nativeStrings.messagesDraftSuccessfullyDeleted);
                    // The draft texts cover the tab title, the save and delete dialog titles, the
                    // deletion confirmation and the removed-attachment notice.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_draft_message_attachment_was_removed), localisationInfo.nativeStrings.draftMessageAttachmentWasRemoved);

                    // Document preview texts come first, then download and share; n_download and
                    // n_share are separate keys from misc_download and misc_share.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_preview_download_document), localisationInfo.nativeStrings.previewDownloadDocument);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_preview_open_document), localisationInfo.nativeStrings.previewOpenDocument);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_open_in), localisationInfo.nativeStrings.openIn);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_preview_offline_message), localisationInfo.nativeStrings.previewOfflineMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_preview_loading_fail), localisationInfo.nativeStrings.previewLoadingFail);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_download), localisationInfo.nativeStrings.download);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_share), localisationInfo.nativeStrings.share);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_invite_mobile_hint), localisationInfo.nativeStrings.inviteMobileHint);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_item_details_no_participants), localisationInfo.nativeStrings.itemDetailsNoParticipants);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_converse_history_empty_event), localisationInfo.nativeStrings.converseHistoryEmptyEvent);

                    // select_file_to_move and select_files_to_move are singular and plural keys
                    // without the n_ prefix, distinct from n_select_files_to_move put earlier.
                    mLocalisationStringsMap.put(mContext.getString(R.string.select_file_to_move), localisationInfo.nativeStrings.selectFileToMove);

                    mLocalisationStringsMap.put(mContext.getString(R.string.select_files_to_move), localisationInfo.nativeStrings.selectFilesToMove);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_inv_new_user_heading), localisationInfo.nativeStrings.newUserHeading);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_inv_edit_user_heading), localisationInfo.nativeStrings.editUserHeading);

                    // files_received and file_received are likewise unprefixed plural and singular
                    // keys read from nativeStrings.
                    mLocalisationStringsMap.put(mContext.getString(R.string.files_received), localisationInfo.nativeStrings.filesReceived);
                    mLocalisationStringsMap.put(mContext.getString(R.string.file_received),  localisationInfo.nativeStrings.fileReceived);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_history_label), localisationInfo.nativeStrings.historyLabel);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_notification_text_chat_new_file), localisationInfo.nativeStrings.notificationTextChatNewFile);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_video_player_unsupported_format), localisationInfo.nativeStrings.videoPlayerUnsupportedFormat);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_misc_file_downloaded), localisationInfo.nativeStrings.miscFileDownloaded);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_misc_file_read), localisationInfo.nativeStrings.miscFileRead);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_misc_my_area_sent_to_me), localisationInfo.nativeStrings.miscMyAreaSentToMe);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_file_e_signed),     localisationInfo.nativeStrings.fileESigned);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_refer_to_web_version), localisationInfo.nativeStrings.referToWebVersion);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_invalid_pin),          localisationInfo.nativeStrings.invalidPin);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_error_remote_google_file), localisationInfo.nativeStrings.errorRemoteGoogleFile);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_pin_code_forgotten_pin), localisationInfo.nativeStrings.forgottenPinCode);

                    // Share intent errors: not shareable, unauthorized user, and the error dialog
                    // title.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_share_intent_not_shareable), localisationInfo.nativeStrings.shareIntentNotShareable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_share_user_unauthorized), localisationInfo.nativeStrings.shareUserUnauthorized);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_share_error_dialog_title), localisationInfo.nativeStrings.shareErrorDialogTitle);

                    // Bottom sheet sort options by name, creation time and size, followed by the
                    // item action texts.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_sort_dialog_by_name), localisationInfo.nativeStrings.bottomSheetSortDialogByName);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_sort_dialog_by_create_time), localisationInfo.nativeStrings.bottomSheetSortDialogByCreateTime);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_sort_dialog_by_size), localisationInfo.nativeStrings.bottomSheetSortDialogBySize);

                    // The item preview actions each have their own key: open, play audio, play
                    // video, delete, download and open, download, move to vault, and version
                    // history. Then come the attachment header and its standard and e-sign
                    // choices.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_action_header), localisationInfo.nativeStrings.bottomSheetDialogItemActionHeader);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_open_file), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionOpenFile);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_play_audio), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionPlayAudio);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_play_video), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionPlayVideo);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_delete), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionDelete);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_download_and_open), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionDownloadAndOpen);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_download), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionDownload);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_move_to_vault), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionMoveToVault);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_preview_action_version_history), localisationInfo.nativeStrings.bottomSheetDialogItemPreviewActionVersionHistory);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_attachment_header), localisationInfo.nativeStrings.bottomSheetDialogItemAttachmentHeader);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_attachment_standard), localisationInfo.nativeStrings.bottomSheetDialogItemAttachmentStandard);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_bottom_sheet_dialog_item_attachment_e_sign), localisationInfo.nativeStrings.bottomSheetDialogItemAttachmentESign);
                    // Chat long-press actions copy and quote, and the clipboard confirmation.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_chat_long_click_action_copy), localisationInfo.nativeStrings.chatLongClickActionCopy);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_chat_long_click_action_quote), localisationInfo.nativeStrings.chatLongClickActionQuote);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_chat_message_copied_to_clipboard), localisationInfo.nativeStrings.chatMessageCopiedToClipboard);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_recording_not_available), localisationInfo.nativeStrings.recordingNotAvailable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_url_not_found_message), localisationInfo.nativeStrings.dialogUrlNotFoundMessage);

                    // mime_type_audio and mime_type_video hold texts read from the JSON, like
                    // every other value in this map.
                    mLocalisationStringsMap.put(mContext.getString(R.string.mime_type_audio), localisationInfo.nativeStrings.mimeTypeAudio);
                    mLocalisationStringsMap.put(mContext.getString(R.string.mime_type_video), localisationInfo.nativeStrings.mimeTypeVideo);

                    // Tutorial titles and descriptions are numbered 1 to 5, and each key reads the
                    // field with the same number. A sixth page needs a new key pair here as well
                    // as new fields in LocalisationInfo.
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_title_1), localisationInfo.nativeStrings.tutorialTitle1);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_title_2), localisationInfo.nativeStrings.tutorialTitle2);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_title_3), localisationInfo.nativeStrings.tutorialTitle3);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_title_4), localisationInfo.nativeStrings.tutorialTitle4);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_title_5), localisationInfo.nativeStrings.tutorialTitle5);

                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_description_1), localisationInfo.nativeStrings.tutorialDescription1);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_description_2), localisationInfo.nativeStrings.tutorialDescription2);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_description_3), localisationInfo.nativeStrings.tutorialDescription3);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_description_4), localisationInfo.nativeStrings.tutorialDescription4);
                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_description_5), localisationInfo.nativeStrings.tutorialDescription5);

                    mLocalisationStringsMap.put(mContext.getString(R.string.tutorial_name),           localisationInfo.nativeStrings.tutorialName);

                    // Short forms for no groups and no colleagues, separate from misc_no_groups
                    // and misc_no_colleages in the misc section.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_no_groups_short),       localisationInfo.nativeStrings.noGroupsShort);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_no_colleages_short),    localisationInfo.nativeStrings.noColleagesShort);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_delete_email),          localisationInfo.nativeStrings.deleteEmail);

                    // n_sdcard_unavailable is a different key from n_error_msg_sdcard_issue
                    // earlier; the versioned-vault dialog title and message follow.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_sdcard_unavailable),    localisationInfo.nativeStrings.sdcardUnavailable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_vault_versioned_create_title), localisationInfo.nativeStrings.dialogVaultVersionedTitle);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_dialog_vault_versioned_create_message), localisationInfo.nativeStrings.dialogVaultVersionedMessage);

                    // Quick email texts: the feature name, max length, existing relationships, the
                    // confirmation, and two success messages, one of them for a newly created
                    // relationship.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_quick_email),        localisationInfo.nativeStrings.quickEmail);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_max_length),         localisationInfo.nativeStrings.maxLength);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_from_existing_relationships), localisationInfo.nativeStrings.fromExistingRelationships);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_confirmation),       localisationInfo.nativeStrings.confirmation);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_quick_email_success_new_relation_created), localisationInfo.nativeStrings.quickEmailSuccessNewRelationCreated);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_quick_email_success),localisationInfo.nativeStrings.quickEmailSuccess);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_channel_name),       localisationInfo.nativeStrings.channelName);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_select_channels),    localisationInfo.nativeStrings.selectChannels);

                    // File version texts: new version, upload error, wrong extension, and
                    // non-matching file names with their message.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_new_file_version),    localisationInfo.nativeStrings.newFileVersion);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_upload_new_version_error_message),    localisationInfo.nativeStrings.uploadNewVersionErrorMessage);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_incorrect_file_extension),    localisationInfo.nativeStrings.incorrectFileExtension);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_non_matching_filenames),    localisationInfo.nativeStrings.nonMatchingFilenames);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_non_matching_filenames_message),    localisationInfo.nativeStrings.nonMatchingFilenamesMessage);

                    // Deleting a versioned file has two texts, one for the latest version and one
                    // for the complete history, each under its own key.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_delete_latest_version),    localisationInfo.nativeStrings.deleteLatestVersion);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_delete_complete_file_history),    localisationInfo.nativeStrings.deleteCompleteFileHistory);

                    mLocalisationStringsMap.put(mContext.getString(R.string.n_device),    localisationInfo.nativeStrings.device);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_additional_info),    localisationInfo.nativeStrings.additionalInfo);

                    // The last nativeStrings entries are the e-sign not-available title and body.
                    // New native keys belong inside this block so that they stay under both the
                    // msgs and nativeStrings guards.
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_e_sign_not_available),    localisationInfo.nativeStrings.eSignNotAvailable);
                    mLocalisationStringsMap.put(mContext.getString(R.string.n_e_sign_not_available_body),    localisationInfo.nativeStrings.eSignNotAvailableBody);

                } // Native String end
            }
        } // For end
    }
}
