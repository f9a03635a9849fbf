package de.syritia.blaetterkatalog.xcore.android;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A pencil stroke drawn on page 1 and saved is written to the catalog's annotation file and read back;
 *  a note placed on the page asks for its comment and is listed with it; the delete of a note below a collapsed page
 *  deletes that note. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationsTest extends ViewerTestBase {

    @Test
    public void pencilStrokeIsSavedAndReadBack() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_annotations_enabled", "true")).buildIntent());
        ui.onAnnotationsClicked();
        ui.onAnnotationsPencilClicked();
        frames(5);
        renderer().onTouchDown(300, 700);
        for (int x = 320; x <= 700; x += 20) {
            renderer().onTouchMove(x, 700 + x / 10f);
            frames(1);
        }
        renderer().onTouchUp(700, 770);
        frames(10);
        ui.onAnnotationsSaveClicked();
        frames(2); // the engine hands the save to the main thread
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/catalogs/annotations/e1.json");
        assertTrue(await(saved::isFile));
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("\"strokes\""));

        controller.pause().stop().destroy();
        open(builder("e1", download("e1")).buildIntent());
        assertTrue(await(() -> ui.getXCore().findAnnotationByPageAndId("1", "1") != null));
    }

    @Test
    public void placedNoteAsksForItsCommentAndIsListed() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_annotations_enabled", "true")).buildIntent());
        ui.onAnnotationsCommentClicked();
        frames(5);
        tap(540, 700);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.annotation_comment_input)).setText("Weinprobe");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ui.onAnnotationsClicked();
        RecyclerView list = find(screen(), RecyclerView.class, null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(find(list, EditText.class, "Weinprobe"));
    }

    @Test
    public void deleteBelowACollapsedPageDeletesThatNote() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_annotations_enabled", "true")).buildIntent());
        placeNote(700, "Weinprobe");
        placeNote(500, "Kellerführung");
        ui.showPageWithName("2");
        assertTrue(await(() -> "2".equals(ui.getXCore().getCurrentPageName())));
        placeNote(700, "Lese");
        ui.onAnnotationsClicked();
        RecyclerView list = shownList();
        click(list.getChildAt(0)); // collapses page 1
        list = shownList();
        click(list.getChildAt(2).findViewById(R.id.annotation_delete_button)); // the note of page 2
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = shownList();
        assertNull(find(list, EditText.class, "Lese"));
        assertNotNull(find(list, EditText.class, "Weinprobe"));
        assertNotNull(find(list, EditText.class, "Kellerführung"));
    }

    private void placeNote(float y, String comment) {
        ui.onAnnotationsCommentClicked();
        frames(5);
        tap(540, y);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.annotation_comment_input)).setText(comment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private RecyclerView shownList() {
        RecyclerView list = find(screen(), RecyclerView.class, null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
