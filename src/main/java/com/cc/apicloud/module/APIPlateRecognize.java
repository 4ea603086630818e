/*
 * Starts a licence plate scanning activity from JS and returns the recognised plate. open copies
 * the recognition data with PlateStreamUtil. It then launches PlateScanActivity only if the
 * camera, external storage read and write permissions are all already granted; otherwise it shows
 * a toast and does not request them. The JS context is stored on launch and answered once in
 * onActivityResult.
 */
package com.cc.apicloud.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.etop.plate.PlateScanActivity;
import com.etop.utils.PlateStreamUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class APIPlateRecognize extends UZModule {

    public APIPlateRecognize(UZWebView webView) {
        super(webView);
    }
    private UZModuleContext mUZModuleContext;
    public static final int PLATE_SCAN_RECOG = 101;
    public static int stateCode = 0;
    private String[] permissionsCamera;

    public void jsmethod_open(UZModuleContext moduleContext) {
        PluginCheckUtil.getInstance().check(activity(), "APIPlateRecognize");
        // Runs on every open, before the permission check.
        PlateStreamUtil.copyDataBase(activity());
        permissionsCamera = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (hasPermissions(context(), permissionsCamera)) {
            mUZModuleContext = moduleContext;
            Intent intent = new Intent(context(), PlateScanActivity.class);
            startActivityForResult(intent, PLATE_SCAN_RECOG);
        }else {
            Toast.makeText(context(),"权限不足,请检查应用权限",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject ret = new JSONObject();
        // A result without data sends no callback to JS.
        if (null != data && requestCode == PLATE_SCAN_RECOG) {
            try {
                String result = data.getStringExtra("result");
                // A "result" extra means success and is returned as plate with status true;
                // otherwise the activity's code and status extras are passed through, defaulting
                // to 0 and false.
                if(result!=null) {
                    ret.put("plate", result);
                    ret.put("status", true);
                    mUZModuleContext.success(ret, true);
                }else {
                    ret.put("code", data.getIntExtra("code", 0));
                    ret.put("status", data.getBooleanExtra("status", false));
                    mUZModuleContext.success(ret, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //静态检查权限，返回bool值，如果有全部权限则为true；反之为false
    public static boolean hasPermissions(Context context, String[] permissions){
        // Stops at the first permission not granted, and an empty array yields true.
        boolean state = true;
        for(String perm:permissions){
            if(!hasPermission(context,perm)){
                state =false;
                break;
            }
        }

        return state;
    }
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // Only reads the grant state from PackageManager, without prompting the user.
        int result = packageManager.checkPermission(permission, context.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
