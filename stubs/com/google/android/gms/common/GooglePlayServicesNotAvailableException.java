// Stand-in for Google Play services: com.google.android.gms.common.GooglePlayServicesNotAvailableException.
package com.google.android.gms.common;

/**
 * Play services is missing. The stand-ins never throw it.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
