/*
 * Host stand-in for android.graphics.pdf.PdfDocument, which has no native side under Robolectric
 * (startPage throws "document is closed!"). Each page draws on a real Canvas over a white bitmap;
 * writeTo writes real PDF bytes, one page image per page, through Apache PDFBox. Needs
 * @GraphicsMode(NATIVE) for the canvas to draw.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    private Bitmap current;

    /**
     * Unlike PdfDocument, this does not check that the previous page was finished or that the
     * document is still open; PdfDocument throws IllegalStateException in both cases.
     */
    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        current.eraseColor(Color.WHITE);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(page.getInfo());
        images.add(current);
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return pages;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (Bitmap bitmap : images) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                int[] argb = new int[width * height];
                bitmap.getPixels(argb, 0, width, 0, 0, width, height);
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, width, height, argb, 0, width);

                PDPage page = new PDPage(new PDRectangle(width, height));
                pdf.addPage(page);
                PDImageXObject xObject = LosslessFactory.createFromImage(pdf, image);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(xObject, 0, 0, width, height);
                }
            }
            pdf.save(out);
        }
    }

    /**
     * After close, PdfDocument makes later calls throw, but here only the page images are dropped,
     * so getPages still lists the finished pages.
     */
    @Implementation
    protected void close() {
        images.clear();
    }
}
