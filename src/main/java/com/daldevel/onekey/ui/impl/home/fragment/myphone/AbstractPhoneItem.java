/*
 * Serializable base for phone-screen list entries, each tagged with an integer type.
 */
package com.daldevel.onekey.ui.impl.home.fragment.myphone;

import java.io.Serializable;

public abstract class AbstractPhoneItem implements Serializable {

    public int type;

    public AbstractPhoneItem(int type) {
        this.type = type;
    }
}
