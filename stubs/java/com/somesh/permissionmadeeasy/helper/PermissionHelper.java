// Stand-in for PermissionMadeEasy's PermissionHelper: only a field type in the app; does nothing.
package com.somesh.permissionmadeeasy.helper;

public class PermissionHelper {
}
