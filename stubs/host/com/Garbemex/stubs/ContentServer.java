/*
 * Stand-in for the app's content server, which can't be had here. From its data files in
 * stubs/data it serves the surah index, the qari list and the promoted apps, each surah's audio
 * zip for each qari (built from the surah's index entry: a bismillah file 0.mp3 for every surah
 * but 9, then one file per ayah, flat in the zip) and the promoted apps' images under
 * other_apps/. It answers GET and POST alike, and 404 for anything else.
 */
package com.Garbemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
	// The port that the app's linkArray names.
	public static final int PORT = 8765;
	private static final File DATA = new File("stubs/data");

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Content server on http://localhost:" + PORT + "/");
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", ContentServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		exchange.getRequestBody().readAllBytes();
		byte[] body = null;
		String type = "application/json";
		try {
			if (path.equals("/surah_index") || path.equals("/qari_list") || path.equals("/promoted_apps")) {
				body = read(path + ".json");
			} else if (path.startsWith("/other_apps/")) {
				// Not image/*: on the JVM, URL.getContent would hand back an ImageProducer for it.
				body = read(path);
				type = "application/octet-stream";
			} else if (path.startsWith("/audio/")) {
				body = audioZip(path.substring("/audio/".length()));
				type = "application/zip";
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static byte[] read(String name) throws IOException {
		File file = new File(DATA, name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	// "<qari link>/<surah audio link>", as the app asks for it.
	private static byte[] audioZip(String request) throws IOException, JSONException {
		String[] parts = request.split("/");
		if (parts.length != 2 || !hasEntry("qari_list", "link", parts[0]))
			return null;
		JSONArray surahs = new JSONArray(new String(read("surah_index.json"), StandardCharsets.UTF_8));
		for (int i = 0; i < surahs.length(); i++) {
			JSONObject surah = surahs.getJSONObject(i);
			if (surah.getString("audio").equals(parts[1])) {
				ByteArrayOutputStream zip = new ByteArrayOutputStream();
				ZipOutputStream out = new ZipOutputStream(zip);
				for (int ayah = surah.getInt("id") == 9 ? 1 : 0; ayah <= surah.getInt("ayat"); ayah++) {
					out.putNextEntry(new ZipEntry(ayah + ".mp3"));
					out.write(silentMp3());
					out.closeEntry();
				}
				out.close();
				return zip.toByteArray();
			}
		}
		return null;
	}

	private static boolean hasEntry(String list, String key, String value) throws IOException, JSONException {
		JSONArray array = new JSONArray(new String(read(list + ".json"), StandardCharsets.UTF_8));
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value))
				return true;
		}
		return false;
	}

	// Ten frames of MPEG-1 layer III silence: 128 kbit/s, 44.1 kHz, mono, 417 bytes a frame.
	private static byte[] silentMp3() {
		ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
		for (int frame = 0; frame < 10; frame++) {
			byte[] bytes = new byte[417];
			bytes[0] = (byte) 0xFF;
			bytes[1] = (byte) 0xFB;
			bytes[2] = (byte) 0x90;
			bytes[3] = (byte) 0xC0;
			mp3.write(bytes, 0, bytes.length);
		}
		return mp3.toByteArray();
	}
}
