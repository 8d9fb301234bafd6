/*
 * Dagger subcomponent that fills FeedbackFragment from FeedbackModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.feedback;

import com.fenvonia.ao.clean_architecture.presentation.di.module.feedback.FeedbackModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackFragment;

import dagger.Subcomponent;

/**
 * Injects the feedback screen.
 */
@FragmentScope
@Subcomponent(modules = {
        FeedbackModule.class
})
public interface FeedbackComponent {

    // Fills the fragment's injected fields; scoped bindings are built once per component instance.
    void inject(FeedbackFragment feedbackFragment);
}
