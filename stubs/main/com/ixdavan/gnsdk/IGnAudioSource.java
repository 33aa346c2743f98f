package com.ixdavan.gnsdk;

import java.nio.ByteBuffer;

/**
 * Stand-in for the licensed vendor SDK's audio source interface, which cannot be had: a plain proxy over the
 * SDK's native calls, which cannot load here.
 */
public interface IGnAudioSource {
  long sourceInit();

  void sourceClose();

  long samplesPerSecond();

  long sampleSizeInBits();

  long numberOfChannels();

  long getData(ByteBuffer dataBuffer, long dataSize);
}
