package com.alvovan.ih.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech recogniser's dictation result.
 */
public class JsonParser {

    /**
     * The text of a dictation result {"ws":[{"cw":[{"w":"..."}]}, ...]}: the first candidate word
     * of each segment, joined. A result that can't be read gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
