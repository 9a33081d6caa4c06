// Stand-in for the Presto string and resource hiding library. It decodes nothing: getS returns
// its key, and getNS returns the id of the app resource named after the key (lowercased, with a
// letter before it, as resource names need), 0 if there is none.
package com.bishopsoft.Presto.SDK;

import android.content.Context;

import java.util.Locale;

public class Presto {
    private static Context context;

    public static void setInstance(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getS(String key) {
        return key;
    }

    public static int getNS(String key) {
        String name = "k" + key.toLowerCase(Locale.ROOT);
        for (String type : new String[] {"layout", "anim", "id"}) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
