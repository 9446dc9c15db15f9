/*
 * Part of the backend stand-in (see Backend): the media files that episodes and logos name,
 * generated here instead of stored. Audio is a WAV file of 16-bit PCM at 8 kHz, mono, as long as
 * the episode; video an MP4 with an H.264 baseline track of 32x32 intra frames, one a second;
 * print a one-page PDF; logos a solid-colour PNG.
 */
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class Media {
    private static final int RATE = 8000;

    private Media() {
    }

    /** A tone that steps through a few pitches, so that the sound is heard to move on. */
    static byte[] wav(int seconds) {
        int samples = RATE * Math.max(seconds, 1);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVEfmt ")).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put(ascii("data")).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double hz = 220 * (1 + (i / RATE) % 4);
            b.putShort((short) (6000 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return b.array();
    }

    static byte[] pdf(String title) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 14 Tf 24 150 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 300] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] png(String key) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** MP4 (ftyp, moov, mdat) holding one H.264 track of 32x32 I_PCM frames, one per second. */
    static byte[] mp4(int seconds) {
        int frames = Math.max(seconds, 1);
        byte[] sps = nal(0x67, new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(1).ue(1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing());
        byte[] pps = nal(0x68, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trailing());
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        int[] sizes = new int[frames];
        for (int f = 0; f < frames; f++) {
            Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(f % 2).u(1, 0).u(1, 0).se(0).ue(1);
            for (int mb = 0; mb < 4; mb++) {
                slice.ue(25).align();
                for (int i = 0; i < 256; i++) {
                    slice.u(8, 40 + ((f * 4 + mb) * 23) % 180);
                }
                for (int i = 0; i < 128; i++) {
                    slice.u(8, i < 64 ? 90 + f * 7 % 80 : 160 - f * 5 % 80);
                }
            }
            byte[] nal = nal(0x65, slice.trailing());
            sizes[f] = nal.length + 4;
            mdat.write(ByteBuffer.allocate(4).putInt(nal.length).array(), 0, 4);
            mdat.write(nal, 0, nal.length);
        }
        byte[] ftyp = box("ftyp", ascii("isom"), i32(512), ascii("isomiso2avc1mp41"));
        byte[] moov = moov(frames, sizes, 0, sps, pps);
        moov = moov(frames, sizes, ftyp.length + moov.length + 8, sps, pps);
        return cat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    private static byte[] moov(int frames, int[] sizes, int dataOffset, byte[] sps, byte[] pps) {
        int ms = frames * 1000;
        byte[] matrix = cat(i32(0x10000), i32(0), i32(0), i32(0), i32(0x10000), i32(0), i32(0), i32(0), i32(0x40000000));
        ByteBuffer stsz = ByteBuffer.allocate(12 + sizes.length * 4).putInt(0).putInt(0).putInt(sizes.length);
        for (int size : sizes) {
            stsz.putInt(size);
        }
        byte[] avcC = box("avcC", new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1},
                i16(sps.length), sps, new byte[]{1}, i16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], i16(1), new byte[16], i16(32), i16(32), i32(0x480000),
                i32(0x480000), i32(0), i16(1), new byte[32], i16(24), i16(-1), avcC);
        byte[] stbl = box("stbl", box("stsd", i32(0), i32(1), avc1),
                box("stts", i32(0), i32(1), i32(frames), i32(1000)),
                box("stsc", i32(0), i32(1), i32(1), i32(frames), i32(1)),
                box("stsz", stsz.array()), box("stco", i32(0), i32(1), i32(dataOffset)));
        byte[] minf = box("minf", box("vmhd", i32(1), new byte[8]),
                box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", i32(0), i32(0), i32(0), i32(1000), i32(ms), i16(0x55C4), i16(0)),
                box("hdlr", i32(0), i32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0")), minf);
        byte[] tkhd = box("tkhd", i32(3), i32(0), i32(0), i32(1), i32(0), i32(ms), new byte[8], i16(0), i16(0),
                i16(0), i16(0), matrix, i32(32 << 16), i32(32 << 16));
        byte[] mvhd = box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32(ms), i32(0x10000), i16(0x100),
                new byte[10], matrix, new byte[24], i32(2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    /** A NAL unit: header byte, then the payload with emulation prevention bytes put in. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros == 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(i32(body.length + 8), ascii(type), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] i32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] i16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An H.264 bit writer: fixed-width and Exp-Golomb codes, most significant bit first. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int bits = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(bits - 1, 0).u(bits, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1).align();
            return out.toByteArray();
        }
    }
}
