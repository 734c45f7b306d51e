/*
 * Receives the parsed members, an empty list when the fetch failed.
 */
package com.allmodulelib.InterfaceLib;

import com.allmodulelib.BeansLib.MemebrListGeSe;

import java.util.ArrayList;

public interface MemberListCallback {
    void run(ArrayList<MemebrListGeSe> memberList);
}
