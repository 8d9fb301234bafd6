/*
 * Hosts one sharing screen chosen by the ShareContentBy value in the launching intent. That screen
 * is a vault, chat or email fragment, and it gets the shared object and the open-from-share flag
 * as its arguments. A fragment is created only on a fresh start; after re-creation the one
 * restored by the fragment manager is reused. Upload events arriving through EventBus
 * subscriptions are forwarded to the email fragment and are dropped when no email fragment is
 * held.
 */
package com.fenvonia.ao.clean_architecture.presentation.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.eventbus.UploadProgressEvent;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.ui.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseActivity {

    private SendMessageFragment sendMessageFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_SHARE_BY is required, so a missing value fails before any fragment work starts.
        ShareContentBy shareContentBy = (ShareContentBy) getIntent().getSerializableExtra("ARG_SHARE_BY");
        if (shareContentBy == null)
            throw new IllegalArgumentException("Please add to intent ShareContentBy.");
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Null means a first launch; after re-creation the restored fragment already sits in
        // android.R.id.content, and adding another would place a second one there.
        if (fragment == null) {
            Bundle bundle = getIntent().getExtras();
            // Both the shared object and a true open-from-share flag must be present. getExtras()
            // cannot be null here, because the ARG_SHARE_BY check above already needed an extra.
            if (bundle.getSerializable("ARG_SHARED_OBJECT") == null || !bundle.getBoolean("ARG_OPEN_FROM_SHARE"))
                throw new IllegalArgumentException("Please add to intent share content.");
            switch (shareContentBy) {
                case VAULT:
                    fragment = new VaultFragment();
                    break;
                case CHAT:
                    fragment = new ChatFragment();
                    break;
                case EMAIL:
                    fragment = new SendMessageFragment();
                    break;
            }
            // Arguments are rebuilt with only the two share keys, so other intent extras such as
            // ARG_SHARE_BY do not reach the fragment.
            bundle = new Bundle();
            bundle.putBoolean("ARG_OPEN_FROM_SHARE", getIntent().getBooleanExtra("ARG_OPEN_FROM_SHARE", false));
            bundle.putSerializable("ARG_SHARED_OBJECT", getIntent().getSerializableExtra("ARG_SHARED_OBJECT"));
            fragment.setArguments(bundle);
            // The email fragment is kept so that the upload subscribers below have a target.
            if (shareContentBy == ShareContentBy.EMAIL)
                sendMessageFragment = (SendMessageFragment) fragment;
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else if (shareContentBy == ShareContentBy.EMAIL)
            sendMessageFragment = (SendMessageFragment) fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread. The two subscribers below use EventBus's default mode, which
     * delivers on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressChanged(@NonNull UploadProgressEvent event) {
        if (sendMessageFragment != null)
            sendMessageFragment.onUploadProgressChanged(event);
    }

    @Subscribe
    public void onConverseFileUploaded(@NonNull NewVaultItem vault) {
        if (sendMessageFragment != null)
            sendMessageFragment.onConverseFileUploaded(vault);
    }

    /**
     * EventBus matches events by their erased class, so any posted List reaches this method
     * whatever its element type.
     */
    @Subscribe
    public void onConverseFilesUploaded(List<NewVaultItem> vaultItems) {
        if (sendMessageFragment != null)
            sendMessageFragment.onConverseFilesUploaded(vaultItems);
    }
}
