package com.daldevel.onekey.ui.entities.oldPhoneReplacementOver;

import java.io.Serializable;

/**
 * Held by TopPhoneItem, whose base is Serializable.
 */
public class MemorySpaceInfo implements Serializable {
}
