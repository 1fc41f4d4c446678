/*
 * Test helper that registers fake apps in Robolectric's package manager. Code under test that
 * looks up launcher activities then finds one entry per installed package.
 */
package jp.co.jalbevex.secondhome;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs fake apps into Robolectric's package manager. */
public final class TestApps {

	private TestApps() {
	}

	/** Installs a package with a launcher activity named packageName + ".Main". */
	public static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// A non-localized label lets the package manager return the label without any string
		// resource.
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		// Registers the component only if it is not there yet, so the filter below has an activity
		// to attach to.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN action and LAUNCHER category make the activity match launcher queries.
		pm.addIntentFilterForActivity(main, filter);
	}
}
