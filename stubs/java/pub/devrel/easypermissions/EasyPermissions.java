package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the EasyPermissions library (see AfterPermissionGranted): checks and asks for permissions, and once a
 * request is wholly granted runs the receivers' methods marked with its code.
 */
public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Rationale ignored; EasyPermissions first shows it in a dialog when the system asks for one.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    /**
     * No PermissionCallbacks are told of grants or denials, unlike EasyPermissions.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        if (permissions.length == 0) return;
        for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED) return;
        for (Object receiver : receivers) {
            for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    AfterPermissionGranted granted = method.getAnnotation(AfterPermissionGranted.class);
                    if (granted == null || granted.value() != requestCode) continue;
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
