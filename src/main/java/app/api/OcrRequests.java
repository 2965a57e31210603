/*
 * Runs OCR requests and file downloads for the scanner. recognizeImage picks the TextIn path when
 * AppConfig.ocrType is 2, unless the user is a VIP with no member points left; otherwise it picks
 * the Baidu path. The Baidu path caches an access token with its expiry in PrefsStore and posts
 * the Base64 image through HttpUtils.postForm. parseOcrResult turns the returned JSON into text
 * and picks the format by AppConfig.ocrType, which the Baidu path sets to 1.
 * downloadFileWithProgress streams a URL into a file and posts a DownloadResult event when it
 * ends.
 */
package app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.callbacks.StringUtils;
import logging.Logger;
import app.events.DownloadResult;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.DownloadProgressListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.ProgressUpdateRunnable;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;

import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OcrRequests {
	/**
	 * Any file at filePath is deleted first, because downloadFileWithProgress returns without
	 * writing when the target already exists.
	 */
	public static void downloadFile(String url, String filePath) {
		if (ScanUtils.fileExists(filePath)) {
			new File(filePath).delete();
		}
		downloadFileWithProgress(url, filePath, null);
	}

	/**
	 * Download file with progress
	 */
	public static void downloadFileWithProgress(String urlString, String filePath, DownloadProgressListener progressListener) {
		int totalBytesRead = 0;
		OutputStream outputStream = null;
		boolean failed = false;

		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			final int totalBytes = connection.getContentLength();
			File file = new File(filePath);
			InputStream inputStream = connection.getInputStream();

			if (file.exists()) {
				Logger.info("File already exists");
				// Returning here still runs the finally block, which posts a successful
				// DownloadResult for the existing file.
				return;
			}

			file.createNewFile();
			outputStream = new FileOutputStream(file);

			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
				totalBytesRead += bytesRead;
				// Percent of the advertised length read so far: 2048 of 8192 bytes gives 25.
				int progress = (int) ((totalBytesRead / (float) totalBytes) * 100);
				if (progressListener != null) {
					// Each chunk posts a progress update to the UI thread of the listener's
					// activity. A null listener gets no updates.
					progressListener.parent.activity.runOnUiThread(new ProgressUpdateRunnable(progressListener, progress));
				}
			}
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
			failed = true;
		} finally {
			// The result is reported once the stream has been closed
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				Logger.info(failed ? "Download failed" : "Download complete");
				// Posted whenever the close succeeds; success means no IOException was caught
				// during the copy.
				EventHelper.post(new DownloadResult(!failed, filePath));
			} catch (IOException e) {
				Logger.info("Download failed");
				// A failed close reports failure even when the copy itself succeeded.
				EventHelper.post(new DownloadResult(false, filePath));
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
				Logger.info("Null pointer exception");
			}
		}
	}

	/**
	 * An exception from either path reaches callback as its error, with a null result.
	 */
	public static void recognizeImage(final BaseActivity activity, String recognizeUrl, String imagePath, final HttpUtils.ResponseListener callback) {
		try {
			// The cached user's member points decide between the two services only for VIP users;
			// everyone else on type 2 goes to TextIn.
			if (config.AppConfig.ocrType == 2) {
				if (UserResultData.isVip() && UserResultData.getUserFromCache(activity).memberPoints <= 0) {
					recognizeWithBaidu(activity, recognizeUrl, imagePath, callback);
				} else {
					recognizeWithTextIn(imagePath, callback);
				}
			} else {
				recognizeWithBaidu(activity, recognizeUrl, imagePath, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResponse(null, e);
		}
	}

	public static void recognizeWithBaidu(final BaseActivity activity, String recognizeUrl, String imagePath, final HttpUtils.ResponseListener callback) throws IOException {
		StringUtils.log("开始调用 百度 文字识别：", recognizeUrl);
		// Setting type 1 here makes parseOcrResult read the later response in the Baidu
		// words_result format.
		config.AppConfig.ocrType = 1;

		byte[] imageData = AssetFileUtils.readFileBytes(imagePath);
		final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		// An undecodable image is only logged. The request still goes out with the raw bytes,
		// Base64-encoded as the form field image.
		if (bitmap != null) {
			bitmap.getWidth();
			bitmap.getHeight();
		} else {
			Logger.error("Invalid image data");
		}

		String encodedImage = Base64Utils.encodeBase64(imageData);
		Map<String, String> params = new HashMap();
		params.put("image", encodedImage);
		String apiKey = BaiduConfig.Keys.apiKey;
		String secretKey = BaiduConfig.Keys.secretKey;
		// Seconds since the epoch, the same unit as the stored expiry.
		long currentTime = System.currentTimeMillis() / 1000L;

		String cachedToken = PrefsStore.getString2(activity, "baidu_token");

		String accessToken = "";
		// A cached token is reused only while the current time is before its stored expiry; one
		// fetched at 1000 with expires_in 2592000 stays valid until 2593000. If the expiry cannot
		// be parsed, parseLong throws, and recognizeImage passes that exception to the callback.
		if (!cachedToken.equals("") && currentTime < Long.parseLong(PrefsStore.getString2(activity, "baidu_token_expire"))) {
			accessToken = PrefsStore.getString2(activity, "baidu_token");
		} else {
			Map tokenParams = new HashMap();
			tokenParams.put("grant_type", "client_credentials");
			tokenParams.put("client_id", apiKey);
			tokenParams.put("client_secret", secretKey);

			// Synchronous client-credentials token request. A blank or malformed response, or one
			// lacking either field, leaves accessToken empty and caches nothing, so the
			// recognition call is still made with an empty token.
			String responseStr = HttpUtils.postFormSync(tokenParams);
			if (!TextUtils.isEmpty(responseStr)) {
				try {
					JSONObject jsonResponse = new JSONObject(responseStr);
					if (jsonResponse.has("access_token") && jsonResponse.has("expires_in")) {
						long expiresIn = jsonResponse.getLong("expires_in");
						long expireTime = currentTime + expiresIn;
						PrefsStore.putString2(activity, "baidu_token", jsonResponse.getString("access_token"));
						PrefsStore.putString2(activity, "baidu_token_expire", "" + expireTime);
						accessToken = jsonResponse.getString("access_token");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// A URL that already ends in "access_token=" (the general_basic default, custom api_url values)
		// takes the token as it is.
		HttpUtils.postForm(activity, recognizeUrl.endsWith("access_token=") ? recognizeUrl + accessToken : StringUtils.concat(recognizeUrl, "?access_token=", accessToken), params, callback);
	}

	/**
	 * Uploads synchronously and hands whatever string comes back to the callback with a null
	 * error, without checking its content.
	 */
	public static void recognizeWithTextIn(String imagePath, final HttpUtils.ResponseListener callback) {
		Logger.info("开始调用 TextIn 文字识别");

		// Set up headers
		Map<String, String> headers = new HashMap<>();
		// The user token and the force-identify flag travel as headers; character, straighten and
		// AppConfig.isCheck travel as multipart parameters.
		headers.put("token", UserResultData.getToken());
		headers.put("isforceIdentify", "1");
		Logger.info("headerParams:" + headers);

		// Set up parameters
		Map<String, Object> params = new HashMap<>();
		params.put("character", "0");
		params.put("straighten", "0");
		params.put("isCheck", config.AppConfig.isCheck);
		// File upload and response handling
		String responseStr = HttpUtils.uploadFileWithParts(imagePath, ApiUrls.pictureTextTiUrl, headers, params);
		Logger.info("postResult:" + responseStr);
		callback.onResponse(responseStr, null);
	}

	/**
	 * Returns an empty string when nothing matches. For type 2, the text is data.result from a
	 * response whose code is 200; any other type joins the Baidu-style words_result and result
	 * sections.
	 */
	public static String parseOcrResult(JSONObject jsonResult) {
		String resultText = "";

		if (config.AppConfig.ocrType == 2) {
			try {
				if (jsonResult.optInt("code") == 200) {
					JSONObject dataObject = jsonResult.optJSONObject("data");
					resultText = dataObject.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			try {
				JSONObject section;
				if (jsonResult.has("words_result")) {
					Object wordsResult = jsonResult.get("words_result");
					if (wordsResult.getClass() == JSONArray.class) {
						JSONArray wordsArray = jsonResult.getJSONArray("words_result");

						// List form: the words of each entry are joined by single newlines, so
						// entries a and b give a, newline, b.
						for (int i = 0; i < wordsArray.length(); ++i) {
							String words = wordsArray.getJSONObject(i).getString("words");
							resultText = resultText + (resultText.equals("") ? "" : "\n") + words;
						}
					} else if (jsonResult.get("words_result").getClass() == JSONObject.class) {
						section = jsonResult.getJSONObject("words_result");
						// Keyed form: each key adds a block made of the key, a newline and its
						// text, and blocks are separated by a blank line.
						Iterator sectionKeys = section.keys();

						while (sectionKeys.hasNext()) {
							String key = sectionKeys.next().toString();
							Object value = section.get(key);
							if (value.getClass() == JSONArray.class) {
								JSONArray kvWordsResult = section.getJSONArray(key);
								// Array values join their non-empty strings with no separator. An
								// empty array, or one that yields no text, adds no block.
								if (kvWordsResult.length() > 0) {
									String words = "";

									for (int j = 0; j < kvWordsResult.length(); ++j) {
										String word = kvWordsResult.getString(j);
										if (!word.equals("")) {
											words = words + word;
										}
									}

									if (!words.equals("")) {
										resultText = resultText + (resultText.equals("") ? "" : "\n\n") + key + "\n" + words;
									}
								}
							} else if (section.get(key).getClass() == JSONObject.class) {
								String word = section.getJSONObject(key).getString("words");
								resultText = resultText + (resultText.equals("") ? "" : "\n\n") + key + "\n" + word;
							} else if (section.get(key).getClass() == String.class) {
								String word = section.getString(key);
								resultText = resultText + (resultText.equals("") ? "" : "\n\n") + key + "\n" + word;
							}
						}
					}
				}

				// A result object is appended after any words_result text, with each key and its
				// string value as a further block.
				if (jsonResult.has("result")) {
					section = jsonResult.getJSONObject("result");
					Iterator resultKeys = section.keys();

					while (resultKeys.hasNext()) {
						String item = resultKeys.next().toString();
						String tableResultText = section.getString(item);
						resultText = resultText + (resultText.equals("") ? "" : "\n\n") + item + "\n" + tableResultText;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return resultText;
	}
}
