package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the host (Minecraft): the options the mod reads, kept in options.txt. */
public final class Options {
    private static final Path FILE = Path.of("options.txt");
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);
    private final OptionInstance<Double> darknessEffectScale = new OptionInstance<>(1.0);
    public boolean hideGui;

    public OptionInstance<Double> gamma() { return gamma; }
    public OptionInstance<Double> darknessEffectScale() { return darknessEffectScale; }

    public void load() throws IOException {
        if (!Files.exists(FILE)) return;
        for (String line : Files.readAllLines(FILE)) {
            String[] kv = line.split(":", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("gamma")) gamma.set(Double.parseDouble(kv[1]));
            if (kv[0].equals("darknessEffectScale")) darknessEffectScale.set(Double.parseDouble(kv[1]));
        }
    }

    public void save() throws IOException {
        Files.writeString(FILE, "gamma:" + gamma.get() + "\ndarknessEffectScale:" + darknessEffectScale.get() + "\n");
    }
}
