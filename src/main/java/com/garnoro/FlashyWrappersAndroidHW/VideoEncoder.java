/*
 * Wraps a MediaCodec encoder and the channel its output goes to, and starts a background drain
 * thread as soon as it is built. drainEncoder moves every encoded buffer that is ready from the
 * codec to the channel. The two locks are static, so all instances share them.
 */
package com.garnoro.FlashyWrappersAndroidHW;

import android.media.MediaCodec;
import java.io.IOException;
import java.nio.channels.WritableByteChannel;

final class VideoEncoder {

    static final Object videoNotifyLock = new Object();
    static final Object videoDrainLock = new Object();

    final MediaCodec codec;
    final WritableByteChannel output;
    /**
     * Created at field initialisation but only started in the constructor, once codec and output
     * are assigned.
     */
    final Thread drainThread = new Thread(new VideoDrainRunnable(this));

    VideoEncoder(MediaCodec codec, WritableByteChannel output) {
        this.codec = codec;
        this.output = output;
        drainThread.start();
    }

    void drainEncoder(boolean endOfStream) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // When endOfStream is set, waits up to 10000 microseconds for each buffer; otherwise it
        // does not wait. The loop ends at the first negative index.
        for (int index; (index = codec.dequeueOutputBuffer(info, endOfStream ? 10000 : 0)) >= 0; ) {
            output.write(codec.getOutputBuffer(index));
            // Hands the buffer back to the codec without rendering it.
            codec.releaseOutputBuffer(index, false);
        }
    }
}
