package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Reports the app's name to the app-list server once, in the background, as the app_name query
 * parameter of AppConfig.defaultListUrl. The answer is not used.
 */
public class AppNameTask extends AsyncTask<String, Void, Void> {

    public AppNameTask(Context context) {
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            new JsonFetcher().fetch(AppConfig.defaultListUrl + "?app_name="
                    + URLEncoder.encode(appName[0], "UTF-8"));
        } catch (Exception e) {
        }
        return null;
    }
}
