/*
 * A FragmentScope child graph built from a JitsiModule that fills a JitsiFragment's injected
 * fields. Its scoped objects last as long as this component instance.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.jitsi;

import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiFragment;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.JitsiModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent(modules = {
		JitsiModule.class
})
public interface JitsiComponent {

	void inject(JitsiFragment jitsiFragment);

}
