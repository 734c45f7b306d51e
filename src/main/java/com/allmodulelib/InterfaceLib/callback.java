/*
 * Receives an answer's message text, or "" when the call failed.
 */
package com.allmodulelib.InterfaceLib;

public interface callback {
    void run(String result);
}
