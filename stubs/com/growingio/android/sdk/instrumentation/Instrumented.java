package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the GrowingIO SDK's Instrumented marker, which its build plugin leaves on the
 * classes and methods it rewrote; it carries nothing. The real SDK cannot be had here.
 */
public @interface Instrumented {
}
