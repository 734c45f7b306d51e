// Stand-in for the SDK's NPPermissionHelper: only a field type in the SDK; does nothing.
package com.somesh.nppermissionmadeeasy.helper;

public class NPPermissionHelper {
}
