/*
 * Phone-screen entry holding a MemorySpaceInfo and a list of Double values, both stored as the
 * references the constructor receives.
 */
package com.daldevel.onekey.ui.impl.home.fragment.myphone;

import com.daldevel.onekey.ui.entities.oldPhoneReplacementOver.MemorySpaceInfo;

import java.util.List;

public class TopPhoneItem extends AbstractPhoneItem {
    public MemorySpaceInfo memoInfo;
    public List<Double> mData;

    public TopPhoneItem(int type, MemorySpaceInfo memoInfo, List<Double> mData) {
        super(type);
        this.memoInfo = memoInfo;
        this.mData = mData;
    }
}
