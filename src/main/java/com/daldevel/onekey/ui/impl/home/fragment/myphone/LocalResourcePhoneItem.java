/*
 * Serializable pair of a name and an int resource id; the no-argument constructor leaves name null
 * and resId 0.
 */
package com.daldevel.onekey.ui.impl.home.fragment.myphone;

import java.io.Serializable;

public class LocalResourcePhoneItem implements Serializable{
    public String name;
    public int resId;

    public LocalResourcePhoneItem() {
    }

    public LocalResourcePhoneItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
