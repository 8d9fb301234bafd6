/*
 * Dagger subcomponent that fills OfflineFilesFragment from OfflineFilesModule and the parent
 * graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.offline_files;

import com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files.OfflineFilesModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesFragment;

import dagger.Subcomponent;

/**
 * Injects the offline files screen.
 */
@FragmentScope
@Subcomponent(modules = {
        OfflineFilesModule.class
})
public interface OfflineFilesComponent {

    // Fills the fragment's injected fields; call before they are read, as scoped bindings belong
    // to this instance.
    void inject(OfflineFilesFragment offlineFilesFragment);
}
