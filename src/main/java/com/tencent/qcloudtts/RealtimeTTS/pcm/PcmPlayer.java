/*
 * Streams 16-bit PCM sample arrays to an Android AudioTrack in stream mode. prepare sizes a buffer
 * from the platform minimum, creates the track and sets the started flag. writeSamples then pushes
 * samples in chunks no larger than that buffer, and stop pauses, flushes and releases the track.
 * The volatile flag and the object lock let stop run on another thread and cut short a write in
 * progress. prepare must come before writeSamples, and after stop a new prepare builds a fresh
 * track.
 */
package com.tencent.qcloudtts.RealtimeTTS.pcm;

import android.media.AudioTrack;
import android.util.Log;

public class PcmPlayer {
    private int bufferShorts;
    private int minBufferBytes;
    private AudioTrack audioTrack;
    private volatile boolean started = false;

    /**
     * Synchronized so that release cannot happen while writeSamples is inside its locked write
     * step.
     */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                audioTrack.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Flush follows pause because AudioTrack discards queued data only when the track is
            // not playing.
            audioTrack.flush();
        }
        audioTrack.release();
        Log.i("PcmPlayer", "Stop audio player success !");
    }

    public void prepare(int steamType, int sampleRateInHz, int channelConfig, int audioFormat )
            throws AudioTrackException {
        if (started) {
            Log.w("PcmPlayer", "Player already started !");
            return;
        }
        // Minimum size in bytes; both error codes are rejected before the value is halved or used
        // as the track buffer.
        minBufferBytes = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if (minBufferBytes == AudioTrack.ERROR_BAD_VALUE) {
            throw new AudioTrackException("AudioTrack.getMinBufferSize fail, AudioTrack.ERROR_BAD_VALUE");
        } else if (minBufferBytes == AudioTrack.ERROR) {
            throw new AudioTrackException("AudioTrack.getMinBufferSize fail, AudioTrack.ERROR");
        }

        // 16-bit samples: two bytes per short
        bufferShorts = minBufferBytes / 2;
        Log.i("PcmPlayer", "getMinBufferSize = "+ minBufferBytes + " bytes !");
        Log.i("PcmPlayer", "getMinBufferSize = "+ bufferShorts + " shorts !");
        try {
            audioTrack = new AudioTrack(steamType, sampleRateInHz, channelConfig,
                    audioFormat, minBufferBytes, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            throw new AudioTrackException("new AudioTrack() fail", e);
        }
        // A constructed track can still fail to initialize, so it is released here rather than
        // kept.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
            throw new AudioTrackException("AudioTrack initialize fail !, mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED");
        }
        started = true ;
        Log.i("PcmPlayer", "prepare audio player success !");
    }

    public void writeSamples(short[] samples) throws AudioTrackException {
        if (!started) {
            Log.e("PcmPlayer", "Player not started !");
            return;
        }

        int totolLength = samples.length;
        int currentPosition = 0;
        // If stop clears the flag, the loop ends and the remaining samples are dropped.
        while (started) {
            // The chunk is capped at the buffer size, so 2500 samples with bufferShorts 1000 are
            // written as 1000, 1000, 500 when each write is fully accepted.
            int realWriteLength = totolLength - currentPosition > bufferShorts
                    ? bufferShorts : totolLength - currentPosition;
            int writeResult;
            synchronized (this) {
                // This second check under the lock stops a write to a track that stop has just
                // released.
                if (!started)
                    return;
                writeResult = audioTrack.write(samples, currentPosition, realWriteLength);
                if (writeResult > 0)
                    audioTrack.play();
            }
            // A write may accept fewer samples than asked, so position advances by the count
            // returned. An empty array writes 0 and returns at once without calling play.
            if (writeResult >= 0) {
                currentPosition += writeResult;
                if (currentPosition == totolLength)
                    return;
            }else if (writeResult == AudioTrack.ERROR) {
                throw new AudioTrackException("AudioTrack.ERROR");
            } else if (writeResult == AudioTrack.ERROR_BAD_VALUE) {
                throw new AudioTrackException("AudioTrack.ERROR_BAD_VALUE");
            } else if (writeResult == AudioTrack.ERROR_INVALID_OPERATION) {
                throw new AudioTrackException("AudioTrack.ERROR_INVALID_OPERATION");
            } else {
                throw new AudioTrackException("Unknown AudioTrack write Error Code: "+writeResult);
            }
        }
    }

    /**
     * Checked error for track creation and write failures; its constructors are package-private.
     */
    public static class AudioTrackException extends Exception {

        AudioTrackException(String s) {
            super(s);
        }

        AudioTrackException(String s, Throwable throwable) {
            super(s, throwable);
        }
    }
}
