/*
 * The ink-core library's calls, as an example of its use: line-tool params by brush type, a
 * document built through the engine and saved and retrieved through a Bundle, and export data.
 */
package com.google.research.ink.core.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import com.google.protobuf.nano.MessageNano;
import com.google.research.ink.core.shared.Input;
import com.google.research.ink.core.shared.NativeDocument;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InkCoreTest {
  @Test
  public void lineToolParamsFollowTheBrushType() {
    // Width follows the brush type: 2.5 for type 0 and 10 for type 2.
    assertEquals(2.5f, NativeStaticHelpers.getLineToolParams(0).width, 0f);
    assertEquals(10f, NativeStaticHelpers.getLineToolParams(2).width, 0f);
    RuntimeException e =
        assertThrows(RuntimeException.class, () -> NativeStaticHelpers.getLineToolParams(9));
    // An unknown brush type throws with this exact message.
    assertEquals("unknown brush type", e.getMessage());
  }

  /** Two pages drawn through the engine: elements, an input and an image on the first. */
  private static NativeDocument[] drawTwoPages() {
    // Calls draw on whichever document was set last, so "c" lands on the second page only.
    NativeEngine engine = new NativeEngine();
    NativeDocumentImpl first = NativeDocumentImpl.createInMemoryDocument(new byte[0]);
    NativeDocumentImpl second = NativeDocumentImpl.createInMemoryDocument(new byte[0]);
    engine.setNativeDocument(first);
    engine.addBrixElement("a", "text", "off-a", "hello");
    engine.addBrixElement("b", "text", "off-b", "gone");
    // Removing "b" leaves one element on the first page.
    engine.removeElement("b");
    engine.dispatchInput(new Input(MotionEvent.ACTION_DOWN, 1f, 2f, 3L));
    engine.addImageData("img", Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), false, true);
    engine.setNativeDocument(second);
    engine.addBrixElement("c", "text", "off-c", "page two");
    // The engine is freed before the pages are returned; the documents are read after that.
    engine.freeNativeEngine();
    return new NativeDocument[] {first, second};
  }

  @Test
  public void documentsComeBackFromABundleInPageOrder() {
    File cache = RuntimeEnvironment.getApplication().getCacheDir();
    // Page files are kept under the cache directory; a second helper on the same directory reads
    // them back.
    NativeDocumentStateHelper helper = new NativeDocumentStateHelper(cache);
    NativeDocument[] pages = drawTwoPages();
    Bundle bundle = new Bundle();
    helper.saveDocuments(pages, bundle);

    NativeDocument[] back = new NativeDocumentStateHelper(cache).retrieveDocuments(bundle);
    assertEquals(2, back.length);
    assertArrayEquals(pages[0].getSerializedSnapshot(), back[0].getSerializedSnapshot());
    assertArrayEquals(pages[1].getSerializedSnapshot(), back[1].getSerializedSnapshot());
    // Retrieving deletes the first page's file, so a second retrieval from the same bundle finds
    // nothing and returns null.
    assertFalse(new File(helper.baseDirectory, "com.google.ink.nativedocument.page-000").exists());
    assertNull(helper.retrieveDocuments(bundle));
    // A bundle with nothing saved yields null and does not throw.
    assertNull(helper.retrieveDocument(new Bundle()));
  }

  @Test
  public void exportDataCountsASnapshotAndRefusesGarbage() {
    // Only the first page is exported.
    byte[] snapshot = drawTwoPages()[0].getSerializedSnapshot();
    // One element left, one input, one image.
    assertArrayEquals(new byte[] {8, 1, 16, 1, 24, 1},
        MessageNano.toByteArray(NativeStaticHelpers.exportDataFromSerializedSnapshot(snapshot)));
    // Bytes not produced as a snapshot are expected to throw and not yield export data.
    assertThrows(RuntimeException.class,
        () -> NativeStaticHelpers.exportDataFromSerializedSnapshot(new byte[] {8, 1}));
  }
}
