/*
 * Stand-in for the Android framework's hidden com.android.internal.util.Predicate, which Fresco 1.3.0's
 * ImagePipeline uses and which newer Android releases (and so Robolectric's SDK 35) no longer have.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
