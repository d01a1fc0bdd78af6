package com.quavano.grafo;

import com.quavano.grafo.ops.GrafoConfig;
import com.quavano.grafo.ops.OpsUtil;
import com.quavano.grafo.ops.auth.Login;
import com.quavano.grafo.stub.GrafoServerStub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the server stand-in of stubs/ on a free port, and makes clients the way a caller does:
 * from a settings file named by app.configurationFile.
 */
abstract class StubTestBase {

	static GrafoServerStub stub;
	static String server;
	@TempDir
	static Path dir;

	@BeforeAll
	static void startStub() throws IOException {
		stub = new GrafoServerStub(0, Path.of("stubs/users.json"));
		server = "http://localhost:" + stub.port();
	}

	@AfterAll
	static void stopStub() {
		stub.stop();
	}

	static Path settings(String... lines) throws IOException {
		Path file = Files.createTempFile(dir, "grafo", ".properties");
		Files.write(file, List.of(lines));
		return file;
	}

	static GrafoClient client(Path settingsFile) throws IOException {
		System.setProperty("app.configurationFile", settingsFile.toString());
		return new GrafoClient();
	}

	static GrafoClient client(String email, String password) throws IOException {
		return client(settings("grafo.server=" + server, "grafo.email=" + email, "grafo.password=" + password));
	}

	static GrafoClient ada() throws IOException {
		return client("ada@example.com", "ada-secret");
	}

	/** Posts a comment or reply as ada under /api/v1/ + path: the client only reads them. */
	static String post(String path, Object body) {
		GrafoConfig conf = new GrafoConfig(server, "ada@example.com", "ada-secret", null);
		return (String) OpsUtil.post(conf, new Login(conf).getLoginResponse(), body, Map.class,
				"/api/{api-version}/" + path, null).get("id");
	}
}
