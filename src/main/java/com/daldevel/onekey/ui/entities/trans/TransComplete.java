/*
 * List entry for the transfer-complete screen, typed TYPE_HEAD or TYPE_ITEM, carrying an untyped
 * AD object.
 */
package com.daldevel.onekey.ui.entities.trans;

public class TransComplete {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = 1;

    public int type ;
    public Object AD;

    public TransComplete(int type) {
        this.type = type;
    }
}
