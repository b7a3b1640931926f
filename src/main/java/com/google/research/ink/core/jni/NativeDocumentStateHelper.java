/*
 * Saves NativeDocuments as serialized snapshot files in a subdirectory of a base directory and
 * records only their relative filenames in a Bundle, so the pages can be rebuilt later. Saving
 * writes one file per page, named by the page index, and then stores the array of names under
 * FILENAMES_KEY. Retrieving reads that array back, loads each file into an in-memory document and
 * deletes the file. Because the names are relative, the retrieving helper must be built over the
 * same base directory as the saving one. Every save reuses the same names, so it overwrites the
 * page files from earlier saves.
 */
package com.google.research.ink.core.jni;

import android.content.Context;
import android.os.Bundle;

import com.google.research.ink.core.shared.NativeDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import unnamed.InkLogger;

/**
 * A helper class to keep NativeDocuments across a bundle. We *don't* write document content
 * to the bundle, just a few filenames of files in the cache directory.
 */
public class NativeDocumentStateHelper {

  // Pages are stored as "com.google.ink.nativedocument.page-000", "...-001", and so on, inside
  // the INK_NATIVE_DOCUMENT_CACHE subdirectory.
  public static final String FILENAME_FORMAT = "com.google.ink.nativedocument.page-%03d";
  /**
   * Subdirectory created under the base directory; all page files live here.
   */
  public static final String INK_NATIVE_DOCUMENT_CACHE = "com.google.ink.nativedocument";
  /**
   * Bundle key for the String array of page filenames; if it is absent, nothing was saved.
   */
  public static final String FILENAMES_KEY = "com.google.ink.nativedocument.filenames";

  public final File baseDirectory;

  /**
   * Formats with Locale.US so the digits stay ASCII whatever the device locale; page 7 gives a
   * name ending in page-007.
   */
  private static String getFilename(int page) {
    return String.format(Locale.US, FILENAME_FORMAT, page);
  }

  public NativeDocumentStateHelper(Context context) {
    this(context.getCacheDir());
  }

  public NativeDocumentStateHelper(File baseDirectory) {
    if (baseDirectory == null) {
      throw new NullPointerException("baseDirectory cannot be null");
    }
    if (!baseDirectory.isDirectory()) {
      throw new IllegalArgumentException(baseDirectory + " is not a directory");
    }
    // The base must already be a directory; only this one subdirectory level is created, with
    // mkdir rather than mkdirs.
    this.baseDirectory = new File(baseDirectory, INK_NATIVE_DOCUMENT_CACHE);

    if (!this.baseDirectory.exists() && !this.baseDirectory.mkdir()) {
      throw new RuntimeException("unable to create " + this.baseDirectory.getAbsolutePath());
    }
  }

  /**
   * Writes a NativeDocument to a file. The contents of the file are the engine serialized
   * snapshot.
   */
  public static void saveDocumentToFile(NativeDocument doc, File file) throws IOException {
    // Opening the stream creates or truncates the file, so an older snapshot at this path is
    // replaced.
    OutputStream out = new FileOutputStream(file);
    try {
      InkLogger.info("InkDocument", "saving native document to " + file.getAbsolutePath());
      out.write(doc.getSerializedSnapshot());
    } finally {
      out.close();
    }
  }

  /**
   * Reads a serialized snapshot from a file, and constructs an in-memory NativeDocument from it.
   */
  public static NativeDocument loadDocumentFromFile(File file) throws IOException {
    InkLogger.info("InkDocument", "loading native document from " + file.getAbsolutePath());
    // The file length only presizes the buffer; the stream still grows if the file is larger when
    // read.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) file.length());

    InputStream in = new FileInputStream(file);
    try {
      // Reads fixed chunks until read returns -1, copying only the count bytes each call actually
      // filled.
      byte[] buffer = new byte[32000];
      int count;
      while ((count = in.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
    } finally {
      in.close();
    }

    return NativeDocumentImpl.createInMemoryDocument(bytes.toByteArray());
  }

  /**
   * Save the state implied by document into bundle.
   *
   * @param document to be retrieved by a later method
   * @param bundle to be filled with needed information to ultimately find document again
   */
  public void saveDocument(NativeDocument document, Bundle bundle) {
    saveDocuments(new NativeDocument[] {document}, bundle);
  }

  /**
   * Save the state implied by each of documents into bundle.
   *
   * @param documents to be retrieved by a later method, ordered as pages
   * @param bundle to be filled with needed information to ultimately find document again
   */
  public void saveDocuments(NativeDocument[] documents, Bundle bundle) {
    try {
      String[] paths = new String[documents.length];
      for (int i = 0; i < documents.length; ++i) {
        // The name depends only on the index, so documents[0] always maps to page-000 and the page
        // order is kept.
        paths[i] = getFilename(i);
        File mutationsFile = new File(baseDirectory, paths[i]);
        saveDocumentToFile(documents[i], mutationsFile);
      }
      // Reached only if every page was written; on an IOException the bundle keeps whatever it
      // held before, and the error is only logged.
      bundle.putStringArray(FILENAMES_KEY, paths);
    } catch (IOException e) {
      InkLogger.error("InkDocument", "while saving a document", e);
    }
  }

  /**
   * Retrieve the NativeDocument implied by the contents of bundle.
   *
   * @param bundle previously filled by saveDocument or saveDocuments
   * @return the recovered document, from the head of the list if appropriate, or null.
   */
  public NativeDocument retrieveDocument(Bundle bundle) {
    NativeDocument[] documents = retrieveDocuments(bundle);
    if (documents == null || documents.length == 0) {
      return null;
    }
    return documents[0];
  }

  /**
   * Retrieve a list of NativeDocuments implied by the contents of bundle. The backing files are
   * deleted once read.
   *
   * @param bundle previously filled by saveDocument or saveDocuments
   * @return the recovered documents, as a list, in the same order as when they were saved.
   */
  public NativeDocument[] retrieveDocuments(Bundle bundle) {
    // Returns null rather than an empty array when nothing was saved; retrieveDocument also treats
    // this as no document.
    String[] filenames = bundle.getStringArray(FILENAMES_KEY);
    if (filenames == null) {
      InkLogger.warning("InkDocument", "no filenames found in bundle at key " + FILENAMES_KEY);
      return null;
    }

    try {
      NativeDocument[] documents = new NativeDocument[filenames.length];
      for (int i = 0; i < filenames.length; ++i) {
        File file = new File(baseDirectory, filenames[i]);
        documents[i] = loadDocumentFromFile(file);
        // Each file is deleted right after it loads, so unless the pages are saved again, a second
        // retrieval from the same bundle hits a missing file and returns null.
        file.delete();
      }
      return documents;
    } catch (IOException e) {
      InkLogger.error("InkDocument", "while retrieving a document", e);
      return null;
    }
  }
}
