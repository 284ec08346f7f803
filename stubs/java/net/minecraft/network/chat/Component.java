package net.minecraft.network.chat;

/** Stand-in for the host (Minecraft): a plain text component. */
public final class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }

    public String getString() { return text; }
}
