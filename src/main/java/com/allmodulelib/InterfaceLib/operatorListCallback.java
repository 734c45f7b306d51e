/*
 * Receives the parsed operators, an empty list when the fetch failed.
 */
package com.allmodulelib.InterfaceLib;

import com.allmodulelib.BeansLib.OperatorListGeSe;

import java.util.ArrayList;

public interface operatorListCallback {
    void run(ArrayList<OperatorListGeSe> operatorList);
}
