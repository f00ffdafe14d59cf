// Example start: loads the mod on the stand-in host, logs one player in and runs server commands
// read from standard input, one a line, as the server console.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.level.ServerPlayer;

import standin.Host;

public class Main {
    public static void main(String[] args) throws IOException {
        Host.load();
        ServerPlayer player = Host.login(args.length > 0 ? args[0] : "Dev");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("/")) {
                line = line.substring(1);
            }
            if (!line.isEmpty()) {
                Host.runCommand(line, 4, System.out::println);
            }
        }
        Host.logout(player);
    }
}
