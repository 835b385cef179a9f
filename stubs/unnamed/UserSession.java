package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash-report service's user session: keeps what it is given, sends nothing.
 */
public class UserSession {

    static Context context;
    static String userName;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
