/*
 * Orders ImageBeans newest first by lastModified. The collator is created on the first compare but
 * takes no part in the ordering.
 */
package app.api;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ImageBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class ImageBeanComparator implements Comparator {
	public Collator collator;

	public ImageBeanComparator() {
		this.collator = null;
	}

	@Override public final int compare(Object first, Object second) {
		if (this.collator == null) {
			this.collator = Collator.getInstance(Locale.CHINA);
		}

		ImageBean firstBean = (ImageBean) first;
		// The first value is subtracted from the second: first 100 and second 300 give 1, so the
		// older first sorts later.
		return Long.signum(((ImageBean) second).lastModified - firstBean.lastModified);
	}
}
