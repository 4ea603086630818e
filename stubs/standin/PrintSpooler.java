// Stand-in for the device's print spooler: a Robolectric shadow that spools the adapter's document into the cache folder.
package standin;

import android.app.ActivityThread;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(PrintManager.class)
public class PrintSpooler {
	public static String outcome;

	@Implementation
	protected PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attributes) throws Exception {
		File file = new File(ActivityThread.currentApplication().getCacheDir(), jobName + ".pdf");
		ParcelFileDescriptor out = ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode("w"));
		outcome = "print failed: not laid out";
		adapter.onStart();
		// Unlike the platform, which drives the adapter later, layout and write run inside this
		// call.
		adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
			@Override
			public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
				adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
					@Override
					public void onWriteFinished(PageRange[] pages) {
						outcome = "printed: " + file + " (" + file.length() + " bytes)";
					}

					@Override
					public void onWriteFailed(CharSequence error) {
						outcome = "print failed: " + error;
					}
				});
			}
		}, null);
		out.close();
		adapter.onFinish();
		System.out.println(outcome);
		// The platform returns a PrintJob; this returns null.
		return null;
	}
}
