package com.fenvonia.ao.clean_architecture.presentation.di.component.file;

import com.fenvonia.ao.clean_architecture.presentation.di.module.file.FileModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.file.download.SaveFileActivity;

import dagger.Subcomponent;

/**
 * Created without a module argument, so FileModule must keep its no-argument constructor.
 */
@FragmentScope
@Subcomponent(modules = {
        FileModule.class
})
public interface FileComponent {

    void inject(SaveFileActivity saveFileActivity);
}
