// Stand-in for the ad service's internal marker annotation (the ad service is not rebuilt).
package com.google.android.gms.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface nw {
}
