/*
 * Reports a click on the item at the given adapter position.
 */
package com.priterix.videofx.custom;

public interface ClickCallback {

    void Clicked(int position);

}
