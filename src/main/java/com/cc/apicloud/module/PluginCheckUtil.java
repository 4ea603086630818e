/*
 * Checks, per plugin, whether the app may use it, and caches the server's expiry time on the
 * device. check reads the cached expiry from a private SharedPreferences file named after the
 * plugin, and while that time lies in the future no request is made. Otherwise an asynchronous GET
 * returns code, msg and expire, and the response either refreshes the cache or raises a
 * non-cancelable alert on the UI thread. The calling module continues either way.
 */
package com.cc.apicloud.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.uzmap.pkg.uzkit.request.APICloudHttpClient;
import com.uzmap.pkg.uzkit.request.HttpGet;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import org.json.JSONObject;

public class PluginCheckUtil {
    private AlertDialog.Builder mAlert;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Created lazily on the first getInstance and then shared by every module that calls check.
     */
    private static PluginCheckUtil instance ;

    private final String PLUGIN_CHECK_URL = "http://plugin-check.example/app/plugin/android/";
    public static PluginCheckUtil getInstance(){
        if(instance==null){
            instance = new PluginCheckUtil();
        }
        return instance;
    }

    public void check(final Activity activity, final String pluginName){
        sharedPreferences = activity.getSharedPreferences(pluginName, Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The default 0 sends the first check on a device to the server. The stored value is
        // compared with currentTimeMillis, so it is in epoch milliseconds.
        long expire = sharedPreferences.getLong(pluginName,0);
        if(System.currentTimeMillis()<=expire){
            return;
        }
        // The request path is the base URL + plugin name + "/" + the app's package name.
        HttpGet httpGet = new HttpGet(PLUGIN_CHECK_URL+pluginName+"/"+activity.getPackageName());
        httpGet.setCallback(new RequestCallback() {
            @Override
            public void onFinish(HttpResult httpResult) {
                try{
                    // A body missing msg, code or expire throws and is only logged, so nothing is
                    // cached and no alert appears.
                    JSONObject mJSONObject = new JSONObject(httpResult.data);
                    final String msg = mJSONObject.getString("msg");
                    int code = mJSONObject.getInt("code");
                    long expire = mJSONObject.getLong("expire");
                    if(code==0){
                        // A future expiry is stored so that later checks skip the request until
                        // then; an expiry already past shows the plugin name followed by an
                        // expired notice.
                        if(System.currentTimeMillis()<expire){
                            editor.putLong(pluginName,mJSONObject.getLong("expire"));
                            editor.commit();
                        }else{
                            // Dialogs must be built on the UI thread, hence the post from the
                            // request callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlert(activity,pluginName+"已经过期");
                                }
                            });
                        }
                    }else{
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlert(activity,msg);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        APICloudHttpClient.instance().request(httpGet);
    }

    private void showAlert(Activity activity,String msg){
        mAlert = new AlertDialog.Builder(activity);
        mAlert.setTitle("插件异常");
        mAlert.setMessage(msg);
        // Not cancelable, so the alert stays until its only button is pressed.
        mAlert.setCancelable(false);
        mAlert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mAlert = null;
            }
        });
        mAlert.show();
    }

}
