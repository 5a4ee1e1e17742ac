package pl.zenteno.pogoda;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Tells Huawei devices without Google services apart: HMS means the Huawei Mobile Services
 * package is installed.
 */
public class DeviceType {

    public static final DeviceType INSTANCE = new DeviceType();

    public static final String HMS_PACKAGE = "com.huawei.hwid";

    /**
     * Callers pass no context, so the running application is taken from the process.
     */
    public boolean isHms() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            Logger.error("DeviceType ->", "isHms: " + e);
            return false;
        }
    }
}
