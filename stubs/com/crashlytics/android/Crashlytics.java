// A stand-in for the Crashlytics kit, whose crash-reporting service no registry here serves: it
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
