/*
 * Empty Android Application; the EApplication annotation has AndroidAnnotations generate its
 * enhanced subclass.
 */
package pl.briririx.qq;

import android.app.Application;

import org.androidannotations.annotations.EApplication;

@EApplication
public class QQApplication extends Application {
}
