/*
 * A child graph, created through the root component with a
 * ConverseHistoryDeleteEmailDelegateModule, that fills the injected fields of a
 * ConverseHistoryDeleteEmailDelegate.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history;

import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDeleteEmailDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryDeleteEmailDelegateScope;

import dagger.Subcomponent;

@ConverseHistoryDeleteEmailDelegateScope
@Subcomponent(modules = {
		ConverseHistoryDeleteEmailDelegateModule.class
})
public interface ConverseHistoryDeleteEmailDelegateComponent {

	// Objects bound under this scope are shared only among injections done through the same
	// component instance.
	void inject(ConverseHistoryDeleteEmailDelegate converseHistoryDeleteEmailDelegate);
}
