/*
 * Part of the stand-in for the native library "seven": reads what an audio file's header tells
 * (a WAV file's format, length and INFO tags). Other formats give their name only.
 */
package com.gk.airsmart.lib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class AudioFile {
	static final String[] EXTENSIONS = { "wav", "mp3", "wma", "aac", "m4a", "ogg", "flac" };

	final File file;
	int seconds, bitrate, sampleRate, channels, sampleSize;
	/** INFO tags by id: INAM title, IART artist, IPRD album, ICMT, IGNR, ICRD, ITRK. */
	final Map<String, String> tags = new HashMap<String, String>();

	AudioFile(File file) {
		this.file = file;
		if (extension().equals("wav")) {
			try {
				readWav();
			} catch (IOException e) {
				// a damaged header leaves what was read
			}
		}
	}

	static boolean isAudio(File f) {
		String name = f.getName().toLowerCase();
		for (String ext : EXTENSIONS) {
			if (name.endsWith("." + ext)) {
				return true;
			}
		}
		return false;
	}

	String extension() {
		String name = file.getName();
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}

	String mime() {
		String ext = extension();
		return ext.equals("wav") ? "audio/x-wav" : ext.equals("mp3") ? "audio/mpeg" : "audio/" + ext;
	}

	String tag(String id, String otherwise) {
		String v = tags.get(id);
		return v == null || v.isEmpty() ? otherwise : v;
	}

	private void readWav() throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] head = new byte[12];
			in.readFully(head);
			if (!new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
				return;
			}
			int byteRate = 0;
			while (in.getFilePointer() + 8 <= in.length()) {
				byte[] id = new byte[4];
				in.readFully(id);
				int size = Integer.reverseBytes(in.readInt());
				long next = in.getFilePointer() + size + (size & 1);
				String chunk = new String(id, StandardCharsets.US_ASCII);
				if (chunk.equals("fmt ")) {
					in.skipBytes(2);
					channels = Short.reverseBytes(in.readShort());
					sampleRate = Integer.reverseBytes(in.readInt());
					byteRate = Integer.reverseBytes(in.readInt());
					in.skipBytes(2);
					sampleSize = Short.reverseBytes(in.readShort());
					bitrate = byteRate * 8;
				} else if (chunk.equals("data") && byteRate > 0) {
					seconds = size / byteRate;
				} else if (chunk.equals("LIST")) {
					byte[] list = new byte[size];
					in.readFully(list);
					for (int p = 4; p + 8 <= size;) {
						String tagId = new String(list, p, 4, StandardCharsets.US_ASCII);
						int len = (list[p + 4] & 0xff) | (list[p + 5] & 0xff) << 8 | (list[p + 6] & 0xff) << 16;
						tags.put(tagId, new String(list, p + 8, Math.min(len, size - p - 8), StandardCharsets.UTF_8).replace("\0", "").trim());
						p += 8 + len + (len & 1);
					}
				}
				in.seek(next);
			}
		}
	}
}
