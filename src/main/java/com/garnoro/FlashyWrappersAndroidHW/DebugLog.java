/*
 * Writes each message as one line to standard output.
 */
package com.garnoro.FlashyWrappersAndroidHW;

final class DebugLog {

    static boolean enabled;

    static void log(String message) {
        System.out.println(message);
    }
}
