/*
 * Gzip-compresses and decompresses data with java.util.zip, either stream to stream in 1024-byte
 * chunks or as whole byte arrays through in-memory streams. The array forms wrap the stream forms,
 * so both share the same format and the same closing behavior.
 */
package com.braronia.payment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	/**
	 * Closes output when done, because closing the gzip stream also closes the stream it wraps.
	 * The input stream is left open.
	 */
	public static void compress(InputStream input, OutputStream output) throws IOException {
		GZIPOutputStream gzipOutputStream = new GZIPOutputStream(output);
		byte[] buffer = new byte[1024];
		int offset = 0;
		try {
			while ((offset = input.read(buffer, 0, buffer.length)) != -1) {
				gzipOutputStream.write(buffer, 0, offset);
			}
			gzipOutputStream.flush();
			gzipOutputStream.finish();
		} finally {
			gzipOutputStream.close();
		}
	}

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayInputStream bins = new ByteArrayInputStream(data);
		ByteArrayOutputStream bous = new ByteArrayOutputStream();

		compress(bins, bous);
		// This is read after compress has already closed bous; a closed ByteArrayOutputStream
		// still returns its bytes.
		byte[] compressData = bous.toByteArray();

		bous.flush();
		bous.close();
		bins.close();
		return compressData;
	}

	/**
	 * Throws IOException when input is not gzip data. Closes input through the gzip wrapper but
	 * leaves output open.
	 */
	public static void decompress(InputStream input, OutputStream output) throws IOException {
		GZIPInputStream gzipInputStream = new GZIPInputStream(input);
		byte[] buffer = new byte[1024];
		int offset = 0;
		try {
			while ((offset = gzipInputStream.read(buffer, 0, 1024)) != -1) {
				output.write(buffer, 0, offset);
			}
		} finally {
			gzipInputStream.close();
		}
	}

	public static byte[] decompress(byte[] data) throws IOException {
		ByteArrayInputStream bins = new ByteArrayInputStream(data);
		ByteArrayOutputStream bous = new ByteArrayOutputStream();

		decompress(bins, bous);
		byte[] decompressData = bous.toByteArray();

		bous.flush();
		bous.close();
		bins.close();
		return decompressData;
	}
}
