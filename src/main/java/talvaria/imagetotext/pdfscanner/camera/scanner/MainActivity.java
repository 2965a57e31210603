package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Context;
import android.os.Bundle;

import com.obmeren.channel.activity.LibBaseMainActivity;
import com.prilaria.cam.scanner.R;

import app.api.DocFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen. It also holds the app-wide map that the screens hand values over in: the same
 * map under all five accessor names, since a key put under one is read under another.
 */
public class MainActivity extends LibBaseMainActivity {
    private static final Map<String, Object> DATA = new HashMap<>();

    public static Map<String, Object> getCache(Context context) {
        return DATA;
    }

    public static Map<String, Object> getDataMap(Context context) {
        return DATA;
    }

    public static Map<String, Object> getSharedData(Context context) {
        return DATA;
    }

    public static Map<String, Object> getSettings(Context context) {
        return DATA;
    }

    public static Map<String, Object> getOpenState(Context context) {
        return DATA;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DocFileUtils.ensureDataDirs(this);
        setContentView(R.layout.activity_main);
    }
}
