package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat, which no registry serves: the platform call.
 */
public class ContextCompat {
    public static int getColor(Context context, int id) {
        // Context.getColor needs API 23, where ContextCompat also serves older versions.
        return context.getColor(id);
    }
}
