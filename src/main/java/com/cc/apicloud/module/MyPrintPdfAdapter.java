/*
 * Passes a file to the print framework unchanged. Layout reports a document named after the file,
 * and write copies the file's bytes into the spool descriptor and reports all pages as written.
 */
package com.cc.apicloud.module;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

//打印PDF文件：原样写出文件的字节
public class MyPrintPdfAdapter extends PrintDocumentAdapter {
	private String path;

	/**
	 * The context is not kept. A null path still lays out, as "document", but the write then
	 * fails.
	 */
	public MyPrintPdfAdapter(Context context, String path) {
		this.path = path;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
						 LayoutResultCallback callback, Bundle extras) {
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		PrintDocumentInfo info = new PrintDocumentInfo.Builder(path == null ? "document" : new File(path).getName())
				.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
		// The layout is always reported as changed, and no page count is set.
		callback.onLayoutFinished(info, true);
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
						WriteResultCallback callback) {
		// The requested pages are ignored; the whole file is copied.
		try (FileInputStream input = new FileInputStream(path)) {
			FileOutputStream output = new FileOutputStream(destination.getFileDescriptor());
			byte[] buffer = new byte[1024];
			int length;
			// read gives -1 at the end of the file, which ends the loop.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
		} catch (Exception e) {
			// A missing file, for example, is reported as "java.io.FileNotFoundException: /no.pdf
			// …".
			callback.onWriteFailed(e.toString());
		}
	}
}
