/*
 * Turns one entry's JSON text into an instance with a new Gson each call; invalid JSON makes Gson
 * throw.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.google.gson.Gson;

/**
 * A saved wrong-question entry (one JSON file under jsonData/question/data).
 */
public class WrongQuestionBean {

    public static WrongQuestionBean toBean(String json) {
        return new Gson().fromJson(json, WrongQuestionBean.class);
    }
}
