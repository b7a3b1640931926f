/*
 * Stand-in for the native ink engine library sketchology_native (a renderer and engine that is not
 * rebuilt here). It implements the native methods of the jni classes: line-tool params from a brush
 * type, documents whose serialized snapshot is the wire-format log of what was put into them
 * (elements, removals, transforms, images, inputs, commands), export data counted from a snapshot,
 * and an engine that records into its document and counts the frames it draws. It renders nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { unsigned char *data; size_t len, cap; } Doc;
typedef struct { Doc *doc; Doc own; int frames; } Engine;

/* Snapshot record fields. */
enum { ELEMENT = 1, REMOVED, TRANSFORM, IMAGE, INPUT, COMMAND, RECORD_KINDS };

static jclass helpers;
static jmethodID throwRuntimeException;

static void put(Doc *d, const void *bytes, size_t n) {
  if (d->len + n > d->cap) {
    d->cap = (d->len + n) * 2;
    d->data = realloc(d->data, d->cap);
  }
  memcpy(d->data + d->len, bytes, n);
  d->len += n;
}

static void varint(Doc *d, unsigned long long v) {
  unsigned char c;
  do {
    c = v & 127;
    v >>= 7;
    put(d, &c, 1);
    if (v) d->data[d->len - 1] |= 128;
  } while (v);
}

static void field(Doc *d, int num, const void *bytes, size_t n) {
  varint(d, num << 3 | 2);
  varint(d, n);
  put(d, bytes, n);
}

static void number(Doc *d, int num, long long v) {
  varint(d, num << 3);
  varint(d, v);
}

/* Floats go as fixed32, little-endian like the hosts this builds on. */
static void fixed(Doc *d, int num, float f) {
  varint(d, num << 3 | 5);
  put(d, &f, 4);
}

static void string(JNIEnv *env, Doc *d, int num, jstring s) {
  const char *c = s ? (*env)->GetStringUTFChars(env, s, 0) : "";
  field(d, num, c, strlen(c));
  if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Appends the record built in r to the engine's document and frees r. */
static void record(Engine *e, int kind, Doc *r) {
  field(e->doc, kind, r->data, r->len);
  free(r->data);
}

static jbyteArray bytes(JNIEnv *env, Doc *d) {
  jbyteArray a = (*env)->NewByteArray(env, d->len);
  (*env)->SetByteArrayRegion(env, a, 0, d->len, (jbyte *) d->data);
  return a;
}

static void fail(JNIEnv *env, const char *message) {
  (*env)->CallStaticVoidMethod(env, helpers, throwRuntimeException, (*env)->NewStringUTF(env, message));
}

static int readVarint(const unsigned char *p, size_t n, size_t *i, unsigned long long *v) {
  int shift = 0;
  *v = 0;
  do {
    if (*i >= n || shift > 63) return 0;
    *v |= (unsigned long long) (p[*i] & 127) << shift;
    shift += 7;
  } while (p[(*i)++] & 128);
  return 1;
}

/* Counts a snapshot's records by kind; 0 if it is not a snapshot. */
static int count(const unsigned char *p, size_t n, int counts[RECORD_KINDS]) {
  size_t i = 0;
  unsigned long long tag, len;
  memset(counts, 0, RECORD_KINDS * sizeof(int));
  while (i < n) {
    if (!readVarint(p, n, &i, &tag) || (tag & 7) != 2 || tag >> 3 < ELEMENT || tag >> 3 >= RECORD_KINDS
        || !readVarint(p, n, &i, &len) || len > n - i) return 0;
    counts[tag >> 3]++;
    i += len;
  }
  return 1;
}

JNIEXPORT void JNICALL Java_com_google_research_ink_core_jni_NativeStaticHelpers_nativeInitClass(JNIEnv *env, jclass c) {
  helpers = (*env)->NewGlobalRef(env, c);
  throwRuntimeException = (*env)->GetStaticMethodID(env, c, "throwRuntimeException", "(Ljava/lang/String;)V");
}

/* Brush types 0-3: pen, marker, highlighter, eraser; each grows wider and differs in opacity and caps. */
JNIEXPORT jbyteArray JNICALL Java_com_google_research_ink_core_jni_NativeStaticHelpers_nativeGetLineToolParams(JNIEnv *env, jclass c, jint type) {
  static const float opacity[] = {1.0f, 0.9f, 0.4f, 1.0f};
  static const int cap[] = {1, 2, 0, 1};
  Doc d = {0};
  jbyteArray a;
  if (type < 0 || type > 3) {
    fail(env, "unknown brush type");
    return NULL;
  }
  fixed(&d, 3, opacity[type]);
  if (cap[type] != 1) number(&d, 4, cap[type]);
  fixed(&d, 7, 2.5f * (1 << type));
  a = bytes(env, &d);
  free(d.data);
  return a;
}

/* Export data: field 1 the elements left, 2 the inputs, 3 the images of the snapshot. */
JNIEXPORT jbyteArray JNICALL Java_com_google_research_ink_core_jni_NativeStaticHelpers_nativeExportDataFromSnapshot(JNIEnv *env, jclass c, jbyteArray snapshot) {
  int counts[RECORD_KINDS], ok;
  Doc d = {0};
  jbyteArray a;
  jsize n = (*env)->GetArrayLength(env, snapshot);
  jbyte *p = (*env)->GetByteArrayElements(env, snapshot, 0);
  ok = count((unsigned char *) p, n, counts);
  (*env)->ReleaseByteArrayElements(env, snapshot, p, JNI_ABORT);
  if (!ok) {
    fail(env, "not a serialized snapshot");
    return NULL;
  }
  number(&d, 1, counts[ELEMENT] - counts[REMOVED]);
  number(&d, 2, counts[INPUT]);
  number(&d, 3, counts[IMAGE]);
  a = bytes(env, &d);
  free(d.data);
  return a;
}

JNIEXPORT jlong JNICALL Java_com_google_research_ink_core_jni_NativeDocumentImpl_nativeCreate(JNIEnv *env, jclass c, jbyteArray snapshot) {
  Doc *d = calloc(1, sizeof(Doc));
  jsize n = (*env)->GetArrayLength(env, snapshot);
  d->data = malloc(n + 1);
  d->len = d->cap = n;
  (*env)->GetByteArrayRegion(env, snapshot, 0, n, (jbyte *) d->data);
  return (jlong) (intptr_t) d;
}

JNIEXPORT jbyteArray JNICALL Java_com_google_research_ink_core_jni_NativeDocumentImpl_nativeGetSnapshot(JNIEnv *env, jclass c, jlong doc) {
  return bytes(env, (Doc *) (intptr_t) doc);
}

#define ENGINE(name, ...) JNICALL Java_com_google_research_ink_core_jni_NativeEngine_##name(JNIEnv *env, jclass c, jlong ptr, ##__VA_ARGS__)
#define E ((Engine *) (intptr_t) ptr)

JNIEXPORT jlong JNICALL Java_com_google_research_ink_core_jni_NativeEngine_nativeCreate(JNIEnv *env, jclass c) {
  Engine *e = calloc(1, sizeof(Engine));
  e->doc = &e->own;
  return (jlong) (intptr_t) e;
}

JNIEXPORT void ENGINE(nativeSetDocument, jlong doc) {
  E->doc = (Doc *) (intptr_t) doc;
}

JNIEXPORT void ENGINE(nativeAddElement, jstring id, jstring name, jstring offlineId, jstring text) {
  Doc r = {0};
  string(env, &r, 1, id);
  string(env, &r, 2, name);
  string(env, &r, 3, offlineId);
  string(env, &r, 4, text);
  record(E, ELEMENT, &r);
}

JNIEXPORT void ENGINE(nativeRemoveElement, jstring id) {
  Doc r = {0};
  string(env, &r, 1, id);
  record(E, REMOVED, &r);
}

JNIEXPORT void ENGINE(nativeSetTransforms, jobjectArray ids, jobjectArray transforms) {
  jsize i, n = (*env)->GetArrayLength(env, ids);
  for (i = 0; i < n; i++) {
    Doc r = {0};
    string(env, &r, 1, (*env)->GetObjectArrayElement(env, ids, i));
    string(env, &r, 2, (*env)->GetObjectArrayElement(env, transforms, i));
    record(E, TRANSFORM, &r);
  }
}

JNIEXPORT void ENGINE(nativeAddImage, jstring id, jint width, jint height, jboolean forEmbeds, jboolean clampToEdge) {
  Doc r = {0};
  string(env, &r, 1, id);
  number(&r, 2, width);
  number(&r, 3, height);
  number(&r, 4, forEmbeds);
  number(&r, 5, clampToEdge);
  record(E, IMAGE, &r);
}

JNIEXPORT void ENGINE(nativeInput, jint type, jfloat x, jfloat y, jlong time) {
  Doc r = {0};
  number(&r, 1, type);
  fixed(&r, 2, x);
  fixed(&r, 3, y);
  number(&r, 4, time);
  record(E, INPUT, &r);
}

JNIEXPORT void ENGINE(nativeCommand, jbyteArray command) {
  jbyte *p = (*env)->GetByteArrayElements(env, command, 0);
  field(E->doc, COMMAND, p, (*env)->GetArrayLength(env, command));
  (*env)->ReleaseByteArrayElements(env, command, p, JNI_ABORT);
}

JNIEXPORT void ENGINE(nativeClear) {
  E->doc->len = 0;
}

JNIEXPORT void ENGINE(nativeDraw) {
  E->frames++;
}

JNIEXPORT void ENGINE(nativeGetEngineState, jobject state) {
  int counts[RECORD_KINDS];
  jclass k = (*env)->GetObjectClass(env, state);
  count(E->doc->data, E->doc->len, counts);
  (*env)->SetIntField(env, state, (*env)->GetFieldID(env, k, "frameCount", "I"), E->frames);
  (*env)->SetIntField(env, state, (*env)->GetFieldID(env, k, "elementCount", "I"), counts[ELEMENT] - counts[REMOVED]);
}

JNIEXPORT void ENGINE(nativeFree) {
  free(E->own.data);
  free(E);
}
