/*
 * Queues PCM chunks from static callers in a 500-slot ring and plays them on a dedicated thread
 * through one streaming AudioTrack. writeAudio copies each chunk into the slot at mWriteIdx, and
 * the play thread drains slots from mPlayIdx. The play thread rebuilds the track whenever the
 * sample rate, channel config or encoding changes. A notification marker at the end of each
 * written buffer schedules a delayed pause check on a HandlerThread, and the pause runs only if no
 * new chunk arrived in the meantime. Pausing blocks writers until the play thread has reset the
 * ring, and audio focus requests are counted so that abandons stay balanced.
 */
package com.garmin.android.gal.jni;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.garmin.android.gal.app.NavigationApplication;

import java.io.FileOutputStream;
import java.io.PrintWriter;

public class AudioPlayer {
   
   //
   // Utility Functions
   //

   public static void AudioPlayer_abandonAudioFocus(int mask) {
      // Each static wrapper forwards to the lazily created singleton, so the first call of any of
      // them builds the player and starts its threads.
      AudioPlayer.getInstance().abandonAudioFocus(mask);
   }
   
   public static boolean AudioPlayer_isAudioPlaying() {
      return AudioPlayer.getInstance().isPlaying();
   }
      
   public static boolean AudioPlayer_isPhoneCalling() {
      return AudioPlayer.getInstance().isPhoneCalling();
   }
   
   public static void AudioPlayer_requestAudioFocus(int mask) {
      AudioPlayer.getInstance().requestAudioFocus(mask);
   }
   
   public static void AudioPlayer_setSolo(int value) {
      AudioPlayer.getInstance().setSolo(value);
   }
   
   public static void AudioPlayer_stopAudio() {
      AudioPlayer.getInstance().stopAudio();
   }
   
   // Attempts to play audio data with the specified stream, sample rate,
   // channel config, audio format.
   public static void AudioPlayer_writeAudio(int streamType, int sampleRate, int channelConfig, int audioFormat, byte[] buf) {
      AudioPlayer.getInstance().writeAudio(streamType, sampleRate, channelConfig, audioFormat, buf);
   }

   /**
    * Only logs focus changes, so losing focus does not pause or duck playback here.
    */
   private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
                  
      @Override
      public void onAudioFocusChange(int focusChange) {
         if(debugEnabled) {
            Log.d(AudioPlayer.getTag(), "onAudioFocusChange called focusChange=" + focusChange);
         }
      }
   };
   
   public AudioPlayer(Context context) {
      // The HandlerThread must be running before getLooper can return its looper for the Handler.
      mDelayHandlerThread.start();
      handler = new Handler(mDelayHandlerThread.getLooper());
      this.context = context;
      mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
      
      // The slots are filled before the play thread starts because that thread reads mAudioData.
      initBuffers();
      startPlayThread();
   }
   
   private void playBuffer(AudioBuffer buf)
   {
      startPlayback(buf.getStreamType(), 
                    buf.getSampleRate(), 
                    buf.getChannelConfig(), 
                    buf.getAudioFormat());
   }
   
   /**
    * Every slot gets an object up front, so the later null check on mAudioData[mPlayIdx] in the
    * play loop never fails.
    */
   private void initBuffers() {      
      for (int i = 0; i < AUDIO_BUF_NUM; i++) {
         mAudioData[i] = new AudioBuffer();
      }
      mPlayIdx = 0;
      mWriteIdx = 0;
   }
   
    private void initAudioTrack(int streamType, 
                             int sampleRate, 
                             int channelConfig, 
                             int audioFormat) {
        // The minimum buffer size becomes both the track's buffer size and the length that short
        // chunks are padded up to in the play loop.
        mAudioTrackMinBufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);
        if (debugEnabled) {
            Log.d(TAG, "initAudioTrack streamType:" + streamType + ",sampleRateInHz:" + sampleRate
                    + ",channelConfig:" + channelConfig + ",audioFormat:" + audioFormat
                    + ",mAudioTrackMinBufSize:" + mAudioTrackMinBufSize);
        }
        mAudioTrack = new AudioTrack(streamType, sampleRate, channelConfig,
                audioFormat, mAudioTrackMinBufSize, AudioTrack.MODE_STREAM);
        mAudioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

            @Override
            public void onMarkerReached(AudioTrack track) {
                if (debugEnabled) {
                    Log.d(TAG, "onMarkerReached mPlayIdx:" + mPlayIdx + ",mWriteIdx:" + mWriteIdx
                            + ",mMarkIdx:" + mMarkIdx);
                }
                // mMarkIdx is the slot after the buffer whose end was just reached, so equality
                // means no writer has queued anything beyond it.
                if (mMarkIdx == mWriteIdx) {
                    // no data is pending
                    handler.removeCallbacks(pauseTask);
                    handler.postDelayed(pauseTask, DELAY_PAUSE_AUDIO_MS);
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                // Don't care
            }
        });
    }
   
   /**
    * Does nothing unless a granted request is still counted, so extra abandons cannot push the
    * count below zero.
    */
   private void abandonAudioFocus(int mask) {
      if(mAudioManager != null) {
         synchronized (mLockFocusObj) {
            if(mFocusRequestCnt > 0) {
               final int focusStatus = mAudioManager.abandonAudioFocus(focusListener);
               mFocusRequestCnt--; // assume success
               
               if(debugEnabled) {
                  Log.d(TAG, "abandonAudioFocus called rc=" + focusStatus);
               }
            }
         }
      }
   }

   /**
    * Stream type is not compared, so a chunk that differs only in stream type keeps playing on the
    * existing track.
    */
   private boolean isTrackMatching(AudioTrack track, AudioBuffer buf){
      return track != null && buf != null &&
             track.getPlaybackRate() == buf.getSampleRate() &&
             track.getChannelConfiguration() == buf.getChannelConfig() &&
             track.getAudioFormat() == buf.getAudioFormat();
   }
   
   private boolean isSameFormat(AudioBuffer currentBuf, AudioBuffer newBuf){
     return currentBuf != null && newBuf != null &&
            currentBuf.getSampleRate() == newBuf.getSampleRate()  && 
            currentBuf.getChannelConfig() == newBuf.getChannelConfig() && 
            currentBuf.getAudioFormat() == newBuf.getAudioFormat();
  }


   /**
    * Has no effect when nothing is playing. Otherwise it blocks new writes and makes the play
    * thread enter its reset loop. It takes mPauseObj, so it waits for any writeAudio call in
    * progress to return.
    */
   private void pausePlayback() {
      synchronized(mPauseObj)
      {
         if (debugEnabled) {
            Log.d(TAG, "pauseAudioThread");
         }
         if (mPlaying) {
            mWriteBlocked = true;
            mPaused = true;
         }
      }
         
   }
   
   private void releaseAudioTrack() {
      if (mAudioTrack != null) {
         // Flushing before stop discards data still queued in the track, so a released track plays
         // nothing further.
         mAudioTrack.flush();
         try {
            mAudioTrack.stop();
            mAudioTrack.release();
         } catch (IllegalStateException e) {
            // mAudioTrack will sometimes throw IllegalStateException
            Log.e(TAG, "ex: " + e);
         }
         mAudioTrack = null;
      }

   }

   private void requestAudioFocus(int mask) {
      if(mAudioManager != null) {
         synchronized (mLockFocusObj) {
            // The mask is passed as the stream type of the focus request.
            final int focusStatus = mAudioManager.requestAudioFocus(focusListener, 
                                                                    mask,
                                                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            
            if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusStatus) {
               // NOTE: the following statement assumes that the request will not immediately be 
               // taken away by some other app - which is actually possible, but since we have no way
               // of really knowing especially given Android's expressed behavior where other apps
               // that have acquired some granularity of audio focus can possibly take it away for any
               // of a number of reasons, our guess is as good as any other.
               mFocusRequestCnt++; 
            }
               
            if(debugEnabled) {
               Log.d(TAG, "requestAudioFocus called rc=" + focusStatus);
            }
         }
      }
   }
   
   private void startPlayThread() {
      mStopped = false;
      mPlayThread = new Thread(playTask);
      mPlayThread.start();
   }
   
   /**
    * Exposed to the anonymous listener and pause task, which log under the same tag.
    */
   static String getTag() {
      return TAG;
   }
   
   public static AudioPlayer getInstance() {
      if (null == instance) {
         // The instance is built from the application context on first use, which starts the delay
         // thread and the play thread.
         instance = new AudioPlayer(NavigationApplication.getAppContext());
      }
      return instance;
   }
   
   /**
    * Converts a byte count to frames by dividing by the channel count and by 1 or 2 bytes per
    * sample. For example, 3200 bytes of 16-bit stereo give 3200 / 2 / 2 = 800 frames. With no
    * track the result is 0.
    */
   private int bytesToFrames(int size) {
      int tmpSize = 0;
      if (null != mAudioTrack) {
         tmpSize = size / mAudioTrack.getChannelCount()
               / (mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT?1:2);
      }
      return tmpSize;
   }

   /**
    * Runs on the play thread while paused. Zeroing both indices empties the ring, so any chunks
    * that were not yet played are dropped. Clearing mWriteBlocked and notifying then lets a
    * blocked writer continue.
    */
   private void resetWriteState() {
      if (mAudioManager != null) {
         // Solo is cleared here on every pause, and it is only set again when the next write
         // restarts playback.
         mAudioManager.setStreamSolo(mStreamType, false);
      }
      mPlaying = false;
      mWriteIdx = 0;
      mPlayIdx = 0;
      synchronized (mWriteObj) {
         mWriteBlocked = false;
         if (debugEnabled) {
            Log.d(TAG, "do mWriteObj.notify()");
         }
         mWriteObj.notify();
      }
   }

   private void startPlayback(
            final int streamType, 
            final int sampleRateInHz, 
            final int channelConfig, 
            final int audioFormat ) {
      // A new track is always created, so its marker position starts from zero again.
      releaseAudioTrack();
      initAudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat);
      try {
         mAudioTrack.play();
      } catch (IllegalStateException e) {
         // mAudioTrack will sometimes throw IllegalStateException
         Log.e(TAG, "mAudioTrack.play has exception: " + e);
         //reinitiate AudioTrack playing.
         releaseAudioTrack();
         // Only one retry is made. If play throws again, the exception leaves the play loop.
         initAudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat);
         mAudioTrack.play();
      }
   }

   /**
    * One ring slot, holding a private copy of a chunk together with the format it must be played
    * with.
    */
   private static class AudioBuffer
   {
      public byte m_data[] = null;
      public int  m_streamType = 0;
      public int  m_sampleRate = 0;
      public int  m_channelConfig = 0;
      public int  m_audioFormat = 0;

      /*** Getters ****/
      public int getAudioFormat() { return m_audioFormat; }
      public int getChannelConfig() { return m_channelConfig; }
      public int getSampleRate() { return m_sampleRate; }
      public int getStreamType() { return m_streamType; }
      
      public int getLength() { return m_data != null ? m_data.length : 0; }
      public byte[] getData() { return m_data; }
     
      
      
      /**
       * Dropping the data makes getLength return 0. The stream type is kept, but it plays no part
       * in the format checks.
       */
      public void clear()
      {
         m_data = null;
         m_sampleRate = 0;
         m_channelConfig = 0;
         m_audioFormat = 0;
      }
     
      
     public void fill(int   streamType, 
                      int   sampleRateInHz, 
                      int   channelConfig, 
                      int   audioFormat,
                      byte[] buf)
      {
         m_streamType    = streamType;
         m_sampleRate    = sampleRateInHz;
         m_channelConfig = channelConfig;
         m_audioFormat   = audioFormat;
         // The bytes are copied, so the caller may reuse its array as soon as writeAudio returns.
         m_data          = new byte[buf.length];

         System.arraycopy(buf, 0, m_data, 0, buf.length);
      }
    }

   
   public boolean isPlaying() {
      return mPlaying;
   }

   /**
    * Reports true for both a regular call and a communication session such as VoIP.
    */
   public boolean isPhoneCalling() {
      return (mAudioManager != null) &&
             (mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION ||
             mAudioManager.getMode() == AudioManager.MODE_IN_CALL);
   }

   public void setSolo(int value) {
      // Any positive value enables solo. It takes effect when a write next starts playback, not on
      // a stream that is already playing.
      mSoloEnabled = (value > 0);
   }

   public void stopAudio() {
      if (debugEnabled) {
         Log.d(TAG, "stopAudio");
      }
      pausePlayback();
   }

   public void writeAudio(int streamType, 
                          int sampleRateInHz, 
                          int channelConfig, 
                          int audioFormat,
                          byte[] buf) {      
      // only buffer audio if we're not in "blocked" mode...
      // ...when in "blocked" mode, writing would be useless, because we're probably waiting
      // for a pause to resume playing
      synchronized (mPauseObj) {
         // wait until the current audio playing has essentially been released
         while (mWriteBlocked) {
            synchronized (mWriteObj) {
               try {
                  if (debugEnabled) {
                     Log.d(TAG, "do mWriteObj.wait()");
                  }
                  // Checked again under the lock, so a notify from resetWriteState() is not missed.
                  if (mWriteBlocked) {
                     mWriteObj.wait();
                  }
               } catch (Exception e) {
               }
            }
         }
         // mStreamType is recorded so that resetWriteState can undo solo on the same stream later.
         mStreamType = streamType;
         if (debugEnabled) {
            Log.d(TAG, "writeAudio: mWriteIdx:" + mWriteIdx + ",streamType:" + streamType
                    + ",sampleRateInHz:" + sampleRateInHz + ",channelConfig:" + channelConfig
                    + ",audioFormat:" + audioFormat + ",buf.length:" + buf.length);
         }
         // The ring is treated as empty only when mWriteIdx equals mPlayIdx, so the writer waits
         // while one more slot would reach mPlayIdx and overwrite unplayed audio.
         synchronized (mWriteObj) {
            // With 500 slots at most 499 chunks can be queued. For example, with mPlayIdx = 0 and
            // mWriteIdx = 499, (499 + 1) % 500 = 0 equals mPlayIdx, so the writer waits until the
            // play thread advances.
            while ((mWriteIdx + 1) % AUDIO_BUF_NUM == mPlayIdx) {
               try {
                  mWriteObj.wait();
               } catch (Exception e) {
               }
            }
         }
         // The slot is filled before mWriteIdx moves, so the play thread never sees an index that
         // points at an unfilled slot.
         mAudioData[mWriteIdx].fill(streamType, sampleRateInHz, channelConfig, audioFormat, buf);

         mWriteIdx++;
         if (mWriteIdx == AUDIO_BUF_NUM) {
            mWriteIdx = 0;
         }
         // The first chunk after a pause marks the player as playing, applies solo if enabled and
         // wakes the play thread out of its paused wait.
         if (!mPlaying) {
            mPlaying = true;
            if (mAudioManager != null && mSoloEnabled) {
                mAudioManager.setStreamSolo(mStreamType, true);
            }
            synchronized (mPlayObj) {
               mPaused = false;
               mPlayObj.notify();
            }

         }
      }
   }
   
   private static AudioPlayer instance;
   private static final String TAG = "AudioPlayer";
   private boolean debugEnabled = false;
   /**
    * Counts granted focus requests not yet abandoned, guarded by mLockFocusObj.
    */
   private int mFocusRequestCnt = 0;

   private Thread mPlayThread;

   // Available audio data buffer size.
   private static final int AUDIO_BUF_NUM = 500;

   /**
    * A circular buffer in which mWriteIdx == mPlayIdx means empty, and one slot always stays
    * unused.
    */
   private AudioBuffer[] mAudioData = new AudioBuffer[AUDIO_BUF_NUM];
   // The play thread and the writers read these without a shared lock, so they are volatile.
   private volatile int mWriteIdx = 0;
   private volatile int mPlayIdx = 0;
   /**
    * Written only by the play thread, as the slot after the buffer just queued to the track. The
    * marker callback and pauseTask compare it with mWriteIdx.
    */
   private int mMarkIdx = 0;
   private AudioTrack mAudioTrack = null;

   private volatile boolean mStopped = false;
   /**
    * Starts true, so the play thread begins in its reset-and-wait loop until the first write
    * clears it.
    */
   private volatile boolean mPaused = true;
   /**
    * Starts true, so the first write waits until the play thread has emptied the ring once.
    */
   private volatile boolean mWriteBlocked = true;
   /**
    * Set by the writer when playback starts and cleared by the play thread in resetWriteState.
    * pausePlayback only acts while it is true.
    */
   private boolean mPlaying = false;

   private int mAudioTrackMinBufSize = 0;// mAudioTrack's min buffer size.
   private Handler handler;
   private AudioManager mAudioManager;
   private boolean mSoloEnabled = false;
   private Context context;
   /**
    * Stream type of the latest write, used to clear solo on that stream when pausing.
    */
   private int mStreamType = 0;

   private final Object mPlayObj = new Object(); // play thread object to block, in case mAudioData is null.
   private final Object mWriteObj = new Object(); // write object to block while writing is blocked.
   private final Object mPauseObj = new Object(); // pause object to block pause thread operation.
   private final Object mLockFocusObj = new Object(); // focus object to prohibit concurrent focus access.
   
   private FileOutputStream debugStream = null;
   private FileOutputStream debugRawStream = null;
   private PrintWriter debugWriter = null;
   private boolean logEnabled = false;

   /**
    * Delay between reaching the end of the last queued buffer and pausing. A write within this
    * window cancels the pause.
    */
   private static final int DELAY_PAUSE_AUDIO_MS = 500;
   private HandlerThread mDelayHandlerThread = new HandlerThread("DelayPauseAudio");
   /**
    * Runs on mDelayHandlerThread. It re-checks the indices because a write may have arrived during
    * the delay, in which case playback continues.
    */
   final Runnable pauseTask = new Runnable() {
      @Override
      public void run() {
         if (mMarkIdx == mWriteIdx) {
            pausePlayback();
         } else {
            if (debugEnabled) {
               Log.d(getTag(), "----- New coming buffer to play mWriteIdx:" + mWriteIdx
                        + ",mMarkIdx:" + mMarkIdx);
            }
         }
      }
   };

   
   /**
    * Body of the play thread. It waits while paused, then moves one slot per pass into the track
    * and advances mPlayIdx.
    */
   private Runnable playTask = new Runnable() {

      @Override
      public void run() {
         // When the ring is empty and playback is not paused, this loop spins on the index check
         // without waiting.
         while (!mStopped) {
            while (mPaused) {
               resetWriteState();
               synchronized (mPlayObj) {
                  try {
                     // Checked again under the lock, so a write that cleared mPaused is not missed.
                     if (mPaused) {
                        mPlayObj.wait();
                     }
                  } catch (Exception e) {
                  }
               }
            }
            if (mWriteIdx != mPlayIdx && null != mAudioData[mPlayIdx]) {
               // Wraps at the ring size, so for mPlayIdx = 499 the marker index becomes 0.
               mMarkIdx = mPlayIdx+1;
               if(mMarkIdx == AUDIO_BUF_NUM) {
                  mMarkIdx = 0;
               }

               // A new track is created only when the format changes, so consecutive same-format
               // chunks stream into one track.
               if(!isTrackMatching(mAudioTrack, mAudioData[mPlayIdx])) {
                  playBuffer(mAudioData[mPlayIdx]);
               }
            
               // The frame count uses the current track's format, which the previous step has just
               // matched to this buffer.
               int playSize = bytesToFrames(mAudioData[mPlayIdx].getLength());
               // The marker is set at the end of this buffer, in frames since the track started.
               // Reaching it triggers the idle check in onMarkerReached.
               mAudioTrack.setNotificationMarkerPosition(mAudioTrack.getNotificationMarkerPosition() + playSize);
               if (debugEnabled) {
                  Log.d(TAG, "play buffer: mPlayIdx:" + mPlayIdx + " ,buf.length:" + mAudioData[mPlayIdx].getLength());
               }
               // In stream mode the write blocks until all bytes are queued to the track, which
               // paces the play loop.
               mAudioTrack.write(mAudioData[mPlayIdx].getData(), 0, mAudioData[mPlayIdx].getLength());

               // pad a short buffer with silence up to the minimum buffer size
               // when no buffer of the same format follows it
               if (mAudioTrackMinBufSize > mAudioData[mPlayIdx].getLength()) {

                  if (debugEnabled) {
                     Log.d(TAG, "buffer is smaller than minimum buffer: mAudioTrackMinBufSize:" + mAudioTrackMinBufSize + ",mAudioData[mPlayIdx].getBufSize():" + mAudioData[mPlayIdx].getLength());
                  }
                  // Either test means this buffer is the last one queued, including the wrap case
                  // mPlayIdx = 499 with mWriteIdx = 0.
                  if (mWriteIdx == mPlayIdx + 1 || 
                      (mPlayIdx == AUDIO_BUF_NUM - 1 && 
                       mWriteIdx == 0)) {
                       // The slot at mWriteIdx is the next one a writer will fill, and it is
                       // compared as the buffer that would follow.
                       if(!isSameFormat(mAudioData[mPlayIdx], mAudioData[mWriteIdx]))
                       {
                       // For example, with a 4096-byte minimum and a 1000-byte chunk, 3096 zero
                       // bytes are written. For 16-bit stereo that adds 774 frames to the marker,
                       // so the idle check fires after the silence has played.
                       int nullBufSize = mAudioTrackMinBufSize - mAudioData[mPlayIdx].getLength();
                       byte []buf = new byte[nullBufSize];
                       if (debugEnabled) {
                           Log.d(TAG, "play blank buffer: nullBufSize:" + nullBufSize);
                       }

                       playSize = bytesToFrames(nullBufSize);
                       mAudioTrack.setNotificationMarkerPosition(mAudioTrack.getNotificationMarkerPosition() + playSize);
                       mAudioTrack.write(buf, 0, nullBufSize);
 
                      }
                     
                  }
               }
               
               // Releasing the slot's array lets it be collected before the slot is refilled.
               mAudioData[mPlayIdx].clear();
               // The index advances under mWriteObj and a waiting writer is notified, because a
               // full ring blocks writeAudio on this lock.
               synchronized (mWriteObj) {
                  mPlayIdx++;
                  if (mPlayIdx == AUDIO_BUF_NUM) {
                     mPlayIdx = 0;
                  }
                  mWriteObj.notify();
               }
            }
         }
         // The track is released once the loop ends, when mStopped is set.
         releaseAudioTrack();
      }

   };
}
