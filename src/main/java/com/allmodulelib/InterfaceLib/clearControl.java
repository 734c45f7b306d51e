/*
 * A single no-argument hook; each implementer decides what onClearControl resets.
 */
package com.allmodulelib.InterfaceLib;

public interface clearControl {
    void onClearControl();
}
