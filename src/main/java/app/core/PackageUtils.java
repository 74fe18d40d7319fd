/*
 * Lists installed packages through the context's PackageManager, one name for each package.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

final class PackageUtils {

    /**
     * Names of every installed package.
     */
    static List<String> getInstalledPackages(Context context) {
        List<String> names = new ArrayList<String>();
        // Flags 0 asks for no extra details, since only names are read.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            names.add(packageInfo.packageName);
        }
        return names;
    }
}
