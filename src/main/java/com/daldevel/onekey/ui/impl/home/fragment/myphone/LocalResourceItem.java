/*
 * Phone-screen entry carrying a list of name and resource-id pairs, kept as the same list
 * reference passed in.
 */
package com.daldevel.onekey.ui.impl.home.fragment.myphone;

import java.util.List;

public class LocalResourceItem extends AbstractPhoneItem {
    public List<LocalResourcePhoneItem> list;

    public LocalResourceItem(int type, List<LocalResourcePhoneItem> list) {
        super(type);
        this.list = list;
    }
}
