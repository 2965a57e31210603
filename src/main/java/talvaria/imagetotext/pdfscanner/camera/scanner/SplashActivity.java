/*
 * The launcher activity fills two AppConfig values and leaves the splash flow to its base class.
 * When gotoMain is called, it starts MainActivity and closes itself.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Intent;
import android.os.Bundle;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.model.PubApi;

import app.api.ChannelUtil;
import config.AppConfig;

/** The launcher: consent, then the splash flow, then the main screen. */
public class SplashActivity extends LibSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are stored before super.onCreate, so they are in place before the base
        // class's create step runs.
        AppConfig.channel = ChannelUtil.getChannelName(this);
        AppConfig.configUrl = PubApi.API_CONFIG;
        super.onCreate(savedInstanceState);
    }

    /** Runs once: the splash's timeout message finds mainJumped set and does nothing. */
    @Override
    public void gotoMain() {
        mainJumped = true;
        // Calling finish after the start takes the splash off the back stack, so Back from
        // MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
