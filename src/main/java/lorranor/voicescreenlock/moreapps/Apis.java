/*
 * Holds static, mutable settings for a more-apps service: host, identifiers, API key, link strings
 * and a shared list.
 */
package lorranor.voicescreenlock.moreapps;

import java.util.ArrayList;

public class Apis {


    public static String Host = "http://moreapps.example/diversity/service/app_link/";

    public static String GLOB_ID = "167";
    public static String DEVICE_ID = "";

    public static String APIKEY = "YOUR_API_KEY";

    /**
     * Plain static ArrayList shared by every caller, with no synchronization.
     */
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();


    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";
}
