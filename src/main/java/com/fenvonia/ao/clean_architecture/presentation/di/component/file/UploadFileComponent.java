package com.fenvonia.ao.clean_architecture.presentation.di.component.file;

import com.fenvonia.ao.clean_architecture.data.file.upload.UploadService;

import dagger.Subcomponent;

/**
 * Has no module of its own; UploadService receives app-wide bindings only.
 */
@Subcomponent
public interface UploadFileComponent {

    void inject(UploadService uploadService);
}
