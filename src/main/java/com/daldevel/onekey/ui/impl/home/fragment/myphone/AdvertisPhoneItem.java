/*
 * Phone-screen entry that adds nothing beyond the base type tag.
 */
package com.daldevel.onekey.ui.impl.home.fragment.myphone;

public class AdvertisPhoneItem extends AbstractPhoneItem {
    public AdvertisPhoneItem(int type) {
        super(type);
    }
}
