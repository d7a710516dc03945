/*
 * Keeps one shared instance that holds the app's settings from two sources: the user preferences
 * store named PREFERENCES_NAME and the bundled application.properties asset, both loaded once in
 * setup. It also decides when to ask the user to rate the app, counting launches in the
 * preferences until setAlreadyRated records a rating. The getters return null until setup has run.
 */
package pl.briririx.qq.services;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import pl.briririx.qq.QQApplication;

@EBean(scope = EBean.Scope.Singleton)
public class ConfigService {


    @App
    QQApplication application;


    Properties applicationProperties;
    SharedPreferences userPreferences = null;

    public static final String PREFERENCES_NAME = "pl.briririx.qq";


    /**
     * The framework calls this after injecting application, which is needed here; mode 0 opens the
     * preferences as private to the app.
     */
    @AfterInject
    public void setup() {

        //1. User preferences
        setUserPreferences(application.getSharedPreferences(PREFERENCES_NAME, 0));


        //2. Application properties
        AssetManager assetManager = application.getResources().getAssets();


        InputStream inputStream = null;

        // If open throws, applicationProperties stays null; if load throws, it keeps only the keys
        // read so far.
        try {
            inputStream = assetManager.open("application.properties");

            setApplicationProperties(new Properties());
            applicationProperties.load(inputStream);

        } catch (IOException e) {
            System.err.println("Failed to open application.properties property file");
            e.printStackTrace();
        }


    }


    public Properties getApplicationProperties() {
        return applicationProperties;
    }


    public void setApplicationProperties(Properties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }


    public SharedPreferences getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(SharedPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    /**
     * Each call counts and commits one launch, so call it once per launch; counts 3, 9 and 18
     * return true, 4 returns false.
     */
    public boolean showRateIt() {
        boolean alreadyRated = getUserPreferences().getBoolean("alreadyRated", false);

        if (!alreadyRated) {
            int lunchCounter = getUserPreferences().getInt("lunchCounter", 0);
            lunchCounter++;
            SharedPreferences.Editor edit = getUserPreferences().edit();
            edit.putInt("lunchCounter", lunchCounter);
            edit.commit();
            /**
             * Show tooltip at the 3rd launch and at every 9th launch
             */
            return lunchCounter == 3 || (lunchCounter % 9 == 0);
        } else {
            return false;
        }
    }


    /**
     * After this, showRateIt returns false and stops counting launches.
     */
    public void setAlreadyRated() {
        SharedPreferences.Editor edit = getUserPreferences().edit();
        edit.putBoolean("alreadyRated", true);
        edit.commit();
    }

}
