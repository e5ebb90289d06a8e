/*
 * Runtime-visible marker for methods that carries one int, which code scanning a class by
 * reflection can compare against a given number.
 */
package com.alvovan.ih.netease.nim.uikit.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface OnMPermissionNeverAskAgain {

    int value();
}
