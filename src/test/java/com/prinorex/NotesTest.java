/*
 * Builds notes with note() and exercises ErrorNoteDbHelper, ErrorNoteAdapter and PdfUtils with
 * them. The database tests check that update, print-flag and delete calls change a row only when
 * the given login name owns its id. They also check how the queries page: zero-based pages of
 * five, newest first, for the list, one-based pages for print, and an overload that appends to a
 * given list. The list test fills a ListView and waits for an image loaded from a temporary JPEG.
 * The PDF test writes three notes and reads the file back with PdfReader.
 */
package com.prinorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.prinorex.adapter.ErrorNoteAdapter;
import com.prinorex.bean.ErrorNote;
import com.prinorex.db.ErrorNoteDbHelper;
import com.prinorex.util.Constants;
import com.prinorex.util.PdfUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Error notes: keep and page notes in the app's database, list them and print them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Opened on the application context; each test instance gets its own helper.
     */
    private final ErrorNoteDbHelper db = new ErrorNoteDbHelper(RuntimeEnvironment.getApplication());

    /**
     * Sets the subject, owner and reason from the arguments and fixed values for the image paths,
     * remarks and dates; the id and print flag are left unset.
     */
    static ErrorNote note(String subject, String owner, String reason) {
        ErrorNote note = new ErrorNote();
        note.setSubject(subject);
        note.setLoginName(owner);
        note.setErrorReason(reason);
        note.setTitleImgPath1("/q.jpg");
        note.setTitleImgPath2("");
        note.setAnswerImgPath1("/a.jpg");
        note.setAnswerImgPath2("");
        note.setRemarks("看清题目");
        note.setReviewTime("2026-12-20");
        note.setGradeYear("初二");
        note.setAddTime("2026-12-16");
        return note;
    }

    /**
     * Only page 0, so at most five rows come back.
     */
    private List<ErrorNote> all(String subject, String owner) {
        return db.getAllErrorCollections(0, subject, owner);
    }

    @Test
    public void keepNotesChangesOnlyTheOwnersRows() {
        ErrorNote amy = note("数学", "amy", "粗心");
        // A null second title image must be read back as null, not as an empty string.
        amy.setTitleImgPath2(null);
        db.insertNew(amy, "amy");
        db.insertNew(note("数学", "bob", "概念不清"), "bob");
        ErrorNote kept = all("数学", "amy").get(0);
        assertNull(kept.getTitleImgPath2());
        assertEquals("粗心", kept.getErrorReason());
        assertEquals("看清题目", kept.getRemarks());
        assertEquals("2026-12-20", kept.getReviewTime());
        assertEquals("/a.jpg", kept.getAnswerImgPath1());
        // A newly inserted note has print flag 0.
        assertEquals(0, kept.getPrintFlag());

        // bob's name on amy's id changes nothing.
        ErrorNote other = note("数学", "bob", "计算错误");
        // Carries the first owner's id under the second owner's name.
        other.setId(kept.getId());
        db.updateErrorNote(other, "bob");
        db.updatePrintFlag(other, "bob");
        db.deleteErrorNote(kept.getId(), "bob");
        assertEquals("粗心", all("数学", "amy").get(0).getErrorReason());
        assertEquals(0, all("数学", "amy").get(0).getPrintFlag());
        assertEquals("概念不清", all("数学", "bob").get(0).getErrorReason());

        kept.setErrorReason("审题错误");
        kept.setSubject("物理");
        kept.setRemarks(null);
        db.updateErrorNote(kept, "amy");
        db.updatePrintFlag(kept, "amy");
        // The subject changed, so the row is now found under the new subject.
        ErrorNote changed = all("物理", "amy").get(0);
        assertEquals("审题错误", changed.getErrorReason());
        assertEquals(1, changed.getPrintFlag());
        // The update keeps the row's owner.
        assertEquals("amy", changed.getLoginName());
        assertNull(changed.getRemarks());

        db.deleteErrorNote(kept.getId(), "amy");
        assertTrue(all("物理", "amy").isEmpty());
        assertEquals(1, all("数学", "bob").size());
    }

    @Test
    public void pagesAreFiveNewestFirstOfOneSubjectAndUser() {
        // Twelve notes in order, so newest first gives 12 to 8 on page 0, 7 to 3 on page 1 and 2
        // to 1 on page 2.
        for (int i = 1; i <= 12; i++) {
            db.insertNew(note("数学", "amy", "第" + i + "题"), "amy");
        }
        // Rows with another subject or another owner must not appear in these pages.
        db.insertNew(note("语文", "amy", "语文"), "amy");
        db.insertNew(note("数学", "bob", "bob"), "bob");

        List<ErrorNote> first = db.getAllErrorCollections(0, "数学", "amy");
        assertEquals(5, first.size());
        assertEquals("第12题", first.get(0).getErrorReason());
        assertEquals("第8题", first.get(4).getErrorReason());
        assertEquals("第3题", db.getAllErrorCollections(1, "数学", "amy").get(4).getErrorReason());
        assertEquals(2, db.getAllErrorCollections(2, "数学", "amy").size());

        // The print pages count from one.
        assertEquals("第12题", db.getAllErrorCollectionsForPrint(1, "数学", "amy").get(0).getErrorReason());
        // One-based page 3 holds the same rows as zero-based page 2, starting with note 2.
        assertEquals("第2题", db.getAllErrorCollectionsForPrint(3, "数学", "amy").get(0).getErrorReason());

        // The zero-based overload appends to the list it is given.
        List<ErrorNote> list = new ArrayList<ErrorNote>(first);
        // Zero-based page 1 (notes 7 to 3) is appended after the five already in the list, so
        // index 5 is note 7.
        assertSame(list, db.getAllErrorCollectionsForPrint(1, "数学", "amy", list));
        assertEquals(10, list.size());
        assertEquals("第7题", list.get(5).getErrorReason());
    }

    /**
     * Writes an all-black JPEG of the given size to a temporary file and returns its path.
     */
    private static String jpeg(int w, int h) throws Exception {
        File file = File.createTempFile("note", ".jpg");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    @Test
    public void listShowsEachNoteWithItsFirstImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);
        ErrorNoteAdapter adapter = new ErrorNoteAdapter(activity, R.layout.item_error_note);
        ErrorNote first = note("数学", "amy", "粗心");
        first.setTitleImgPath1(jpeg(60, 40));
        adapter.setDatas(Arrays.asList(first, note("数学", "amy", "概念不清")));
        list.setAdapter(adapter);
        // Idling lets the ListView lay out its rows.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("2026-12-16", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals("错误原因 :  粗心", ((TextView) row.findViewById(R.id.tv_error_reason)).getText().toString());
        assertEquals("复习时间 :  2026-12-20", ((TextView) row.findViewById(R.id.tv_reviewTime)).getText().toString());
        assertEquals("备注 :  看清题目", ((TextView) row.findViewById(R.id.tv_remarks)).getText().toString());
        ImageView image = row.findViewById(R.id.row_iv);
        // The image arrives after the text, so the test waits for it.
        MainLooper.idleUntil(() -> image.getDrawable() != null);
        // The drawable holds the 60-pixel-wide photo written by jpeg(60, 40).
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // A row handed back is filled again, not inflated anew.
        assertSame(row, adapter.getView(1, row, list));
        // The reused row now shows the second note.
        assertEquals("错误原因 :  概念不清", ((TextView) row.findViewById(R.id.tv_error_reason)).getText().toString());
    }

    @Test
    public void pdfHasTwoNotesAPageWithTheirImages() throws Exception {
        List<ErrorNote> notes = new ArrayList<ErrorNote>();
        for (int i = 0; i < 3; i++) {
            ErrorNote note = note("数学", "amy", "粗心" + i);
            note.setTitleImgPath1(jpeg(100, 50));
            // Only the first note has a second title image.
            note.setTitleImgPath2(i == 0 ? jpeg(100, 50) : "");
            notes.add(note);
        }
        String path = PdfUtils.createPDF(notes);
        assertTrue(path.startsWith(Constants.f_pdf_path));

        PdfReader pdf = new PdfReader(path);
        // Two notes a page: three notes make two pages.
        assertEquals(2, pdf.getNumberOfPages());
        assertEquals(PageSize.A4.getWidth(), pdf.getPageSize(1).getWidth(), 0.1);
        // Page one holds the second note as well as the first.
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("错误原因：粗心1"));
        // Page one shows three images (two from the first note, one from the second) and page two
        // shows the third note's single image.
        assertEquals(3, pdf.getPageResources(1).getAsDict(PdfName.XOBJECT).size());
        assertEquals(1, pdf.getPageResources(2).getAsDict(PdfName.XOBJECT).size());

        notes.get(2).setTitleImgPath1("/missing.jpg");
        // A title image that cannot be read makes createPDF return null instead of a path.
        assertNull(PdfUtils.createPDF(notes));
    }
}
