/*
 * Shows a single TextView with the app name and version name, and counts taps on it in a static
 * counter that every instance shares.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** About: the app's name and version; the taps on the version are counted. */
public class AboutActivity extends BaseActivity {
    public static int versionClickCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView version = new TextView(this);
        // The version comes from the package's own PackageInfo. If that lookup fails, only the
        // name is shown, set by its resource id.
        try {
            version.setText(getString(com.prilaria.cam.scanner.R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(com.prilaria.cam.scanner.R.string.app_name);
        }
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is static, so it survives leaving and reopening this screen while
                // the process lives; nothing here resets it.
                versionClickCount++;
            }
        });
        setContentView(version);
    }
}
