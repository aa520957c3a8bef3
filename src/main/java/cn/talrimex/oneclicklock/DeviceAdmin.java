/*
 * Empty device admin receiver whose component the helper registers, checks and uses for locking.
 */
package cn.talrimex.oneclicklock;

import android.app.admin.DeviceAdminReceiver;

public class DeviceAdmin extends DeviceAdminReceiver {}
