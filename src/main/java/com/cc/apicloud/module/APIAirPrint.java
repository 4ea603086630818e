/*
 * Prints a document from a JS call through Android's print framework. The path is resolved to a
 * real path, copied out of the app's assets into the external download folder when needed, wrapped
 * in MyPrintPdfAdapter and handed to PrintManager. The plugin check runs first but does not block,
 * and any failure is only logged, with no result sent back to JS.
 */
package com.cc.apicloud.module;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.print.PrintManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class APIAirPrint extends UZModule{

    public APIAirPrint(UZWebView webView) {
        super(webView);
    }

    /**
     * PrintManager is only available from API 19, which is why the method is targeted at KitKat.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void jsmethod_print(UZModuleContext moduleContext){
        PluginCheckUtil.getInstance().check(activity(), "APIAirPrint");
        try {
			String path = moduleContext.makeRealPath(moduleContext.optString("path"));
			int duplex = moduleContext.optInt("duplex");
			int orientation = moduleContext.optInt("orientation");
			//判断路径是否在assets目录中，是则先复制出来
			MyPrintPdfAdapter myPrintAdapter;
			if(path.contains("/android_asset/")){
				String destPath = copyToDownloadDir(path);
				myPrintAdapter = new MyPrintPdfAdapter(context(), destPath);
			}else{
				myPrintAdapter = new MyPrintPdfAdapter(context(), path);
			}
			PrintManager printManager = (PrintManager) moduleContext.getContext().getSystemService(Context.PRINT_SERVICE);
			// Null attributes leave every print setting to the system print dialog, and the job is
			// always named "jobName".
			printManager.print("jobName", myPrintAdapter, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 复制资源文件到SD卡的download文件夹
     */
    public static  String copyToDownloadDir(String fileurl) {
    	String type = fileurl.substring(fileurl.lastIndexOf("."));
    	String filename = fileurl.substring(fileurl.lastIndexOf("/")+1, fileurl.lastIndexOf("."));
        String destPath = UZUtility.getExternaDownloadDir() + filename+type;
        File destFile = new File(destPath);

        if(destFile.exists()){
            destFile.delete();
        }

        try (InputStream myInput = UZUtility.guessInputStream(fileurl);
             OutputStream myOutput = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[1024];
            int length;

            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } catch (Exception e) {
        	e.printStackTrace();
            // On any read or write failure null is returned instead of the path.
            destPath = null;
        }

        return destPath;
    }
}
