package dev.telsaro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Runs the stand-in client the way the README's start command does, in a fresh game directory,
 * feeds it a script of typed commands and returns what it printed.
 */
final class Client {
    static final String UI_FILE = "config/telsaro-ui-2.30-search-fun-v1.txt";
    final Path dir;

    /**
     * Starts with config/telsaro.json holding Startup Intro off and each named module on, or off
     * when the name starts with '-'. Naming "Startup Intro" keeps the intro on.
     */
    Client(String... modules) throws IOException {
        dir = Files.createTempDirectory("telsaro");
        Map<String, Boolean> state = new LinkedHashMap<>();
        state.put("Startup Intro", false);
        for (String m : modules) state.put(m.replaceFirst("^-", ""), !m.startsWith("-"));
        write("config/telsaro.json", new Gson().toJson(state));
    }

    void write(String name, String text) throws IOException {
        Files.createDirectories(dir.resolve(name).getParent());
        Files.writeString(dir.resolve(name), text);
    }

    String read(String name) throws IOException {
        return Files.readString(dir.resolve(name));
    }

    String run(String script) throws Exception {
        String classPath = Path.of("target/classes").toAbsolutePath() + ":" + Files.readString(Path.of("target/classpath.txt")).trim();
        Process p = new ProcessBuilder("java", "-cp", classPath, "net.fabricmc.loader.standin.Launcher", "--username", "Alex")
                .directory(dir.toFile())
                .redirectError(dir.resolve("stderr.txt").toFile())
                .start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(script.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor(60, TimeUnit.SECONDS);
        assertEquals(0, p.exitValue(), out + read("stderr.txt"));
        return out;
    }

    /** The ARGB colour of one pixel of a PNG that the script wrote with "shot". */
    int pixel(String png, int x, int y) throws IOException {
        BufferedImage image = ImageIO.read(dir.resolve(png).toFile());
        return image.getRGB(x, y);
    }

    /** Whether a printed line matches the regular expression. */
    static boolean matches(String out, String regex) {
        return out.lines().anyMatch(l -> l.matches(regex));
    }

    /** How many printed lines end with the text. */
    static long count(String out, String text) {
        return out.lines().filter(l -> l.endsWith(text)).count();
    }
}
