/*
 * Loads a PNG from a record pack into one shared static buffer, optionally swaps in given palette
 * colors, and passes the bytes to Image.createImage. Chunks are copied up to and including PLTE,
 * then the PLTE data and its CRC are patched, then the remaining chunks are copied through IEND.
 * The CRC table exists only while the patched checksum is computed.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import mlib2.core.ByteReader;
import mlib2.core.RecordIO;

final class PngLoader {
	/**
	 * Every loaded PNG must fit in these bytes; reading past the end throws, and loadImage
	 * rethrows that as an IOException.
	 */
	private static int pngbufsize = 11000;
	private static byte[] pngbuf;
	private static int[] crc_table;
	private static int crc;

	protected static final void writeInt(byte[] buf, int offset, int val) {
		buf[offset] = (byte) (val >> 24 & 255);
		buf[offset + 1] = (byte) (val >> 16 & 255);
		buf[offset + 2] = (byte) (val >> 8 & 255);
		buf[offset + 3] = (byte) (val & 255);
	}

	/**
	 * Builds the table-driven CRC-32 lookup used for PNG chunk checksums, with one entry per byte
	 * value.
	 */
	private static final void init_crc_table() {
		crc_table = new int[256];

		for (int n = 0; n <= 255; ++n) {
			int c = n;

			for (int k = 8; k > 0; --k) {
				if ((c & 1) == 1) {
					c = -306674912 ^ c >>> 1;
				} else {
					c >>>= 1;
				}
			}

			crc_table[n] = c;
		}

	}

	private static final void clear_crc_table() {
		crc_table = null;
	}

	/**
	 * Starts from all ones, and callers invert the result, as PNG's CRC-32 requires.
	 */
	protected static final int crc32(byte[] buf) {
		return crc32(buf, -1);
	}

	protected static final int crc32(byte[] buf, int c) {
		return update_crc(buf, 0, buf.length, c);
	}

	/**
	 * Needs init_crc_table first and keeps its running value in the static crc field.
	 */
	protected static final int update_crc(byte[] buf, int offset, int len, int c) {
		crc = c;

		for (int n = offset; len-- != 0; crc = crc_table[(crc ^ buf[n++]) & 255] ^ crc >>> 8) {
		}

		return crc;
	}

	public static final Image loadImage(String path, RecordIO pack, int[] palette, int idxCount) throws IOException {
		Image img = null;
		DataInputStream in = null;

		try {
			int plteOffset = 0;
			boolean plte_done = false;
			boolean iend_done = false;
			int i = 0;
			int chunkLength = 0;
			ByteReader pngStream;
			// A missing record returns null rather than throwing.
			if ((pngStream = pack.readRecord(path)) == null) {
				return null;
			}

			in = pngStream.getStream();
			// The 8-byte signature is copied unchanged.
			i += 8;
			in.readFully(pngbuf, 0, 8);

			// Each chunk is length, type, data and CRC, which is 12 + length bytes. plteOffset
			// marks the type field of the last chunk read, which is PLTE when the loop ends. A
			// stream without PLTE reaches end of file and throws.
			while (!plte_done) {
				chunkLength = in.readInt();
				writeInt(pngbuf, i, chunkLength);
				i += 4;
				plteOffset = i;
				in.readFully(pngbuf, i, 4 + chunkLength + 4);
				if (pngbuf[i] == 80 && pngbuf[i + 1] == 76 && pngbuf[i + 2] == 84 && pngbuf[i + 3] == 69) {
					plte_done = true;
				}

				i += 4;
				i += chunkLength;
				i += 4;
			}

			if (palette != null) {
				// The CRC covers chunk type and data but not the length, so the checksum buffer
				// begins with the type bytes.
				byte[] plteBuf = new byte[chunkLength + 4];
				plteBuf[0] = 80;
				plteBuf[1] = 76;
				plteBuf[2] = 84;
				plteBuf[3] = 69;
				byte[] plteData = new byte[idxCount * 3];

				int plte_crc;
				for (int n = 0; n < idxCount; ++n) {
					plteData[n * 3 + 0] = (byte) ((palette[n] & 16711680) >> 16);
					plteData[n * 3 + 1] = (byte) ((palette[n] & '\uff00') >> 8);
					plteData[n * 3 + 2] = (byte) ((palette[n] & 255) >> 0);
				}

				// Palette colors fill the existing chunk length, so surplus entries are dropped
				// and leftover bytes become 255: with chunkLength 48 and idxCount 4, 12 bytes come
				// from palette and 36 are 255.
				for (plte_crc = 0; plte_crc < chunkLength; ++plte_crc) {
					if (plte_crc < plteData.length) {
						pngbuf[plteOffset + 4 + plte_crc] = plteData[plte_crc];
						plteBuf[4 + plte_crc] = plteData[plte_crc];
					} else {
						pngbuf[plteOffset + 4 + plte_crc] = -1;
						plteBuf[4 + plte_crc] = -1;
					}
				}

				init_crc_table();
				plte_crc = ~crc32(plteBuf);
				clear_crc_table();
				// The new CRC goes right after the data, at plteOffset + 4 + chunkLength, where
				// the old CRC was.
				writeInt(pngbuf, plteOffset + 4 + chunkLength, plte_crc);
			}

			while (!iend_done) {
				chunkLength = in.readInt();
				writeInt(pngbuf, i, chunkLength);
				i += 4;
				in.readFully(pngbuf, i, 4 + chunkLength + 4);
				if (pngbuf[i] == 73 && pngbuf[i + 1] == 69 && pngbuf[i + 2] == 78 && pngbuf[i + 3] == 68) {
					iend_done = true;
				}

				i += 4;
				i += chunkLength;
				i += 4;
			}
			System.gc();
			img = Image.createImage(pngbuf, 0, i);
		} catch (Exception ex) {
			// Any failure, including a chunk overrunning the buffer, surfaces as an IOException.
			throw new IOException(ex.toString());
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}

		}

		return img;
	}

	static {
		pngbuf = new byte[pngbufsize];
		crc_table = null;
	}
}
