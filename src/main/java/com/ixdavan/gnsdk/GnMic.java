package com.ixdavan.gnsdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * @ingroup Audio_Capture
 * An implementation of IGnAudioSource base class,
 * 
 * GnMic implements a simple microphone input stream reading.
 * 
 * The application must provide user the permission to use the android mic.
 */
public class GnMic implements IGnAudioSource
{
    
    /**
     * Immutable-in-practice triple of AudioRecord constants; channels and encoding hold
     * AudioFormat values, not counts or bit sizes.
     */
    private static class AudioConfig{
        int sampleRate ;
        int channels ;
        int encoding ;
        AudioConfig( int sampleRate, int channels, int encoding ){
            this.sampleRate = sampleRate ;
            this.channels = channels ;
            this.encoding = encoding ;
        }
    }
    /**
     * All recorder state is static, so every GnMic instance shares one AudioRecord and one
     * configuration.
     */
    private static AudioRecord audioRecord   ;
    private static AudioConfig selectedAudioConfig ;
    private static int minBufferSize;
    private static boolean errorOccurred = false ;
    private static volatile boolean acquired = false ;
    private final Lock lock = new ReentrantLock();
    private final static String LOGCAT_TAG = "GnMic";
    private static final int [] sdk_sample_rates = new int []{ 8000, 11025, 16000, 22050, 24000, 32000, 44100, 48000 } ;

    static {
        int [] channels = new int [] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO };
        int [] encodings = new int[]{ AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT } ;

        for( int enc : encodings ){
            for( int rate : sdk_sample_rates  ){
                boolean done = false ;
                for( int chan: channels ){
                    minBufferSize = AudioRecord.getMinBufferSize( rate, chan, enc ) ;
                    if( minBufferSize != AudioRecord.ERROR_BAD_VALUE ){ // ie, AudioRecord will work for these values of AudioFormat
                        selectedAudioConfig = new AudioConfig( rate, chan, enc );
                        done = true ;
                        break ;
                    }
                }
                if( done ) break ;
            }
            // Relies on minBufferSize still holding the last probe's result to leave the outer
            // loop after a hit.
            if( minBufferSize != AudioRecord.ERROR_BAD_VALUE ) break ; 
        }
        // When nothing was accepted, start() always refuses and the format getters must not be
        // called, since the configuration is null.
        if( minBufferSize == AudioRecord.ERROR_BAD_VALUE ){
            errorOccurred = true ;
            selectedAudioConfig = null ;
        }
    }
    /**
     * Default constructor
     *
     * Uses the first audio configuration found to be supported by AudioRecord.
     */
    public GnMic()
    {
        
    }
    /**
     * Constructor that provides the ability to set microphone's audio configuration
     *
     * This is the public constructor signature for the user to provide the sample rate,
     * sample size in bits and number of channels to configure a microphone. The 
     * user must know the possible value provided as paremater is supported by the 
     * microphone otherwise the default value used instead of the user provided 
     * value.
     * @param sampleRate possble values are 8000,11025,16000,22050,24000,32000,44100 and 48000.
     * @param sampleSizeInBits possible value are either 8-bit or 16-bit both are in integer format
     * @param numberOfChannels possible values are either 1 for mono or 2 for stereo
     */
    public GnMic( int sampleRate, int sampleSizeInBits, int numberOfChannels ){
        // Any size other than 8 maps to 16-bit and any channel count other than 1 maps to stereo.
        int enc = ( sampleSizeInBits == 8 ? AudioFormat.ENCODING_PCM_8BIT: AudioFormat.ENCODING_PCM_16BIT );
        int chan = ( numberOfChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO );

        int tmpMinBufSize = AudioRecord.getMinBufferSize( sampleRate, chan, enc ) ;
        // An unsupported combination is dropped without error, keeping the previous configuration.
        // A change is also ignored while recording, and because the state is shared, it affects
        // every instance.
        if( tmpMinBufSize != AudioRecord.ERROR_BAD_VALUE && !acquired ){
            selectedAudioConfig = new AudioConfig( sampleRate, chan, enc );
            minBufferSize = tmpMinBufSize ;
        }

    }

    /*
     * (non-Javadoc)
     * @see com.ixdavan.gnsdk.IGnAudioSource#sourceInit() 
     * 
     * It is a public function of IGnAudioSource Interface.
     * 
     * sourceInit method calls GnMic start recording.
     * 
     * The application must use this method before using GnMic.
     */
    @Override
    public long sourceInit()
    {
        // 0 means recording started; 1 covers every failure, including a second init without
        // sourceClose.
        return ( this.start() ? 0 : 1 );
    }
    /*
     * (non-Javadoc)
     * @see com.ixdavan.gnsdk.IGnAudioSource#sourceClose() 
     * 
     * It is a public function of IGnAudioSource Interface.
     * 
     * sourceClose stops GnMic.
     * 
     * It is used to stop GnMic recording.
     */
    @Override
    public void sourceClose()
    { 
        this.stop();
    }
    
    /* (non-Javadoc)
     * @see com.ixdavan.gnsdk.IGnAudioSource#samplesPerSecond() 
     * 
     * samplesPerSecond gets sample rates for GnMic.
     * 
     * The value, getting through this method, used for recording.
     */
    @Override
    public long samplesPerSecond()
    {
        return selectedAudioConfig.sampleRate;       
    }
    
     /* (non-Javadoc)
     * @see com.ixdavan.gnsdk.IGnAudioSource#sampleSizeInBits() 
     * 
     * sampleSizeInBits gets sample size in bits for GnMic.
     * 
     * The value, getting through this method, use for recording.
     */
    @Override
    public long sampleSizeInBits()
    {
        switch( selectedAudioConfig.encoding  ) {
            case AudioFormat.ENCODING_PCM_8BIT: return 8;
            case AudioFormat.ENCODING_PCM_16BIT: default:
                return 16;
        }
    }
    /* (non-Javadoc)
     * @see com.ixdavan.gnsdk.IGnAudioSource#numberOfChannels() 
     * 
     * numberOfChannels gets number of channels for GnMic.
     * 
     * The value, getting through this method, used for recording.
     */
    @Override
    public long numberOfChannels()
    {
        switch( selectedAudioConfig.channels ) {
            case AudioFormat.CHANNEL_IN_MONO: return 1;
            case AudioFormat.CHANNEL_IN_STEREO: default:
                return 2;
        }
    }
    /* (non-Javadoc)
     * @see com.ixdavan.gnsdk.IGnAudioSource#getData(ByteBuffer, long) 
     * 
     * getData reads up to size bytes of recorded audio into data.
     * 
     * Returns the number of bytes read, or 0 if nothing could be read.
     */
    @Override
    public long getData( ByteBuffer data, long size )
    {
        lock.lock();
        int ret = 0 ;
        try{
            // The size is narrowed to int. Negative error codes from read are returned to the
            // caller unchanged.
            ret += audioRecord.read( data , (int)size) ;
            
            if( ret == AudioRecord.ERROR_INVALID_OPERATION || ret == AudioRecord.ERROR_BAD_VALUE ){
                Log.i( LOGCAT_TAG, "audioRecord.read returns bad value") ;
            }
        } catch ( NullPointerException ptrerr ){
            // the recorder may be stopped and released by another thread while reading
        } catch ( Exception e ) {
        } finally {
            lock.unlock();
        }
        return ret ;
    }
    
    
    /**
    * It is used to start microphone recording for Ixdavan TDK Audio processing.
    *
    * @return true if microphone record is started. 
    */
    private boolean start(){
        boolean done = false ;
        // Fails when a recorder is already in use, even by another instance.
        if( !errorOccurred && !acquired ) {
            synchronized( GnMic.class ) {
                if( audioRecord == null ){
                    audioRecord = new AudioRecord( MediaRecorder.AudioSource.MIC,
                            selectedAudioConfig.sampleRate, selectedAudioConfig.channels,
                            selectedAudioConfig.encoding, ( minBufferSize * 2 ) );
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)    // Check to make sure audio record is properly initialized
                    {
                        // Release and clear a recorder that failed to initialise, so a later
                        // start() builds a new one.
                        audioRecord.release() ;
                        audioRecord = null ;
                        return false ;
                    }
                    audioRecord.startRecording();
                }
            }
            acquired = true ;
            done = true ;
        }
        return done ;
    }
    
    /**
     * Stops GnMic from recording audio and then releases resources
     */
    private void stop(){
        synchronized( GnMic.class ) {
            if( audioRecord != null ){
                try{
                    audioRecord.stop() ;
                } catch ( IllegalStateException ise ) {
                    // ignore
                } finally {
                    // Release runs even when stop() throws because the recorder was not recording,
                    // so the native resources are always freed.
                    audioRecord.release() ;
                }	
                audioRecord = null ;
                // Only cleared when a recorder existed, allowing the next start().
                acquired = false ;
            }
        }
    }
}
