package com.allmodulelib.InterfaceLib;

/**
 * Closes a dialog that the implementing screen holds, such as HomePage's More sheet.
 */
public interface dialogdiss {
    void dismiss_dialog();
}
