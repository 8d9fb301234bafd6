/*
 * A FragmentScope child graph built from a StorageUsageModule that fills a StorageUsageFragment's
 * injected fields.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.storage_usage;

import com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage.StorageUsageModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsageFragment;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent(modules = {
		StorageUsageModule.class
})
public interface StorageUsageComponent {

	// Calling inject again on one instance reuses its scoped objects.
	void inject(StorageUsageFragment storageUsageFragment);

}
