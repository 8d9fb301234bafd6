package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadService;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit.EditDialog;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.views.contactactionslayout.ContactActionsLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Vault test helpers: the hub's vault button, the vault screen's rows and dialogs, downloads, bound services. */
public final class VaultKit {

    private VaultKit() {
    }

    public static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!m.find()) throw new AssertionError(name + " not in " + json);
        return m.group(1);
    }

    /** Opens the relationship's hub, as the relationship list does, and taps its vault action. */
    public static VaultActivity openVault(String relId) {
        Intent hub = new Intent(AppHost.app(), ContactActionsActivity.class).putExtra("rel_id", relId);
        ContactActionsActivity actions = Robolectric.buildActivity(ContactActionsActivity.class, hub).setup().get();
        Screens.action(actions, ContactActionsLayout.VAULT);
        return AppHost.next(VaultActivity.class);
    }

    /** All the text the screen shows now, "|" after each piece. */
    public static String screenText(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(screenText(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The names the vault list shows, in order. */
    public static List<String> names(VaultActivity vault) {
        RecyclerView rv = vault.findViewById(R.id.rv_vault_files);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.htv_list_item_file_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    public static View row(VaultActivity vault, String name) {
        RecyclerView rv = vault.findViewById(R.id.rv_vault_files);
        names(vault);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.htv_list_item_file_name);
            if (t != null && name.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError(name + " not shown");
    }

    /** The attach menu's "upload file", answered by the file chooser with the picked file. */
    public static void pickForUpload(VaultActivity vault, File picked) {
        shadowOf(vault).clickMenuItem(R.id.menu_item_attach);
        dialog(vault, AttachItemDialog.class).getView().findViewById(R.id.bsdi_attach_upload_file).performClick();
        AppHost.runUntil(() -> shadowOf(vault).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(vault).getNextStartedActivityForResult().intent;
        shadowOf(vault).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** The dialog the vault screen shows now, by its class. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(VaultActivity vault, Class<T> type) {
        Object[] found = new Object[1];
        AppHost.runUntil(() -> (found[0] = vault.getSupportFragmentManager()
                .findFragmentByTag(type.getSimpleName())) != null
                || (found[0] = vault.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment")) != null
                && type.isInstance(found[0]));
        return (T) found[0];
    }

    /** The row of a list showing the text, laid out as on a phone screen. */
    public static View rowWith(RecyclerView rv, int textId, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    /** Taps the row's "more" button and then the action in the sheet that opens. */
    public static void action(VaultActivity vault, String name, int action) {
        row(vault, name).findViewById(R.id.iv_list_item_file_action).performClick();
        ViewGroup sheet = (ViewGroup) dialog(vault, VaultBottomActionsDialog.class).getView();
        sheet.findViewWithTag(action).performClick();
    }

    /** Confirms the alert the screen shows. */
    public static void confirm(VaultActivity vault) {
        DialogFragment alert = dialog(vault, DialogFragment.class);
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types into the edit dialog the screen shows and confirms it. */
    public static void edit(VaultActivity vault, String text) {
        EditDialog edit = dialog(vault, EditDialog.class);
        AlertDialog alert = (AlertDialog) edit.getDialog();
        ((EditText) alert.findViewById(R.id.et_edit_label)).setText(text);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A phone whose shared storage is mounted, and the user let the app use it. */
    public static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Does what Android's download manager does for the requests the app queued: fetches each URL
     * to its destination and broadcasts that the download is complete. Returns how many it ran.
     */
    public static int runDownloads() {
        DownloadManager dm = (DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        int done = 0;
        for (long id = 0; id <= shadow.getRequestCount(); id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || shadowOf(request).getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                File to = new File(shadowOf(request).getDestination().getPath());
                to.getParentFile().mkdirs();
                Files.write(to.toPath(), in.readAllBytes());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            AppHost.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(AppHost.app().getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            done++;
        }
        return done;
    }

    /** Android runs a bound service for its client; Robolectric hands out no binder by itself. */
    public static UploadService bindUploadService() {
        // the upload plays a sound when done: Android reads the app's raw sounds, Robolectric needs
        // to be told what they hold
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), UploadService.class), service.onBind(null));
        return service;
    }
}
