/*
 * Stand-in for the TedPermission library, whose API at this form no registry here serves: what
 * the caller hears once the runtime permission check has an answer.
 */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
