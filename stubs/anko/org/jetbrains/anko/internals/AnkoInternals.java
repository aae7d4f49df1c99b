/* Stand-in for Anko (org.jetbrains.anko), which is not served: starts an activity with the given extras, as the app's starters call it. */
package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public class AnkoInternals {
    public static void internalStartActivity(Context context, Class<?> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (int) (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(param.getFirst(), (String) value);
            } else {
                intent.putExtra(param.getFirst(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }
}
