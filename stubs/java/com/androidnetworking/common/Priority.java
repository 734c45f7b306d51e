// Stand-in for Fast Android Networking's Priority: accepted and ignored (requests are not queued by priority).
package com.androidnetworking.common;

public enum Priority { HIGH }
