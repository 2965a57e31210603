package app.callbacks;

import android.os.Handler;

import app.api.DocFileUtils;

import java.util.HashMap;

/**
 * Writes the text to the document file, then signals the share handler.
 */
public final class TextSaveThread extends Thread {
    public final String text;
    public final String path;
    public final Handler handler;

    public TextSaveThread(String text, String path, ShareTextHandler handler) {
        this.text = text;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HashMap map = new HashMap();
        map.put("text", text);
        // A plain text file, not a document: writeDocData would parse it as one for a signed-in user.
        DocFileUtils.writeTextFile(path, text);
        // Signals only after the write, so the handler reads the finished file.
        handler.sendEmptyMessage(0);
    }
}
