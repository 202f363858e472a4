/*
 * Stand-in for Crosswalk's JavascriptInterface annotation (org.xwalk.core): marks the methods a
 * page may call.
 */
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
