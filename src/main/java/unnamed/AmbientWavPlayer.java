/*
 * Walks a WAV byte array's chunks for fmt and data, then copies the sample bytes into a static
 * AudioTrack that loops over every frame without end. The track starts at volume zero and is not
 * played here; PlaybackTask's fade raises the volume and calls play.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One ambient layer: the samples of a PCM WAV in a static AudioTrack that loops forever. It
 * starts silent and not playing.
 */
public final class AmbientWavPlayer {
    public final AudioTrack track;

    public AmbientWavPlayer(byte[] wav, AudioAttributes audioAttributes) {
        // Little-endian order matches the RIFF layout of every multi-byte field read below.
        ByteBuffer buffer = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        int dataOffset = -1;
        int dataLength = 0;
        // Chunks follow the 12-byte RIFF header, each an id, a length and an even-padded body.
        for (int pos = 12; pos + 8 <= wav.length; ) {
            String id = new String(wav, pos, 4, StandardCharsets.US_ASCII);
            int length = buffer.getInt(pos + 4);
            int body = pos + 8;
            if (id.equals("fmt ")) {
                channels = buffer.getShort(body + 2);
                sampleRate = buffer.getInt(body + 4);
                bits = buffer.getShort(body + 14);
            } else if (id.equals("data")) {
                dataOffset = body;
                // Clamps a declared length that runs past the end of the array, so write never
                // reads beyond it.
                dataLength = Math.min(length, wav.length - body);
                break;
            }
            pos = body + length + (length & 1);
        }
        // A data chunk met before any fmt chunk leaves sampleRate at 0 and also ends here.
        if (dataOffset < 0 || sampleRate <= 0) {
            throw new IllegalArgumentException("Not a PCM WAV");
        }
        AudioFormat format = new AudioFormat.Builder()
                .setEncoding(bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(sampleRate)
                .setChannelMask(channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO)
                .build();
        this.track = new AudioTrack.Builder()
                .setAudioAttributes(audioAttributes)
                .setAudioFormat(format)
                .setTransferMode(AudioTrack.MODE_STATIC)
                .setBufferSizeInBytes(dataLength)
                .build();
        this.track.write(wav, dataOffset, dataLength);
        // Bytes per frame are channels times bytes per sample: 88200 bytes of 16-bit stereo give
        // 88200 / 4 = 22050 frames.
        int frames = dataLength / (channels * (bits / 8));
        // A loop count of -1 repeats the span from frame 0 to frames endlessly.
        this.track.setLoopPoints(0, frames, -1);
        this.track.setVolume(0.0f);
    }
}
