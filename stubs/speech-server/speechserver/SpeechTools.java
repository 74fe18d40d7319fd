/*
 * speak runs espeak-ng and reads WAV bytes from its standard output. It takes the sample rate from
 * header bytes 24 to 26 and linearly resamples the samples after the data chunk to RATE. recognize
 * writes the PCM behind a 44-byte WAV header, and any rule as a JSGF file, to temporary files,
 * which it deletes afterwards. It then runs pocketsphinx_continuous with word times and converts
 * that output into the result XML.
 */
package speechserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.BufferedReader;
import java.io.StringReader;

/**
 * The speech server stand-in's engines: Debian's espeak-ng for speech output and
 * pocketsphinx_continuous (pocketsphinx-en-us model) for recognition, both on 16 kHz 16-bit mono
 * PCM, the format the client records and plays.
 */
public final class SpeechTools {
    static final int RATE = 16000;

    private SpeechTools() {
    }

    /** espeak-ng's speech for the text in a language such as en-US, as 16 kHz PCM. */
    public static byte[] speak(String text, String language) throws IOException {
        byte[] wav = run(new String[] { "espeak-ng", "-v", language.toLowerCase().replace('_', '-'), "--stdout", text },
                "espeak-ng cannot speak " + language);
        int data = indexOf(wav, "data") + 8;
        if (data < 8 || wav.length < 28) {
            throw new IOException("espeak-ng gave no audio");
        }
        int rate = (wav[24] & 0xFF) | (wav[25] & 0xFF) << 8 | (wav[26] & 0xFF) << 16;
        return resample(wav, data, (wav.length - data) / 2, rate);
    }

    /**
     * What pocketsphinx hears in 16 kHz PCM, as the client's result XML: one sentence per
     * utterance, with word times in ms and posteriors; the sentence confidence is their product.
     * A JSGF rule such as (one | two | three)+ limits what it listens for.
     */
    public static String recognize(byte[] pcm, String rule) throws IOException {
        File wav = File.createTempFile("speech", ".wav");
        File jsgf = rule == null ? null : File.createTempFile("speech", ".jsgf");
        try {
            FileOutputStream out = new FileOutputStream(wav);
            out.write(wavHeader(pcm.length));
            out.write(pcm);
            out.close();
            String[] command = { "pocketsphinx_continuous", "-infile", wav.getPath(), "-samprate", String.valueOf(RATE),
                    "-logfn", "/dev/null", "-time", "yes" };
            if (jsgf != null) {
                FileOutputStream grammar = new FileOutputStream(jsgf);
                grammar.write(("#JSGF V1.0;\ngrammar speech;\npublic <utterance> = " + rule + ";\n").getBytes("UTF-8"));
                grammar.close();
                String[] withGrammar = new String[command.length + 2];
                System.arraycopy(command, 0, withGrammar, 0, command.length);
                withGrammar[command.length] = "-jsgf";
                withGrammar[command.length + 1] = jsgf.getPath();
                command = withGrammar;
            }
            return toXml(new String(run(command, "pocketsphinx failed"), "UTF-8"));
        } finally {
            wav.delete();
            if (jsgf != null) {
                jsgf.delete();
            }
        }
    }

    private static String toXml(String output) throws IOException {
        StringBuilder xml = new StringBuilder("<result>");
        StringBuilder words = null;
        double confidence = 1;
        BufferedReader lines = new BufferedReader(new StringReader(output));
        for (String line; (line = lines.readLine()) != null;) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 4 && fields[1].matches("[0-9.]+")) {
                String word = fields[0].replaceAll("\\(\\d+\\)$", "");
                if (words != null && !word.startsWith("<") && !word.startsWith("(") && !word.startsWith("[")) {
                    double p = Double.parseDouble(fields[3]);
                    confidence *= p;
                    words.append("<word start=\"").append(ms(fields[1])).append("\" end=\"").append(ms(fields[2]))
                            .append("\" confidence=\"").append(p).append("\">").append(word).append("</word>");
                }
            } else if (line.trim().length() > 0) {
                sentence(xml, words, confidence);
                words = new StringBuilder();
                confidence = 1;
            }
        }
        sentence(xml, words, confidence);
        return xml.append("</result>").toString();
    }

    private static void sentence(StringBuilder xml, StringBuilder words, double confidence) {
        if (words != null && words.length() > 0) {
            xml.append("<sentence confidence=\"").append(confidence).append("\">").append(words).append("</sentence>");
        }
    }

    private static long ms(String seconds) {
        return Math.round(Double.parseDouble(seconds) * 1000);
    }

    /** Linear interpolation of the samples at offset to RATE. */
    private static byte[] resample(byte[] wav, int offset, int samples, int rate) {
        int count = (int) ((long) samples * RATE / rate);
        byte[] pcm = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            double position = (double) i * rate / RATE;
            int left = (int) position;
            int right = Math.min(left + 1, samples - 1);
            double mix = position - left;
            int value = (int) Math.round(sample(wav, offset, left) * (1 - mix) + sample(wav, offset, right) * mix);
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        return pcm;
    }

    private static int sample(byte[] wav, int offset, int index) {
        return (short) ((wav[offset + 2 * index] & 0xFF) | (wav[offset + 2 * index + 1] << 8));
    }

    private static byte[] wavHeader(int length) {
        byte[] header = new byte[44];
        put(header, 0, "RIFF");
        int32(header, 4, 36 + length);
        put(header, 8, "WAVEfmt ");
        int32(header, 16, 16);
        header[20] = 1;
        header[22] = 1;
        int32(header, 24, RATE);
        int32(header, 28, RATE * 2);
        header[32] = 2;
        header[34] = 16;
        put(header, 36, "data");
        int32(header, 40, length);
        return header;
    }

    private static void put(byte[] bytes, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            bytes[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void int32(byte[] bytes, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static int indexOf(byte[] bytes, String text) {
        for (int i = 12; i + text.length() <= bytes.length; i++) {
            if (new String(bytes, i, text.length(), java.nio.charset.StandardCharsets.ISO_8859_1).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Runs a program, returning its standard output; a failure exit gives IOException(failure). */
    private static byte[] run(String[] command, String failure) throws IOException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            output.write(buffer, 0, n);
        }
        try {
            if (process.waitFor() != 0) {
                throw new IOException(failure);
            }
        } catch (InterruptedException e) {
            throw new IOException(failure);
        }
        return output.toByteArray();
    }
}
