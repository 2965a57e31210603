/*
 * Prints an existing PDF file by rasterizing its pages and redrawing them into the print
 * framework's document. onLayout opens the file with PdfRenderer, renders every page to a bitmap
 * and reports the page count. onWrite draws each requested page's bitmap, scaled and centered,
 * onto an A4 page and writes the result to the destination. The two methods share pageBitmaps,
 * pageCount, the page size and the attributes, so onWrite depends on an earlier successful
 * onLayout.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class PdfPrintAdapter extends PrintDocumentAdapter {
	public final Context context;
	public final String filePath;
	public PrintedPdfDocument pdfDocument;
	public PrintAttributes attributes;
	public ArrayList pageBitmaps;
	/**
	 * Starts at 1 and is replaced only by a positive page count from the renderer, so a file with
	 * no pages keeps the earlier value.
	 */
	public int pageCount = 1;
	public int pageHeight;
	public int pageWidth;

	public PdfPrintAdapter(BaseActivity activity, String filePath) {
		this.context = activity;
		this.filePath = filePath;
	}

	@Override
	public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
		// A document left from an earlier layout is closed before it is replaced.
		if (this.pdfDocument != null) {
			this.pdfDocument.close();
		}
		this.attributes = newAttributes;
		this.pdfDocument = new PrintedPdfDocument(this.context, newAttributes);
		newAttributes.getMediaSize();
		// Page size is always A4 in points, computed as mils times 72 over 1000, whatever media
		// was chosen: 11693 mils gives 841 and 8268 gives 595.
		this.pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 / 1000;
		newAttributes.getMediaSize();
		this.pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		try {
			ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
			PdfRenderer.Page page = null;
			PdfRenderer renderer;
			if (descriptor != null) {
				renderer = new PdfRenderer(descriptor);
			} else {
				renderer = null;
			}
			// Rebuilt on each layout with one bitmap per page in page order, so index i in onWrite
			// is page i.
			this.pageBitmaps = new ArrayList();
			if (renderer.getPageCount() > 0) {
				this.pageCount = renderer.getPageCount();
				for (int pageIndex = 0; pageIndex < renderer.getPageCount(); pageIndex++) {
					// PdfRenderer allows only one open page at a time, so the previous page is
					// closed before the next one opens.
					if (page != null) {
						page.close();
					}
					page = renderer.openPage(pageIndex);
					// Pages are rendered at twice their size
					Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
					// A 595 by 842 page becomes a 1190 by 1684 ARGB bitmap, about 8 MB, and every
					// page's bitmap is held until the next layout.
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					this.pageBitmaps.add(bitmap);
				}
			}
			if (page != null) {
				page.close();
			}
			if (descriptor != null) {
				descriptor.close();
			}
			renderer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callback.onLayoutFailed(e.toString());
			return;
		} catch (IOException e) {
			e.printStackTrace();
			callback.onLayoutFailed(e.toString());
			return;
		}

		if (this.pageCount > 0) {
			// The document is named after the last segment of the file path, and true tells the
			// framework the layout changed.
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(DocFileUtils.lastSegment(filePath)).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(this.pageCount).build();
			callback.onLayoutFinished(info, true);
		} else {
			callback.onLayoutFailed("Page count is zero.");
		}
	}

	@Override
	public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
		// A write closes its document, and the framework may write again (preview, then print)
		// without another onLayout: the next document is made for the last layout's attributes.
		if (this.pdfDocument == null) {
			this.pdfDocument = new PrintedPdfDocument(this.context, this.attributes);
		}
		// A page is drawn only if its index falls inside any requested range, with both ends
		// inclusive: ranges 0 to 1 and 4 to 4 draw pages 0, 1 and 4.
		for (int pageIndex = 0; pageIndex < this.pageCount; pageIndex++) {
			boolean inRange = false;
			for (int rangeIndex = 0; rangeIndex < pages.length; rangeIndex++) {
				if (pageIndex >= pages[rangeIndex].getStart() && pageIndex <= pages[rangeIndex].getEnd()) {
					inRange = true;
					break;
				}
			}

			if (inRange) {
				// Each page uses the A4 point size set in onLayout, and its number is the source
				// page index.
				PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(this.pageWidth, this.pageHeight, pageIndex).create();
				PdfDocument.Page page = this.pdfDocument.startPage(pageInfo);
				// A cancel finishes the started page, then closes and clears pdfDocument.
				if (cancellationSignal.isCanceled()) {
					callback.onWriteCancelled();
					this.pdfDocument.finishPage(page);
					this.pdfDocument.close();
					this.pdfDocument = null;
					return;
				}

				Canvas canvas = page.getCanvas();
				if (this.pageBitmaps != null) {
					Paint paint = new Paint();
					Bitmap bitmap = (Bitmap) this.pageBitmaps.get(pageIndex);
					int bitmapWidth = bitmap.getWidth();
					int bitmapHeight = bitmap.getHeight();
					// Fit the page image into the page and center it
					float scale = Math.min((float) this.pageWidth / bitmapWidth, (float) this.pageHeight / bitmapHeight);
					float scaledWidth = bitmap.getWidth() * scale;
					float scaledHeight = bitmap.getHeight() * scale;
					// A 1190 by 1684 bitmap on a 595 by 841 page gives scale min(0.5, 0.4994), so
					// about 594 by 841 is drawn, and x and y both truncate to 0.
					int x = (int) (this.pageWidth / 2 - scaledWidth / 2.0F);
					int y = (int) (this.pageHeight / 2 - scaledHeight / 2.0F);
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					Rect dst = new Rect(x, y, (int) (x + scaledWidth), (int) (y + scaledHeight));
					canvas.drawBitmap(bitmap, src, dst, paint);
				}

				this.pdfDocument.finishPage(page);
			}
		}

		try {
			// All finished pages are written in one pass to the destination descriptor, and the
			// requested ranges are reported as written.
			FileOutputStream outputStream = new FileOutputStream(destination.getFileDescriptor());
			this.pdfDocument.writeTo(outputStream);
			callback.onWriteFinished(pages);
		} catch (Exception error) {
			callback.onWriteFailed(error.toString());
		} finally {
			// The document is closed on every path; the next write makes a new one.
			this.pdfDocument.close();
			this.pdfDocument = null;
		}
	}
}
