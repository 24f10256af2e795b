// Stand-in for the StartApp SDK's Ad: what a StartApp ad hands to its listener.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
