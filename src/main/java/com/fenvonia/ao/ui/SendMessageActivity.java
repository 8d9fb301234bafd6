package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment;
import com.fenvonia.ao.eventbus.UploadProgressEvent;
import com.fenvonia.ao.io.models.vault.NewVaultItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity used as container for {@link SendMessageFragment}
 */
public class SendMessageActivity extends BaseActivity {

	/**
	 * Holds the content fragment, whether it was just created or restored after recreation; the
	 * back-press and upload handlers call into it.
	 */
	private SendMessageFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (f == null) {
			f = new SendMessageFragment();
			Bundle args = getIntent().getExtras();
			// The launching intent's extras are passed to the fragment unchanged, or not at all
			// when there are none.
			if (args != null) {
				f.setArguments(args);
			}
			mFragment = (SendMessageFragment) f;
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		} else {
			mFragment = (SendMessageFragment) f;
		}
	}

    /**
     * when back pressed -> hide keyboard and let the fragment offer saving to drafts
     */
    @Override
    public void onBackPressed() {
        // The keyboard is hidden only when the input method is active and a view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive() && (getCurrentFocus() != null)) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // The fragment decides whether there is a draft to save; that choice picks between the
        // dialog and finishing.
        setShowSaveToDraftsDialog(mFragment.canSaveDraftMessage());
        showSaveToDraftsDialog();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return false;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUploadProgressChanged(UploadProgressEvent event) {
		// Upload progress is delivered on the main thread so the fragment can update its views.
		mFragment.onUploadProgressChanged(event);
	}

	@Subscribe
	public void onConverseFileUploaded(@NonNull NewVaultItem resp) {
		mFragment.onConverseFileUploaded(resp);
	}

	@Subscribe
	public void onConverseFilesUploaded(List<NewVaultItem> resp) {
		mFragment.onConverseFilesUploaded(resp);
	}

	private void showSaveToDraftsDialog(){
		// The flag is set by setShowSaveToDraftsDialog in onBackPressed, just before this is
		// called.
		if(mShowSaveToDraftsDialog){
			mFragment.showSaveToDraftsDialog();
		} else {
			finish();
		}
	}
}
