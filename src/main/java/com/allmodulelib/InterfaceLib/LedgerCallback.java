/*
 * Receives the parsed ledger rows, empty when the fetch failed.
 */
package com.allmodulelib.InterfaceLib;

import com.allmodulelib.BeansLib.LedgerGeSe;

import java.util.ArrayList;

public interface LedgerCallback {
    void run(ArrayList<LedgerGeSe> ledgerList);
}
