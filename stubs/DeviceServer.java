// Stand-in for the home-automation device's web server, not the device itself: it serves the
// files of a web root and prints each command that Comandi sends to /cgi-bin/devcmd.cgi.
// Run as: java stubs/DeviceServer.java web
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class DeviceServer {

	public static void main(String[] args) throws IOException {
		Path root = Path.of(args.length > 0 ? args[0] : "web");
		// A plain ServerSocket: CommandSender's request line has no protocol version.
		try (ServerSocket server = new ServerSocket(80)) {
			while (true) {
				try (Socket socket = server.accept()) {
					answer(socket, root);
				} catch (IOException e) {
					System.err.println(e);
				}
			}
		}
	}

	private static void answer(Socket socket, Path root) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		for (String line = requestLine; line != null && !line.isEmpty(); line = in.readLine())
			continue;
		if (requestLine == null)
			return;
		String target = requestLine.split(" ")[1];
		String path = target.split("\\?")[0];
		OutputStream out = socket.getOutputStream();
		if (path.equals("/cgi-bin/devcmd.cgi")) {
			String command = target.substring(target.indexOf("CMD_0=") + "CMD_0=".length()).split("&")[0];
			System.out.println(command);
			reply(out, "200 OK", "text/plain", ("Command received: " + command + "\n").getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		Path file = root.resolve(path.substring(1));
		if (Files.isRegularFile(file))
			reply(out, "200 OK", URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
		else
			reply(out, "404 Not Found", "text/plain", "Not found\n".getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void reply(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
