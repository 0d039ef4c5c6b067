/* Size arithmetic for ResizeDimensionList's native methods (integer division truncates). */
#include <jni.h>

/* Height that keeps the photo's ratio for newWidth. */
JNIEXPORT jint JNICALL
Java_com_lorlatec_image_compressor_activities_ResizeDimensionList_getPerhight(JNIEnv *env, jobject thiz,
        jint photoWidth, jint photoHeight, jint newWidth) {
    return newWidth * photoHeight / photoWidth;
}

/* The side given as 0, derived from the other side and the photo's ratio. */
JNIEXPORT jint JNICALL
Java_com_lorlatec_image_compressor_activities_ResizeDimensionList_getCustomWxH(JNIEnv *env, jobject thiz,
        jint photoWidth, jint photoHeight, jint newWidth, jint newHeight) {
    if (newWidth == 0) {
        return newHeight * photoWidth / photoHeight;
    }
    return newWidth * photoHeight / photoWidth;
}

/* percentage % of actualWidth, e.g. 800 * 45 / 100 = 360. */
JNIEXPORT jint JNICALL
Java_com_lorlatec_image_compressor_activities_ResizeDimensionList_fun1(JNIEnv *env, jobject thiz,
        jint actualWidth, jint percentage) {
    return actualWidth * percentage / 100;
}
