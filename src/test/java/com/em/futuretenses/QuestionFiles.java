/*
 * Test helper over the raw question files, which hold an object with a Questions array. Each item
 * has HTML in Question, an Answers array of objects with an Answer text, and CorrectAnswer as a
 * numeric string. read loads the array, shown renders a question the way the screens do, find maps
 * shown text back to its item, and answer picks an option's text.
 */
package com.em.futuretenses;

import android.content.Context;
import android.text.Html;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the app's raw question files, to tell which item a screen shows and its right answer. */
final class QuestionFiles {

    private QuestionFiles() {
    }

    static JSONArray read(Context context, int rawId) throws Exception {
        try (InputStream in = context.getResources().openRawResource(rawId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next()).getJSONArray("Questions");
        }
    }

    /** The question as a screen shows it: HTML markup rendered, so tags dropped. */
    static String shown(JSONObject item) throws Exception {
        return Html.fromHtml(item.getString("Question"), Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** The item of the file whose question is the one shown. */
    static JSONObject find(JSONArray items, CharSequence shownQuestion) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            // The first item that renders to the shown text wins.
            if (shown(items.getJSONObject(i)).equals(shownQuestion.toString())) {
                return items.getJSONObject(i);
            }
        }
        throw new AssertionError("not in the file: " + shownQuestion);
    }

    static String answer(JSONObject item, int index) throws Exception {
        return item.getJSONArray("Answers").getJSONObject(index).getString("Answer");
    }
}
