// Stand-in for Google Play services: com.google.android.gms.common.GooglePlayServicesRepairableException.
package com.google.android.gms.common;

/**
 * Play services is present but needs repair. The stand-ins never throw it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
