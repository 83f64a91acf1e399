/*
 * Implemented by activities so the fragments they hold can fetch an ActivityComponent and inject
 * themselves.
 */
package com.welnovio.tceverywhere.di;

/**
 * An activity that has a component, for the fragments it holds.
 */
public interface ActivityComponentProvider {

    ActivityComponent getActivityComponent();
}
