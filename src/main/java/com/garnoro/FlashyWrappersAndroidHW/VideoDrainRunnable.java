/*
 * Runs a background loop that waits on a shared notify lock, then drains the held VideoEncoder
 * while holding a separate drain lock, until the thread is interrupted.
 */
package com.garnoro.FlashyWrappersAndroidHW;

final class VideoDrainRunnable implements Runnable {

    VideoDrainRunnable(VideoEncoder encoder) {
        this.host = encoder;
    }

    final VideoEncoder host;

    @Override
    public final void run() {
        try {
            if (DebugLog.enabled) DebugLog.log("Entering video encoding thread runnable");

            while (!Thread.currentThread().isInterrupted()) {
                synchronized (VideoEncoder.videoNotifyLock) {
                    if (DebugLog.enabled) DebugLog.log("VideoLock waiting for notify in video encoder thread...");
                    // The five-second timeout means a drain still runs when no notify arrives.
                    VideoEncoder.videoNotifyLock.wait(5000);
                    if (DebugLog.enabled) DebugLog.log("VideoLock got notify! Lets try to drain the video encoder.");
                }
                synchronized (VideoEncoder.videoDrainLock) {
                    if (DebugLog.enabled) DebugLog.log("VideoLock starting drain.");
                    if (!Thread.currentThread().isInterrupted()) {
                        try {
                            // Passing false to drainEncoder is the periodic drain. Exceptions are
                            // printed and swallowed so one failed drain does not end the loop.
                            host.drainEncoder(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (DebugLog.enabled) DebugLog.log("VideoLock finished drain.");
                }
            }

            DebugLog.log("Video encoding thread exiting");
        } catch (InterruptedException ignore) {
        }
    }
}
