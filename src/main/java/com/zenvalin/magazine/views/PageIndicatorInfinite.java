/*
 * Single-method contract returning the real count of items as an int.
 */
package com.zenvalin.magazine.views;

public interface PageIndicatorInfinite
{
    int getRealCount();
}
