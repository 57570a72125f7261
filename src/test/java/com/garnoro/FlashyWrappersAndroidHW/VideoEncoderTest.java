/*
 * A Robolectric test queues three bytes into an AVC encoder and wraps it in a VideoEncoder. It
 * then keeps notifying the shared notify lock until those bytes appear in the output. Finally it
 * interrupts the drain thread and waits for it to end.
 */
package com.garnoro.FlashyWrappersAndroidHW;

import android.media.MediaCodec;
import java.io.ByteArrayOutputStream;
import java.nio.channels.Channels;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEncoderTest {

    /**
     * Fails after 20000 ms if the output never arrives or the drain thread never exits.
     */
    @Test(timeout = 20000)
    public void drainsAfterNotifyUntilInterrupted() throws Exception {
        var codec = MediaCodec.createEncoderByType("video/avc");
        codec.start();
        int index = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(index).put("abc".getBytes());
        // The test relies on the codec giving these three bytes back unchanged.
        codec.queueInputBuffer(index, 0, 3, 0, 0);
        var out = new ByteArrayOutputStream();
        var encoder = new VideoEncoder(codec, Channels.newChannel(out));
        // Notifies again on each pass, because a notify sent before the drain thread waits is
        // lost. wait(1) frees the lock for 1 ms so that thread can take it.
        for (var lock = VideoEncoder.videoNotifyLock; !out.toString().equals("abc"); ) synchronized (lock) {
            lock.notify();
            lock.wait(1);
        }
        encoder.drainThread.interrupt();
        encoder.drainThread.join();
    }
}
