/*
 * Stand-in for the native library contentpackcopier, which can't be had: the JNI side of
 * com.ralsatia.contentextractor.NativeInterface. Each Render copies the next assets/ entry of the
 * APK (a zip, read with libzip) to the root path and answers the Exit and web page buttons.
 * It prints nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <zip.h>

#define FN(name) JNICALL Java_com_ralsatia_contentextractor_NativeInterface_##name

typedef struct { int left, bottom, right, top; } Rect;

static char *apkPath, *rootPath;
static zip_t *apk;
static zip_int64_t nextEntry;
static int height;
static Rect exitButton, webpageButton;
static int pending; /* set by touches on the UI thread, taken by Render on the GL thread */

static void restart(char **path, JNIEnv *env, jstring value)
{
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        free(*path);
        *path = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
        if (apk) zip_discard(apk);
        apk = NULL;
        nextEntry = 0;
}

/* Writes entry index to root + name, making its folders; a name ending in / only makes folders. */
static void copyEntry(zip_int64_t index, const char *name)
{
        char *target = malloc(strlen(rootPath) + strlen(name) + 1);
        strcpy(target, rootPath);
        strcat(target, name);
        for (char *slash = strchr(target + 1, '/'); slash; slash = strchr(slash + 1, '/')) {
                *slash = '\0';
                mkdir(target, 0755);
                *slash = '/';
        }
        zip_file_t *in = name[strlen(name) - 1] == '/' ? NULL : zip_fopen_index(apk, index, 0);
        FILE *out = in ? fopen(target, "wb") : NULL;
        if (out) {
                char buffer[8192];
                zip_int64_t n;
                while ((n = zip_fread(in, buffer, sizeof buffer)) > 0) fwrite(buffer, 1, n, out);
                fclose(out);
        }
        if (in) zip_fclose(in);
        free(target);
}

static void copyNext(void)
{
        if (!apk && apkPath && rootPath) apk = zip_open(apkPath, ZIP_RDONLY, NULL);
        if (!apk) return;
        for (; nextEntry < zip_get_num_entries(apk, 0); nextEntry++) {
                const char *name = zip_get_name(apk, nextEntry, 0);
                if (name && strncmp(name, "assets/", 7) == 0 && name[7]) {
                        copyEntry(nextEntry++, name + 7);
                        return;
                }
        }
}

static int hits(Rect r, int x, int y)
{
        return r.left <= x && x <= r.right && r.bottom <= height - y && height - y <= r.top;
}

JNIEXPORT jint FN(Render)(JNIEnv *env, jclass cls)
{
        copyNext();
        return __atomic_exchange_n(&pending, 0, __ATOMIC_SEQ_CST);
}

JNIEXPORT void FN(TouchBegin)(JNIEnv *env, jclass cls, jint id, jint x, jint y)
{
        int button = hits(exitButton, x, y) ? 1 : hits(webpageButton, x, y) ? 2 : 0;
        if (button) __atomic_store_n(&pending, button, __ATOMIC_SEQ_CST);
}

JNIEXPORT void FN(Resize)(JNIEnv *env, jclass cls, jint w, jint h) { height = h; }

JNIEXPORT void FN(SetAPKPath)(JNIEnv *env, jclass cls, jstring path) { restart(&apkPath, env, path); }

JNIEXPORT void FN(SetRootPath)(JNIEnv *env, jclass cls, jstring path) { restart(&rootPath, env, path); }

JNIEXPORT void FN(SetExitButtonCoordinates)(JNIEnv *env, jclass cls, jint l, jint b, jint r, jint t)
{
        exitButton = (Rect) { l, b, r, t };
}

JNIEXPORT void FN(SetWebpageCoordinates)(JNIEnv *env, jclass cls, jint l, jint b, jint r, jint t)
{
        webpageButton = (Rect) { l, b, r, t };
}

/* Drawing is OpenGL's and there is no GL here: these draw nothing. */
JNIEXPORT void FN(InitGraphics)(JNIEnv *env, jclass cls) {}
JNIEXPORT void FN(SetProgressBarColor)(JNIEnv *env, jclass cls, jint r, jint g, jint b) {}
JNIEXPORT void FN(SetProgressBarCoordinates)(JNIEnv *env, jclass cls, jint l, jint b, jint r, jint t) {}
