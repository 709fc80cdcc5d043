/*
 * Renders error notes into a PDF. Each note gets its number, its reason in a CJK font, a rule
 * line, one or two images and blank spacing, with a page break after every second note. The target
 * file is opened, filled through an iText writer, and the document is closed in the finally block
 * whatever happens.
 */
package com.prinorex.util;

import android.util.Log;

import com.prinorex.bean.ErrorNote;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Builds one A4 PDF per call under f_pdf_path, named by the current millisecond count, and returns
 * its path, or null when a note's image, the font or the document fails.
 */
public class PdfUtils {

    public static final int IMAGE_SCALE_PERCENT = 50;

    public static String createPDF(List<ErrorNote> errorNoteList) {
        Document document = null;
        FileOutputStream fOut;
        PdfWriter writer;

        document = new Document(PageSize.A4);

        // PDF文件存放目录
        File pdfFile = new File(Constants.f_pdf_path);

        // mkdirs also creates the parent folder when it is absent; a folder that cannot be made
        // shows up as the FileNotFoundException, an IOException, caught below.
        if (!pdfFile.exists()) {
            pdfFile.mkdirs();
        }
        pdfFile = new File(pdfFile, System.currentTimeMillis() + ".pdf");
        Log.d("PDFCreator", " 111 " + "PDF Path: " + pdfFile.getAbsolutePath());

        try {
            fOut = new FileOutputStream(pdfFile);
            writer = PdfWriter.getInstance(document, fOut);
            // Keeps images in the order they were added instead of letting iText move a large
            // image behind later text that still fits the page.
            writer.setStrictImageSequence(true);

            document.open();

            // Non-embedded Chinese font so the reason text renders; if it cannot be loaded, the
            // DocumentException or IOException path returns null.
            BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED);
            for (int i = 0; i < errorNoteList.size(); i++) {
                ErrorNote errorNote = errorNoteList.get(i);
                document.add(new Paragraph((i + 1) + "."));
                document.add(new Paragraph("错误原因：" + errorNote.getErrorReason(), new Font(baseFont)));
                document.add(new Paragraph("    "));
                LineSeparator line = new LineSeparator(1, 100, BaseColor.BLACK, 1, 5);
                document.add(line);

                // Only the second image is optional; the first is always loaded, and a missing or
                // unreadable file ends the whole build with null.
                Image image1 = Image.getInstance(errorNote.getTitleImgPath1());
                document.add(image1);
                if (!StringUtils.isEmpty(errorNote.getTitleImgPath2())) {
                    Image image2 = Image.getInstance(errorNote.getTitleImgPath2());
                    document.add(image2);
                }

                document.add(new Paragraph("    "));
                document.add(new Paragraph("    "));
                document.add(new Paragraph("    "));
                document.add(new Paragraph("    "));

                // The index is zero-based, so for five notes (0 to 4) breaks follow notes 1 and 3,
                // giving two notes per page when both fit.
                if (i % 2 == 1) {
                    document.newPage();
                }

            }

        } catch (BadElementException e) {
            e.printStackTrace();
            return null;
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing writes out the document, even after an error.
            if (document != null) {
                document.close();
            }
        }

        return pdfFile.getAbsolutePath();
    }

}
