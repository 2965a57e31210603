package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obmeren.channel.activity.LibBaseMainActivity;
import com.prilaria.cam.scanner.R;

import app.api.DocFileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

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
        findViewById(R.id.main_pdf_tools).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPdfTools();
            }
        });
    }

    /** The app_type values PdfSelectInterfaceActivity handles, in the order of R.array.pdf_tools_titles, and the file type each picks. */
    private static final int[] PDF_TOOL_TYPES = {0, 3, 4, 5, 6, 7, 8};
    private static final String[] PDF_TOOL_EXTS = {"pdf", "pdf", "pdf", "pdf", "docx", "xlsx", "pptx"};

    /** PDF tools: import PDFs, or convert PDF to Word/Excel/PPT and back. */
    public void showPdfTools() {
        final String[] titles = getResources().getStringArray(R.array.pdf_tools_titles);
        new AlertDialog.Builder(this).setTitle(R.string.main_pdf_tools).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, PdfSelectInterfaceActivity.class);
                intent.putExtra("app_type", PDF_TOOL_TYPES[which]);
                intent.putExtra("title", titles[which]);
                intent.putExtra("ext", PDF_TOOL_EXTS[which]);
                startActivity(intent);
            }
        }).show();
    }
}
