/*
 * Process-wide singleton that starts a ProcessingThread for a list of scan pages, but only for
 * users who are VIP or logged in.
 */
package app.api;

import app.callbacks.ImagePaperSelectListener;

import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.HashMap;

/** 扫描任务管理类 */
public final class ScanTaskManager {
	public static final ScanTaskManager INSTANCE = new ScanTaskManager();
	public final ArrayList pendingTasks = new ArrayList();
	public final HashMap cache = new HashMap();
	
	public final void process(ArrayList arrayList, boolean isCrop, ImagePaperSelectListener callback) {
		// For other users nothing runs, so the callback is never reached from here.
		if (UserResultData.isVip() || UserResultData.isLogin()) {
			new ProcessingThread(this, arrayList, isCrop, callback).start();
		}
	}
	
	/**
	 * Receives the base path of a processed page.
	 */
	public interface Callback {
		void onResult(String basePath);
	}
}
