// Stand-in for libsuperuser's Shell (eu.chainfire.libsuperuser), which no registry serves.
// SU.available() starts su, writes "id" and answers whether it replied as uid 0. The system
// property "libsuperuser.su" names another su command (words split on spaces), so that a run
// here can take that path.
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Shell {

	public static class SU {
		public static boolean available() {
			try {
				Process p = new ProcessBuilder(System.getProperty("libsuperuser.su", "su").split(" "))
						.redirectErrorStream(true).start();
				try (OutputStream in = p.getOutputStream()) {
					in.write("id\nexit\n".getBytes());
				} catch (IOException exited) {
					// su may answer and exit before it reads its input.
				}
				BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
				boolean root = false;
				for (String line; (line = out.readLine()) != null;)
					root |= line.contains("uid=0");
				p.waitFor();
				return root;
			} catch (Exception e) {
				return false;
			}
		}
	}
}
