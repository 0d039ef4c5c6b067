// Stand-in for the Google Mobile Ads SDK banner view: only used as a field type, never shown.
package com.google.android.gms.ads;

public class AdView {
}
