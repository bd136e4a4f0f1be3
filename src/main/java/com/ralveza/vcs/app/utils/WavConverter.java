/*
 * Reads the PCM file's length first to fill the header's two size fields, writes the header, then
 * copies the file in 8 KB chunks. header builds the fixed 44 bytes, using putAscii for the
 * four-letter tags and putLe for little-endian integers.
 */
package com.ralveza.vcs.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a raw PCM file into a WAV file: a 44-byte RIFF/WAVE header for the given format, then the PCM bytes.
 */
public class WavConverter {

    /** Returns the WAV path, or "" when the PCM file can't be read or the WAV can't be written. */
    public static String pcmToWav(String pcmPath, String wavPath, int sampleRate, int bitsPerSample, int channels) {
        File pcm = new File(pcmPath);
        if (!pcm.isFile()) {
            return "";
        }
        long dataLen = pcm.length();
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wavPath)) {
            out.write(header(dataLen, sampleRate, bitsPerSample, channels));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return wavPath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] header(long dataLen, int sampleRate, int bits, int channels) {
        // Example: 44100 Hz, 2 channels and 16 bits give a byteRate of 176400 and a blockAlign of
        // 4.
        long byteRate = (long) sampleRate * channels * bits / 8;
        int blockAlign = channels * bits / 8;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        // The RIFF chunk size counts everything after these first 8 bytes: the 36 remaining header
        // bytes plus the data.
        putLe(h, 4, 36 + dataLen, 4);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        // 16 is the length of the fmt chunk, and the 1 at offset 20 marks uncompressed PCM.
        putLe(h, 16, 16, 4);
        putLe(h, 20, 1, 2);
        putLe(h, 22, channels, 2);
        putLe(h, 24, sampleRate, 4);
        putLe(h, 28, byteRate, 4);
        putLe(h, 32, blockAlign, 2);
        putLe(h, 34, bits, 2);
        putAscii(h, 36, "data");
        putLe(h, 40, dataLen, 4);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe(byte[] b, int off, long v, int len) {
        for (int i = 0; i < len; i++) {
            // Writes the low byte first, and bits above 8*len are dropped; for example, v =
            // 0x12345 with len 2 gives 45 23.
            b[off + i] = (byte) ((v >> (8 * i)) & 0xff);
        }
    }
}
