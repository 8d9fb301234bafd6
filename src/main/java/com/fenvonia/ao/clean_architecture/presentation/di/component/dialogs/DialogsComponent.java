/*
 * Dagger subcomponent that fills InviteSummaryDialog from DialogsModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.dialogs;

import com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs.DialogsModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryDialog;

import dagger.Subcomponent;

/**
 * Injects the invite summary dialog.
 */
@FragmentScope
@Subcomponent(modules = {
        DialogsModule.class
})
public interface DialogsComponent {

    // Fills the dialog's injected fields; call before they are read, since FragmentScope bindings
    // come from this component instance.
    void inject(InviteSummaryDialog inviteSummaryDialog);
}
