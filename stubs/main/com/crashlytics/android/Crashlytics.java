// Stand-in for Crashlytics (com.crashlytics.android), the crash reporting kit that
// ApplicationManager hands to Fabric.with; no registry serves it here, and it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
